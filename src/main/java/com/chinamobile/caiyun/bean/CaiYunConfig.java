/*
 * Plain holder of eight public string fields, including a token and an account; nothing here sets
 * them, so each starts null.
 */
package com.chinamobile.caiyun.bean;

public class CaiYunConfig {
	public String xDeviceInfo;
	public String xTingyunId;
	public String xUserAgent;
	public String xhuaweichannedSrc;
	public String xNetType;
	public String xmmSource;
	public String token;
    public String account;
}
