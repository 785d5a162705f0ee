package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class QueryRecentRsp extends XMLBean {
    @Attribute(required = false)
    public String resultCode;

    /**
     * With no name given, the tag expected is the field name, qryResentChangeRsp.
     */
    @Element(required = false)
    public QryRecentChangeRsp qryResentChangeRsp;
}
