/*
 * Reads free and total disk space as longs from XML, plus an isInfiniteStorage flag kept as raw
 * text; absent sizes stay 0.
 */
package com.chinamobile.caiyun.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DiskInfo {
	/**
	 * 磁盘剩余空间
	 */
	@Element(name = "freeDiskSize", required = false)
	public long freeDiskSize;

	/**
	 * 磁盘总空间
	 */
	@Element(name = "diskSize", required = false)
	public long diskSize;
	
	@Element(name = "isInfiniteStorage", required = false)
	public String isInfiniteStorage;

	@Override
	public String toString() {
		return "DiskInfo [freeDiskSize=" + freeDiskSize + ", diskSize=" + diskSize + "]";
	}
}
