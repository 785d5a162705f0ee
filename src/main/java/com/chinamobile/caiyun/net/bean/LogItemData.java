/*
 * Holds one string written as CDATA inside an item element, so any markup in it stays unescaped.
 */
package com.chinamobile.caiyun.net.bean;

import org.simpleframework.xml.Element;

@Element(name = "item", required = false, data = true)
public class LogItemData {
	@Element(name = "item", required = false, data = true)
	public String logItem;
}
