/*
 * Carries the parameters for leaving an album, or for the owner removing members, as plain fields
 * with getter and setter pairs and no checks between them.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 退出或者删除相册成员的req
 */
public class DeleteOrQuitPhotoMemberReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo; //公共账户信息， type="CommonAccountInfo"	Y	

    private String photoID; //相册ID， type="xs:string"	Y	

    private String actionType; //类型（1：退出，2：主体删除成员），type="xs:string"	Y	

    private List<CommonAccountInfo> memberAccountList; //相册成员	Y

    public String getActionType(){
        return actionType;
    }
    /**
     * Takes a String, not an int, so pass "1" to quit or "2" to remove. No other value is rejected
     * here.
     */
    public void setActionType(String actionType){
        this.actionType=actionType;
    }
    public CommonAccountInfo getCommonAccountInfo(){
        return commonAccountInfo;
    }
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo){
        this.commonAccountInfo=commonAccountInfo;
    }
    public List<CommonAccountInfo> getMemberAccountList(){
        return memberAccountList;
    }
    /**
     * Stores the caller's list itself, so later changes to that list show through this request. It
     * may be null or empty, since nothing checks it.
     */
    public void setMemberAccountList(List<CommonAccountInfo> memberAccountList){
        this.memberAccountList=memberAccountList;
    }
    public String getPhotoID(){
        return photoID;
    }
    public void setPhotoID(String photoID){
        this.photoID=photoID;
    }
}
