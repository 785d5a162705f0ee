/*
 * XML wrapper whose getIndividualContent root holds one required getIndividualContentReq element
 * with the query fields.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getIndividualContent", strict = false)
public class GetIndividualContent extends XMLBean {
    @Element(name = "getIndividualContentReq")
    public GetIndividualContentReq getIndividualContentReq;
}
