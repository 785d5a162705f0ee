/*
 * Serializable holder of one record's fields: IDs, a name, a sign, cover and user image
 * references, counts, flags and an extension map. Each field has a plain getter and setter, with
 * no checks, defaults or derived values.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.Map;

/**
 * Java serialization also writes commonAccountInfo and every value in extInfo, so each of those
 * must be Serializable or the write throws NotSerializableException.
 */
public class AlbumInfo implements Serializable {

    private String photoID;

    private CommonAccountInfo commonAccountInfo;

    private String photoName;

    private String sign;

    private String photoCoverURL;

    /**
     * Stored as a String, unlike the int nodeCount, so callers must parse it themselves.
     */
    private String photoNumberCount;

    /**
     * Primitive, so an instance that was never set reads 0 rather than null; eTagOprType works the
     * same way, and both boolean flags default to false.
     */
    private int nodeCount;

    private boolean isDefaultPhotoCover;

    private String userImageURL;

    private String userImageID;

    private boolean isDefaultHeadPicture;

    private String photoCoverID;

    private int eTagOprType;

    /**
     * Held as a String, not a boolean, so the text is returned exactly as stored.
     */
    private String isHide;
    
    private Map<String, Object> extInfo;

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public void setPhotoNumberCount(String photoNumberCount) {
        this.photoNumberCount = photoNumberCount;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    /**
     * The setter drops the field's is prefix, and isDefaultHeadPicture follows the same pattern.
     */
    public void setDefaultPhotoCover(boolean isDefaultPhotoCover) {
        this.isDefaultPhotoCover = isDefaultPhotoCover;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public boolean isDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public void setDefaultHeadPicture(boolean isDefaultHeadPicture) {
        this.isDefaultHeadPicture = isDefaultHeadPicture;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    /**
     * Keeps the caller's map itself, and getExtInfo returns that same map, so changes made through
     * either side show up here.
     */
    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    /**
     * The accessor names keep the lowercase e after set and get, so callers must spell them
     * seteTagOprType and geteTagOprType.
     */
    public void seteTagOprType(int eTagOprType) {
        this.eTagOprType = eTagOprType;
    }

    public int geteTagOprType() {
        return eTagOprType;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

}
