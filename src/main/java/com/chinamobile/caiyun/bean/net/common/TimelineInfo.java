/*
 * A serializable record for one timeline entry, holding a date string, an AgeInfo and two integer
 * type and period codes.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;

public class TimelineInfo implements Serializable{

	private String date;// 时间线日期
	/**
	 * Serializing a non-null ageInfo needs AgeInfo to be Serializable as well. The two int fields
	 * default to 0 when never set.
	 */
	private AgeInfo ageInfo;
	private int timelineType;
	private int timelinePeriod;

	public AgeInfo getAgeInfo() {
		return ageInfo;
	}

	public String getDate() {
		return date;
	}

	public int getTimelinePeriod() {
		return timelinePeriod;
	}

	public int getTimelineType() {
		return timelineType;
	}

	public void setAgeInfo(AgeInfo ageInfo) {
		this.ageInfo = ageInfo;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTimelinePeriod(int timelinePeriod) {
		this.timelinePeriod = timelinePeriod;
	}

	public void setTimelineType(int timelineType) {
		this.timelineType = timelineType;
	}
}
