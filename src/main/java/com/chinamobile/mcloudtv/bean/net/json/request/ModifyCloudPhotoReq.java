/*
 * Holds the fields of a request to rename an album or change its theme date: account info, the
 * family cloud ID, the album ID and the new values. Every field is a plain string or object with a
 * getter and a setter, and nothing is checked here.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 修改相册(名称、主题日期)请求
 */
public class ModifyCloudPhotoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;  //公共账户信息
    private String cloudID;
    /**
     * Picks the album inside the cloud named by cloudID; both are needed to address it.
     */
    private String photoID;
    /**
     * New name and new theme date travel together; nothing here requires both to be set.
     */
    private String photoName;
    private String themeDate;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }
}
