/*
 * Describes one stored content item with its identity, size, type, thumbnail and preview URLs,
 * sharing and audit states, versions, catalog location and metadata. An instance is built either
 * empty and then filled through setters, or in one step by the positional constructor, which
 * assigns every field except albumName. Most numeric fields use Integer or Long, so an absent
 * value stays null, while resId and catalogType are primitives that default to 0. Eight fields are
 * public as well as having accessors, and toString prints every field for logging.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

//内容对象,记录了内容信息
public class ContentInfo implements Serializable {

    /**
     * Fixes the serialization ID, so adding fields keeps older serialized forms readable; changing
     * this value makes those forms fail to deserialize.
     */
    private static final long serialVersionUID = 5063446487061422314L;

    private String contentID;// : string32,

    /**
     * In this block, a comment placed below a field describes the field above it, not the one that
     * follows.
     */
    private String contentName;// : String,
    //内容名称
    private String contentSuffix;// : String,
    //内容扩展名
    private Long contentSize;// : int64,
    //内容大小
    private String contentDesc;// : String,
    //内容描述

    private String isShared;// : Boolean,
    //内容是否已分享

    private Integer contentType;// : int32
    //内容类型

    private Integer contentOrigin;// : int32,
    //内容来源

    private String updateTime;// : string64,
    //内容最近更新时间

    private Integer commentCount;// : int32
    //评论数量

    private String thumbnailURL;// : String,
    //缩略图调用URL

    private String bigthumbnailURL;// : String,
    //大缩略图调用URL

    private String presentURL;// : String,

    private String presentLURL;// : String,

    private String presentHURL;// : String,

    /**
     * Stored and returned by reference, so a caller's later edits to the list show in this object.
     */
    private List<String> contentTAGList;// : array [string32]

    /**
     * A boxed count, so a value that was never set reads null rather than 0.
     */
    private Integer shareDoneeCount;// : int32,

    /**
     * These three states are boxed Integers; unboxing one that was never set throws
     * NullPointerException, so check for null first.
     */
    private Integer safestate;// : int32 安全等级
    private Integer transferstate;// : int32 断点上传状态
    private Integer isFocusContent;// : int32 用户是否收藏此内容

    /**
     * updateShareTime, uploadTime, updateTime and createTime are all kept as raw strings, and
     * nothing here parses or orders them, so compare or sort them only after parsing.
     */
    private String updateShareTime;// : string32,

    private String uploadTime;// : string,
    //上传时间

    private Integer ETagOprType;// : int32,

    private Integer openType;//: int32,//作品是否公开

    /**
     * openType and auditResult are boxed, so null here stays distinct from 0.
     */
    private Integer auditResult;//审核状态

    /**
     * parentCatalogId, path and cloudId are separate strings, and nothing in this class keeps them
     * consistent with one another.
     */
    private String parentCatalogId;//目录ID

    private String channel;//用户通道

    private String geoLocFlag;// : String 地理信息标识

    /**
     * Kept exactly as given; this class computes no checksum from the contents.
     */
    private String digest;// : string32 md5等信息
    private String version;//content内容版本号
    /**
     * fileEtag and fileVersion are Longs kept apart from the String version field; the code never
     * compares them or derives one from another.
     */
    private Long fileEtag;//文件存储版本号

    private Long fileVersion;//文件内容版本号
    /**
     * Stored as an Integer flag only; this class does not filter or hide tombstoned items.
     */
    private Integer tombstoned;//内容逻辑删除标记
    private String proxyID;

    /**
     * This field and the next seven are public, so code may write them directly and bypass the
     * setters; the setters add no logic, so both routes give the same result.
     */
    public Integer moved;
    public String midthumbnailURL;//中缩略图调用URL
    public String owner;
    public String modifier;
    public Integer shareType;
    /**
     * Holds the caller's map by reference with String values, unlike CloudPhoto's Object-valued
     * extInfo.
     */
    public Map<String, String> extInfo;// : map[string]string,

    /**
     * Exif does not implement Serializable, so Java serialization of this object succeeds only
     * while exif is null; a non-null value makes writeObject throw NotSerializableException.
     */
    public Exif exif;// : File元数据

    public String sign;// : String,//签名id

    /**
     * Separate from the createTime inside Exif; nothing copies one into the other.
     */
    private String createTime;
    /**
     * Transient, so Java serialization skips it and it reads null after deserializing; the
     * all-field constructor also leaves it null, so only setAlbumName fills it.
     */
    private transient String albumName;//作品所属的相册名
    /**
     * Primitive, so it reads 0 when never set and cannot signal absence the way the boxed fields
     * can; catalogType behaves the same.
     */
    private int resId;
    private String path;
    private int catalogType;//目录的类型
    private String cloudId;

    /**
     * Assigns the 47 arguments to the fields in declaration order, skipping albumName. Many
     * neighbouring parameters share a type; contentID, contentName and contentSuffix, for example,
     * are all Strings. Swapping two of them still compiles and silently stores the values in the
     * wrong fields. Lists, maps and exif are kept by reference.
     */
    public ContentInfo(String contentID, String contentName, String contentSuffix, Long contentSize, String contentDesc, String isShared, Integer contentType, Integer contentOrigin, String updateTime, Integer commentCount, String thumbnailURL, String bigthumbnailURL, String presentURL, String presentLURL, String presentHURL, List<String> contentTAGList, Integer shareDoneeCount, Integer safestate, Integer transferstate, Integer isFocusContent, String updateShareTime, String uploadTime, Integer ETagOprType, Integer openType, Integer auditResult, String parentCatalogId, String channel, String geoLocFlag, String digest, String version, Long fileEtag, Long fileVersion, Integer tombstoned, String proxyID, Integer moved, String midthumbnailURL, String owner, String modifier, Integer shareType, Map<String, String> extInfo, Exif exif, String sign, String createTime, int resId, String path, int catalogType, String cloudId) {
        this.contentID = contentID;
        this.contentName = contentName;
        this.contentSuffix = contentSuffix;
        this.contentSize = contentSize;
        this.contentDesc = contentDesc;
        this.isShared = isShared;
        this.contentType = contentType;
        this.contentOrigin = contentOrigin;
        this.updateTime = updateTime;
        this.commentCount = commentCount;
        this.thumbnailURL = thumbnailURL;
        this.bigthumbnailURL = bigthumbnailURL;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.contentTAGList = contentTAGList;
        this.shareDoneeCount = shareDoneeCount;
        this.safestate = safestate;
        this.transferstate = transferstate;
        this.isFocusContent = isFocusContent;
        this.updateShareTime = updateShareTime;
        this.uploadTime = uploadTime;
        this.ETagOprType = ETagOprType;
        this.openType = openType;
        this.auditResult = auditResult;
        this.parentCatalogId = parentCatalogId;
        this.channel = channel;
        this.geoLocFlag = geoLocFlag;
        this.digest = digest;
        this.version = version;
        this.fileEtag = fileEtag;
        this.fileVersion = fileVersion;
        this.tombstoned = tombstoned;
        this.proxyID = proxyID;
        this.moved = moved;
        this.midthumbnailURL = midthumbnailURL;
        this.owner = owner;
        this.modifier = modifier;
        this.shareType = shareType;
        this.extInfo = extInfo;
        this.exif = exif;
        this.sign = sign;
        this.createTime = createTime;
        this.resId = resId;
        this.path = path;
        this.catalogType = catalogType;
        this.cloudId = cloudId;
    }

    /**
     * Leaves every reference and boxed field null and resId and catalogType at 0; callers then
     * fill the object through setters.
     */
    public ContentInfo() {
        super();
    }

    /**
     * Reads null on a deserialized copy even when the source object had a name, because the field
     * is transient.
     */
    public String getAlbumName() {
        return albumName;
    }

    public Integer getAuditResult() {
        return auditResult;
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public String getChannel() {
        return channel;
    }

    public String getCloudId() {
        return cloudId;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public Integer getContentOrigin() {
        return contentOrigin;
    }

    /**
     * Returns the boxed Long; assigning it to a long when no size was set throws
     * NullPointerException.
     */
    public Long getContentSize() {
        return contentSize;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public List<String> getContentTAGList() {
        return contentTAGList;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDigest() {
        return digest;
    }

    /**
     * Because the property name starts with two capitals, bean introspection keeps it as
     * ETagOprType rather than lowercasing the first letter.
     */
    public Integer getETagOprType() {
        return ETagOprType;
    }

    public Exif getExif() {
        return exif;
    }

    /**
     * Returns the stored map itself, so writes through it change this object; it is null until
     * set.
     */
    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public Long getFileEtag() {
        return fileEtag;
    }

    public Long getFileVersion() {
        return fileVersion;
    }

    public String getGeoLocFlag() {
        return geoLocFlag;
    }

    public Integer getIsFocusContent() {
        return isFocusContent;
    }

    public String getIsShared() {
        return isShared;
    }

    public String getMidthumbnailURL() {
        return midthumbnailURL;
    }

    public String getModifier() {
        return modifier;
    }

    public Integer getMoved() {
        return moved;
    }

    public Integer getOpenType() {
        return openType;
    }

    public String getOwner() {
        return owner;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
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

    public String getProxyID() {
        return proxyID;
    }

    public int getResId() {
        return resId;
    }

    public Integer getSafestate() {
        return safestate;
    }

    public Integer getShareDoneeCount() {
        return shareDoneeCount;
    }

    public Integer getShareType() {
        return shareType;
    }

    public String getSign() {
        return sign;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public Integer getTombstoned() {
        return tombstoned;
    }

    public Integer getTransferstate() {
        return transferstate;
    }

    public String getUpdateShareTime() {
        return updateShareTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The only way albumName gets a value, and Java serialization drops it again.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAuditResult(Integer auditResult) {
        this.auditResult = auditResult;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentOrigin(Integer contentOrigin) {
        this.contentOrigin = contentOrigin;
    }

    public void setContentSize(Long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setContentTAGList(List<String> contentTAGList) {
        this.contentTAGList = contentTAGList;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setETagOprType(Integer ETagOprType) {
        this.ETagOprType = ETagOprType;
    }

    public void setExif(Exif exif) {
        this.exif = exif;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setFileEtag(Long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public void setFileVersion(Long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setGeoLocFlag(String geoLocFlag) {
        this.geoLocFlag = geoLocFlag;
    }

    public void setIsFocusContent(Integer isFocusContent) {
        this.isFocusContent = isFocusContent;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public void setMidthumbnailURL(String midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setMoved(Integer moved) {
        this.moved = moved;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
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

    public void setProxyID(String proxyID) {
        this.proxyID = proxyID;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSafestate(Integer safestate) {
        this.safestate = safestate;
    }

    public void setShareDoneeCount(Integer shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTombstoned(Integer tombstoned) {
        this.tombstoned = tombstoned;
    }

    public void setTransferstate(Integer transferstate) {
        this.transferstate = transferstate;
    }

    public void setUpdateShareTime(String updateShareTime) {
        this.updateShareTime = updateShareTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Reads the fields directly rather than through the getters. String fields are wrapped in
     * single quotes and other values are not, so contentID "a1" with a null contentName prints as
     * contentID='a1', contentName='null'. Collections print through their own toString, and exif
     * prints Object's default class-and-hash form because Exif does not override toString.
     */
    @Override
    public String toString() {
        // albumName is included even though it is transient, so a logged deserialized copy shows
        // albumName='null'.
        return "ContentInfo{" +
                "contentID='" + contentID + '\'' +
                ", contentName='" + contentName + '\'' +
                ", contentSuffix='" + contentSuffix + '\'' +
                ", contentSize=" + contentSize +
                ", contentDesc='" + contentDesc + '\'' +
                ", isShared='" + isShared + '\'' +
                ", contentType=" + contentType +
                ", contentOrigin=" + contentOrigin +
                ", updateTime='" + updateTime + '\'' +
                ", commentCount=" + commentCount +
                ", thumbnailURL='" + thumbnailURL + '\'' +
                ", bigthumbnailURL='" + bigthumbnailURL + '\'' +
                ", presentURL='" + presentURL + '\'' +
                ", presentLURL='" + presentLURL + '\'' +
                ", presentHURL='" + presentHURL + '\'' +
                ", contentTAGList=" + contentTAGList +
                ", shareDoneeCount=" + shareDoneeCount +
                ", safestate=" + safestate +
                ", transferstate=" + transferstate +
                ", isFocusContent=" + isFocusContent +
                ", updateShareTime='" + updateShareTime + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", ETagOprType=" + ETagOprType +
                ", openType=" + openType +
                ", auditResult=" + auditResult +
                ", parentCatalogId='" + parentCatalogId + '\'' +
                ", channel='" + channel + '\'' +
                ", geoLocFlag='" + geoLocFlag + '\'' +
                ", digest='" + digest + '\'' +
                ", version='" + version + '\'' +
                ", fileEtag=" + fileEtag +
                ", fileVersion=" + fileVersion +
                ", tombstoned=" + tombstoned +
                ", proxyID='" + proxyID + '\'' +
                ", moved=" + moved +
                ", midthumbnailURL='" + midthumbnailURL + '\'' +
                ", owner='" + owner + '\'' +
                ", modifier='" + modifier + '\'' +
                ", shareType=" + shareType +
                ", extInfo=" + extInfo +
                ", exif=" + exif +
                ", sign='" + sign + '\'' +
                ", createTime='" + createTime + '\'' +
                ", albumName='" + albumName + '\'' +
                ", resId=" + resId +
                ", path='" + path + '\'' +
                ", catalogType=" + catalogType +
                ", cloudId='" + cloudId + '\'' +
                '}';
    }
}
