/*
 * Holds one cloud content item as plain fields with no logic: values come in through the long
 * positional constructor, the setters or direct writes to the public fields, and go out through
 * the getters and toString. No method validates, converts or copies anything, so the tag list, the
 * extInfo map and the Exif object are shared by reference between this object and whoever passed
 * or fetched them. Nothing here is synchronized, so an instance used from several threads needs
 * locking outside this class.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import com.chinamobile.caiyun.net.bean.sharedgroup.Exif;

/**
 * Bean for one content item. It is Serializable, so every non-transient field is written by Java
 * serialization, including the public ones from moved to sign. Boxed fields are null until set,
 * and unboxing them without a check throws NullPointerException.
 */
public class ContentInfo implements Serializable {
    /**
     * The UID is pinned so that streams written before a field change still deserialize. Changing
     * it makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5063446487061422314L;
    /**
     * contentID looks like the identifying field, but the class overrides neither equals nor
     * hashCode, so two instances with the same id are still different keys in a HashMap or
     * HashSet.
     */
    private String contentID;
    private String contentName;
    private String contentSuffix;
    /**
     * A Long allows sizes beyond the int range; narrowing the value with intValue above 2147483647
     * wraps it to a negative number.
     */
    private Long contentSize;
    private String contentDesc;
    /**
     * isShared is a String rather than a boolean, so compare it with equals; null here means never
     * set.
     */
    private String isShared;
    /**
     * Comparing two boxed Integers such as contentType with == compares references and can be
     * false for equal values above 127; use equals, or compare unboxed values after a null check.
     */
    private Integer contentType;
    private Integer contentOrigin;
    /**
     * updateTime and the other time fields are stored as the strings received; nothing here parses
     * them or checks their format.
     */
    private String updateTime;
    private Integer commentCount;
    /**
     * thumbnailURL, bigthumbnailURL and the present URLs are independent strings, and none falls
     * back to another when it is null.
     */
    private String thumbnailURL;
    private String bigthumbnailURL;
    private String presentURL;
    private String presentLURL;
    private String presentHURL;
    /**
     * contentTAGList may be null as well as empty, since no default list is ever created; code
     * that iterates it needs a null check.
     */
    private List<String> contentTAGList;
    private Integer shareDoneeCount;
    private Integer safestate;

    private Integer transferstate;

    /**
     * isFocusContent is an Integer, not a boolean, so code that tests it must decide how to treat
     * null before comparing.
     */
    private Integer isFocusContent;

    private String updateShareTime;
    private String uploadTime;

    /**
     * The field name starts with capitals and is kept as it stands. Java serialization matches
     * fields by name, so renaming it drops the value from streams written earlier.
     */
    private Integer ETagOprType;
    private Integer openType;
    /**
     * 审核状态
     */
    private Integer auditResult;
    /**
     * ContentList中本目录的父目录ID
     */
    private String parentCatalogId;
    /**
     * 内容上传时候指示上传渠道
     */
    private String channel;
    /**
     * geoLocFlag and digest are kept as opaque strings; no method in this class reads or checks
     * them.
     */
    private String geoLocFlag;
    private String digest;
    /**
     * 版本号
     */
    private String version;
    /**
     * fileEtag and fileVersion are Longs, independent of the String version field above; setting
     * one never changes the others.
     */
    private Long fileEtag;
    private Long fileVersion;
    /**
     * tombstoned is an Integer, so a test like getTombstoned() == 1 unboxes it and throws
     * NullPointerException when it was never set.
     */
    private Integer tombstoned;
    private String proxyID;
    /**
     * These fields are public and can be written directly, bypassing their setters. Their getters
     * return whatever was written either way.
     */
    public Integer moved;
    public String midthumbnailURL;
    public String owner;
    public String modifier;
    public Integer shareType;
    /**
     * extInfo is held as the map given; writing this object with Java serialization fails with
     * NotSerializableException if the map's runtime class is not Serializable.
     */
    public Map<String, String> extInfo;
    public Exif exif;
    public String sign;
    /**
     * createTime is private again after the run of public fields, so it is reached only through
     * getCreateTime and setCreateTime.
     */
    private String createTime;
    /**
     * Transient, so Java serialization skips it and it reads back as null after deserialization.
     * The constructor does not take it either, so only setAlbumName fills it.
     */
    private transient String albumName;
    //资源id
    private int resId;
    //文件地址
    private String path;
    //文件夹类型
    private int catalogType;
    //云id
    private String cloudId;
    /**
     * sort is the one field that toString does not print.
     */
    private String sort;

