/*
 * Holds an update-check answer read from a clientVersion XML element, with every field kept as
 * optional text.
 */
package com.chinamobile.caiyun.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "clientVersion", strict = false)
public class ClientVersion {

	/**
	 * These constants double as the XML element names in the annotations below, so callers can
	 * refer to the same names. Editing one changes which element is read.
	 */
	public static final String NAME = "name";
	public static final String VERSION = "version";
	public static final String DESCRIPTION = "description";
	public static final String URL = "url";
	public static final String MD5 = "md5";
	public static final String SIZE = "size";
	public static final String UPDATE_MODE = "updateMode";
	public static final String FORCE_UPDATE = "forceupdate";

	@Element(name = NAME, required = false)
	public String name;

	@Element(name = VERSION, required = false)
	public String version;

	@Element(name = DESCRIPTION, required = false)
	public String description;

	@Element(name = URL, required = false)
	public String url;

	@Element(name = MD5, required = false)
	public String md5;

	@Element(name = SIZE, required = false)
	public String size;
	
	@Element(name = UPDATE_MODE, required = false)
	public String updateMode;
	
	/**
	 * The element is spelled forceupdate in lower case, unlike updateMode. Like size, it arrives
	 * as a string, not a number or boolean.
	 */
	@Element(name = FORCE_UPDATE, required = false)
	public String forceupdate;

	@Override
	public String toString() {
		return "name" + name + " version:" + version + " description:" + description + " url:" + url + " forceupdate:"
				+ forceupdate + " md5" + md5 + " size:" + size + " updateMode:" + updateMode;
	}

}
