/*
 * Holds a contract ID and an ad banner image URL, built empty or with both values, with a toString
 * that prints both values quoted.
 */
package com.chinamobile.mcloudtv.bean;

public class MarketBean {
    private String contractID;
    private String adBannerImgUrl;

    public MarketBean() {}

    public String getAdBannerImgUrl() {
        return adBannerImgUrl;
    }

    public String getContractID() {
        return contractID;
    }

    public void setAdBannerImgUrl(String adBannerImgUrl) {
        this.adBannerImgUrl = adBannerImgUrl;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    @Override
    public String toString() {
        return "MarketBean{" +
                "contractID='" + contractID + '\'' +
                ", adBannerImgUrl='" + adBannerImgUrl + '\'' +
                '}';
    }

    /**
     * Assigns both fields directly with no checks, so null arguments are kept as null.
     */
    public MarketBean(String contractID, String adBannerImgUrl) {
        this.contractID = contractID;
        this.adBannerImgUrl = adBannerImgUrl;
    }
}
