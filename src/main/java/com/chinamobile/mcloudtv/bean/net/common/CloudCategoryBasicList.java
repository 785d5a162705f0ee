/*
 * Pairs a list of CloudCategoryBasic entries with a count, both set and read through plain
 * accessors; the count is stored on its own and is not derived from the list size.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.List;

/**
 * 家庭云目录集合
 */
public class CloudCategoryBasicList {
	/**
	 * 实际分析云目录集合大小
	 */
	private int count;
	private List<CloudCategoryBasic> cloudCategoryBasicList;

	public List<CloudCategoryBasic> getCloudCategoryBasicList() {
		return cloudCategoryBasicList;
	}

	public int getCount() {
		return count;
	}

	public void setCloudCategoryBasicList(List<CloudCategoryBasic> cloudCategoryBasicList) {
		this.cloudCategoryBasicList = cloudCategoryBasicList;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
