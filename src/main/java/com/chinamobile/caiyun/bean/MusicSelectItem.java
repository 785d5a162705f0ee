/*
 * Holds the playlist entries for one carousel entry; MAX_ROW_COUNT is only a constant, as nothing
 * here checks the list size against it.
 */
package com.chinamobile.caiyun.bean;

import com.chinamobile.caiyun.net.bean.ContentInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的音乐选曲轮播列表项(包含2个歌单)
 * 
 */
public class MusicSelectItem implements Serializable {
	/** 每个列表项的最大歌单数 **/
	public static final int MAX_ROW_COUNT = 2;
	public ArrayList<ContentInfo> contents;
}
