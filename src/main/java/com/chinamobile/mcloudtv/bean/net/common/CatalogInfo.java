/*
 * Holds the metadata of one cloud catalog (a directory node) as a plain mutable bean. Each field
 * has a matching getter and setter that read or write it directly, with no validation, defaults or
 * derived values. Almost every field is private and unannotated. Only catalogLevel is public and
 * carries a Simple XML @Element annotation, so it is the one field that library binds as a child
 * element. Most fields use boxed types, so they stay null when not set, and callers that unbox
 * them must check first.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import org.simpleframework.xml.Element;

public class CatalogInfo {
    /**
     * Boxed Long, so it is null until set; an unboxing read such as long tag = getDirEtag() throws
     * NullPointerException when no value was stored.
     */
    private Long dirEtag;
    private String updateTime;
    @Element
    public Integer catalogLevel;
    private Integer catalogType;
    private String catalogName;
    private String catalogID;
    private Integer softLink;
    private String path;
    /**
     * The accessors drop the "is" prefix: getShared reads this field and setShared writes it. Null
     * means the flag was never set, which is not the same as false.
     */
    private Boolean isShared;
    private String photoCoverURL;
    private Integer shareDoneeCount;
    private Integer shareType;
    private String photoCoverID;
    /**
     * Kept as a String rather than a number, so a caller must parse it before doing arithmetic,
     * and that parse fails on null or non-numeric text.
     */
    private String photoNumberCount;
    private Integer isSynced;
    private String parentCatalogId;
    private String proxyID;
    private Integer moved;
    private Integer tombstoned;
    private String extProp4;
    /**
     * The accessors keep a lowercase e after get and set: geteTagOprType and seteTagOprType.
     */
    private Integer eTagOprType;
    private String extProp5;
    private String owner;
    private String modifier;
    /**
     * setCommonAccountInfo stores the given reference itself, so changes made to that object
     * through another reference also show here.
     */
    private CommonAccountInfo commonAccountInfo;
    private String extProp1;
    private Integer isFixedDir;
    private String extProp2;
    private String sign;
    private String createTime;
    private Integer openType;
    private String extProp3;
    private String photoName;

    public String getCatalogID() {
        return catalogID;
    }

    /**
     * Returns the same public field that other code may write directly, so this value can change
     * without setCatalogLevel being called.
     */
    public Integer getCatalogLevel() {
        return catalogLevel;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getDirEtag() {
        return dirEtag;
    }

    public String getExtProp1() {
        return extProp1;
    }

    public String getExtProp2() {
        return extProp2;
    }

    public String getExtProp3() {
        return extProp3;
    }

    public String getExtProp4() {
        return extProp4;
    }

    public String getExtProp5() {
        return extProp5;
    }

    public Integer getIsFixedDir() {
        return isFixedDir;
    }

    public Integer getIsSynced() {
        return isSynced;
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

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public String getProxyID() {
        return proxyID;
    }

    public Integer getShareDoneeCount() {
        return shareDoneeCount;
    }

    public Integer getShareType() {
        return shareType;
    }

    public Boolean getShared() {
        return isShared;
    }

    public String getSign() {
        return sign;
    }

    public Integer getSoftLink() {
        return softLink;
    }

    public Integer getTombstoned() {
        return tombstoned;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer geteTagOprType() {
        return eTagOprType;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogLevel(Integer catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDirEtag(Long dirEtag) {
        this.dirEtag = dirEtag;
    }

    public void setExtProp1(String extProp1) {
        this.extProp1 = extProp1;
    }

    public void setExtProp2(String extProp2) {
        this.extProp2 = extProp2;
    }

    public void setExtProp3(String extProp3) {
        this.extProp3 = extProp3;
    }

    public void setExtProp4(String extProp4) {
        this.extProp4 = extProp4;
    }

    public void setExtProp5(String extProp5) {
        this.extProp5 = extProp5;
    }

    public void setIsFixedDir(Integer isFixedDir) {
        this.isFixedDir = isFixedDir;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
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

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoNumberCount(String photoNumberCount) {
        this.photoNumberCount = photoNumberCount;
    }

    public void setProxyID(String proxyID) {
        this.proxyID = proxyID;
    }

    public void setShareDoneeCount(Integer shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    /**
     * The parameter is named shared, so the plain assignment to isShared needs no this. prefix.
     */
    public void setShared(Boolean shared) {
        isShared = shared;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSoftLink(Integer softLink) {
        this.softLink = softLink;
    }

    public void setTombstoned(Integer tombstoned) {
        this.tombstoned = tombstoned;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void seteTagOprType(Integer eTagOprType) {
        this.eTagOprType = eTagOprType;
    }
}
