/*
 * XML body of the extended user info query, carrying only an optional account element.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserExternInfoReq", strict = false)
public class QryUserExternInfoReq extends XMLBean {
    //用户的账户
    @Element(name = "account", required = false)
    public String account;
}
