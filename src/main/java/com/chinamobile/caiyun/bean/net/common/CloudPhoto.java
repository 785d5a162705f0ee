/*
 * Holds the data of one photo album as a mutable Serializable bean: its IDs, name, path, cover
 * settings, content and node counts, timestamps, and the requesting account and avatar details.
 * Every field is private and paired with a getter and setter that only store or return the value,
 * with no validation or defaults. Until they are set, int fields read 0, booleans read false and
 * the rest read null. The cover entries and extension values are held by reference, so a list or
 * map passed in stays shared with the caller.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Any change to
 * its fields or methods alters that value, and instances serialized earlier then fail to
 * deserialize. A non-null commonAccountInfo must itself be Serializable for writeObject to
 * succeed.
 */
public class CloudPhoto implements Serializable {
    private String cloudID;// : String
    private CommonAccountInfo commonAccountInfo;// : {//发起请求的账号信息
    /**
     * Kept as an int, while photoNumberCount is a String, so one of the two counts must be
     * converted before they can be compared.
     */
    private int contentNum;// : int32,//相册内部内容总数
    private String createTime;// : String,//相册创建时间
    /**
     * Values are typed Object, unlike the String-valued extInfo map in ContentInfo, so readers
     * must cast each value.
     */
    private Map<String, Object> extInfo;// : map[string]string,//扩展字段
    /**
     * The accessors are isDefaultHeadPicture and setDefaultHeadPicture, so bean tooling sees a
     * property named defaultHeadPicture while field-based mapping sees isDefaultHeadPicture; the
     * same split applies to isDefaultPhotoCover.
     */
    private boolean isDefaultHeadPicture;
    private boolean isDefaultPhotoCover;// : Boolean//是否将相册内容中的第一个作为相册封面
    /**
     * A String rather than a boolean, so callers compare its text; it stays null until set.
     */
    private String isHide;//是否把相册加入隐藏目录
    private String lastUpdateTime;// : String,//相册更新时间
    private int nodeCount;// : int32,//相册包含的作品节点数
    private String path;// : String,//相册绝对路径
    private String photoCoverID;// : String//自定义相册封面
    private List<CloudContent> photoCoverList;// : array[contentInfo],//相册内容列表
    private String photoCoverURL;// : String,//自定义封面的url
    private String photoID;// : String,//相册ID
    private String photoName;// : String,//相册名
    private String photoNumberCount;//相册内分享内容总数
    private String sign;// : String,//签名id
    private int theme;// : int32//1主题相册
    private String themeDate;// : string,//主题相册时间
    private String userImageID;// : String//用户头像id
    private String userImageURL;// : String
    /**
     * Its accessors are geteTagOprType and seteTagOprType, which bean naming maps to the property
     * eTagOprType.
     */
    private int eTagOprType;// : int32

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

    /**
     * Returns the stored list itself, not a copy, so edits through it change this album; it is
     * null until setPhotoCoverList is called.
     */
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
