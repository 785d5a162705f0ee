/*
 * Holds the fields of a login reply as mapped by the Simple XML library, where every field is an
 * optional element. The class only stores values and converts nothing itself, so each field keeps
 * the type declared here, and each getter and setter reads or writes its field directly. Elements
 * missing from a reply leave Java defaults: null for the strings and ClientVersion, 0 for the long
 * and int fields, and false for isExist.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.xml.BaseXmlBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict mode makes the parser ignore reply elements that have no matching field here instead
 * of raising an error.
 */
@Root(strict = false)
public class CommonLoginRsp extends BaseXmlBean{

    @Element(required = false)
    private String loginid;

    /**
     * token and the later authToken are separate elements with separate accessors; this class
     * neither links them nor checks one against the other.
     */
    @Element(required = false)
    private String token;

    @Element(required = false)
    private String userid;

    @Element(required = false)
    private String deviceid;

    /**
     * Kept as a String, not a number, so a caller that needs a numeric value must parse it and
     * handle null or non-numeric text.
     */
    @Element(required = false)
    private String heartime;

    /**
     * A primitive long, so a missing element yields 0, which cannot be told apart from a reply
     * that sends 0.
     */
    @Element(required = false)
    private long expiretime;

    /**
     * Follows the same default as expiretime: absent means 0.
     */
    @Element(required = false)
    private long atExpiretime;

    /**
     * Both int fields here read 0 when absent, so a zero count or type may only mean the element
     * was not sent.
     */
    @Element(required = false)
    private int loginFailCount;

    @Element(required = false)
    private int userType;

    @Element(required = false)
    private String imspwd;

    @Element(required = false)
    private String areaCode;

    @Element(required = false)
    private String account;

    @Element(required = false)
    private String domain;

    @Element(required = false)
    private String lastloginip;

    @Element(required = false)
    private String provCode;

    /**
     * Kept as one raw string; this class neither splits nor validates it, and the same holds for
     * htslist and extSecInfo.
     */
    @Element(required = false)
    private String svnlist;

    @Element(required = false)
    private String funcId;

    @Element(required = false)
    private String svnuser;

    @Element(required = false)
    private String svnpwd;

    @Element(required = false)
    private String sbc;

    @Element(required = false)
    private String usrPwd;

    /**
     * Text, unlike the long expiretime; no parsing or format check happens here.
     */
    @Element(required = false)
    private String expiryDate;

    @Element(required = false)
    private String htslist;

    @Element(required = false)
    private String extSecInfo;

    @Element(required = false)
    private String authToken;

    /**
     * Mapped from a nested element into a ClientVersion object, and left null when the reply has
     * no such element.
     */
    @Element(required = false)
    private ClientVersion clientVersion;

    @Element(required = false)
    private String srvInfoVer;

    /**
     * Simple XML matches this element by the field name isExist, while the accessors drop the
     * prefix as isExist() and setExist().
     */
    @Element(required = false)
    private boolean isExist;

    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public long getAtExpiretime() {
        return atExpiretime;
    }

    public String getAuthToken() {
        return authToken;
    }

    public ClientVersion getClientVersion() {
        return clientVersion;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDomain() {
        return domain;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getExtSecInfo() {
        return extSecInfo;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getHeartime() {
        return heartime;
    }

    public String getHtslist() {
        return htslist;
    }

    public String getImspwd() {
        return imspwd;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public int getLoginFailCount() {
        return loginFailCount;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getSbc() {
        return sbc;
    }

    public String getSrvInfoVer() {
        return srvInfoVer;
    }

    public String getSvnlist() {
        return svnlist;
    }

    public String getSvnpwd() {
        return svnpwd;
    }

    public String getSvnuser() {
        return svnuser;
    }

    public String getToken() {
        return token;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsrPwd() {
        return usrPwd;
    }

    /**
     * Returns false both for an explicit false and for a reply without the element.
     */
    public boolean isExist() {
        return isExist;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAtExpiretime(long atExpiretime) {
        this.atExpiretime = atExpiretime;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setClientVersion(ClientVersion clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The parameter is named exist, so the plain assignment reaches the field without needing
     * this.
     */
    public void setExist(boolean exist) {
        isExist = exist;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExtSecInfo(String extSecInfo) {
        this.extSecInfo = extSecInfo;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setHeartime(String heartime) {
        this.heartime = heartime;
    }

    public void setHtslist(String htslist) {
        this.htslist = htslist;
    }

    public void setImspwd(String imspwd) {
        this.imspwd = imspwd;
    }

    public void setLastloginip(String lastloginip) {
        this.lastloginip = lastloginip;
    }

    public void setLoginFailCount(int loginFailCount) {
        this.loginFailCount = loginFailCount;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setSbc(String sbc) {
        this.sbc = sbc;
    }

    public void setSrvInfoVer(String srvInfoVer) {
        this.srvInfoVer = srvInfoVer;
    }

    public void setSvnlist(String svnlist) {
        this.svnlist = svnlist;
    }

    public void setSvnpwd(String svnpwd) {
        this.svnpwd = svnpwd;
    }

    public void setSvnuser(String svnuser) {
        this.svnuser = svnuser;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsrPwd(String usrPwd) {
        this.usrPwd = usrPwd;
    }
}
