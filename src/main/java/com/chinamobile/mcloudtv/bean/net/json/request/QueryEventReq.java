/*
 * Holds account, activity ID, guid and item ID for an AR event query. It has setters only, so the
 * values can be written but not read back through this class.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryEventReq extends BaseJsonBean {
    private String account;
    private String activityId;
    private String guid;
    private String itemId;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
