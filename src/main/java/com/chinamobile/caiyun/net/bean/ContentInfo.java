/*
 * Describes one stored file as read from a contentInfo XML element: its size, type, thumbnail and
 * preview links, sharing state, tags, extra key/value data and an optional Exif block. Only
 * contentID is required; every other element may be missing, and unknown elements are skipped.
 * toContentInfo builds a reduced copy holding the identity, naming, size, type, link and modifier
 * fields. The class is Serializable so instances can pass through Java serialization.
 */
package com.chinamobile.caiyun.net.bean;

import java.io.Serializable;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "contentInfo", strict = false)
public class ContentInfo implements Serializable {

	/**
	 * Required: Simple rejects a contentInfo element without contentID when reading, and a null
	 * value here when writing.
	 */
	@Element(name = "contentID")
	public String contentID;

	@Element(name = "contentName", required = false)
	public String contentName;

	@Element(name = "contentSuffix", required = false)
	public String contentSuffix;

	/**
	 * A boxed Long, like fileEtag and fileVersion, so an absent element stays null rather than 0.
	 * Unboxing it without a null check throws NullPointerException.
	 */
	@Element(name = "contentSize", required = false)
	public Long contentSize;

	@Element(name = "fileEtag", required = false)
	public Long fileEtag;

	@Element(name = "fileVersion", required = false)
	public Long fileVersion;

	@Element(name = "contentType", required = false)
	public int contentType;

	@Element(name = "parentCatalogId", required = false)
	public String parentCatalogId;

	@Element(name = "digest", required = false)
	public String digest;

	@Element(name = "commentCount", required = false)
	public int commentCount;

	@Element(name = "isFocusContent", required = false)
	public int isFocusContent;

	@Element(name = "thumbnailURL", required = false)
	public String thumbnailURL;

	@Element(name = "bigthumbnailURL", required = false)
	public String bigthumbnailURL;

	@Element(name = "midthumbnailURL", required = false)
	public String midthumbnailURL;

	@Element(name = "presentHURL", required = false)
	public String presentHURL;

	@Element(name = "presentLURL", required = false)
	public String presentLURL;

	@Element(name = "shareDoneeCount", required = false)
	public int shareDoneeCount;

	@Element(name = "createTime", required = false)
	public String createTime;

	@Element(name = "ETagOprType", required = false)
	public int ETagOprType;

	@Element(name = "modifier", required = false)
	public String modifier;

	@Element(name = "openType", required = false)
	public int openType;

	@Element(name = "contentDesc", required = false)
	public String contentDesc;

	/**
	 * Also boxed, so null means the element was absent, which is distinct from false.
	 */
	@Element(name = "isShared", required = false)
	public Boolean isShared;

	@Element(name = "contentOrigin", required = false)
	public int contentOrigin;

	@Element(name = "uploadTime", required = false)
	public String uploadTime;

	/**
	 * Collected into a map of string keys to string values. If the element is absent, the field
	 * stays null rather than holding an empty map.
	 */
	@ElementMap(name = "extInfo", required = false)
	public Map<String, String> extInfo;

	/** 标签列表 */
	@ElementArray(name = "contentTAGList", required = false)
	public String[] contentTAGList;

	@Element(name = "moved", required = false)
	public int moved;

	@Element(name = "transferstate", required = false)
	public int transferstate;

	@Element(name = "safestate", required = false)
	public int safestate;

	@Element(name = "tombstoned", required = false)
	public int tombstoned;

	@Element(name = "channel", required = false)
	public String channel;

	@Element(name = "updateTime", required = false)
	public String updateTime;

	/**
	 * Exif must itself be Serializable; otherwise Java serialization of a ContentInfo holding a
	 * non-null exif would fail with NotSerializableException.
	 */
	@Element(name = "exif", required = false)
	public Exif exif;

	@Element(name = "shareType", required = false)
	public int shareType;

	/**
	 * 收藏文件标识
	 * */
	@Element(name = "collectionFlag", required = false)
	public int collectionFlag;

	/***
	 * 地理位置信息标签
	 */
	@Element(name = "geoLocFlag", required = false)
	public String geoLocFlag;

	@Element(name = "updateShareTime", required = false)
	public String updateShareTime;

	@Element(name = "auditResult", required = false)
	public int auditResult;


	@Element(name = "proxyID", required = false)
	public String proxyID;
	
	@Element(name = "resId", required = false)
	public int resId;

	@Element(name = "owner", required = false)
	public String owner;
	
	@Element(name = "version", required = false)
	public String version;

	/**
	 * Returns a new instance with eleven fields copied: contentID, contentName, contentSuffix,
	 * contentSize, contentType, thumbnailURL, bigthumbnailURL, presentHURL, presentURL,
	 * presentLURL and modifier. The copy shares the same String and Long objects, which cannot be
	 * changed. Every other field of the copy, such as exif, extInfo and contentTAGList, keeps its
	 * default of null or 0.
	 */
	public ContentInfo toContentInfo() {
		ContentInfo contentInfo = new ContentInfo();
		contentInfo.contentID = contentID;
		contentInfo.contentName = contentName;
		contentInfo.contentSuffix = contentSuffix;
		contentInfo.contentSize = contentSize;
		contentInfo.contentType = contentType;
		contentInfo.thumbnailURL = thumbnailURL;
		contentInfo.bigthumbnailURL = bigthumbnailURL;
		contentInfo.presentHURL = presentHURL;
		contentInfo.presentURL = presentURL;
		contentInfo.presentLURL = presentLURL;
		contentInfo.modifier = modifier;
		return contentInfo;
	}

	/**
	 * Declared after toContentInfo but still copied by it, because field order in the class does
	 * not affect the method.
	 */
	@Element(name = "presentURL", required = false)
	public String presentURL;

	@Override
	public String toString() {
		return "contentID：" + contentID + "\n contentName:" + contentName + "\n contentDesc:" + contentDesc
				+ "\n thumbnailURL:" + thumbnailURL + "\n isShared:" + isShared + "\n contentOrigin" + contentOrigin
				+ "\n uploadTime:" + uploadTime + "\n midthumbnailURL:" + midthumbnailURL;
	}

}
