package com.chinamobile.caiyun.utils;

import android.os.Bundle;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;

import java.util.ArrayList;

public class ValueCacheUtil {
	/**
	 * Process-lifetime store; getBoolean returns defaultValue for keys never put.
	 */
	private static Bundle bundleCache = new Bundle();

	public static boolean getBoolean(String key,boolean defaultValue){
		return bundleCache.getBoolean(key,defaultValue);
	}
	
	/**
	 * Built from Constant's base URL when the class initializes, so isLocalVideoUrl compares
	 * against these full strings.
	 */
	public static final String LOCAL_VEDIO_TRAVEL = Constant.BASE_QUERY_MARKET_INFO_URL+"mcmmImg/album/travel.mp4";
	public static final String LOCAL_VEDIO_FAMILY = Constant.BASE_QUERY_MARKET_INFO_URL+"mcmmImg/album/parenting.mp4";
	public static final String LOCAL_VEDIO_LIFT = Constant.BASE_QUERY_MARKET_INFO_URL+"mcmmImg/album/life.mp4";
	/**
	 * Wraps the placeholder contents in one AlbumDetailItem marked as starting a new date group.
	 */
	public static ArrayList<AlbumDetailItem> getEmptyAlbum(boolean isBgPage, UserTagInfo userTagInfo){
		ArrayList<AlbumDetailItem> items = new ArrayList<AlbumDetailItem>();
		AlbumDetailItem item = new AlbumDetailItem();
		item.contents = getEmptyContentInfo(isBgPage, userTagInfo);
		item.newGroupDate = true;
		items.add(item);
		return items;
	}
	
	public static ArrayList<ContentInfo> getEmptyContentInfo(boolean isBgPage, UserTagInfo userTagInfo){
		ArrayList<ContentInfo> contents = new ArrayList<ContentInfo>();
		ContentInfo  content = new ContentInfo();
		content.contentType = 1;
		// The placeholder's contentID is the same whichever isBgPage variant is chosen; only its
		// image differs.
		content.contentID = String.valueOf(R.drawable.album_empty_travel);
        if (isBgPage){
            content.bigthumbnailURL = "res://com.chinamobile.caiyun/"+R.drawable.album_empty_life_img;
			content.resId = R.drawable.album_empty_life_img;
        } else {
			content.bigthumbnailURL = "res://com.chinamobile.caiyun/"+R.drawable.album_empty_life_tiny;
            content.resId = R.drawable.album_empty_life_tiny;
        }
		contents.add(content);
		
		ContentInfo  contentBtn = new ContentInfo();
		contentBtn.bigthumbnailURL = "res://com.chinamobile.caiyun/"+R.drawable.album_create_add;
		contentBtn.resId = R.drawable.album_create_add;
		contentBtn.contentType = 1;
		contentBtn.contentID = String.valueOf(R.drawable.album_create_add);
		// The add-button entry is always built but appended only when isBgPage is false. The page
		// variant therefore has one entry, and the other variant has two.
		if (!isBgPage){
            contents.add(contentBtn);
        }

		return contents;
	}

	/**
	 * Exact string comparison against the three sample video constants.
	 */
	public static boolean isLocalVideoUrl(String url){
		if(LOCAL_VEDIO_LIFT.equals(url)||LOCAL_VEDIO_TRAVEL.equals(url)||LOCAL_VEDIO_FAMILY.equals(url))
			return true;
		else
			return false;
	}

	public static void putBoolean(String key,boolean value){
		bundleCache.putBoolean(key,value);
	}

}
