/*
 * Holds account, activity ID and paging values for listing an activity's AR watch URLs. It has
 * setters only, and both page ints default to 0.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryArWatchURLListReq extends BaseJsonBean {
    private String account;
    private String activityId;
    private int pageIndex;
    private int pageSize;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
