package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Describes one content item, a photo or video, as delivered by the service. It covers the item's
 * ID, name, byte size, uploader, MD5, three thumbnail and three presentation URLs, upload and shot
 * times, catalog, cloud origin, duration, a numeric type code, coordinates and administrative
 * address parts. It extends BaseJsonBean. Every accessor is a plain pass-through, so times,
 * duration and coordinates stay the strings they arrived as.
 */
public class AIContentInfo extends BaseJsonBean {

    /**
     * 照片ID
     */
    private String contID;

    /**
     * 照片名称
     */
    private String contName;

    /**
     * 照片大小（字节）
     */
    private long contSize;

    /**
     * 照片路径
     */
    private String path;

    /**
     * 上传者（OwnerID）
     */
    private String uploader;

    /**
     * 照片md5值
     */
    private String md5Digest;

    /**
     * 大缩略图
     */
    private String bigthumbnailUrl;

    /**
     * 中缩略图
     */
    private String midthumbnailUrl;

    /**
     * 小缩略图
     */
    private String smallthumbnailUrl;

    /**
     * 展现图URL 640*360
     */
    private String presentURL;

    /**
     * 展现图URL 1280*720
     */
    private String presentLURL;

    /**
     * 展现图URL 4096*2160
     */
    private String presentHURL;

    /**
     * 照片上传时间：yyyyMMddmmss
     */
    private String uploadTime;

    /**
     * 照片拍摄时间：yyyyMMddmmss
     */
    private String shottime;

    /**
     * 所属目录ID
     */
    private String catalogID;

    /**
     * 照片创建于cloud号
     */
    private String cloudID;

    /**
     * 照片所在cloud昵称
     */
    private String cloudNickName;

    /**
     * 时长(ms)
     */
    private String duration;

    /**
     * 0-照片，1-视频,2-照片风格，3-漫画风格
     */
    private int contType;

    /**
     * 纬度 格式:西纬-90到北纬90，距离赤道的度数
     */
    private String latitude;

    /**
     * 经度 格式:东经-180到西经180，距离本初子午线的度数
     */
    private String longitude;

    /**
     * 国家
     */
    private String country;

    /**
     * 省份
     */
    private String province;

    /**
     * 地市
     */
    private String city;

    /**
     * 区县
     */
    private String district;

    /**
     * 乡镇
     */
    private String township;

    public String getContID() {
        return contID;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public String getContName() {
        return contName;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    /**
     * The size is in bytes per the field comment, and it is 0 if never set because the field is a
     * primitive long.
     */
    public long getContSize() {
        return contSize;
    }

    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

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

    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }

    public String getMidthumbnailUrl() {
        return midthumbnailUrl;
    }

    public void setMidthumbnailUrl(String midthumbnailUrl) {
        this.midthumbnailUrl = midthumbnailUrl;
    }

    public String getSmallthumbnailUrl() {
        return smallthumbnailUrl;
    }

    public void setSmallthumbnailUrl(String smallthumbnailUrl) {
        this.smallthumbnailUrl = smallthumbnailUrl;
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

    /**
     * Returns the upload time as raw text; nothing here parses it against the pattern in its field
     * comment, so callers needing a date must parse it themselves.
     */
    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * The shot time is also raw text and is null when not supplied.
     */
    public String getShottime() {
        return shottime;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    /**
     * Returns the cloud ID the item was created under, kept separate from cloudNickName, which is
     * only the display name.
     */
    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    /**
     * Duration is a string of milliseconds, so numeric use needs parsing: for example,
     * Long.parseLong("1500") gives 1500 ms. It is null for items where no value was provided.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * contType is a primitive int, so an unset value reads 0, the same as the code its field
     * comment gives for a plain photo.
     */
    public int getContType() {
        return contType;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    /**
     * Latitude and longitude are kept as strings, and the ranges in their field comments are not
     * checked anywhere in this class.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Country, province, city, district and township are independent fields; any of them may be
     * null on its own.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Township is the finest address level held here, and it is returned as stored.
     */
    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

}
