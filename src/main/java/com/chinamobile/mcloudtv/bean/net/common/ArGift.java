package com.chinamobile.mcloudtv.bean.net.common;

/**
 * One gift of an AR activity; its id is the preference key of the gift's URL.
 */
public class ArGift {
    private String giftId;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
