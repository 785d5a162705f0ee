/*
 * BaseJsonBean subclass made of one CommonAccountInfo and a flat set of String fields, each with a
 * plain getter and setter. Every field is a reference that reads null until it is set, and nothing
 * here validates, fills in or derives a value, so the caller must populate every field the request
 * needs.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class VerifyDyncPasswordReq extends BaseJsonBean {
	/**
	 * The only field that is not a String; it is stored by reference, so later changes to the
	 * passed object are visible through this request.
	 */
	private CommonAccountInfo commonAccountInfo;
	private String random;
	private String secinfo;
	private String version;
	private String clienttype;
	/**
	 * Accessors keep the field spellings exactly (getDycpwd, getVerfycode, getClienttype), and
	 * callers must use them as written.
	 */
	private String dycpwd;
	private String cpid;
	private String pintype;
	private String verfycode;
	private String mac;
	private String requestip;
	/**
	 * A String here, unlike the Map-typed extInfo in AlbumInfo, so any structured content must
	 * already be serialized to text by the caller.
	 */
	private String extInfo;
	private String uid;
	private String loginMode;
	private String srvInfoVer;
	private String guid;
	/**
	 * @return the commonAccountInfo
	 */
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	/**
	 * @param commonAccountInfo the commonAccountInfo to set
	 */
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public String getRandom() {
		return random;
	}
	/**
	 * Accepts null or empty values without complaint, like every setter in this class.
	 */
	public void setRandom(String random) {
		this.random = random;
	}
	public String getSecinfo() {
		return secinfo;
	}
	public void setSecinfo(String secinfo) {
		this.secinfo = secinfo;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getClienttype() {
		return clienttype;
	}
	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}
	public String getPintype() {
		return pintype;
	}
	public void setPintype(String pintype) {
		this.pintype = pintype;
	}
	public String getDycpwd() {
		return dycpwd;
	}
	public void setDycpwd(String dycpwd) {
		this.dycpwd = dycpwd;
	}
	public String getCpid() {
		return cpid;
	}
	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
	public String getVerfycode() {
		return verfycode;
	}
	public void setVerfycode(String verfycode) {
		this.verfycode = verfycode;
	}
	public String getRequestip() {
		return requestip;
	}
	public void setRequestip(String requestip) {
		this.requestip = requestip;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public String getUid() {
		return uid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getLoginMode() {
		return loginMode;
	}
	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}
	public String getSrvInfoVer() {
		return srvInfoVer;
	}
	public void setSrvInfoVer(String srvInfoVer) {
		this.srvInfoVer = srvInfoVer;
	}
	/**
	 * The setter comes before the getter here, unlike the other pairs, which has no effect on
	 * behavior.
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getGuid() {
		return guid;
	}
}
