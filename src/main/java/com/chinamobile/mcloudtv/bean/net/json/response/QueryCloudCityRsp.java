/*
 * Pairs a Result status with a list of CityInfo entries.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CityInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询家庭云照片所在城市列表的响应
 */
public class QueryCloudCityRsp extends BaseJsonBean {
    /**
     * Status of the call; null until set, so check it before dereferencing.
     */
    private Result result;

    /**
     * Null until set; nothing here sorts or de-duplicates the cities.
     */
    private List<CityInfo> cityInfoList;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<CityInfo> getCityInfoList() {
        return cityInfoList;
    }

    public void setCityInfoList(List<CityInfo> cityInfoList) {
        this.cityInfoList = cityInfoList;
    }
}
