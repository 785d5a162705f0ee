/*
 * Holds the filters for listing the cities where a family cloud's photos were taken: account info,
 * cloud ID, country and an optional province. All fields are plain values with getters and setters
 * and are not checked here.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询家庭云照片所在城市列表
 */
public class QueryCloudCityReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo; //公共账户信息
    private String cloudID;                      //家庭云ID
    private String country;                      //国家
    private String province;                     //省份，为空时查询所有省份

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

    /**
     * Country and province narrow the list together. Any of these strings left unset stays null in
     * the request.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
