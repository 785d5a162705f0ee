/*
 * Holds account, event ID, guid and an int status for reporting an AR event check. It has setters
 * only, and status reads as 0 when never set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class UploadEventCheckReq extends BaseJsonBean {
    private String account;
    private String eventId;
    private String guid;
    private int status;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
