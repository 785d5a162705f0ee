package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBeanLogin;

public class CommonLoginReq extends BaseJsonBeanLogin
{
    /**
     * 客户端类型
     */
    private String clienttype;
    
    /**
     * 基础数据段
     */
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * CPID
     */
    private String cpid;
    
    /**
     * Like every field below it, a String stored exactly as passed, with no trimming, encoding or
     * check.
     */
    private String dycpwd;
    
    /**
     * 预留字段，格式 K1^V1|K2^V2
     */
    private String extInfo;
    
    private String guid;
    
    /**
     * 登录方式
     */
    private String loginMode;
    
    /**
     * MAC 地址
     */
    private String mac;
    
    private String pintype;
    
    private String random;
    
    /**
     * 请求 ip 地址
     */
    private String requestip;
    
    private String secinfo;
    
    private String srvInfoVer;
    
    private String uid;
    
    /**
     * 验证码
     */
    private String verfycode;
    
    /**
     * 版本号
     */
    private String version;

    public String getClienttype() {
        return clienttype;
    }

    /**
     * Returns the nested account bean itself, so edits made to it change this request.
     */
    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCpid() {
        return cpid;
    }

    public String getDycpwd() {
        return dycpwd;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getGuid() {
        return guid;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public String getMac() {
        return mac;
    }

    public String getPintype() {
        return pintype;
    }

    public String getRandom() {
        return random;
    }

    public String getRequestip() {
        return requestip;
    }

    public String getSecinfo() {
        return secinfo;
    }

    public String getSrvInfoVer() {
        return srvInfoVer;
    }

    public String getUid() {
        return uid;
    }

    public String getVerfycode() {
        return verfycode;
    }

    public String getVersion() {
        return version;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setDycpwd(String dycpwd) {
        this.dycpwd = dycpwd;
    }

    /**
     * Stored verbatim with no check of the K^V|K^V layout; toString prints it as given.
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Any string is kept; this class defines no set of allowed login modes.
     */
    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPintype(String pintype) {
        this.pintype = pintype;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setRequestip(String requestip) {
        this.requestip = requestip;
    }

    public void setSecinfo(String secinfo) {
        this.secinfo = secinfo;
    }

    public void setSrvInfoVer(String srvInfoVer) {
        this.srvInfoVer = srvInfoVer;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The field and its accessors spell it verfycode, which is also the key that toString prints.
     */
    public void setVerfycode(String verfycode) {
        this.verfycode = verfycode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
