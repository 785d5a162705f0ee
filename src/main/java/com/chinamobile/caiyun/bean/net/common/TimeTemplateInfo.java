/*
 * A data holder for one time template record: its ids, name, description, time range, count,
 * status and three sizes of thumbnail URL. It extends BaseJsonBean and adds only plain fields with
 * getters and setters. The setters do no validation, and the getters return exactly what was
 * stored.
 */
package com.chinamobile.caiyun.bean.net.common;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class TimeTemplateInfo extends BaseJsonBean {
	private String templateID;
	private String contentID;
	private String templateName;
	private String templateDesc;
	/**
	 * Start, end and creation times are kept as raw strings. Nothing here parses them or checks
	 * that startTime comes before endTime, so any format check has to happen where the values are
	 * used.
	 */
	private String startTime;
	private String endTime;
	/**
	 * templateCount and status are boxed Integers, so they stay null until set. Unboxing an unset
	 * value into an int throws NullPointerException.
	 */
	private Integer templateCount;
	private String createTime;
	private Integer status;
	/**
	 * Each size has its own URL field. The three are independent, and any of them may be null
	 * while the others are filled.
	 */
	private String bigthumbnailUrl;// 大图缩略图URL
	private String midthumbnailUrl;// 中图缩略图URL
	private String smallthumbnailUrl;// 小图缩略图URL

	public String getBigthumbnailUrl() {
		return bigthumbnailUrl;
	}

	public String getContentID() {
		return contentID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getMidthumbnailUrl() {
		return midthumbnailUrl;
	}

	public String getSmallthumbnailUrl() {
		return smallthumbnailUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getTemplateCount() {
		return templateCount;
	}

	public String getTemplateDesc() {
		return templateDesc;
	}

	public String getTemplateID() {
		return templateID;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setBigthumbnailUrl(String bigthumbnailUrl) {
		this.bigthumbnailUrl = bigthumbnailUrl;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setMidthumbnailUrl(String midthumbnailUrl) {
		this.midthumbnailUrl = midthumbnailUrl;
	}

	public void setSmallthumbnailUrl(String smallthumbnailUrl) {
		this.smallthumbnailUrl = smallthumbnailUrl;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTemplateCount(Integer templateCount) {
		this.templateCount = templateCount;
	}

	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	public void setTemplateID(String templateID) {
		this.templateID = templateID;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
}
