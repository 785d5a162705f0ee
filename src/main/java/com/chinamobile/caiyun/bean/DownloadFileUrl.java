/*
 * Serializable pair tying a content ID to its download URL, filled either through the two-argument
 * constructor or through the no-argument constructor followed by the setters.
 */
package com.chinamobile.caiyun.bean;

import java.io.Serializable;

public class DownloadFileUrl implements Serializable {
	/**
	 * Fixed serial version; changing it stops instances serialized before the change from being
	 * read back.
	 */
	private static final long serialVersionUID = 5063446487061422315L;
	private String contentID;
	private String contentUrl;

	public DownloadFileUrl() {
	}

	public String getContentID() {
		return contentID;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public DownloadFileUrl(String contentID, String contentUrl) {
		this.contentID = contentID;
		this.contentUrl = contentUrl;
	}

}
