/*
 * Simple XML request for a third-party login under an element named root; all fifteen fields are
 * optional strings, and any left null are skipped when written. This root keeps Simple XML's
 * default strict mode, unlike most classes here, so reading XML with unlisted elements fails.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description: 三方登录请求参数
 */
@Root(name = "root")
public class ThirdLoginReq extends XMLBean {
    @Element(name = "cpid", required = false)
    public String cpid;

    @Element(name = "UID", required = false)
    public String UID;

    @Element(name = "pintype", required = false)
    public String pintype;

    @Element(name = "verfycode", required = false)
    public String verfycode;

    @Element(name = "dycpwd", required = false)
    public String dycpwd;

    @Element(name = "secinfo", required = false)
    public String secinfo;

    @Element(name = "mac", required = false)
    public String mac;

    @Element(name = "requestip", required = false)
    public String requestip;

    @Element(name = "random", required = false)
    public String random;

    @Element(name = "srvInfoVer", required = false)
    public String srvInfoVer;

    @Element(name = "clienttype", required = false)
    public String clienttype;

    @Element(name = "extInfo", required = false)
    public String extInfo;

    @Element(name = "version", required = false)
    public String version;

    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Element(name = "loginMode", required = false)
    public String loginMode;

    /**
     * Delegates straight to XMLBean.toXML, so the output matches the base class exactly.
     */
    @Override
    public String toXML() {
        return super.toXML();
    }
}
