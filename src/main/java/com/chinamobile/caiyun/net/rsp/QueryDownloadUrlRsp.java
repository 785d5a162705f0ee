/*
 * Reads a result document: a resultCode attribute plus one text element whose name, taken from the
 * field, is String.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class QueryDownloadUrlRsp extends XMLBean {

    @Attribute(required = false)
    public String resultCode;

    @Element(required = false)
    public String String;
}
