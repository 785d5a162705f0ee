/*
 * Simple XML response with disk details, taking the result code from a root attribute and the
 * details from a nested diskInfo element.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.DiskInfo;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetDiskInfoRsp extends XMLBean {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    @Element(name = "diskInfo", required = false)
    public DiskInfo diskInfo;

    @Override
    public String toString() {
        // The nested part uses DiskInfo's own toString, and a missing diskInfo prints as null.
        return "GetDiskInfoOutput [resultCode=" + resultCode + " ,DiskInfo=" + diskInfo + "]";
    }

}
