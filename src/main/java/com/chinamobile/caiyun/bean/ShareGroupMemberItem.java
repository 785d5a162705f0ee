/*
 * Carries a list of group members with a total count; MAX_ROW is only a constant, and the class
 * never checks the list size or totalCount against it.
 */
package com.chinamobile.caiyun.bean;

import com.chinamobile.caiyun.net.bean.sharedgroup.Member;

import java.io.Serializable;
import java.util.List;

public class ShareGroupMemberItem implements Serializable {
	/** 每个列表项的最大行数 **/
	public static final int MAX_ROW = 6;
	public List<Member> contentInfos;
	public int totalCount;
}
