/*
 * Outer wrapper of an extra-user-info reply read from a root element. The resultCode attribute is
 * parsed as an int, and the nested qryUserExternInfoRsp element holds the profile fields.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QryUserExternInfoOutput extends XMLBean {
    @Attribute(required = false, name = "resultCode")
    public int resultCode;

    @Element(required = false, name = "qryUserExternInfoRsp")
    public QryUserExternInfoRsp qryUserExternInfoRsp;

    @Override
    public String toString() {
        return "QryUserExternInfoOutput{" +
                "resultCode=" + resultCode +
                ", qryUserExternInfoRsp=" + qryUserExternInfoRsp +
                '}';
    }
}
