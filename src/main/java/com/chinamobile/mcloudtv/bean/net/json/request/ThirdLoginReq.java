/*
 * Holds the parameters of a third-party login request: user and session values (uid, random
 * string, dynamic password), client and CP identity, version, GUID, external IP, verification
 * code, security info, account info, terminal model, server-info version and MAC address. Every
 * accessor reads or writes one field with no checks or conversion. Each value therefore stays null
 * until its setter runs, and callers must fill every value the server needs before passing the
 * object on.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ThirdLoginReq extends BaseJsonBean {
    /**
     * 消息用户标识
     */
    private String uid;

    /**
     * 随机串
     */
    private String random;
    
    /**
     * Login mode has no documented set of values in this class; it holds whatever string
     * setLoginMode was given.
     */
    private String loginMode;

    /**
     * 动态密码
     */
    private String dycpwd;

    /**
     * 通行证类型
     */
    private String pintype;

    /**
     * 客户端信息
     */
    private String clienttype;

    /**
     * CP标识
     */
    private String cpid;

    /**
     * 版本号
     */
    private String version;

    /**
     * 引入唯一身份标识
     */
    private String guid;

    /**
     * 引入防火墙/NAT等的外网IP
     */
    private String requestip;

    /**
     * 验证码
     */
    private String verfycode;

    /**
     * 引入EI信息
     */
    private String secinfo;

    /**
     * 通用账号信息
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * 终端型号（例如：MI2）
     */
    private String extInfo;
    
     /**
     * 服务器信息版本
     */
    private String srvInfoVer;
    
     /**
     * MAC地址
     */
    private String mac;
    
    /**
     * <p>Description: 构造函数</p>
     */
    public ThirdLoginReq() {
        // The explicit super() call does the same as the implicit one, so the constructor leaves
        // every field at its default of null.
        super();
    }

	public String getUid() {
		return uid;
	}

	public String getRandom() {
		return random;
	}

	public String getDycpwd() {
		return dycpwd;
	}

	public String getPintype() {
		return pintype;
	}

	public String getClienttype() {
		return clienttype;
	}

	public String getCpid() {
		return cpid;
	}

	public String getVersion() {
		return version;
	}

	public String getGuid() {
		return guid;
	}

	public String getRequestip() {
		return requestip;
	}

	public String getVerfycode() {
		return verfycode;
	}

	public String getSecinfo() {
		return secinfo;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void setDycpwd(String dycpwd) {
		this.dycpwd = dycpwd;
	}

	public void setPintype(String pintype) {
		this.pintype = pintype;
	}

	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setRequestip(String requestip) {
		this.requestip = requestip;
	}

	public void setVerfycode(String verfycode) {
		this.verfycode = verfycode;
	}

	public void setSecinfo(String secinfo) {
		this.secinfo = secinfo;
	}

	/**
	 * The account info object is stored by reference, so changes the caller makes to it later are
	 * seen by this request.
	 */
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public String getLoginMode() {
		return loginMode;
	}

	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public String getSrvInfoVer() {
		return srvInfoVer;
	}

	public void setSrvInfoVer(String srvInfoVer) {
		this.srvInfoVer = srvInfoVer;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * The MAC address is kept as an unparsed string, and no format is enforced.
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

}
