/*
 * Holds the cloud ID, account info, page info and photo ID for a carousel poster query. Values
 * pass through the accessors unchanged, and every field is a reference type, so any field left
 * unset reads as null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询左滑轮播海报信息
 */
public class QueryCloudPhotoReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;     //公共账户信息
    private PageInfo pageInfo;                     //分页信息
    private String photoID;


    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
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

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Stores the argument as given, including null or an empty string. Nothing here validates it.
     */
    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
