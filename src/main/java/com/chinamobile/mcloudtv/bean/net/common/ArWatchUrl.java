package com.chinamobile.mcloudtv.bean.net.common;

/**
 * One play address of an AR activity. fileType 0 is a video; sort is its place in the activity.
 */
public class ArWatchUrl {
    private int fileType;
    private int sort;
    private String watchURL;

    public int getFileType() {
        return fileType;
    }

    public int getSort() {
        return sort;
    }

    public String getWatchURL() {
        return watchURL;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setWatchURL(String watchURL) {
        this.watchURL = watchURL;
    }
}
