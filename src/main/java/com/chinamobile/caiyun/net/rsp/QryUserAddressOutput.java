/*
 * Simple XML wrapper for a user address query, with a string resultCode attribute on the root and
 * the address details in a nested qryUserAddressRes element.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserAddressOutput extends XMLBean {
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "qryUserAddressRes", required = false)
    public QryUserAddressRsp qryUserAddressRes;
}
