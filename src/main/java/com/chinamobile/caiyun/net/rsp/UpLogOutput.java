/*
 * Reads only the resultCode attribute of a root element, parsed as an int, and prints it in
 * toString; any child elements are ignored.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class UpLogOutput extends XMLBean {
    @Attribute(required = false, name = "resultCode")
    public int resultCode;

    @Override
    public String toString() {
        return "QryUserExternInfoOutput{" +
                "resultCode=" + resultCode +
                '}';
    }
}
