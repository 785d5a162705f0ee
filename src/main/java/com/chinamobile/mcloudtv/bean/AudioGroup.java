/*
 * Carries a list of audio content and a separate list of index strings, with a row cap of two.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.common.CloudContent;

import java.util.List;

public class AudioGroup {

	public static final int MAX_ROW_COUNT = 2; // 最大行数

	/**
	 * 每行显示内容
	 */
	public List<CloudContent> contents;
	/**
	 * 序号
	 */
	public List<String> indexs;

}
