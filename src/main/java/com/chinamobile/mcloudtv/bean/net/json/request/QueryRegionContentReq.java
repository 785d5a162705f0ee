/*
 * Holds a paged query for a family cloud's photos located in one city: account info, cloud ID,
 * country, province, city, sort settings and page info. Country, province and city together name
 * the place; nothing here checks that they are consistent. All fields are plain values with
 * getters and setters.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询某个城市内家庭云的照片
 */
public class QueryRegionContentReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo; //公共账户信息
    private String cloudID;                      //家庭云ID
    private String country;                      //国家
    private String province;                     //省份
    private String city;                         //城市
    /**
     * Left unset, sortType and sortDirection are both 0, which by their notes means upload time
     * ascending. Setting sortType to 1 and sortDirection to 1 instead gives the most recently shot
     * photos first.
     */
    private int sortType;                        //排序字段：1 拍摄时间，0 上传时间
    private int sortDirection;                   //排序方向：1 倒序，0 正序
    /**
     * Stays null until set, because this class creates no PageInfo itself.
     */
    private PageInfo pageInfo;                   //分页信息

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Stored as given and not checked against the country and province.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
