/*
 * Details of one recently changed content item. The annotated fields are read from XML, while the
 * unannotated flags and downloadState track local download progress and are changed only by the
 * helper methods below and by direct writes.
 */
package com.chinamobile.caiyun.net.rsp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "contentInfo", strict = false)
public class QryRecentContentInfo {

    @Element(name = "contentID", required = false)
    public String contentID;

    @Element(name = "contentType", required = false)
    public String contentType;

    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;

    @Element(name = "contentName", required = false)
    public String contentName;

    @Element(name = "fullName", required = false)
    public String fullName;

    @Element(name = "ellipsizedName", required = false)
    public String ellipsizedName;

    @Element(name = "contentSize", required = false)
    public String contentSize;

    @Element(name = "isShared", required = false)//是否共享0 –不共享1 – 共享
    public String isShared;

    @Element(name = "uploadTime", required = false)
    public String uploadTime;

    @Element(name = "fileType", required = false)
    public String fileType;

    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;

    @Element(name = "bigthumbnailURL", required = false)
    public String bigthumbnailURL;

    @Element(name = "presentURL", required = false)
    public String presentURL;

    @Element(name = "presentHURL", required = false)
    public String presentHURL;

    @Element(name = "presentLURL", required = false)
    public String presentLURL;

    /**
     * From here down the fields carry no annotation, so XML parsing leaves them at their Java
     * defaults.
     */
    public boolean IsCheck;

    public boolean isOverSize;

    public boolean downloaded = false;            // 是否已经下载完成
    public boolean downloading = false;            // 是否正在下载
    public boolean canceled = false;            // 是否用户取消了
    public int downloadState = 0;                // 表示目前是否已经开始下载了，0，1，2三个值表示未开始，正在获取请求地址，以及正在下载


    /**
     * True for state 1 or 2, meaning from markGettingUrl or markUrlGet until resetDownloadState or
     * markNotStart sets it back to 0.
     */
    public boolean isStarted() {
        return downloadState != 0;
    }

    /**
     * Moves the state to 1 with no check of the current value, so calling it after markUrlGet
     * steps the state back.
     */
    public void markGettingUrl() {
        downloadState = 1;
    }

    public void markUrlGet() {
        downloadState = 2;
    }

    /**
     * Clears downloading, canceled and the state but leaves downloaded as is, so an item that
     * finished stays marked finished.
     */
    public void resetDownloadState() {
        downloading = false;
        canceled = false;
        downloadState = 0;
    }

    /**
     * Unlike resetDownloadState, this changes only the state and keeps the downloading and
     * canceled flags.
     */
    public void markNotStart() {
        downloadState = 0;
    }
}
