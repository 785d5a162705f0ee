package com.chinamobile.mcloudtv.bean.net.common;

/**
 * One AR picture book of the AR list: its id, name and cover.
 */
public class ArInfo {
    private String arId;
    private String arName;
    private String coverURL;

    public String getArId() {
        return arId;
    }

    public String getArName() {
        return arName;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setArId(String arId) {
        this.arId = arId;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }
}
