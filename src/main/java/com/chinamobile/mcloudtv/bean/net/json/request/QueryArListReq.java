/*
 * Holds account, client and paging values for the AR list query. It has setters only, and
 * pageIndex and pageSize read as 0 when never set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryArListReq extends BaseJsonBean {
    private String account;
    private String client;
    private int pageIndex;
    private int pageSize;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
