/*
 * Holds the parameters for changing album membership: the acting account, the album ID, a
 * signature, the action type and, for invitations, the rights and the invited member's account.
 * Fields are set and read through getter and setter pairs.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 邀请成员或者放弃成员的req
 */
public class ModifyPhotoMemberReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo; //公共账户信息， type="CommonAccountInfo"	Y	


    private String photoID;

    private String sign;// 签名

    private String actionType; // 类型（1.退出，2.主体删除成员,3.创建相册中邀请成员）

    private String rights;//如果是创建相册中邀请成员，需要的参数 相册用户的权限：XNQZ  X 上传权限 N命名权限 Q请求权限  Z主体权限

    private CommonAccountInfo commonMemberAccountInfo;//创建相册中邀请成员，需要的参数 相册成员帐号信息


    public String getActionType(){
        return actionType;
    }
    public void setActionType(String actionType){
        // actionType is text. "3" marks an invitation, and only then are rights and
        // commonMemberAccountInfo meant to be filled.
        this.actionType=actionType;
    }
    public CommonAccountInfo getCommonAccountInfo(){
        return commonAccountInfo;
    }
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
	public String getPhotoID(){
        return photoID;
    }
    public void setPhotoID(String photoID){
        this.photoID=photoID;
    }
    public String getRights(){
        return rights;
    }
    /**
     * Rights are a string of letters; for example, "XN" grants upload and naming rights. The
     * setter does not check the letters.
     */
    public void setRights(String rights){
        this.rights=rights;
    }
    public String getSign(){
        return sign;
    }
    public void setSign(String sign){
        this.sign=sign;
    }
    public CommonAccountInfo getCommonMemberAccountInfo(){
        return commonMemberAccountInfo;
    }
    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo){
        this.commonMemberAccountInfo=commonMemberAccountInfo;
    }
}