    /**
     * Arguments are positional and many share a type, so a swapped pair compiles silently; the
     * order must match the field list. albumName is not set here. The list and map are stored by
     * reference, so later changes by the caller show through.
     */
    public ContentInfo(String contentID, String contentName, String contentSuffix, Long contentSize,
                       String contentDesc, String isShared, Integer contentType, Integer contentOrigin,
                       String updateTime, Integer commentCount, String thumbnailURL, String bigthumbnailURL,
                       String presentURL, String presentLURL, String presentHURL, List<String> contentTAGList,
                       Integer shareDoneeCount, Integer safestate, Integer transferstate, Integer isFocusContent,
                       String updateShareTime, String uploadTime, Integer eTagOprType, Integer openType,
                       Integer auditResult, String parentCatalogId, String channel, String geoLocFlag,
                       String digest, String version, Long fileEtag, Long fileVersion, Integer tombstoned,
                       String proxyID, Integer moved, String midthumbnailURL, String owner, String modifier,
                       Integer shareType, Map<String, String> extInfo, Exif exif, String sign, String createTime,
                       int resId, String path, int catalogType, String cloudId, String sort) {
        // Copies each argument straight into its field with no checks, so nulls and shared
        // references pass through unchanged.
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
        // The parameter starts with a lower-case e while the field keeps its capital E, so the two
        // names differ only in that letter's case.
        this.ETagOprType = eTagOprType;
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
        // From moved onward the targets are the public fields, which other code may overwrite
        // directly later without any setter.
        this.moved = moved;
        this.midthumbnailURL = midthumbnailURL;
        this.owner = owner;
        this.modifier = modifier;
        this.shareType = shareType;
        this.extInfo = extInfo;
        this.exif = exif;
        this.sign = sign;
        this.createTime = createTime;
        // resId and catalogType are primitive ints, so callers cannot pass null for them as they
        // can for the boxed parameters.
        this.resId = resId;
        this.path = path;
        this.catalogType = catalogType;
        this.cloudId = cloudId;
        this.sort = sort;
    }

    /**
     * Leaves every boxed and object field null and resId and catalogType at 0.
     */
    public ContentInfo() {
    }

    public String getAlbumName() {
        // Code that shows an album title needs a null fallback here, because an instance that was
        // fresh or rebuilt by deserialization has no album name.
        return this.albumName;
    }

    public Integer getAuditResult() {
        return this.auditResult;
    }

    public String getBigthumbnailURL() {
        return this.bigthumbnailURL;
    }

