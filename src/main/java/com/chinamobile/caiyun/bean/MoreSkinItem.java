/*
 * Holds the content entries for one multi-row list entry; MAX_ROW_COUNT is only a constant, as
 * nothing here checks the list size against it.
 */
package com.chinamobile.caiyun.bean;

import com.chinamobile.caiyun.bean.net.common.ContentInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主界面扩展皮肤部分，列表项(可能包含3行)
 * 
 */
public class MoreSkinItem implements Serializable {
	/** 每个列表项的最大行数 **/
	public static final int MAX_ROW_COUNT = 3;
	public ArrayList<ContentInfo> contents;
}
