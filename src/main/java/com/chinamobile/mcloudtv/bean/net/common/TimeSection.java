/*
 * Holds one start and end pair; neither the setters nor anything else here checks the format or
 * that start precedes end. Fixed-width yyyyMMddHHmmss strings sort in time order, so
 * "20240101000000" compares below "20240102000000".
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * A time range, both ends as yyyyMMddHHmmss.
 */
public class TimeSection implements Serializable {

    private String startTime;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
