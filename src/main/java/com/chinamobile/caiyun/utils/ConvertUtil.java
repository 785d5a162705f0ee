/*
 * Maps the intelligent-album network beans into the app's common CloudPhoto and ContentInfo beans.
 * Album classes become CloudPhoto entries. Cluster content items are copied field by field into
 * ContentInfo, one at a time or over a list. An AIContentInfo is expanded into a full ContentInfo,
 * and the fields it lacks get fixed values. Each method builds new objects and keeps no state
 * between calls.
 */
package com.chinamobile.caiyun.utils;

import android.text.TextUtils;

import com.chinamobile.caiyun.bean.net.common.AIContentInfo;
import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.AICluster;
import com.chinamobile.caiyun.net.bean.intellencebean.AIClusterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertUtil {
	/**
	 * Puts the object ID, turned into a string by concatenation, into the photo ID, the class ID
	 * into the cover ID, the class file URL into the cover URL and the content size into the node
	 * count. A null argument throws NullPointerException.
	 */
	public static CloudPhoto convertAIAlbumClassToAlbumInfo(
			AIClusterClass aiAlbumClass) {
		CloudPhoto photo = new CloudPhoto();
		photo.setPhotoID(aiAlbumClass.objectID + "");
		photo.setPhotoCoverID(aiAlbumClass.classID);
		photo.setPhotoCoverURL(aiAlbumClass.classFileUrl);
		photo.setNodeCount(aiAlbumClass.contSize);
		return photo;
	}

	/**
	 * Builds a new ContentInfo from a cluster content item. Each string field is copied only when
	 * StringUtil.isEmpty rejects it as empty, so a missing or empty source value leaves the
	 * target's default in place. Numeric, boolean and object fields are copied as they are. A null
	 * item throws NullPointerException.
	 */
	public static ContentInfo convertAIClusterToContentInfo(
			com.chinamobile.caiyun.net.bean.intellencebean.ContentInfo item) {
		ContentInfo contentinfo = new ContentInfo();
		if (!StringUtil.isEmpty(item.contentID)) {
			contentinfo.contentID = item.contentID;
		}
		if (!StringUtil.isEmpty(item.contentName)) {
			contentinfo.contentName = item.contentName;
		}
		if (!StringUtil.isEmpty(item.contentSuffix)) {
			contentinfo.contentSuffix = item.contentSuffix;
		}
		contentinfo.contentSize = item.contentSize;
		if (!StringUtil.isEmpty(item.contentDesc)) {
			contentinfo.contentDesc = item.contentDesc;
		}
		contentinfo.isShared = item.isShared;
		contentinfo.contentType = item.contentType;
		contentinfo.contentOrigin = item.contentOrigin;
		if (!StringUtil.isEmpty(item.updateTime)) {
			contentinfo.updateTime = item.updateTime;
		}
		if (!StringUtil.isEmpty(item.uploadTime)) {
			contentinfo.uploadTime = item.uploadTime;
		}
		contentinfo.commentCount = item.commentCount;
		if (!StringUtil.isEmpty(item.thumbnailURL)) {
			contentinfo.thumbnailURL = item.thumbnailURL;
		}
		if (!StringUtil.isEmpty(item.bigthumbnailURL)) {
			contentinfo.bigthumbnailURL = item.bigthumbnailURL;
		}
		if (!StringUtil.isEmpty(item.presentHURL)) {
			contentinfo.presentHURL = item.presentHURL;
		}
		if (!StringUtil.isEmpty(item.presentLURL)) {
			contentinfo.presentLURL = item.presentLURL;
		}
		if (!StringUtil.isEmpty(item.presentURL)) {
			contentinfo.presentURL = item.presentURL;
		}
		contentinfo.shareDoneeCount = item.shareDoneeCount;
		contentinfo.safestate = item.safestate;
		contentinfo.transferstate = item.transferstate;
		contentinfo.isFocusContent = item.isFocusContent;
		if (!StringUtil.isEmpty(item.updateShareTime)) {
			contentinfo.updateShareTime = item.updateShareTime;
		}
		if (!StringUtil.isEmpty(item.uploadTime)) {
			contentinfo.uploadTime = item.uploadTime;
		}
		// An Exif is created only when the source has one with a non-empty createTime, and only
		// createTime is carried over; otherwise exif keeps the ContentInfo default.
		if (item.exif != null && !StringUtil.isEmpty(item.exif.createTime)) {
			contentinfo.exif = new com.chinamobile.caiyun.net.bean.Exif();
			contentinfo.exif.createTime = item.exif.createTime;
		}

		contentinfo.ETagOprType = item.eTagOprType;
		contentinfo.openType = item.openType;
		contentinfo.auditResult = item.auditResult;
		if (!StringUtil.isEmpty(item.parentCatalogId)) {
			contentinfo.parentCatalogId = item.parentCatalogId;
		}
		if (!StringUtil.isEmpty(item.channel)) {
			contentinfo.channel = item.channel;
		}
		if (!StringUtil.isEmpty(item.geoLocFlag)) {
			contentinfo.geoLocFlag = item.geoLocFlag;
		}
		if (!StringUtil.isEmpty(item.digest)) {
			contentinfo.digest = item.digest;
		}
		if (!StringUtil.isEmpty(item.version)) {
			contentinfo.version = item.version;
		}
		contentinfo.fileEtag = item.fileEtag;
		contentinfo.fileVersion = item.fileVersion;
		if (!StringUtil.isEmpty(item.proxyID)) {
			contentinfo.proxyID = item.proxyID;
		}
		contentinfo.moved = item.moved;
		if (!StringUtil.isEmpty(item.midthumbnailURL)) {
			contentinfo.midthumbnailURL = item.midthumbnailURL;
		}
		if (!StringUtil.isEmpty(item.owner)) {
			contentinfo.owner = item.owner;
		}
		if (!StringUtil.isEmpty(item.modifier)) {
			contentinfo.modifier = item.modifier;
		}
		contentinfo.shareType = item.shareType;
		if (!StringUtil.isEmpty(item.contentName)) {
			contentinfo.contentName = item.contentName;
		}
		return contentinfo;
	}

	/**
	 * Expands an AIContentInfo, which supplies only IDs, URLs, times and a catalog ID, into a
	 * complete ContentInfo. Every other field gets a fixed value: -1 for the counts, the ETag
	 * operation type, the file ETag and version and the moved flag, and null for the channel,
	 * digest, version, proxy ID and tag list.
	 */
	public static ContentInfo convertAIContentToContentInfo(
			AIContentInfo contentInfo) {
		ContentInfo contentinfo = new ContentInfo();
		contentinfo.contentID = contentInfo.getContID();
		contentinfo.contentName = contentInfo.getContID();
		// The suffix field holds a pipe-separated list of image and video extensions rather than
		// one suffix.
		contentinfo.contentSuffix = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf";
		contentinfo.contentSize = 0L;
		contentinfo.contentDesc = contentInfo.getCloudID();
		contentinfo.isShared = false;
		contentinfo.contentType = contentInfo.getContType();
		contentinfo.contentOrigin = 99;
		contentinfo.updateTime = contentInfo.getUploadTime();
		contentinfo.commentCount = -1;
		// The two thumbnail URLs are assigned only when non-null, so a null keeps the
		// constructor's default. The present URLs below are copied even when they are null.
		if (contentInfo.getSmallthumbnailUrl() != null) {
			contentinfo.thumbnailURL = contentInfo.getSmallthumbnailUrl();
		}
		if (contentInfo.getBigthumbnailUrl() != null) {
			contentinfo.bigthumbnailURL = contentInfo.getBigthumbnailUrl();
		}
		contentinfo.presentHURL = contentInfo.getPresentHURL();
		contentinfo.presentLURL = contentInfo.getPresentLURL();
		contentinfo.presentURL = contentInfo.getPresentURL();
		contentinfo.contentTAGList = null;
		contentinfo.shareDoneeCount = -1;
		contentinfo.safestate = 4;
		contentinfo.transferstate = 3;
		contentinfo.isFocusContent = 0;
		contentinfo.updateShareTime = contentInfo.getUploadTime();
		// A null or empty shot time falls back to the upload time, so an item that has both keeps
		// its shot time as uploadTime.
		contentinfo.uploadTime = TextUtils.isEmpty(contentInfo.getShottime()) ? contentInfo
				.getUploadTime() : contentInfo.getShottime();
		
		contentinfo.ETagOprType = -1;
		contentinfo.openType = 1;
		contentinfo.auditResult = 1;
		contentinfo.parentCatalogId = contentInfo.getCatalogID();
		contentinfo.channel = null;
		contentinfo.geoLocFlag = "0";
		contentinfo.digest = null;
		contentinfo.version = null;
		contentinfo.fileEtag = -1l;
		contentinfo.fileVersion = -1l;
		contentinfo.proxyID = null;
		contentinfo.moved = -1;
		contentinfo.midthumbnailURL = contentInfo.getMidthumbnailUrl();
		contentinfo.owner = contentInfo.getContID();
		contentinfo.modifier = contentInfo.getContID();
		contentinfo.shareType = 0;
		// extInfo pairs an empty objectId with the catalog ID, rendered through String.valueOf,
		// under photoId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("objectId", "");
		map.put("photoId", String.valueOf(contentInfo.getCatalogID()));
		contentinfo.extInfo = map;
		return contentinfo;
	}

	/**
	 * Converts each cluster's contentInfo in list order. An empty input gives an empty list. A
	 * null list, or a cluster whose contentInfo is null, throws NullPointerException.
	 */
	public static List<ContentInfo> convertListAIClusterToContentInfo(
			List<AICluster> clusters) {
		List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
		for (AICluster cluster : clusters) {
			ContentInfo info = convertAIClusterToContentInfo(cluster.contentInfo);
			contentInfos.add(info);
		}
		return contentInfos;
	}

	/**
	 * Works like the cluster version but takes bare content items, keeps their order and throws
	 * NullPointerException on a null list or element.
	 */
	public static List<ContentInfo> convertListcontentInfoListToContentInfo(
			List<com.chinamobile.caiyun.net.bean.intellencebean.ContentInfo> contentInfoList) {
		List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
		for (com.chinamobile.caiyun.net.bean.intellencebean.ContentInfo cont : contentInfoList) {
			ContentInfo info = convertAIClusterToContentInfo(cont);
			contentInfos.add(info);
		}
		return contentInfos;
	}
}
