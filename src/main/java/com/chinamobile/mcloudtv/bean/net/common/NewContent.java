/*
 * Describes one content item: its ID and name, numeric etag and version, an override flag, and an
 * upload-needed marker. Fields are only stored and returned. Numeric fields read 0 until set, and
 * string fields read null until set.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class NewContent {
    /**
     * A long value, not a string, so an unset etag reads 0 rather than null.
     */
    private long fileEtag;
    private long fileVersion;
    private String contentID;
    private String contentName;
    /**
     * Kept as an int, so callers compare it with numbers, and it defaults to 0.
     */
    private int overridenFlag;
    /**
     * Held as a String, not a boolean, so callers must compare its text, and it is null until set.
     */
    private String isNeedUpload;

    public String getContentID() {
        return this.contentID;
    }

    public String getContentName() {
        return this.contentName;
    }

    public long getFileEtag() {
        return this.fileEtag;
    }

    public long getFileVersion() {
        return this.fileVersion;
    }

    public String getIsNeedUpload() {
        return this.isNeedUpload;
    }

    public int getOverridenFlag() {
        return this.overridenFlag;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setFileEtag(long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setIsNeedUpload(String isNeedUpload) {
        this.isNeedUpload = isNeedUpload;
    }

    public void setOverridenFlag(int overridenFlag) {
        this.overridenFlag = overridenFlag;
    }
}
