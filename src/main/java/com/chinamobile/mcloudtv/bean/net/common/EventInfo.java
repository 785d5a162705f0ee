package com.chinamobile.mcloudtv.bean.net.common;

/**
 * The state of an AR game event: status 0 failed, 1 finished, 2 the video stage.
 */
public class EventInfo {
    private String eventId;
    private int status;

    public String getEventId() {
        return eventId;
    }

    public int getStatus() {
        return status;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
