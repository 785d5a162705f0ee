/*
 * Holds one catalog record as a mutable object: identity and naming, nesting level and parent,
 * cover photo and photo count, owner and modifier, share and sync flags, timestamps and five spare
 * extension strings. Every getter and setter just reads or assigns its field, with no checks,
 * defaults or conversion, so any field can be null until something sets it. The class runs no
 * logic of its own. Whatever fills it, whether a deserializer or hand-written code, decides which
 * fields hold values, and callers must check each one before use.
 */
package com.chinamobile.caiyun.bean.net.common;

import org.simpleframework.xml.Element;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

/**
 * 获取目录数据
 */
public class CatalogInfo {

    private String                catalogID;
    @Element
    public Integer                 catalogLevel;
    private String                catalogName;
    /**
     * Numeric fields are boxed, so they are null when absent. Unboxing one against an int, as in
     * getCatalogType() == 1, then throws NullPointerException.
     */
    private Integer                 catalogType;
    /**
     * getCommonAccountInfo returns this same reference, not a copy. Changing the returned object
     * changes the account held by this catalog.
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * Both timestamps are kept as raw text in whatever format the data arrived in. Comparing them
     * as strings orders them correctly only if both use the same fixed-width layout.
     */
    private String                createTime;
    /**
     * A boxed Long, so compare it with equals() and not ==. Two equal values above 127, such as
     * 128 and 128, can be different objects, and == then returns false.
     */
    private Long                 dirEtag;
    private String                extProp1;
    private String                extProp2;
    private String                extProp3;
    private String                extProp4;
    private String                extProp5;
    private Integer                 isFixedDir;
    private Integer                 isSynced;
    private String                modifier;
    private Integer                 moved;
    private Integer                 openType;
    private String                owner;
    private String                parentCatalogId;
    private String                path;
    private String                photoCoverID;
    private String                photoCoverURL;
    private String                photoName;
    /**
     * A count kept as text, so parse it before use. Integer.parseInt("25") gives 25, while null or
     * "" throws NumberFormatException.
     */
    private String                photoNumberCount;
    private String                proxyID;

    private Integer                shareType;
    private String                sign;
    private Integer                 softLink;
    private Integer                 tombstoned;
    private String                updateTime;
    /**
     * Boolean, not boolean, so null means absent. In that case if (getShared()) throws
     * NullPointerException.
     */
    private Boolean                isShared;
    private Integer                eTagOprType;
    private Integer shareDoneeCount;

    public String getCatalogID() {
        return catalogID;
    }

    public Integer getCatalogLevel() {
        // Returns the public field itself, so it reflects any direct assignment made without the
        // setter.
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

    /**
     * Accessors drop the "is" prefix. A mapper working through getters sees the property as
     * "shared", while one reading fields sees "isShared".
     */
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

    /**
     * The lowercase e after "get" keeps the JavaBeans property name as "eTagOprType". Renaming
     * this to getETagOprType would make it "ETagOprType", because Introspector leaves names whose
     * first two letters are capitals unchanged.
     */
    public Integer geteTagOprType() {
        return eTagOprType;
    }

    /**
     * Like every setter here, this assigns the argument as given. Null, empty or duplicate IDs are
     * accepted and nothing is checked.
     */
    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogLevel(Integer catalogLevel) {
        // Writes the same public field that callers may also assign directly.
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
        // Accepts null. Since the field is a boxed Long, compare it with equals after a null
        // check.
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
        // The text is stored without validation. A value such as "abc" is accepted here and fails
        // only when it is later parsed as a number.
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

    public void setShared(Boolean isShared) {
        // The parameter is named isShared, but the method name setShared pairs with getShared. A
        // mapper that works through accessors therefore sees one read-write property named
        // "shared".
        this.isShared = isShared;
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
        // The lowercase e pairs this setter with geteTagOprType. Both map to the property
        // "eTagOprType", so a bean mapper treats it as readable and writable.
        this.eTagOprType = eTagOprType;
    }
}
