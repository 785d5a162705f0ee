/*
 * Serializable holder for one timeline entry: two int settings, a date kept as an unparsed String
 * and an optional AgeInfo, each exposed through a plain getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

public class TimelineInfo implements Serializable {

    private int timelineType;
    private int timelinePeriod;
    private String date;
    /**
     * Java serialization of a TimelineInfo fails with NotSerializableException if this field holds
     * an AgeInfo that is not itself Serializable.
     */
    private AgeInfo ageInfo;

    public AgeInfo getAgeInfo() {
        return ageInfo;
    }

    public void setAgeInfo(AgeInfo ageInfo) {
        this.ageInfo = ageInfo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTimelinePeriod() {
        return timelinePeriod;
    }

    public void setTimelinePeriod(int timelinePeriod) {
        this.timelinePeriod = timelinePeriod;
    }

    public int getTimelineType() {
        return timelineType;
    }

    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
    }

}
