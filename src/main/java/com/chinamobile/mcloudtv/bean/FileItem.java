/*
 * Holds the display text and download state for one entry in a file list, pairing name pieces and
 * metadata strings with the catalog and content records behind them. Download progress is tracked
 * by flags plus a small state code moved by the mark methods.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.caiyun.bean.net.common.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;

/**
 * 文件列表文件
 */
public class FileItem {

    /**
     * 文件完整名，包括后缀。
     */
    public String fullName;

    /**
     * ellipsize动画的第一个字串
     */
    public String nameFirst;
    /**
     * ellipsize动画的第二个字串(后面数个字符）
     */
    public String nameEnd;

    /**
     * 文件名后缀部分
     */
    public String fileType;

    /**
     * 文件名字
     */
    public String ellipsizedName;

    /**
     * 文件大小
     */
    public String contentSize;

    /**
     * 文件修改时间
     */
    public String lastUpdateTime;

    /**
     * 一些记录目录信息的属性
     */
    public CloudCatalogInfo cloudCatalogInfo;

    /**
     * 一些记录文件信息的属性
     */
    public CloudContent cloudContent;

    /**
     * 是否已经下载
     */
    public boolean downloaded = false;

    /**
     * 是否正在下载
     */
    public boolean downloading = false;

    /**
     * 是否已准备好取消下载
     */
    public boolean canceled = false;

    /**
     * 是否获得焦点
     */
    public boolean isFocus = false;

    // 下载相关的状态
    private static final int DOWNLOAD_STATE_NOT_START = 0;
    /**
     * The state codes run 0 for not started, 1 for fetching the URL and 2 for URL obtained; only 0
     * counts as not started.
     */
    private static final int DOWNLOAD_STATE_GETTING_URL = 1;
    private static final int DOWNLOAD_STATE_URL_GET = 2;

    public int downloadState = DOWNLOAD_STATE_NOT_START;

    /**
     * 如果返回值为ture，不能发送下载命令。
     */
    public boolean isStarted() {
        // Returns true in both state 1 and state 2, so a request still waiting for its URL already
        // blocks another download command.
        return downloadState != DOWNLOAD_STATE_NOT_START; // 不在初始状态即认为已经开始。
    }

    public void markGettingUrl() {
        downloadState = DOWNLOAD_STATE_GETTING_URL;
    }

    public void markNotStart() {
        downloadState = DOWNLOAD_STATE_NOT_START;
    }

    public void markUrlGet() {
        downloadState = DOWNLOAD_STATE_URL_GET;
    }

    /**
     * Clears downloading and canceled and returns the state to 0, but leaves downloaded and
     * isFocus unchanged, so a finished file stays marked as downloaded.
     */
    public void resetDownloadState() {
        this.downloading = false;
        this.canceled = false;
        this.downloadState = DOWNLOAD_STATE_NOT_START;
    }
}
