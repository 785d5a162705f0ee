/*
 * Converts AI album classes, AI album items, AI content records and category-detail entries into
 * the app's CloudPhoto and ContentInfo beans. Each single-item converter copies the source fields
 * that have a counterpart and sets every other field to a fixed value that does not depend on the
 * input. The list overloads call the matching single-item converter once per element and keep the
 * input order. The class holds no state, so calls can happen in any order.
 */
package com.chinamobile.mcloudtv.utils;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryDetailRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertUtil {

    /**
     * Returns a new list with one CloudPhoto per element, in input order. A null list throws
     * NullPointerException, and so does a null element once its getters are called.
     */
    public static List<CloudPhoto> convertAIAlbumClassToAlbumInfo(List<AIAlbumClass> aIAlbumClasslist) {
        List<CloudPhoto> albumInfoList = new ArrayList<>();
        for (AIAlbumClass info : aIAlbumClasslist) {
            albumInfoList.add(convertAIAlbumClassToAlbumInfo(info));
        }
        return albumInfoList;
    }

    /**
     * The user id is reused as the sign, the user image id, the user image URL and the account id,
     * and the account takes the fixed second argument "1". The photo count "0", the node count 0
     * and the default-cover flag are set the same way for every class.
     */
    public static CloudPhoto convertAIAlbumClassToAlbumInfo(AIAlbumClass aIAlbumClass) {
        CloudPhoto result = new CloudPhoto();
        result.setPhotoID(aIAlbumClass.getPhotoID());
        result.setPhotoCoverID(aIAlbumClass.getClassId());
        result.setPhotoCoverURL(aIAlbumClass.getClassFileUrl());
        result.setCommonAccountInfo(new CommonAccountInfo(aIAlbumClass.getUserId(), "1"));
        result.setSign(aIAlbumClass.getUserId());
        result.setPhotoNumberCount("0");
        result.setNodeCount(0);
        result.setDefaultPhotoCover(true);
        result.setUserImageID(aIAlbumClass.getUserId());
        result.setUserImageURL(aIAlbumClass.getUserId());
        result.setDefaultHeadPicture(false);
        return result;
    }

    /**
     * Same pattern as the AlbumInfo list overload: a fresh list filled in input order, with a null
     * list or null element failing with NullPointerException.
     */
    public static List<ContentInfo> convertAIAlbumToContentInfo(List<AIAlbum> aIAlbumlist) {
        List<ContentInfo> contentInfoList = new ArrayList<>();
        for (AIAlbum info : aIAlbumlist) {
            contentInfoList.add(convertAIAlbumToContentInfo(info));
        }
        return contentInfoList;
    }

    /**
     * Maps one AI album item. Name, owner, modifier and sign come from the item itself, and a
     * missing thumbnail falls back to the full content URL.
     */
    public static ContentInfo convertAIAlbumToContentInfo(AIAlbum aIAlbum) {
        ContentInfo result = new ContentInfo();
        result.setContentID(aIAlbum.getContId());
        result.setContentName(aIAlbum.getContName());
        // The same pipe-separated suffix list is set by all three ContentInfo converters and is
        // not taken from the item's own name.
        result.setContentSuffix("bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf");
        result.setContentSize(0L);
        result.setContentDesc(aIAlbum.getContId());
        result.setIsShared("false");
        // "3".equals also handles a null type: anything other than exactly "3", including null,
        // becomes type 1.
        if ("3".equals(aIAlbum.getContType())) {
            result.setContentType(3);
        } else {
            result.setContentType(1);
        }
        result.setContentOrigin(99);
        // Update time, upload time and update-share time all come from the upload time, while
        // create time comes from the shot time.
        result.setUpdateTime(aIAlbum.getUploadTime());
        result.setCreateTime(aIAlbum.getShottime());
        result.setCommentCount(-1);
        // If the small thumbnail is null the content URL is used, so the thumbnail is only empty
        // when both are null.
        if (aIAlbum.getSmallthumbnailUrl() != null) {
            result.setThumbnailURL(aIAlbum.getSmallthumbnailUrl());
        } else {
            result.setThumbnailURL(aIAlbum.getContUrl());
        }

        if (aIAlbum.getBigthumbnailUrl() != null) {
            result.setBigthumbnailURL(aIAlbum.getBigthumbnailUrl());
        } else {
            result.setBigthumbnailURL(aIAlbum.getContUrl());
        }
        result.setPresentHURL(aIAlbum.getPresentHURL());
        result.setPresentLURL(aIAlbum.getPresentLURL());
        result.setPresentURL(aIAlbum.getPresentURL());
        result.setContentTAGList(null);
        result.setShareDoneeCount(-1);
        result.setSafestate(4);
        result.setTransferstate(3);
        result.setIsFocusContent(0);
        result.setUpdateShareTime(aIAlbum.getUploadTime());
        result.setUploadTime(aIAlbum.getUploadTime());
        result.setETagOprType(-1);
        result.setOpenType(1);
        result.setAuditResult(1);
        result.setParentCatalogId(aIAlbum.getPath());
        result.setChannel(null);
        result.setGeoLocFlag("0");
        result.setDigest(null);
        result.setVersion(null);
        result.setFileEtag(-1L);
        result.setFileVersion(-1L);
        result.setProxyID(null);
        result.setMoved(-1);
        // The mid thumbnail is copied from the big-thumbnail getter directly, without the
        // content-URL fallback used above, so it can be null when bigthumbnailURL is not.
        result.setMidthumbnailURL(aIAlbum.getBigthumbnailUrl());
        result.setOwner(aIAlbum.getUserId());
        result.setModifier(aIAlbum.getUserId());
        result.setShareType(0);
        result.setSign(aIAlbum.getUserId());
        result.setAlbumName(aIAlbum.getPhotoName());
        // String.valueOf turns the object and photo ids into text before they go into the
        // extension map.
        Map<String, String> map = new HashMap<>();
        map.put("objectId", String.valueOf(aIAlbum.getObjectId()));
        map.put("photoId", String.valueOf(aIAlbum.getPhotoID()));
        result.setExtInfo(map);

        return result;
    }

    /**
     * Unlike the AI album mapping, this one copies the content type as it is, and takes the
     * description from the cloud id. It also reuses the content id as name, owner, modifier, sign
     * and album name.
     */
    public static ContentInfo convertAIContentToContentInfo(AIContentInfo aIContentInfo) {
        ContentInfo result = new ContentInfo();
        result.setContentID(aIContentInfo.getContID());
        result.setContentName(aIContentInfo.getContID());
        result.setContentSuffix("bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf");
        result.setContentSize(0L);
        result.setContentDesc(aIContentInfo.getCloudID());
        result.setIsShared("false");
        result.setContentType(aIContentInfo.getContType());
        result.setContentOrigin(99);
        result.setUpdateTime(aIContentInfo.getUploadTime());
        result.setCreateTime(aIContentInfo.getShottime());
        result.setCommentCount(-1);
        // The thumbnails are set only when present and have no content-URL fallback, so a null
        // source leaves whatever ContentInfo already holds.
        if (aIContentInfo.getSmallthumbnailUrl() != null) {
            result.setThumbnailURL(aIContentInfo.getSmallthumbnailUrl());
        }

        if (aIContentInfo.getBigthumbnailUrl() != null) {
            result.setBigthumbnailURL(aIContentInfo.getBigthumbnailUrl());

        }
        result.setPresentHURL(aIContentInfo.getPresentHURL());
        result.setPresentLURL(aIContentInfo.getPresentLURL());
        result.setPresentURL(aIContentInfo.getPresentURL());
        result.setContentTAGList(null);
        result.setShareDoneeCount(-1);
        result.setSafestate(4);
        result.setTransferstate(3);
        result.setIsFocusContent(0);
        result.setUpdateShareTime(aIContentInfo.getUploadTime());
        //没有拍摄时间时使用上传时间
        result.setUploadTime(TextUtils.isEmpty(aIContentInfo.getShottime()) ? aIContentInfo.getUploadTime() : aIContentInfo.getShottime());
        result.setETagOprType(-1);
        result.setOpenType(1);
        result.setAuditResult(1);
        // The parent catalog and the photoId extension both come from the catalog id.
        result.setParentCatalogId(aIContentInfo.getCatalogID());
        result.setChannel(null);
        result.setGeoLocFlag("0");
        result.setDigest(null);
        result.setVersion(null);
        result.setFileEtag(-1L);
        result.setFileVersion(-1L);
        result.setProxyID(null);
        result.setMoved(-1);
        result.setMidthumbnailURL(aIContentInfo.getMidthumbnailUrl());
        result.setOwner(aIContentInfo.getContID());
        result.setModifier(aIContentInfo.getContID());
        result.setShareType(0);
        result.setSign(aIContentInfo.getContID());
        result.setAlbumName(aIContentInfo.getContID());
        Map<String, String> map = new HashMap<>();
        // objectId is always the empty string here because the source has no object id.
        map.put("objectId", "");
        map.put("photoId", String.valueOf(aIContentInfo.getCatalogID()));
        result.setExtInfo(map);

        return result;
    }

    /**
     * Maps one category-detail entry with the same fixed values as the other ContentInfo
     * converters. Create time repeats the upload time, the three present URLs are empty strings,
     * and upload time is never set.
     */
    public static ContentInfo convertCategoryToContentInfo(GetCategoryDetailRsp.ContentListDTO.ContentInfoDTO data) {
        ContentInfo result = new ContentInfo();
        result.setContentID(data.getContID());
        result.setContentName(data.getContName());
        result.setContentSuffix("bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf");
        result.setContentSize(0L);
        result.setContentDesc(data.getCloudID());
        result.setIsShared("false");
        result.setContentType(data.getContType());
        result.setContentOrigin(99);
        result.setUpdateTime(data.getUploadTime());
        result.setCreateTime(data.getUploadTime());
        result.setCommentCount(-1);
        if (data.getSmallthumbnailUrl() != null) {
            result.setThumbnailURL(data.getSmallthumbnailUrl());
        }

        if (data.getBigthumbnailUrl() != null) {
            result.setBigthumbnailURL(data.getBigthumbnailUrl());

        }
        result.setPresentHURL("");
        result.setPresentLURL("");
        result.setPresentURL("");
        result.setContentTAGList(null);
        result.setShareDoneeCount(-1);
        result.setSafestate(4);
        result.setTransferstate(3);
        result.setIsFocusContent(0);
        result.setUpdateShareTime(data.getUploadTime());
        result.setETagOprType(-1);
        result.setOpenType(1);
        result.setAuditResult(1);
        // The parent catalog comes from the path while the photoId extension below comes from the
        // catalog id, so the two can differ.
        result.setParentCatalogId(data.getPath());
        result.setChannel(null);
        result.setGeoLocFlag("0");
        result.setDigest(null);
        result.setVersion(null);
        result.setFileEtag(-1L);
        result.setFileVersion(-1L);
        result.setProxyID(null);
        result.setMoved(-1);
        result.setMidthumbnailURL(data.getMidthumbnailUrl());
        result.setOwner(data.getContID());
        result.setModifier(data.getContID());
        result.setShareType(0);
        result.setSign(data.getContID());
        result.setAlbumName(data.getContID());
        Map<String, String> map = new HashMap<>();
        map.put("objectId", "");
        map.put("photoId", String.valueOf(data.getCatalogID()));
        result.setExtInfo(map);

        return result;
    }
}
