/*
 * Pairs an activity ID with its list of ArWatchUrl entries. Both fields stay null until set, and
 * the list is kept by reference without copying.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.List;

public class ArWatchUrls {
    private String activityId;
    private List<ArWatchUrl> arWatchUrlList;

    public String getActivityId() {
        return activityId;
    }

    public List<ArWatchUrl> getArWatchUrlList() {
        return arWatchUrlList;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setArWatchUrlList(List<ArWatchUrl> arWatchUrlList) {
        this.arWatchUrlList = arWatchUrlList;
    }
}
