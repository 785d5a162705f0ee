/*
 * Reads only the required length attribute of a userBehaviorLog element. A missing attribute fails
 * parsing, and child elements are ignored.
 */
package com.chinamobile.caiyun.net.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "userBehaviorLog", strict = false)
public class UserBehaviorLog {
	@Attribute(name = "length")
	public int length;

	@Override
	public String toString() {
		return "length：" + length;
	}
}
