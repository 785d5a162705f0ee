/*
 * Request bean pairing a cloud ID, an account descriptor and a photo ID with a list of tag time
 * strings. Each field is set and read through plain accessors.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryPhotoTagReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    private String photoID;
    /**
     * The setter keeps the caller's list reference without copying, so later changes to that list
     * show through the getter.
     */
    private List<String> tagTimeList;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getPhotoID() {
        return photoID;
    }

    public List<String> getTagTimeList() {
        return tagTimeList;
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

    public void setTagTimeList(List<String> tagTimeList) {
        this.tagTimeList = tagTimeList;
    }
}
