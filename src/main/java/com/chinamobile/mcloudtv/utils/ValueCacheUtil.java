/*
 * Holds process-wide values in static fields: a Bundle of boolean flags, the latest push message
 * content, and three video URLs built on Constant.BASE_QUERY_MARKET_INFO_URL. It also builds
 * placeholder content lists for an album with no content, choosing drawables and a video URL by
 * the album's theme and by whether a preview is shown.
 */
package com.chinamobile.mcloudtv.utils;

import android.os.Bundle;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgContent;

import java.util.ArrayList;

public class ValueCacheUtil {

    /**
     * One Bundle shared by all callers; values are kept in memory only.
     */
    private static Bundle bundle = new Bundle();

    public static final String LOCAL_VEDIO_TRAVEL =
            Constant.BASE_QUERY_MARKET_INFO_URL+"mcmmImg/album/travel.mp4";

    public static final String LOCAL_VEDIO_FAMILY =
            Constant.BASE_QUERY_MARKET_INFO_URL+"mcmmImg/album/parenting.mp4";

    public static final String LOCAL_VEDIO_LIFT =
            Constant.BASE_QUERY_MARKET_INFO_URL+"mcmmImg/album/life.mp4";

    public static void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    /**
     * The second argument is the default, returned when the key was never put.
     */
    public static boolean getBoolean(String key, boolean value) {
        return bundle.getBoolean(key, value);
    }

    /**
     * A single slot: each setPushData call replaces the previous value, and getPushData returns
     * null until one is set.
     */
    private static MsgContent pushData;

    public static void setPushData(MsgContent data) {
        pushData = data;
    }

    public static MsgContent getPushData() {
        return pushData;
    }

    /**
     * Compares against the three fixed URLs, so null or any other string gives false.
     */
    public static boolean isLocalVideoUrl(String prevUrl) {
        return ValueCacheUtil.LOCAL_VEDIO_LIFT.equals(prevUrl)
                || ValueCacheUtil.LOCAL_VEDIO_TRAVEL.equals(prevUrl)
                || ValueCacheUtil.LOCAL_VEDIO_FAMILY.equals(prevUrl);
    }

    /**
     * Wraps the placeholder entries in one AlbumDetailItem flagged as the start of a new date
     * group.
     */
    public static ArrayList<AlbumDetailItem> getEmptyAlbum(boolean isPreview, CloudPhoto mCloudPhoto) {
        ArrayList<AlbumDetailItem> data = new ArrayList<>();
        AlbumDetailItem item = new AlbumDetailItem();
        item.contents = getEmptyContentInfo(isPreview, mCloudPhoto);
        item.newGroupDate = true;
        data.add(item);
        return data;
    }

    /**
     * Builds two theme entries, with content types 3 and 1, whose content IDs hold drawable IDs as
     * strings. Theme 1 gives the parenting video, theme 2 the travel video and any other theme the
     * life video; the chosen URL is stored in the first entry's parent catalog ID. mCloudPhoto
     * must be non-null because its theme is read.
     */
    public static ArrayList<ContentInfo> getEmptyContentInfo(boolean isPreview, CloudPhoto mCloudPhoto) {
        ArrayList<ContentInfo> data = new ArrayList<ContentInfo>();
        ContentInfo item = new ContentInfo();
        ContentInfo item2 = new ContentInfo();
        item.setContentType(3);
        item2.setContentType(1);
        item.setContentID(String.valueOf(R.drawable.album_empty_child));
        item2.setContentID(String.valueOf(R.drawable.album_empty_travel));
        if (mCloudPhoto.getTheme() == 1) {
            item.setParentCatalogId(LOCAL_VEDIO_FAMILY);
            // Preview uses the "_pre" and "_img" drawables, and both entries share one thumbnail
            // URL. The full view uses the plain and "_tiny" drawables with two different thumbnail
            // URLs.
            if (isPreview) {
                item.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099736");
                item.setResId(R.drawable.album_empty_child_pre);
                item2.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099736");
                item2.setResId(R.drawable.album_empty_child_img);
            } else {
                item.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099735");
                item.setResId(R.drawable.album_empty_child);
                item2.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099738");
                item2.setResId(R.drawable.album_empty_child_tiny);
            }
        }else if (mCloudPhoto.getTheme() == 2) {
            item.setParentCatalogId(LOCAL_VEDIO_TRAVEL);
            if (isPreview) {
                item.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099744");
                item.setResId(R.drawable.album_empty_travel_pre);
                item2.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099744");
                item2.setResId(R.drawable.album_empty_travel_img);
            } else {
                item.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099743");
                item.setResId(R.drawable.album_empty_travel);
                item2.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099746");
                item2.setResId(R.drawable.album_empty_travel_tiny);
            }
        } else {
            item.setParentCatalogId(LOCAL_VEDIO_LIFT);
            if (isPreview) {
                item.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099740");
                item.setResId(R.drawable.album_empty_life_pre);
                item2.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099740");
                item2.setResId(R.drawable.album_empty_life_img);
            } else {
                item.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099739");
                item.setResId(R.drawable.album_empty_life);
                item2.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099742");
                item2.setResId(R.drawable.album_empty_life_tiny);
            }
        }
        data.add(item);
        data.add(item2);
        ContentInfo empty = new ContentInfo();
        empty.setBigthumbnailURL("res://com.chinamobile.mcloudtv/2131099732");
        empty.setResId(R.drawable.album_create_add);
        empty.setContentType(1);
        empty.setContentID(String.valueOf(R.drawable.album_create_add));
        // The add-content entry is appended only outside preview, so a preview list has two
        // entries and a full list has three.
        if (!isPreview) {
            data.add(empty);
        }
        return data;
    }
}
