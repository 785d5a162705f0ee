/*
 * Carries the attributes of one file for an upload request: descriptive text, size, digest,
 * version and Etag numbers, related content IDs, tags and photo Exif data. It has no logic. Each
 * field is a private property with a matching getter and setter, and nothing is validated or
 * derived, so callers must fill in whatever the request needs.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.List;
import com.chinamobile.caiyun.net.bean.sharedgroup.Exif;

/**
 * <填写文件相关属性>
 *
 */
public class UploadContentInfo {
    private String contentDesc;

    /**
     * Unset int and long fields stay 0, so a reader cannot tell an omitted flag, version, Etag or
     * size from an explicit zero.
     */
    private int comlexFlag;

    private long fileVersion;

    private long fileEtag;

    private String digest;

    private List<String> resCID;

    private String contentName;

    private String updateContentID;

    private String comlexCID;

    /**
     * Tags are held as one String rather than a list, so any joining or splitting of several tags
     * happens outside this class.
     */
    private String contentTAGList;

    private long contentSize;

    private Exif exif;

    public String getContentDesc() {
        return contentDesc;
    }

    public int getComlexFlag() {
        return comlexFlag;
    }

    public long getFileVersion() {
        return fileVersion;
    }

    public String getDigest() {
        return digest;
    }

    public List<String> getResCID() {
        return resCID;
    }

    public String getContentName() {
        return contentName;
    }

    public long getContentSize() {
        return contentSize;
    }

    public String getComlexCID() {
        return comlexCID;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setComlexFlag(int comlexFlag) {
        this.comlexFlag = comlexFlag;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getResCID. The field stays null until this setter is called.
     */
    public void setResCID(List<String> resCID) {
        this.resCID = resCID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setComlexCID(String comlexCID) {
        this.comlexCID = comlexCID;
    }

    public Exif getExif() {
        return exif;
    }

    public void setExif(Exif exif) {
        this.exif = exif;
    }

    public String getUpdateContentID() {
        return updateContentID;
    }

    public long getFileEtag() {
        return fileEtag;
    }

    public void setUpdateContentID(String updateContentID) {
        this.updateContentID = updateContentID;
    }

    public void setFileEtag(long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public String getContentTAGList() {
        return contentTAGList;
    }

    public void setContentTAGList(String contentTAGList) {
        this.contentTAGList = contentTAGList;
    }

}
