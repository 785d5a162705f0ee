/*
 * Holds the fields decoded from a third-party login response: the Result, account and user
 * identity, service and auth tokens with their expiry values, client version details, and assorted
 * server settings. Each accessor only stores or returns its field. Nothing validates, parses or
 * links the values, so expiry values and the heartbeat interval reach callers exactly as received.
 * The primitive fields atExpiretime, expiretime, loginFailCount, userType and isExist read 0 or
 * false when absent.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ThirdLoginRsp extends BaseJsonBean
{

    /**
     * 账号
     */
    private String account;

    /**
     * 区域编码
     */
    private String areaCode;

    /**
     * 服务令牌有效期
     */
    private long atExpiretime;

    /**
     * 服务令牌
     */
    private String authToken;
    private ClientVersion clientVersion;
    private String deviceid;
    private String domain;

    /**
     * 有效期
     */
    private long expiretime;
    private String expiryDate;
    private String extSecInfo;
    private String funcId;

    /**
     * 心跳间隔
     */
    private String heartime;
    private String htslist;
    private String imspwd;

    /**
     * 最后登录IP
     */
    private String lastloginip;

    /**
     * 登录错误次数
     */
    private int loginFailCount;

    /**
     * 登录ID
     */
    private String loginid;

    /**
     * 省份编码
     */
    private String provCode;
    private Result result;
    private String sbc;
    private String srvInfoVer;
    private String svnlist;
    private String svnpwd;
    private String svnuser;

    /**
     * 认证令牌
     */
    private String token;

    /**
     * 用户类型
     */
    private int userType;

    /**
     * 用户id
     */
    private String userid;

    /**
     * 密码
     */
    private String usrPwd;

    private boolean isExist;

    public String getAccount()
    {
        return account;
    }

    public String getAreaCode()
    {
        return areaCode;
    }

    /**
     * atExpiretime sits beside authToken, and expiretime is a separate value; the class keeps them
     * independent, so code checking a token's expiry must use the one that matches that token.
     */
    public long getAtExpiretime()
    {
        return atExpiretime;
    }

    public String getAuthToken()
    {
        return authToken;
    }

    /**
     * Returns the stored ClientVersion reference itself, so changes made through it are seen by
     * every holder of this response.
     */
    public ClientVersion getClientVersion()
    {
        return clientVersion;
    }

    public String getDeviceid()
    {
        return deviceid;
    }

    public String getDomain()
    {
        return domain;
    }

    public long getExpiretime()
    {
        return expiretime;
    }

    /**
     * expiryDate is a String while expiretime is a long; neither is derived from the other here.
     */
    public String getExpiryDate()
    {
        return expiryDate;
    }

    public String getExtSecInfo()
    {
        return extSecInfo;
    }

    public String getFuncId()
    {
        return funcId;
    }

    /**
     * The heartbeat interval arrives as a String, so callers must parse it and handle null or
     * non-numeric text themselves.
     */
    public String getHeartime()
    {
        return heartime;
    }

    public String getHtslist()
    {
        return htslist;
    }

    public String getImspwd()
    {
        return imspwd;
    }

    public String getLastloginip()
    {
        return lastloginip;
    }

    /**
     * An int, so an absent count reads as 0, the same as no failed logins.
     */
    public int getLoginFailCount()
    {
        return loginFailCount;
    }

    public String getLoginid()
    {
        return loginid;
    }

    public String getProvCode()
    {
        return provCode;
    }

    public Result getResult()
    {
        return result;
    }

    public String getSbc()
    {
        return sbc;
    }

    public String getSrvInfoVer()
    {
        return srvInfoVer;
    }

    public String getSvnlist()
    {
        return svnlist;
    }

    public String getSvnpwd()
    {
        return svnpwd;
    }

    public String getSvnuser()
    {
        return svnuser;
    }

    /**
     * token and authToken are distinct fields; nothing here copies one into the other, so callers
     * must read the one they need.
     */
    public String getToken()
    {
        return token;
    }

    public int getUserType()
    {
        return userType;
    }

    /**
     * userid, loginid and account are stored separately and never cross-filled, so any of them can
     * be null while the others are set.
     */
    public String getUserid()
    {
        return userid;
    }

    /**
     * Returned exactly as received; usrPwd, imspwd and svnpwd are plain Strings with no
     * transformation in this class.
     */
    public String getUsrPwd()
    {
        return usrPwd;
    }

    /**
     * The getter repeats the field name while setExist drops the is prefix; under JavaBeans naming
     * both map to a property called exist, but the field itself is isExist.
     */
    public boolean isExist()
    {
        return isExist;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setAreaCode(String areaCode)
    {
        this.areaCode = areaCode;
    }

    public void setAtExpiretime(long atExpiretime)
    {
        this.atExpiretime = atExpiretime;
    }

    public void setAuthToken(String authToken)
    {
        this.authToken = authToken;
    }

    public void setClientVersion(ClientVersion clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public void setDeviceid(String deviceid)
    {
        this.deviceid = deviceid;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    /**
     * Pairs with isExist() under the property name exist; an absent value leaves the field false.
     */
    public void setExist(boolean isExist)
    {
        this.isExist = isExist;
    }

    public void setExpiretime(long expiretime)
    {
        this.expiretime = expiretime;
    }

    public void setExpiryDate(String expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public void setExtSecInfo(String extSecInfo)
    {
        this.extSecInfo = extSecInfo;
    }

    public void setFuncId(String funcId)
    {
        this.funcId = funcId;
    }

    public void setHeartime(String heartime)
    {
        this.heartime = heartime;
    }

    public void setHtslist(String htslist)
    {
        this.htslist = htslist;
    }

    public void setImspwd(String imspwd)
    {
        this.imspwd = imspwd;
    }

    public void setLastloginip(String lastloginip)
    {
        this.lastloginip = lastloginip;
    }

    public void setLoginFailCount(int loginFailCount)
    {
        this.loginFailCount = loginFailCount;
    }

    public void setLoginid(String loginid)
    {
        this.loginid = loginid;
    }

    public void setProvCode(String provCode)
    {
        this.provCode = provCode;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void setSbc(String sbc)
    {
        this.sbc = sbc;
    }

    public void setSrvInfoVer(String srvInfoVer)
    {
        this.srvInfoVer = srvInfoVer;
    }

    public void setSvnlist(String svnlist)
    {
        this.svnlist = svnlist;
    }

    public void setSvnpwd(String svnpwd)
    {
        this.svnpwd = svnpwd;
    }

    public void setSvnuser(String svnuser)
    {
        this.svnuser = svnuser;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public void setUsrPwd(String usrPwd)
    {
        this.usrPwd = usrPwd;
    }
}
