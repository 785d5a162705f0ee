/*
 * Carries a list of groups with a total count; MAX_ROW is only a constant, and the class never
 * checks the list size or totalCount against it.
 */
package com.chinamobile.caiyun.bean;

import com.chinamobile.caiyun.net.bean.sharedgroup.Group;

import java.io.Serializable;
import java.util.List;

public class ShareGroupRootItem implements Serializable {
	/** 每个列表项的最大行数 **/
	public static final int MAX_ROW = 6;
	public List<Group> contentInfos;
	public int totalCount;
}
