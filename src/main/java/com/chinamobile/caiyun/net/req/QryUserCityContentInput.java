/*
 * XML wrapper whose qryUserCityContent root holds an optional qryUserCityContentReq element, which
 * is omitted when null.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserCityContent", strict = false)
public class QryUserCityContentInput extends XMLBean{
    @Element(name = "qryUserCityContentReq", required = false)
    public QryUserCityContentReq qryUserCityContentReq;
}
