/*
 * Describes one user tag read from a userTagInfo XML element: its name, description, timestamps,
 * cover and thumbnail links, and photo count. Only tagID and tagName are required, and unknown
 * elements are ignored.
 */
package com.chinamobile.caiyun.net.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userTagInfo", strict = false)
public class UserTagInfo implements Serializable {

	@Element(name = "tagID")
	public String tagID;

	@Element(name = "descInfo", required = false)
	public String descInfo;

	@Element(name = "createTime", required = false)
	public String createTime;

	@Element(name = "updateTime", required = false)
	public String updateTime;

	@Element(name = "coverId", required = false)
	public String coverId;

	@Element(name = "thumbnailURL", required = false)
	public String thumbnailURL;

	@Element(name = "bigThumbnailURL", required = false)
	public String bigThumbnailURL;

	@Element(name = "tagName")
	public String tagName;

	/**
	 * Stays 0 when the element is absent, so a zero count cannot tell a missing value from an
	 * empty tag.
	 */
	@Element(name = "photoSize", required = false)
	public int photoSize;

	@Override
	public String toString() {
		return "tagID：" + tagID + " tagName:" + tagName + " descInfo:" + descInfo + " createTime:" + createTime
				+ " updateTime:" + updateTime + " coverId" + coverId + " thumbnailURL:" + thumbnailURL
				+ " bigThumbnailURL:" + bigThumbnailURL;
	}

}
