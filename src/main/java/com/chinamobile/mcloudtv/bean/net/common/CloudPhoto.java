/*
 * Describes one photo album node in a cloud: its identity and path, cover image data, counts,
 * theme fields, owner avatar and account info. Its photoCoverList holds CloudContent items, which
 * ties albums to the content beans in this package. The class has only fields with direct getters
 * and setters. Nothing here derives one field from another or keeps related fields consistent.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CloudPhoto implements Serializable {
    /**
     * Read through isDefaultHeadPicture and written through setDefaultHeadPicture; it is false
     * until set.
     */
    private boolean isDefaultHeadPicture;
    private String cloudID;//:云ID
    private Map<String, Object> extInfo;//:扩展信息
    /**
     * Album item count stored as a String. contentNum is a separate int count, and this class
     * never keeps the two in step, so a caller must choose which one to read.
     */
    private String photoNumberCount;//: 相册内容数目
    private String isHide;//: 是否隐藏
    private String userImageID;//:用户头像ID
    /**
     * The getter and setter pass the list reference itself, so adding to the returned list changes
     * this album's covers. The list is null when never set.
     */
    private List<CloudContent> photoCoverList;//：封面列表
    /**
     * An int, so an absent count reads 0, the same as an empty album.
     */
    private int contentNum;//: 相册内容数目
    private CommonAccountInfo commonAccountInfo;//:公共账号信息
    /**
     * Also reads 0 when no value was set.
     */
    private int nodeCount;//:子目录下面总的节点数
    private String createTime;//:创建时间
    private String lastUpdateTime;//:最后修改时间
    private String path;//:相册节点全路径
    private String photoID;//:相册ID
    private String photoCoverURL;//:封面缩略图URL
    /**
     * Read through isDefaultPhotoCover and written through setDefaultPhotoCover; it is false until
     * set.
     */
    private boolean isDefaultPhotoCover;
    private String themeDate;//:精彩时刻的日期
    /**
     * A primitive int here, so an absent flag is 0, whereas CloudContent and CatalogInfo keep the
     * same field as a nullable Integer.
     */
    private int eTagOprType;
    private String sign;//:签名
    private String userImageURL;//:用户头像URL
    /**
     * An int, so it is 0 until set.
     */
    private int theme;//:主题
    private String photoName;//:相册节点名称
    private String photoCoverID;//:封面缩略图ID

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getContentNum() {
        return contentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public String getIsHide() {
        return isHide;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public List<CloudContent> getPhotoCoverList() {
        return photoCoverList;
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

    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public String getSign() {
        return sign;
    }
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

    public int geteTagOprType() {
        return eTagOprType;
    }

    public boolean isDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        isDefaultHeadPicture = defaultHeadPicture;
    }

    public void setDefaultPhotoCover(boolean defaultPhotoCover) {
        isDefaultPhotoCover = defaultPhotoCover;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverList(List<CloudContent> photoCoverList) {
        this.photoCoverList = photoCoverList;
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

    public void seteTagOprType(int eTagOprType) {
        this.eTagOprType = eTagOprType;
    }
}
