/*
 * Simple XML wrapper for a tag-content query, where resultCode is a root attribute and
 * qryTagContentRsp holds the total count and the content array.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QryTagContentOutput extends XMLBean {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "qryTagContentRsp", required = false)
    public QryTagContentRsp qryTagContentRsp;

    @Override
    public String toString() {
        // A missing body prints as an empty string, so logging never throws on a null response
        // part.
        String tagStr = qryTagContentRsp == null? "" : qryTagContentRsp.toString();
        return "QryUserExternInfoOutput{resultCode=" + resultCode + ", qryTagContentRsp=" + tagStr + "}";
    }
}
