/*
 * Holds one photo entry of an AI album: its owner, album and content IDs, display name and size,
 * source URL, thumbnail URLs, presentation URLs at three resolutions, upload and shot times, path
 * and style type. It has no logic beyond field defaults. State is filled by the no-argument
 * constructor plus setters, or by either of the two long constructors. Several fields have two
 * accessor pairs that differ only in case, such as getContId and getContID, and both read and
 * write the same field. It implements Serializable, so instances can go through Java object
 * serialization.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

public class AIAlbum implements Serializable {
    /**
     * This fixed value keeps the serialized form stable across builds. If it is changed,
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5063446487061422315L;
    /**
     * This is a primitive long, so an instance that never had it set reports 0, and that cannot be
     * told apart from a real 0.
     */
    private long objectID;
    /**
     * 用户userID
     */
    private String userID;

    /**
     * 相册的classID
     */
    private String classID;

    /**
     * 照片的contID
     */
    private String contID;

    /**
     * 照片的显示名称
     */
    private String contName = "";

    /**
     * 照片的大小(单位为字节)
     */
    private long contSize;

    /**
     * 照片内容Url
     */
    private String contUrl;

    /**
     * 照片上传时间
     */
    private String uploadTime;

    /**
     * 照片压缩图URL
     */
    private String smallthumbnailUrl;

    /**
     * 照片压缩图URL
     */
    private String midthumbnailUrl;

    /**
     * 照片压缩图URL
     */
    private String bigthumbnailUrl;

    /**
     * 相册封面图的FileID
     */
    private String photoID;

    /**
     * 相册封面图的显示名称
     */
    private String photoName;

    /**
     * 展现图URL
     * 640*360
     */
    private String presentURL;

    /**
     * 展现图URL
     * 1280*720
     */
    private String presentLURL;

    /**
     * 展现图URL
     * 4096*2160
     */
    private String presentHURL;

    /**
     * 照片的路径
     */
    private String path;

    /**
     * 0-照片风格，1-漫画风格
     */
    private String contType;

    /**
     * Like contName, this starts as an empty string rather than null, so it is never null unless a
     * setter or the full constructor passes null.
     */
    private String uploader = "";

    /**
     * This has no default and stays null until it is set, including on every instance built with
     * the 16-argument constructor.
     */
    private String md5Digest;

    private String cloudID;

    /**
     * Kept as the raw string it was given; nothing here parses or checks its format.
     */
    private String shottime;

    /**
     * This reads the same field as getContID, so a value written through either name is visible
     * through both.
     */
    public String getContId() {
        return contID;
    }

    public void setContId(String contId) {
        this.contID = contId;
    }

    public String getClassId() {
        return classID;
    }

    public void setClassId(String classID) {
        this.classID = classID;
    }

    public String getUserId() {
        return userID;
    }

    public void setUserId(String userId) {
        this.userID = userId;
    }

    /**
     * This is the same field as getObjectID/setObjectID, and it returns 0 when nothing was
     * assigned.
     */
    public long getObjectId() {
        return objectID;
    }

    public void setObjectId(long objectId) {
        this.objectID = objectId;
    }

    /**
     * Here the type is a String, compared as text such as "0" or "1" per its field comment. In
     * AIContentInfo, contType is an int whose comment numbers the same two styles 2 and 3, so the
     * values are not interchangeable as written.
     */
    public String getContType() {
        return contType;
    }

    public void setContType(String contType) {
        this.contType = contType;
    }

    /**
     * Leaves every field at its default: contName and uploader are "", contSize and objectID are
     * 0, and every other field is null.
     */
    public AIAlbum() {
    }

    /**
     * This shorter constructor skips contName, contSize, uploader, md5Digest, cloudID and
     * shottime. An album built this way has contName and uploader as "", contSize as 0, and the
     * other three as null.
     */
    public AIAlbum(long objectID, String userID, String classID, String contID,
                   String contUrl, String uploadTime, String smallthumbnailUrl,
                   String midthumbnailUrl, String bigthumbnailUrl,
                   String photoID, String photoName, String presentURL,
                   String presentLURL, String presentHURL, String path, String contType) {
        super();
        // The field initializers have already run before this body starts, so the empty-string
        // defaults of contName and uploader survive here untouched.
        this.objectID = objectID;
        this.userID = userID;
        this.classID = classID;
        this.contID = contID;
        this.contUrl = contUrl;
        this.uploadTime = uploadTime;
        this.smallthumbnailUrl = smallthumbnailUrl;
        this.midthumbnailUrl = midthumbnailUrl;
        this.bigthumbnailUrl = bigthumbnailUrl;
        this.photoID = photoID;
        this.photoName = photoName;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.path = path;
        this.contType = contType;
    }

    /**
     * Sets all 22 instance fields. Passing null for contName or uploader overwrites their
     * empty-string defaults, so getContName or getUploader can then return null.
     */
    public AIAlbum(long objectID, String userID, String classID, String contID, String contName,
                   long contSize, String contUrl, String uploadTime, String smallthumbnailUrl,
                   String midthumbnailUrl, String bigthumbnailUrl, String photoID, String photoName,
                   String presentURL, String presentLURL, String presentHURL, String path,
                   String contType, String uploader, String md5Digest, String cloudID, String shottime) {
        super();
        this.objectID = objectID;
        this.userID = userID;
        this.classID = classID;
        this.contID = contID;
        // This assignment replaces the "" default with whatever the caller passed, null included.
        this.contName = contName;
        this.contSize = contSize;
        this.contUrl = contUrl;
        this.uploadTime = uploadTime;
        this.smallthumbnailUrl = smallthumbnailUrl;
        this.midthumbnailUrl = midthumbnailUrl;
        this.bigthumbnailUrl = bigthumbnailUrl;
        this.photoID = photoID;
        this.photoName = photoName;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.path = path;
        this.contType = contType;
        this.uploader = uploader;
        this.md5Digest = md5Digest;
        this.cloudID = cloudID;
        this.shottime = shottime;
    }

    public long getObjectID() {
        return objectID;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getContID() {
        return contID;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    /**
     * Returns "" for an instance built by the no-argument or 16-argument constructor unless
     * setContName was called.
     */
    public String getContName() {
        return contName;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public long getContSize() {
        return contSize;
    }

    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public String getContUrl() {
        return contUrl;
    }

    public void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }


    /**
     * This is one of three thumbnail sizes, and each is an independent string that may be null.
     */
    public String getSmallthumbnailUrl() {
        return smallthumbnailUrl;
    }

    public void setSmallthumbnailUrl(String smallthumbnailUrl) {
        this.smallthumbnailUrl = smallthumbnailUrl;
    }


    public String getMidthumbnailUrl() {
        return midthumbnailUrl;
    }

    public void setMidthumbnailUrl(String midthumbnailUrl) {
        this.midthumbnailUrl = midthumbnailUrl;
    }

    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns "" unless a caller explicitly stored another value, null included, through the
     * setter or the full constructor.
     */
    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getMd5Digest() {
        return md5Digest;
    }

    public void setMd5Digest(String md5Digest) {
        this.md5Digest = md5Digest;
    }

    /**
     * This is a static accessor for the serialization ID and does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * Returns the shot time exactly as stored, with no parsing, and null if it was never provided.
     */
    public String getShottime() {
        return shottime;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }
}
