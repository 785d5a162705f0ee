/*
 * Outer wrapper of a user-tag reply read from a root element. It holds the resultCode attribute as
 * an int and the nested qryUserTagRsp with the tag list; toString prints both, with a line break
 * before the nested part.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QryUserTagOutput extends XMLBean {
    @Attribute(required = false, name = "resultCode")
    public int resultCode;

    @Element(required = false, name = "qryUserTagRsp")
    public QryUserTagRsp qryUserTagRsp;

    @Override
    public String toString() {
        return "QryUserExternInfoOutput{" +
                "resultCode=" + resultCode +
                "\n, qryUserExternInfoRsp=" + qryUserTagRsp +
                '}';
    }
}
