/*
 * Holds the account, album ID, photo ID, tag timestamp and tag text for changing a photo's tag,
 * each through a getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 修改照片标签请求
 */
public class ModifyPhotoTagReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo; //公共账户信息， type="CommonAccountInfo"	Y	

    private String cloudID; //云相册的ID， type="xs:string"	Y	

    private String photoID;// 照片的ID， type="xs:string"	Y

    private String tagTime; //时间戳 type="xs:string"	Y

    private String tagCont; //描述, type="xs:string"	Y	

    public CommonAccountInfo getCommonAccountInfo(){
        return commonAccountInfo;
    }
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo){
        this.commonAccountInfo=commonAccountInfo;
    }
    public String getCloudID(){
        return cloudID;
    }
    public void setCloudID(String cloudID){
        this.cloudID=cloudID;
    }
    public String getPhotoID(){
        return photoID;
    }
    public void setPhotoID(String photoID){
        this.photoID=photoID;
    }
    public String getTagCont(){
        return tagCont;
    }
    /**
     * Stores the description as given; empty or null text is not rejected here.
     */
    public void setTagCont(String tagCont){
        this.tagCont=tagCont;
    }

    public String getTagTime() {
        return tagTime;
    }

    /**
     * As in the delete tag request, the timestamp is a String, so its format is up to the caller.
     */
    public void setTagTime(String tagTime) {
        this.tagTime = tagTime;
    }
}
