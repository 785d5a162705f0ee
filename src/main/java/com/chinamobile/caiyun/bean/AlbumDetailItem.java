/*
 * Public-field holder for one date group of album content, carrying the group date strings and two
 * lists of entries that callers fill in directly.
 */
package com.chinamobile.caiyun.bean;

import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.AIClusterClass;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumDetailItem implements Serializable {
	public boolean newGroupDate;
	public String groupDate;
	public String groupDesc;//分组时间的tip
	public String originalDate;//分组的原始时间
	public ArrayList<AIClusterClass> aiContents;
	public ArrayList<ContentInfo> contents;
	/**
	 * groupDesc starts as an empty string rather than null, while both lists and the other strings
	 * stay null until a caller assigns them.
	 */
	public AlbumDetailItem(){
		newGroupDate = false;
		groupDesc = "";
	}
}
