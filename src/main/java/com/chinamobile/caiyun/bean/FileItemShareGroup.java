/*
 * Models one row of a shared group's file list, either a directory or a file, with display names,
 * size, update time and download flags. It repeats the same downloadState cycle as the main file
 * list row: requesting a URL, URL obtained, and back to not started.
 */
package com.chinamobile.caiyun.bean;

import com.chinamobile.caiyun.net.bean.CatalogInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.ContentInfo;

/**
 * 点入各群，文件列表的一项，目录或文件
 */
public class FileItemShareGroup {
    public CatalogInfo cloudCatalogInfo;
    public ContentInfo cloudContent;
    /**
     * 列表项对应的目录或者文件的简单名称，长的话会截断后加上省略号
     */
    public String ellipsizedName;
    /**
     * 列表项对应的目录或者文件的全名称
     */
    public String fullName;

    /**
     * 列表项对应的目录或者文件的扩展名类型
     */
    public String fileType;
    /**
     * 列表项对应的目录或者文件的扩展名连同文件名之前的那部分名称
     */
    public String nameFirst;
    /**
     * 列表项对应的目录或者文件的文件名称结尾部分(例如.ogg)
     */
    public String nameEnd;

    /**
     * 列表项对应的目录或者文件的大小
     */
    public String contentSize;

    /**
     * 列表项对应的目录或者文件最后更新时间
     */
    public String lastUpdateTime;

    /**
     * 列表项对应的文件是否已下载到本地
     */
    public boolean downloaded = false;
    /**
     * 表示列表项对应的文件正在下载中
     */
    public boolean downloading = false;

    /**
     * 表示列表项对应的文件已取消下载
     */
    public boolean canceled = false;

    /**
     * 是否有焦点
     */
    public boolean isFocus = false;

    /**
     * 0-未开始
     * <br>1-正在请求下载url
     * <br>2-已经获取到下载url
     */
    public int downloadState = 0;
    private static final int DOWNLOAD_STATE_NOT_START = 0;
    private static final int DOWNLOAD_STATE_GETTING_URL = 1;
    private static final int DOWNLOAD_STATE_URL_GET = 2;

    /**
     * Any state other than 0 counts as started, so a row still waiting for its URL already reports
     * true.
     */
    public boolean isStarted() {
        return downloadState != DOWNLOAD_STATE_NOT_START;
    }

    public void markNotStart() {
        downloadState = DOWNLOAD_STATE_NOT_START;
    }

    public void markUrlGet() {
        downloadState = DOWNLOAD_STATE_URL_GET;
    }

    public void markGettingUrl() {
        downloadState = DOWNLOAD_STATE_GETTING_URL;
    }

    /**
     * Resets downloading, canceled and the state together; downloaded and isFocus keep their
     * values.
     */
    public void resetDownloadState() {
        downloading = false;
        canceled = false;
        downloadState = DOWNLOAD_STATE_NOT_START;
    }
}
