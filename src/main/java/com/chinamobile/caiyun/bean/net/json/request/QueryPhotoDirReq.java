/*
 * Carries an account descriptor plus paging values for a photo directory query. Setters fill the
 * fields and getters read them back, with no checks or defaults.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class QueryPhotoDirReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * Page number and size are kept as strings, so callers must format numbers themselves.
     */
    private String pageNum;
    private String pageSize;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
