/*
 * XML wrapper whose qryUserAddress root holds an optional qryUserAddressReq element, which is
 * omitted when null.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserAddress", strict = false)
public class QryUserAddressInput extends XMLBean{
    @Element(name = "qryUserAddressReq", required = false)
    public QryUserAddressReq qryUserAddressReq;
}
