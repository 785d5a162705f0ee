/*
 * Holds the cloud ID, account info and poster ID for a timeline query. Each is stored by its
 * setter and returned unchanged by its getter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 右下角时间轴
 */
public class QueryTimelineReq extends BaseJsonBean {

    private String cloudID;
    private CommonAccountInfo commonAccountInfo;   //公共账户信息
    /**
     * Null until set, and no check ties it to cloudID.
     */
    private String photoID;   //海报id

    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
