/*
 * Holds the parameters for asking for a verification code or a dynamic password: the account, the
 * request kind, a returned password, a random value, mode, language and client type. Every field
 * is a String or an account object, set and read through plain accessors with nothing checked.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 获取动态密码接口参数对象
 */
public class GetDyncPasswordReq extends BaseJsonBean {
    /**
     * 公共账号信息, type:CommonAccountInfo
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 请求类型，0：验证码，1：动态密码
     */
    private String reqType;

    /**
     * aaa返回的密码
     */
    private String aaaPasswd;

    /**
     * 随机数
     */
    private String random;

    /**
     * 模式
     */
    private String mode;

    /**
     * 语言
     */
    private String lang;

    /**
     * 客户端类型
     */
    private String clientType;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getReqType() {
        return reqType;
    }

    /**
     * reqType is a String, so pass "0" or "1" as text; any other string is stored unchanged.
     */
    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getAaaPasswd() {
        return aaaPasswd;
    }

    /**
     * Stored verbatim; this class applies no encoding or hashing to it.
     */
    public void setAaaPasswd(String aaaPasswd) {
        this.aaaPasswd = aaaPasswd;
    }

    public String getRandom() {
        return random;
    }

    /**
     * The random value is supplied by the caller; nothing here generates or refreshes it.
     */
    public void setRandom(String random) {
        this.random = random;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
