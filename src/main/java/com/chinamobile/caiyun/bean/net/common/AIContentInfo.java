/*
 * Describes one content item as a subclass of BaseJsonBean. It holds identity, name, size and an
 * integer type, thumbnail and present URLs, uploader and upload time, catalog and cloud ownership,
 * duration and shot time, and a place given as province, city, district, township, country and
 * coordinates. Every field is private with a plain getter and setter, and no setter checks or
 * converts what it stores.
 */
package com.chinamobile.caiyun.bean.net.common;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class AIContentInfo extends BaseJsonBean{

    private String contID;//内容ID
    private String contName;// 内容名称
    /**
     * contSize is a long and reads 0 when never set.
     */
    private long contSize;// 内容大小
    /**
     * contType is an int here, so an unset type reads as 0 and cannot be told apart from a real
     * type value of 0.
     */
    private int contType;// 内容种类
    private String smallthumbnailUrl;// 内容的小缩略图
    private String bigthumbnailUrl;//缩略图
    private String midthumbnailUrl;//缩略图
    private String presentURL;// 内容URL
    private String presentLURL;// 内容压缩后低档URL
    private String presentHURL;// 内容压缩后高档URL
    private String path;
    private String uploader;// 作者
    private String uploadTime;// 上传时间
    private String catalogID;// 目录ID
    private String md5Digest;// 文件MD5
    private String cloudNickName;// 云昵称
    private String cloudID;// 内容所属云
    /**
     * duration is held as text, like the coordinates below, so callers parse it themselves.
     */
    private String duration;// 内容时长
    private String shottime;// 拍摄时间
    private String province;// 省
    private String city;// 市
    private String district;// 区
    private String township;// 乡镇
    private String country;// 国家
    /**
     * latitude and longitude are strings, so any numeric use needs parsing by the caller, and an
     * unset one is null, not 0.
     */
    private String latitude;// 纬度坐标
    private String longitude;// 经度坐标

    /**
     * Leaves every String field null and both numeric fields at 0; values arrive only through the
     * setters.
     */
    public AIContentInfo() {
    }

    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public String getCity() {
        return city;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public String getContID() {
        return contID;
    }

    /**
     * contName has no default here, so an unset name is null.
     */
    public String getContName() {
        return contName;
    }

    public long getContSize() {
        return contSize;
    }

    /**
     * Returns the raw int as stored, with no mapping to a name.
     */
    public int getContType() {
        return contType;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getDuration() {
        return duration;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMd5Digest() {
        return md5Digest;
    }

    public String getMidthumbnailUrl() {
        return midthumbnailUrl;
    }

    public String getPath() {
        return path;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public String getProvince() {
        return province;
    }

    public String getShottime() {
        return shottime;
    }

    public String getSmallthumbnailUrl() {
        return smallthumbnailUrl;
    }

    public String getTownship() {
        return township;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    /**
     * Unlike AIAlbum, which starts uploader as an empty string, this class returns null for an
     * unset uploader.
     */
    public String getUploader() {
        return uploader;
    }

    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Stores the text as given, with no range or format check.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMd5Digest(String md5Digest) {
        this.md5Digest = md5Digest;
    }

    public void setMidthumbnailUrl(String midthumbnailUrl) {
        this.midthumbnailUrl = midthumbnailUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public void setSmallthumbnailUrl(String smallthumbnailUrl) {
        this.smallthumbnailUrl = smallthumbnailUrl;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Like every other setter here, it stores null or empty text unchanged.
     */
    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

}
