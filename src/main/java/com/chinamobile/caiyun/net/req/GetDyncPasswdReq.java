/*
 * XML request under an element literally named root, for obtaining a dynamic password. Every
 * element is optional except random. The account and random values are written as CDATA sections
 * (data = true), so characters such as < or & inside them are not escaped.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 动态密码获取请求
 */
@Root(name = "root", strict = false)
public class GetDyncPasswdReq extends XMLBean {

    //请求包类型
    @Element(name = "reqType", required = false)
    public String reqType;

    //用户的账户
    @Element(data = true, name = "account", required = false)
    public String account;

    //账号绑定的手机号码
    @Element(name = "msisdn", required = false)
    public String msisdn;

    //系统语言
    @Element(name = "lang", required = false)
    public String lang;

    //客户端类型
    @Element(name = "clientType", required = false)
    public String clientType;

    //认证的模式
    @Element(name = "mode", required = false)
    public String mode;

    //动态认证密码
    @Element(data = true, name = "random")
    public String random;
    /**
     * Optional like the others, so a null value is simply left out.
     */
    @Element(name = "aaaPasswd", required = false)
    public String aaaPasswd;

    /**
     * 将请求体转换为xml内容
     *
     * @return xml转String
     */
    @Override
    public String toXML() {
        // Only delegates to XMLBean, so the output follows the annotations above.
        return super.toXML();
    }
}
