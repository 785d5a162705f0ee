package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

/**
 * Asks for the festivals of a year (an empty year: every year the server knows).
 */
public class QueryGlobalFestivalInfoReq extends BaseJsonBean {

    private String year;

    public void setYear(String year) {
        this.year = year;
    }
}
