/*
 * Pairs one optional string key with one optional string value; LogItem carries arrays of these
 * for extra data.
 */
package com.chinamobile.caiyun.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "OptMap", strict = false)
public class OptMap {
	@Element(name = "optKey", required = false)
	public String optKey;

	@Element(name = "optValue", required = false)
	public String optValue;

	@Override
	public String toString() {
		return "optKey：" + optKey + " optValue:" + optValue;
	}
}
