/*
 * Holds a paged query for recommended family cloud content uploaded within a time range, filtered
 * by user, cloud and content type, with sort settings. The time range is a TimeSection whose ends
 * are yyyyMMddHHmmss strings. Fields are independent and unchecked here.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询家庭云推荐内容(按上传时间段)
 */
public class QueryRecommendReq extends BaseJsonBean {

    /**
     * Stays null until set; this class creates none of its nested objects.
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 云ID
     */
    private String cloudID;

    /**
     * 内容类型, -1 全部
     */
    private Integer contType;

    /**
     * 排序字段, 1 上传时间
     */
    private int sortType;

    /**
     * 排序方向, 1 降序
     */
    private int sortDirection;

    /**
     * 上传时间段
     */
    private TimeSection uploadtimeSection;

    private PageInfo pageInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public Integer getContType() {
        return contType;
    }

    /**
     * Integer rather than int, so it stays null when never set, whereas sortType and sortDirection
     * fall back to 0. Pass -1 to ask for every content type.
     */
    public void setContType(Integer contType) {
        this.contType = contType;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Only the value 1, upload time, is documented here, so 0 from an unset field carries no noted
     * meaning.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public TimeSection getUploadtimeSection() {
        return uploadtimeSection;
    }

    /**
     * For example, start "20240101000000" and end "20240131235959" cover January 2024 uploads.
     */
    public void setUploadtimeSection(TimeSection uploadtimeSection) {
        this.uploadtimeSection = uploadtimeSection;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
