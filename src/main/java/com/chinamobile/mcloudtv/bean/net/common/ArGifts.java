/*
 * Pairs an activity ID with its list of ArGift entries. The list is stored and returned by
 * reference and stays null until set.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.List;

public class ArGifts {
    private String activityId;
    private List<ArGift> giftList;

    public String getActivityId() {
        return activityId;
    }

    public List<ArGift> getGiftList() {
        return giftList;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setGiftList(List<ArGift> giftList) {
        this.giftList = giftList;
    }
}
