/*
 * Holds one flag string behind a getter and setter, with no XML mapping.
 */
package com.chinamobile.caiyun.net.bean;

public class ShareGroupEvent {
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	private String flag;
}
