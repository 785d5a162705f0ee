/*
 * Pairs a content ID with its download URL in a serializable object that can be built empty or
 * with both values.
 */
package com.chinamobile.mcloudtv.bean;

import java.io.Serializable;

public class DownloadFileUrl implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after class edits, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 5063446487061422315L;
	private String contentID;
	private String contentUrl;
	

	public DownloadFileUrl(String contentID, String contentUrl) {
		super();
		this.contentID = contentID;
		this.contentUrl = contentUrl;
	}

	public DownloadFileUrl() {
		super();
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
	
}
