/*
 * Describes one AI album entry: the owner's user ID, album ID, a photo's content ID, URL, upload
 * time, file ID and path, plus the album file ID, cover URL and objectID. It extends BaseJsonBean
 * and is Serializable. Apart from the cover URL getter, every accessor passes the field through
 * unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;

public class AIAlbumClass extends BaseJsonBean implements Serializable {
    /**
     * 用户UserID
     */
    private String userID;

    /**
     * 照片所属的相册ID
     */
    private String classID;

    /**
     * 照片的contID
     */
    private String contID;

    /**
     * 照片的内容Url
     */
    private String contUrl;

    /**
     * 照片上传时间
     */
    private String uploadTime;

    /**
     * 照片的fileID
     */
    private String photoID;

    /**
     * 照片的路径
     */
    private String path;

    /**
     * 相册Id
     */
    private String classFileID;

    /**
     * 产品编号
     */
    private long objectID;

    /***相册封面URL */
    private String classFileUrl;

    /**
     * Turns a null cover URL into "" so callers can use the result without a null check. The
     * setter still stores null as given, so the field itself can be null.
     */
    public String getClassFileUrl() {
        return this.classFileUrl == null ? "" : classFileUrl;
    }

    public void setClassFileUrl(String classFileUrl) {
        this.classFileUrl = classFileUrl;
    }

    /**
     * The accessor names use Id while the fields use ID; for example, getUserId reads userID.
     */
    public String getUserId() {
        return userID;
    }

    public void setUserId(String userId) {
        this.userID = userId;
    }

    public String getClassId() {
        return classID;
    }

    public void setClassId(String classId) {
        this.classID = classId;
    }

    public String getContID() {
        return contID;
    }

    public void setContID(String contId) {
        this.contID = contId;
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

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getClassFileId() {
        return classFileID;
    }

    public void setClassFileId(String classFileId) {
        this.classFileID = classFileId;
    }

    /**
     * objectID is a primitive long, so it is 0 when never set.
     */
    public long getObjectId() {
        return objectID;
    }

    public void setObjectId(long objectId) {
        this.objectID = objectId;
    }

}
