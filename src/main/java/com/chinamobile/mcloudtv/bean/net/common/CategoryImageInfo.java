/*
 * Carries one image entry with thumbnail URLs in three sizes, shooting and upload times, and the
 * content's ID, name, type, size, suffix, cloud, album and path. Every field is reached only
 * through a direct getter and setter. The class is Serializable, so instances can pass through
 * Java serialization.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

public class CategoryImageInfo implements Serializable {

    private String middleThumbnailUrl; //：中图缩略图地址
    private String smallThumbnailUrl; //:小图缩略图地址
    private String shootTime; //:拍摄时间
    private String bigThumbnailUrl; //：原图缩略图地址
    private String contId; //：内容ID
    private String contName; //：内容名
    /**
     * Primitive int, so an absent value reads as 0, and that cannot be told apart from an explicit
     * type of 0.
     */
    private int contType; //：内容类型
    /**
     * An int, so sizes above 2147483647 cannot be held here, while CloudContent keeps its size as
     * a long.
     */
    private int contSize; //：内容大小
    private String contSuffix; //：内容后缀
    private String cloudId; //：云ID
    private String photoId; //：相册ID
    private String path; //：内容路径
    /**
     * Unlike the fields above it has no note; like shootTime it is a String, so any date parsing
     * is left to callers.
     */
    private String uploadTime;

    public String getBigThumbnailUrl() {
        return bigThumbnailUrl;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getContId() {
        return contId;
    }

    public String getContName() {
        return contName;
    }

    public int getContSize() {
        return contSize;
    }

    public String getContSuffix() {
        return contSuffix;
    }

    public int getContType() {
        return contType;
    }

    public String getMiddleThumbnailUrl() {
        return middleThumbnailUrl;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getShootTime() {
        return shootTime;
    }

    public String getSmallThumbnailUrl() {
        return smallThumbnailUrl;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setBigThumbnailUrl(String bigThumbnailUrl) {
        this.bigThumbnailUrl = bigThumbnailUrl;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public void setContSize(int contSize) {
        this.contSize = contSize;
    }

    public void setContSuffix(String contSuffix) {
        this.contSuffix = contSuffix;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    public void setMiddleThumbnailUrl(String middleThumbnailUrl) {
        this.middleThumbnailUrl = middleThumbnailUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public void setSmallThumbnailUrl(String smallThumbnailUrl) {
        this.smallThumbnailUrl = smallThumbnailUrl;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
