/*
 * Groups recent content entries under one date; the constructor sets the flag to false, and the
 * other fields stay null until callers fill them in.
 */
package com.chinamobile.caiyun.bean;

import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;

import java.util.List;

public class RecentInItem {
	public boolean newGroupDate;
	public String groupDate;
	public String originalDate;//分组的原始时间
	public List<QryRecentContentInfo> cloudContent;
	
	public RecentInItem(){
		newGroupDate = false;
	}
}
