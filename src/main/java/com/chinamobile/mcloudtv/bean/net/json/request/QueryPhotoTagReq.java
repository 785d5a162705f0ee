/*
 * Holds a cloud ID, account info, a photo ID and a list of tag times for a poster tag query. All
 * of them are stored and returned as given through plain accessors.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询海报标签的请求
 */
public class QueryPhotoTagReq extends BaseJsonBean {

    private String cloudID;//云目录ID
    private CommonAccountInfo commonAccountInfo;     //公共账户信息
    private String photoID;
    /**
     * The list is kept by reference: getTagTimeList returns the same list passed to
     * setTagTimeList, so later edits by either side show through. It is null until set.
     */
    private List<String> tagTimeList;//标签

    public String getCloudID() {
        return this.cloudID;
    }
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    public String getPhotoID() {
        return this.photoID;
    }
    public List<String> getTagTimeList() {
        return this.tagTimeList;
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
