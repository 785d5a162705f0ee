/*
 * Groups a contract ID, a banner image URL and a list of BenfitTips into one object for a member
 * benefit view.
 */
package com.chinamobile.mcloudtv.bean;

import java.util.List;

public class MemberBenefitTips {
    private String contractID;
    private String mAdBannerImgUrl;
    private List<BenfitTips> mBenfitTipsList;


    public String getAdBannerImgUrl() {
        return mAdBannerImgUrl;
    }

    public List<BenfitTips> getBenfitTipsList() {
        return mBenfitTipsList;
    }

    public String getContractID() {
        return contractID;
    }

    public void setAdBannerImgUrl(String mAdBannerImgUrl) {
        this.mAdBannerImgUrl = mAdBannerImgUrl;
    }

    /**
     * Stores the list reference itself, so later changes the caller makes to that list show
     * through getBenfitTipsList.
     */
    public void setBenfitTipsList(List<BenfitTips> mBenfitTipsList) {
        this.mBenfitTipsList = mBenfitTipsList;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

}
