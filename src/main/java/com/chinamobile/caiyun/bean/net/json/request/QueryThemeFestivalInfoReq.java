/*
 * Holds the account descriptor and photo ID for a theme festival query through plain accessors.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class QueryThemeFestivalInfoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String photoID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * The accessor pair is spelled PhotoId while the field is photoID; both getPhotoId and
     * setPhotoId read and write that one field.
     */
    public String getPhotoId() {
        return photoID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoId(String photoID) {
        this.photoID = photoID;
    }
}
