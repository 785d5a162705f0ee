/*
 * Carries the capture time, coordinates and local save time of a photo as strings, read from an
 * optional exif XML element. It is Serializable so that a ContentInfo holding it can be serialized
 * too.
 */
package com.chinamobile.caiyun.net.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "exif", strict = false)
public class Exif implements Serializable {
	@Element(name = "createTime", required = false)
	public String createTime;

	@Element(name = "longitude", required = false)
	public String longitude;

	@Element(name = "latitude", required = false)
	public String latitude;

	@Element(name = "localSaveTime", required = false)
	public String localSaveTime;

	@Override
	public String toString() {
		return "createTime：" + createTime + " longitude:" + longitude + " latitude:" + latitude + " localSaveTime:"
				+ localSaveTime;
	}
}
