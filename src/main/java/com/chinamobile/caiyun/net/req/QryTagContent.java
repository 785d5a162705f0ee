/*
 * XML wrapper whose qryTagContent root holds a required qryTagContentReq element with the query
 * fields.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryTagContent", strict = false)
public class QryTagContent extends XMLBean{

    @Element(name = "qryTagContentReq")
    public QryTagContentReq qryTagContentReq;

}
