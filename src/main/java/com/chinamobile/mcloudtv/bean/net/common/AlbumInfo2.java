/*
 * Describes one album: its ID, name, cover, node and item counts, theme and last-update time, hide
 * flag, eTag update mode, default-image flags, an open-ended extension map and the owner's account
 * info. It is Serializable. Every getter returns its field unchanged, and every setter assigns
 * without checks.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.Map;

public class AlbumInfo2 implements Serializable {
    /**
     * Because the class is Serializable, serializing an instance needs this object and every value
     * in extInfo to be serializable too; otherwise Java throws NotSerializableException.
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * The map is stored and returned by reference with Object values, so anything the caller later
     * puts into the map is visible through this album.
     */
    private Map<String, Object> extInfo;
    /**
     * 是否需要更新eTag，0不需要、1需要、2强制
     */
    private int eTagOprType;
    /**
     * 是否隐藏参数，0显示、1隐藏
     */
    private String isHide;
    /**
     * 相册节点数
     */
    private int nodeCount;
    /**
     * 相册封面的FileId
     */
    private String photoCoverID;
    /**
     * 相册封面的访问url地址
     */
    private String photoCoverURL;
    /**
     * 相册的photoId，相册唯一标识
     */
    private String photoID;
    /**
     * 相册名称
     */
    private String photoName;
    /**
     * 照片和视频总数
     */
    private String photoNumberCount;
    private String sign;
    /**
     * 主题，10：默认
     */
    private int theme;
    /**
     * 相册最后更新时间
     */
    private String themeDate;
    /**
     * 封面故事的图片资源
     */
    private String userImageID;
    private String userImageURL;

    /**
     * 是否是默认头像
     */
    private boolean isDefaultHeadPicture;

    /**
     * 是否是默认封面
     */
    private boolean isDefaultPhotoCover;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    /**
     * isHide is a String, so it is compared as text such as "0" or "1" per its field comment
     * rather than as a boolean.
     */
    public String getIsHide() {
        return isHide;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    /**
     * The total count is held as text, unlike nodeCount, which is an int; for example, arithmetic
     * needs Integer.parseInt("12") first.
     */
    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public String getSign() {
        return sign;
    }

    /**
     * theme is a primitive int, so an instance that never had setTheme called reports 0.
     */
    public int getTheme() {
        return theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    /**
     * The getter is named after the field eTagOprType as written. An unset value is 0, which is
     * the no-update code in the field comment.
     */
    public int geteTagOprType() {
        return eTagOprType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoNumberCount(String photoNumberCount) {
        this.photoNumberCount = photoNumberCount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    /**
     * The boolean fields are named with an is prefix, so the accessors are isDefaultHeadPicture
     * and setDefaultHeadPicture, and both default to false.
     */
    public boolean isDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        isDefaultHeadPicture = defaultHeadPicture;
    }

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setDefaultPhotoCover(boolean defaultPhotoCover) {
        isDefaultPhotoCover = defaultPhotoCover;
    }

    /**
     * The setter stores any int; values outside the 0, 1 and 2 listed in the field comment are not
     * rejected.
     */
    public void seteTagOprType(int eTagOprType) {
        this.eTagOprType = eTagOprType;
    }

}
