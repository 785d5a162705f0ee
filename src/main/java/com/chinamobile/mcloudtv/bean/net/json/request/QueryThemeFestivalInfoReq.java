/*
 * Holds account info and a photo ID for a festival theme query, each through one getter and setter
 * pair.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 节日主题请求实体
 */
public class QueryThemeFestivalInfoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;   //账户信息

    private String photoID;
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    /**
     * The accessors are spelled getPhotoId and setPhotoId while the field is photoID, so callers
     * must use that accessor spelling.
     */
    public String getPhotoId() {
        return this.photoID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoId(String photoID) {
        this.photoID = photoID;
    }
}
