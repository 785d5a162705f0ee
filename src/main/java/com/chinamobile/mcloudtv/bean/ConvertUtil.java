/*
 * Maps server-side album, content and category records onto the app's CloudPhoto and ContentInfo
 * beans, so items from different sources can be handled through one type. Each single-item method
 * creates a new bean, copies the source fields it has, and fills the rest with fixed values such
 * as -1 counts, null tags and the FILTER_SUFFIX string. The list overloads call the single-item
 * method on each element in order. Apart from that constant, the methods share no state.
 */
package com.chinamobile.mcloudtv.bean;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.CategoryImageInfo;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertUtil {
	/**
	 * Builds a CloudPhoto from one AIAlbumClass. The user id fills the account, sign and both
	 * user-image fields, and the class id becomes the cover id. The photo count is fixed at "0"
	 * and the default-cover flag is set. A null argument throws NullPointerException at the first
	 * getter.
	 */
	public static CloudPhoto convertAIAlbumClassToAlbumInfo(
			AIAlbumClass aIAlbumClass) {
		CloudPhoto albumInfo = new CloudPhoto();
		albumInfo.setPhotoID(aIAlbumClass.getPhotoID());
		albumInfo.setPhotoCoverID(aIAlbumClass.getClassId());
		albumInfo.setPhotoCoverURL(aIAlbumClass.getClassFileUrl());
		albumInfo.setCommonAccountInfo(new CommonAccountInfo(aIAlbumClass.getUserId(),
				"1"));
		albumInfo.setSign(aIAlbumClass.getUserId());
		albumInfo.setPhotoNumberCount("0");
		albumInfo.setNodeCount(0);
		albumInfo.setDefaultPhotoCover(true);
		albumInfo.setUserImageID(aIAlbumClass.getUserId());
		albumInfo.setUserImageURL(aIAlbumClass.getUserId());
		albumInfo.setDefaultHeadPicture(false);
		return albumInfo;
	}

	/**
	 * Pipe-separated list of image and video extensions. Every ContentInfo built here gets this
	 * whole string as its suffix, not the item's own extension.
	 */
	private static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf";

	/**
	 * Builds a ContentInfo from one AIAlbum. The content id doubles as the description, the user
	 * id serves as owner, modifier and sign, and the album path becomes the parent catalog. Object
	 * id and photo id are stored as strings in the ext-info map.
	 */
	public static ContentInfo convertAIAlbumToContentInfo(
			AIAlbum aIAlbum) {
		ContentInfo ci = new ContentInfo();
		ci.setContentID(aIAlbum.getContId());
		ci.setContentName(aIAlbum.getContName());
		ci.setContentSuffix(FILTER_SUFFIX);
		ci.setContentSize(0L);
		ci.setContentDesc(aIAlbum.getContId());
		ci.setIsShared("false");
		// Only a content type of exactly "3" is kept as 3; any other value, null included, becomes
		// 1. For example, "3" gives 3 and "2" gives 1.
		if ("3".equals(aIAlbum.getContType())) {
			ci.setContentType(3);
		} else {
			ci.setContentType(1);
						
		}
		ci.setContentOrigin(99);
		ci.setUpdateTime(aIAlbum.getUploadTime());
		ci.setCreateTime(aIAlbum.getShottime());
		ci.setCommentCount(-1);
		// When no small thumbnail was sent, the full content URL is used instead, so the field is
		// null only when both are null. The big thumbnail below uses the same fallback.
		if (aIAlbum.getSmallthumbnailUrl() != null) {
			ci.setThumbnailURL(aIAlbum.getSmallthumbnailUrl());			
		} else {
			ci.setThumbnailURL(aIAlbum.getContUrl());			
		}
		if (aIAlbum.getBigthumbnailUrl() != null) {
			ci.setBigthumbnailURL(aIAlbum.getBigthumbnailUrl());			
		} else {
			ci.setBigthumbnailURL(aIAlbum.getContUrl());			
		}
		ci.setPresentHURL(aIAlbum.getPresentHURL());
		ci.setPresentLURL(aIAlbum.getPresentLURL());
		ci.setPresentURL(aIAlbum.getPresentURL());
		ci.setContentTAGList(null);
		ci.setShareDoneeCount(-1);
		ci.setSafestate(4);
		ci.setTransferstate(3);
		ci.setIsFocusContent(0);
		ci.setUpdateShareTime(aIAlbum.getUploadTime());
		ci.setUploadTime(aIAlbum.getUploadTime());
		ci.setETagOprType(-1);
		ci.setOpenType(1);
		ci.setAuditResult(1);
		ci.setParentCatalogId(aIAlbum.getPath());
		ci.setChannel(null);
		ci.setGeoLocFlag("0");
		ci.setDigest(null);
		ci.setVersion(null);
		ci.setFileEtag(-1L);
		ci.setFileVersion(-1L);
		ci.setProxyID(null);
		ci.setMoved(-1);
		// This reads the big-thumbnail getter directly without the fallback above, so the mid
		// thumbnail stays null when no big thumbnail exists.
		ci.setMidthumbnailURL(aIAlbum.getBigthumbnailUrl());
		ci.setOwner(aIAlbum.getUserId());
		ci.setModifier(aIAlbum.getUserId());
		ci.setShareType(0);
		ci.setSign(aIAlbum.getUserId());
		ci.setAlbumName(aIAlbum.getPhotoName());
		// String.valueOf turns a null object reference into the text "null", so the map never
		// holds a null value for these two keys.
		Map<String, String> m = new HashMap<String, String>();
		m.put("objectId", String.valueOf(aIAlbum.getObjectId()));
		m.put("photoId", String.valueOf(aIAlbum.getPhotoID()));
		ci.setExtInfo(m);
		return ci;
	}
	
	/**
	 * Returns true only when all three present URLs are null or empty.
	 */
	private static boolean isNotVedio(AIAlbum aIAlbum) {
		if(TextUtils.isEmpty(aIAlbum.getPresentURL()) && TextUtils.isEmpty(aIAlbum.getPresentHURL()) && TextUtils.isEmpty(aIAlbum.getPresentLURL())) 
			return true;
		return false;
	}

	/**
	 * Converts the elements in list order. An empty list gives an empty list; a null list throws
	 * NullPointerException in the loop.
	 */
	public static List<CloudPhoto> convertAIAlbumClassToAlbumInfo(
			List<AIAlbumClass> albums) {
		List<CloudPhoto> ait = new ArrayList<CloudPhoto>();
		for (AIAlbumClass aIAlbumClass : albums) {
			ait.add(convertAIAlbumClassToAlbumInfo(aIAlbumClass));
		}
		return ait;
	}

	/**
	 * Same element-by-element conversion for AIAlbum lists, keeping the input order.
	 */
	public static List<ContentInfo> convertAIAlbumToContentInfo(
			List<AIAlbum> albums) {
		List<ContentInfo> ait = new ArrayList<ContentInfo>();
		for (AIAlbum aIAlbum : albums) {
			ait.add(convertAIAlbumToContentInfo(aIAlbum));
		}
		return ait;
	}
	/**
	 * Follows the AIAlbum mapping, but the content id fills the name, owner, modifier, sign and
	 * album name. The cloud id becomes the description, and the catalog id serves both as the
	 * parent catalog and as photoId. Content type is copied as it is, and objectId is always an
	 * empty string.
	 */
	public static ContentInfo convertAIContentToContentInfo(
			AIContentInfo aIContent) {
		ContentInfo ci = new ContentInfo();
		ci.setContentID(aIContent.getContID());
		ci.setContentName(aIContent.getContID());
		ci.setContentSuffix(FILTER_SUFFIX);
		ci.setContentSize(0L);
		ci.setContentDesc(aIContent.getCloudID());
		ci.setIsShared("false");
		ci.setContentType(aIContent.getContType());
		ci.setContentOrigin(99);
		ci.setUpdateTime(aIContent.getUploadTime());
		ci.setCreateTime(aIContent.getShottime());
		ci.setCommentCount(-1);
		// Neither thumbnail has a fallback here. When the source URL is null, the field keeps
		// whatever a new ContentInfo holds by default.
		if (aIContent.getSmallthumbnailUrl() != null) {
			ci.setThumbnailURL(aIContent.getSmallthumbnailUrl());			
		}
		if (aIContent.getBigthumbnailUrl() != null) {
			ci.setBigthumbnailURL(aIContent.getBigthumbnailUrl());			
		}
		ci.setPresentHURL(aIContent.getPresentHURL());
		ci.setPresentLURL(aIContent.getPresentLURL());
		ci.setPresentURL(aIContent.getPresentURL());
		ci.setContentTAGList(null);
		ci.setShareDoneeCount(-1);
		ci.setSafestate(4);
		ci.setTransferstate(3);
		ci.setIsFocusContent(0);
		ci.setUpdateShareTime(aIContent.getUploadTime());
		// The shoot time is preferred as the upload time; only a null or empty shoot time falls
		// back to the upload time. For example, shoot time "" with upload time "X" gives "X".
		ci.setUploadTime(TextUtils.isEmpty(aIContent.getShottime()) ? aIContent.getUploadTime() : aIContent.getShottime());
		ci.setETagOprType(-1);
		ci.setOpenType(1);
		ci.setAuditResult(1);
		ci.setParentCatalogId(aIContent.getCatalogID());
		ci.setChannel(null);
		ci.setGeoLocFlag("0");
		ci.setDigest(null);
		ci.setVersion(null);
		ci.setFileEtag(-1L);
		ci.setFileVersion(-1L);
		ci.setProxyID(null);
		ci.setMoved(-1);
		ci.setMidthumbnailURL(aIContent.getMidthumbnailUrl());
		ci.setOwner(aIContent.getContID());
		ci.setModifier(aIContent.getContID());
		ci.setShareType(0);
		ci.setSign(aIContent.getContID());
		ci.setAlbumName(aIContent.getContID());
		Map<String, String> m = new HashMap<String, String>();
		m.put("objectId", "");
		m.put("photoId", String.valueOf(aIContent.getCatalogID()));
		ci.setExtInfo(m);
		return ci;
	}

	/**
	 * Same mapping for a CategoryImageInfo. The path becomes the parent catalog, and photoId comes
	 * from the item's own photo id. The three present URLs are always set to empty strings instead
	 * of being copied.
	 */
	public static ContentInfo convertCategoryToContentInfo(CategoryImageInfo  aIContent) {
		ContentInfo ci = new ContentInfo();
		ci.setContentID(aIContent.getContId());
		ci.setContentName(aIContent.getContId());
		ci.setContentSuffix(FILTER_SUFFIX);
		ci.setContentSize(0L);
		ci.setContentDesc(aIContent.getCloudId());
		ci.setIsShared("false");
		ci.setContentType(aIContent.getContType());
		ci.setContentOrigin(99);
		ci.setUpdateTime(aIContent.getUploadTime());
		ci.setCreateTime(aIContent.getShootTime());
		ci.setCommentCount(-1);
		if (aIContent.getSmallThumbnailUrl() != null) {
			ci.setThumbnailURL(aIContent.getSmallThumbnailUrl());			
		}
		if (aIContent.getBigThumbnailUrl() != null) {
			ci.setBigthumbnailURL(aIContent.getBigThumbnailUrl());			
		}
		ci.setPresentHURL("");
		ci.setPresentLURL("");
		ci.setPresentURL("");
		ci.setContentTAGList(null);
		ci.setShareDoneeCount(-1);
		ci.setSafestate(4);
		ci.setTransferstate(3);
		ci.setIsFocusContent(0);
		ci.setUpdateShareTime(aIContent.getUploadTime());
		ci.setUploadTime(TextUtils.isEmpty(aIContent.getShootTime()) ? aIContent.getUploadTime() : aIContent.getShootTime());
		ci.setETagOprType(-1);
		ci.setOpenType(1);
		ci.setAuditResult(1);
		ci.setParentCatalogId(aIContent.getPath());
		ci.setChannel(null);
		ci.setGeoLocFlag("0");
		ci.setDigest(null);
		ci.setVersion(null);
		ci.setFileEtag(-1L);
		ci.setFileVersion(-1L);
		ci.setProxyID(null);
		ci.setMoved(-1);
		ci.setMidthumbnailURL(aIContent.getMiddleThumbnailUrl());
		ci.setOwner(aIContent.getContId());
		ci.setModifier(aIContent.getContId());
		ci.setShareType(0);
		ci.setSign(aIContent.getContId());
		ci.setAlbumName(aIContent.getContId());
		Map<String, String> m = new HashMap<String, String>();
		m.put("objectId", "");
		m.put("photoId", String.valueOf(aIContent.getPhotoId()));
		ci.setExtInfo(m);
		return ci;
	}
	
}
