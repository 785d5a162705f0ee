/*
 * Stores the text and image address strings that describe one member benefit offer, and exposes
 * them only through getters and setters. It has only the implicit no-argument constructor, so an
 * instance starts empty and is filled field by field. MemberBenefitTips keeps a list of these
 * objects.
 */
package com.chinamobile.mcloudtv.bean;

public class BenfitTips {
    /**
     * All eleven fields default to null, and no getter substitutes a fallback, so callers must
     * handle null for anything left unset.
     */
    private String benefitNo;
    private String bannerContent;
    private String giftQrUrl;
    private String offerImagUrl;
    private String marketImgUrl;
    private String giftContent;
    private String tips;
    private String tipContent;
    private String tipsPrice;
    private String offerContent;
    private String marketContent;


    /**
     * Accessors are ordered alphabetically rather than by field order, and each returns its field
     * directly with no formatting.
     */
    public String getBannerContent() {
        return bannerContent;
    }

    public String getBenefitNo() {
        return benefitNo;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public String getGiftQrUrl() {
        return giftQrUrl;
    }

    public String getMarketContent() {
        return marketContent;
    }

    public String getMarketImgUrl() {
        return marketImgUrl;
    }

    public String getOfferContent() {
        return offerContent;
    }

    public String getOfferImagUrl() {
        return offerImagUrl;
    }

    public String getTipContent() {
        return tipContent;
    }

    public String getTips() {
        return tips;
    }

    public String getTipsPrice() {
        return tipsPrice;
    }

    /**
     * Each setter stores the given value as is, including null or empty strings, and a later call
     * overwrites an earlier one.
     */
    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public void setBenefitNo(String benefitNo) {
        this.benefitNo = benefitNo;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public void setGiftQrUrl(String giftQrUrl) {
        this.giftQrUrl = giftQrUrl;
    }

    public void setMarketContent(String marketContent) {
        this.marketContent = marketContent;
    }

    public void setMarketImgUrl(String marketImgUrl) {
        this.marketImgUrl = marketImgUrl;
    }

    public void setOfferContent(String offerContent) {
        this.offerContent = offerContent;
    }

    public void setOfferImagUrl(String offerImagUrl) {
        this.offerImagUrl = offerImagUrl;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTipsPrice(String tipsPrice) {
        this.tipsPrice = tipsPrice;
    }
}
