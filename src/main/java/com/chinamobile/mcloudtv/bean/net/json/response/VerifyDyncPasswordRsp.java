/*
 * BaseJsonBean subclass that only stores values: mostly Strings, plus a Result, a ClientVersion,
 * two long times, two ints and one boolean. Each field has a plain getter and setter, with no
 * parsing, checks or conversion between fields. Any value that was never populated keeps its Java
 * default: null for objects, 0 for numbers and false for the boolean.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class VerifyDyncPasswordRsp extends BaseJsonBean {
	private String token;
	private String loginid;
	/**
	 * Held as text, so any numeric use needs parsing by the caller, and Integer.parseInt throws
	 * NumberFormatException on non-numeric content.
	 */
	private String heartime;
	private String userid;
	private String domain;
	private String svnuser;
	private String svnpwd;
	private String svnlist;
	private String htslist;
	private String imspwd;
	/**
	 * Nested object that reads null when absent; callers should check it before reading from it,
	 * because no accessor here substitutes a default.
	 */
	private Result result;
	private String sbc;
	private String account;
	private String deviceid;
	private String extSecInfo;
	/**
	 * A primitive long that reads 0 if never set, whereas expiryDate is a String and reads null;
	 * this class applies no unit or conversion to either.
	 */
	private long expiretime;
	private String usrPwd;
	private String expiryDate;
	private String authToken;
	private String areaCode;
	private String provCode;
	private String funcId;
	private String lastloginip;
	/**
	 * Stored by reference like result, so getClientVersion returns the same object that was set.
	 */
	private ClientVersion clientVersion;
	/**
	 * Also a long that defaults to 0; it is kept apart from expiretime and is not derived from it
	 * or from authToken.
	 */
	private long atExpiretime;
	private String srvInfoVer;
	/**
	 * An int that defaults to 0, with no range enforced.
	 */
	private int userType;
	/**
	 * The accessors are isExist and setExist, and the setter name drops the is prefix.
	 */
	private boolean isExist;
	/**
	 * Copied in and out as given; this class never increments or resets it.
	 */
	private int loginFailCount;
	/**
	 * Accessor pairs don't follow field declaration order, which has no effect on behavior.
	 */
	public Result getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(Result result) {
		this.result = result;
	}
	/**
	 * @return the sbc
	 */
	public String getSbc() {
		return sbc;
	}
	/**
	 * @param sbc the sbc to set
	 */
	public void setSbc(String sbc) {
		this.sbc = sbc;
	}
	public String getImspwd() {
		return imspwd;
	}
	public void setImspwd(String imspwd) {
		this.imspwd = imspwd;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getLoginid() {
		return loginid;
	}
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	public String getHeartime() {
		return heartime;
	}
	public void setHeartime(String heartime) {
		this.heartime = heartime;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getSvnuser() {
		return svnuser;
	}
	public void setSvnuser(String svnuser) {
		this.svnuser = svnuser;
	}
	public String getSvnpwd() {
		return svnpwd;
	}
	public void setSvnpwd(String svnpwd) {
		this.svnpwd = svnpwd;
	}
	public String getSvnlist() {
		return svnlist;
	}
	public void setSvnlist(String svnlist) {
		this.svnlist = svnlist;
	}
	public String getHtslist() {
		return htslist;
	}
	public void setHtslist(String htslist) {
		this.htslist = htslist;
	}
	public String getExtSecInfo() {
		return extSecInfo;
	}
	public void setExtSecInfo(String extSecInfo) {
		this.extSecInfo = extSecInfo;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getDeviceid() {
		return deviceid;
	}
	/**
	 * Like every setter here, it accepts null or empty values without complaint.
	 */
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public long getExpiretime() {
		return expiretime;
	}
	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}
	public String getUsrPwd() {
		return usrPwd;
	}
	public void setUsrPwd(String usrPwd) {
		this.usrPwd = usrPwd;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public String getAuthToken() {
		return authToken;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getProvCode() {
		return provCode;
	}
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}
	public String getFuncId() {
		return funcId;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	public String getLastloginip() {
		return lastloginip;
	}
	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}
	public ClientVersion getClientVersion() {
		return clientVersion;
	}
	public void setClientVersion(ClientVersion clientVersion) {
		this.clientVersion = clientVersion;
	}
	public long getAtExpiretime() {
		return atExpiretime;
	}
	public void setAtExpiretime(long atExpiretime) {
		this.atExpiretime = atExpiretime;
	}
	public String getSrvInfoVer() {
		return srvInfoVer;
	}
	public void setSrvInfoVer(String srvInfoVer) {
		this.srvInfoVer = srvInfoVer;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public boolean isExist() {
		return isExist;
	}
	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}
	public int getLoginFailCount() {
		return loginFailCount;
	}
	/**
	 * Negative values are stored too, since no bounds check is made.
	 */
	public void setLoginFailCount(int loginFailCount) {
		this.loginFailCount = loginFailCount;
	}
}
