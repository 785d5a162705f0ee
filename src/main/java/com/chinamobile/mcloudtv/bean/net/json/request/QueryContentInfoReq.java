/*
 * Holds the criteria of a content query: catalog, date range, content type and suffix, sort type
 * and direction, a start and end number window, and account info. Every field is filled and read
 * through a matching setter and getter that store and return values as given. The int fields
 * default to 0 when never set, while the String and account fields default to null. A caller must
 * therefore set any int whose 0 would mean something other than intended.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 请求数据内容实体
 */
public class QueryContentInfoReq extends BaseJsonBean {
    private String appfilter;                     //查询条件
    /**
     * Dates are plain Strings. No format is parsed or enforced here, and nothing checks that
     * beginDate comes before endDate.
     */
    private String beginDate;                         //开始时间
    private String catalogID;                               //目录ID
    /**
     * channelList is a single String, not a collection, so several values would have to share that
     * one string.
     */
    private String channelList;
    private CommonAccountInfo commonAccountInfo;     //公共账户信息
    private int contentSortType;                      //排序类型
    private String contentSuffix;                     //资源后缀
    private int contentType;                          //内容类型
    private String endDate;                           //终止时间
    /**
     * endNumber and startNumber are independent ints, and no check keeps startNumber at or below
     * endNumber. For example, a start of 10 and an end of 5 are stored as given.
     */
    private int endNumber;                            //终止数量
    /**
     * isSumnum is an int rather than a boolean, so any integer is accepted, and an unset value
     * reads as 0.
     */
    private int isSumnum;
    private String MSISDN;
    private String photoType;
    private int sortDirection;                        //排序方向
    private int startNumber;                          //起始数量

    public String getAppfilter() {
        return this.appfilter;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public String getCatalogID() {
        return this.catalogID;
    }

    public String getChannelList() {
        return this.channelList;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public int getContentSortType() {
        return this.contentSortType;
    }

    public String getContentSuffix() {
        return this.contentSuffix;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public int getEndNumber() {
        return this.endNumber;
    }

    public int getIsSumnum() {
        return this.isSumnum;
    }

    public String getMSISDN() {
        return this.MSISDN;
    }

    public String getPhotoType() {
        return this.photoType;
    }

    public int getSortDirection() {
        return this.sortDirection;
    }

    public int getStartNumber() {
        return this.startNumber;
    }

    public void setAppfilter(String appfilter) {
        this.appfilter = appfilter;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setChannelList(String channelList) {
        this.channelList = channelList;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentSortType(int contentSortType) {
        this.contentSortType = contentSortType;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public void setIsSumnum(int isSumnum) {
        this.isSumnum = isSumnum;
    }

    public void setMSISDN(String msisdn) {
        this.MSISDN = msisdn;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }
}