    public int getCatalogType() {
        // Returns 0 when never set, since the field is a primitive int, and that 0 cannot be told
        // apart from an explicit 0.
        return this.catalogType;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCloudId() {
        return this.cloudId;
    }

    public Integer getCommentCount() {
        // Boxed, so int n = getCommentCount() on an instance built with the no-argument
        // constructor throws NullPointerException.
        return this.commentCount;
    }

    public String getContentDesc() {
        return this.contentDesc;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getContentName() {
        return this.contentName;
    }

    public Integer getContentOrigin() {
        return this.contentOrigin;
    }

    public Long getContentSize() {
        // May return null, so check it before using the size in arithmetic such as dividing by
        // 1024 for display.
        return this.contentSize;
    }

    public String getContentSuffix() {
        return this.contentSuffix;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object.
     */
    public List<String> getContentTAGList() {
        return this.contentTAGList;
    }

    public Integer getContentType() {
        return this.contentType;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDigest() {
        return this.digest;
    }

    public Integer getETagOprType() {
        return this.ETagOprType;
    }

    public Exif getExif() {
        // Returns the stored Exif object itself, so changes made through it show in this instance.
        return this.exif;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<String, String> getExtInfo() {
        return this.extInfo;
    }

    public Long getFileEtag() {
        return this.fileEtag;
    }

    /**
     * Returns the boxed Long, so compare two versions with equals or after unboxing, not with ==,
     * which compares references.
     */
    public Long getFileVersion() {
        return this.fileVersion;
    }

    public String getGeoLocFlag() {
        return this.geoLocFlag;
    }

    public Integer getIsFocusContent() {
        return this.isFocusContent;
    }

    public String getIsShared() {
        return this.isShared;
    }

    public String getMidthumbnailURL() {
        return this.midthumbnailURL;
    }

    public String getModifier() {
        return this.modifier;
    }

    public Integer getMoved() {
        return this.moved;
    }

    public Integer getOpenType() {
        return this.openType;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getParentCatalogId() {
        return this.parentCatalogId;
    }

    public String getPath() {
        // path is set only by the full constructor or setPath; the no-argument constructor leaves
        // it null.
        return this.path;
    }

    public String getPresentHURL() {
        return this.presentHURL;
    }

    public String getPresentLURL() {
        return this.presentLURL;
    }

    public String getPresentURL() {
        return this.presentURL;
    }

    public String getProxyID() {
        return this.proxyID;
    }

    /**
     * Returns 0 when never set.
     */
    public int getResId() {
        return this.resId;
    }

    public Integer getSafestate() {
        return this.safestate;
    }

    public Integer getShareDoneeCount() {
        return this.shareDoneeCount;
    }

    public Integer getShareType() {
        return this.shareType;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSort() {
        // Null after the no-argument constructor until setSort or the full constructor supplies a
        // value.
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public Integer getTombstoned() {
        return this.tombstoned;
    }

    public Integer getTransferstate() {
        return this.transferstate;
    }

    public String getUpdateShareTime() {
        return this.updateShareTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAlbumName(String albumName) {
        // A copy rebuilt by deserialization needs this call again before its album name is used.
        this.albumName = albumName;
    }

    public void setAuditResult(Integer auditResult) {
        this.auditResult = auditResult;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setCatalogType(int catalogType) {
        // Any int is accepted; no range of catalog types is checked.
        this.catalogType = catalogType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCommentCount(Integer commentCount) {
        // Accepts null, and getCommentCount then returns null, so unboxing it throws.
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
        // Stores the caller's list itself, so later changes to that list show in this instance and
        // in toString.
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
        // Stores the caller's map itself; passing null clears it, and getExtInfo then returns
        // null.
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
        // Has the same effect as assigning the public moved field directly; no other state
        // changes.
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
        // Any int is stored as is; passing 0 makes getResId look the same as never having been
        // set.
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
        // sign is also public, so this setter and a direct write to the field have the same
        // effect.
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
        // Changes only the String version; fileVersion and fileEtag stay as they were.
        this.version = version;
    }

    /**
     * Builds one line from every field except sort; the list, map and Exif print through their own
     * toString, so a large tag list or extInfo map makes the line long.
     */
    @Override
    public String toString() {
        // Null fields print as null, not as an empty string. For example, contentID "a1" with no
        // name gives contentID='a1', contentName='null'. albumName is printed even though it does
        // not survive serialization.
        return "ContentInfo{contentID='" + this.contentID + '\'' + ", contentName='" + this.contentName + '\'' +
                ", contentSuffix='" + this.contentSuffix + '\'' + ", contentSize=" + this.contentSize +
                ", contentDesc='" + this.contentDesc + '\'' + ", isShared='" + this.isShared + '\'' +
                ", contentType=" + this.contentType + ", contentOrigin=" + this.contentOrigin +
                ", updateTime='" + this.updateTime + '\'' + ", commentCount=" + this.commentCount +
                ", thumbnailURL='" + this.thumbnailURL + '\'' + ", bigthumbnailURL='" + this.bigthumbnailURL +
                '\'' + ", presentURL='" + this.presentURL + '\'' + ", presentLURL='" + this.presentLURL +
                '\'' + ", presentHURL='" + this.presentHURL + '\'' + ", contentTAGList=" + this.contentTAGList +
                ", shareDoneeCount=" + this.shareDoneeCount + ", safestate=" + this.safestate +
                ", transferstate=" + this.transferstate + ", isFocusContent=" + this.isFocusContent +
                ", updateShareTime='" + this.updateShareTime + '\'' + ", uploadTime='" + this.uploadTime +
                '\'' + ", ETagOprType=" + this.ETagOprType + ", openType=" + this.openType +
                ", auditResult=" + this.auditResult + ", parentCatalogId='" + this.parentCatalogId + '\'' +
                ", channel='" + this.channel + '\'' + ", geoLocFlag='" + this.geoLocFlag + '\'' +
                ", digest='" + this.digest + '\'' + ", version='" + this.version + '\'' +
                ", fileEtag=" + this.fileEtag + ", fileVersion=" + this.fileVersion +
                ", tombstoned=" + this.tombstoned + ", proxyID='" + this.proxyID + '\'' +
                ", moved=" + this.moved + ", midthumbnailURL='" + this.midthumbnailURL + '\'' +
                ", owner='" + this.owner + '\'' + ", modifier='" + this.modifier + '\'' +
                ", shareType=" + this.shareType + ", extInfo=" + this.extInfo + ", exif=" + this.exif +
                ", sign='" + this.sign + '\'' + ", createTime='" + this.createTime + '\'' +
                ", albumName='" + this.albumName + '\'' + ", resId=" + this.resId +
                ", path='" + this.path + '\'' + ", catalogType=" + this.catalogType +
                ", cloudId='" + this.cloudId + '\'' + '}';
    }
}
