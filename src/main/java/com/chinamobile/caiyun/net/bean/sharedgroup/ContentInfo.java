/*
 * An XML bean that Simple XML fills from a contentInfo element describing one item in a shared
 * album. Every element is optional, and strict = false makes the parser skip child elements that
 * have no matching field. Missing elements therefore leave Java defaults: null for strings, lists
 * and nested beans, 0 for int and long, and false for isShared. Exif and ContentTAGList are parsed
 * as nested elements, and extInfo as a wrapped list. The class is Serializable, so instances can
 * be passed on whole once parsed.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

import com.chinamobile.caiyun.net.bean.intellencebean.ContentTAGList;
import com.chinamobile.caiyun.net.bean.intellencebean.ExtParam;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 * 共享相册相关内容信息
 */
@Root(name = "contentInfo", strict = false)
public class ContentInfo implements Serializable {

    @Element(name = "contentID", required = false)
    public String contentID;

    @Element(name = "contentName", required = false)
    public String contentName;
    
    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;

    /**
     * A long keeps sizes beyond 2 GB. A missing element also reads as 0, so 0 cannot tell an empty
     * file from an absent size.
     */
    @Element(name = "contentSize", required = false)
    public long contentSize;

    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;

    @Element(name = "midthumbnailURL", required = false)
    public String midthumbnailURL;

    @Element(name = "bigthumbnailURL", required = false)
    public String bigthumbnailURL;
    
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogId;
    
    @Element(name = "localPath", required = false)
    public String localPath;

    /**
     * Like the other int fields here, this reads as 0 when the element is absent, so 0 has to be
     * treated as a possible "not sent" value.
     */
    @Element(name = "shareType", required = false)
    public int shareType;

    @Element(name = "shareDoneeCount", required = false)
    public int shareDoneeCount;

    @Element(name = "safestate", required = false)
    public int safestate;

    @Element(name = "transferstate", required = false)
    public int transferstate;

    @Element(name = "updateShareTime", required = false)
    public String updateShareTime;

    @Element(name = "uploadTime", required = false)
    public String uploadTime;

    /**
     * The XML element name starts with a capital E and differs from the field name. The
     * annotation, not the field name, decides the mapping, so the name string must match the
     * server's casing exactly.
     */
    @Element(name = "EtagOprType", required = false)
    public int eTagOprType;

    @Element(name = "presentURL", required = false)
    public String presentURL;

    @Element(name = "presentHURL", required = false)
    public String presentHURL;

    @Element(name = "presentLURL", required = false)
    public String presentLURL;

    @Element(name = "contentType", required = false)
    public int contentType;

    @Element(name = "contentOrigin", required = false)
    public int contentOrigin;

    @Element(name = "uploader", required = false)
    public String uploader;

    @Element(name = "updateTime", required = false)
    public String updateTime;

    @Element(name = "commentCount", required = false)
    public int commentCount;

    @Element(name = "isFocusContent", required = false)
    public int isFocusContent;

    @Element(name = "openType", required = false)
    public int openType;


    @Element(name = "auditResult", required = false)
    public int auditResult;

    /**
     * The list is expected inside an extInfo wrapper, with each child item element parsed into one
     * ExtParam. If the wrapper is missing, the field stays null rather than becoming an empty
     * list, so callers must check for null before iterating.
     */
    @ElementList(entry = "item", name = "extInfo", required = false)
    public List<ExtParam> extInfo;

    @Element(name = "channel", required = false)
    public String channel;

    @Element(name = "geoLocFlag", required = false)
    public String geoLocFlag;

    @Element(name = "digest", required = false)
    public String digest;

    @Element(name = "version", required = false)
    public String version;

    /**
     * fileEtag and fileVersion are read as longs. A missing element gives 0, just as for
     * contentSize.
     */
    @Element(name = "fileEtag", required = false)
    public long fileEtag;

    @Element(name = "fileVersion", required = false)
    public long fileVersion;

    @Element(name = "tombstoned", required = false)
    public int tombstoned;

    @Element(name = "proxyID", required = false)
    public String proxyID;

    @Element(name = "moved", required = false)
    public int moved;
    /**
     * Parsed by Exif into its createTime. The field stays null when the response has no exif
     * element.
     */
    @Element(name = "exif", required = false)
    public Exif exif;
    @Element(name = "owner", required = false)
    public String owner;

    @Element(name = "modifier", required = false)
    public String modifier;
    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;
    @Element(name = "contentDesc", required = false)
    public String contentDesc;
    /**
     * A primitive boolean, so a missing element reads as false and looks the same as an explicit
     * false.
     */
    @Element(name = "isShared", required = false)
    public boolean isShared;
    /**
     * Nested tag-list element. Like exif, it is null when absent.
     */
    @Element(name = "contentTAGList",required = false)
    public ContentTAGList contentTAGList;
    /**
     * The string covers most fields but leaves out localPath, presentHURL, presentLURL, exif,
     * modifierNickName and contentTAGList. Add them here if log output must show them. extInfo
     * prints through List.toString, or as "null" when absent.
     */
    @Override
    public String toString() {
        String string = "ContentInfo [" +
                "contentID=" + contentID +
                ", contentName=" + contentName +
                ", contentSuffix=" + contentSuffix +
                ", contentSize=" + contentSize +
                ", contentDesc=" + contentDesc +
                ", isShared=" + isShared +
                ", contentType=" + contentType +
                ", contentOrigin=" + contentOrigin +
                ", updateTime=" + updateTime +
                ", commentCount=" + commentCount +
                ", thumbnailURL=" + thumbnailURL +
                ", bigthumbnailURL=" + bigthumbnailURL +
                ", presentURL=" + presentURL +
                ", shareDoneeCount=" + shareDoneeCount +
                ", safestate=" + safestate +
                ", transferstate=" + transferstate +
                ", isFocusContent=" + isFocusContent +
                ", updateShareTime=" + updateShareTime +
                ", uploadTime=" + uploadTime +
                ", ETagOprType=" + eTagOprType +
                ", openType=" + openType +
                ", auditResult=" + auditResult +
                ", parentCatalogId=" + parentCatalogId +
                ", channel=" + channel +
                ", geoLocFlag=" + geoLocFlag +
                ", digest=" + digest +
                ", version=" + version +
                ", fileEtag=" + fileEtag +
                ", fileVersion=" + fileVersion +
                ", tombstoned=" + tombstoned +
                ", proxyID=" + proxyID +
                ", moved=" + moved +
                ", midthumbnailURL=" + midthumbnailURL +
                ", owner=" + owner +
                ", uploader=" + uploader +
                ", modifier=" + modifier +
                ", shareType=" + shareType +
                ", extInfo=" + extInfo +
                "]";
        return string;
    }
  }
