/*
 * Simple XML response for a file download link, where the result code is a root attribute and the
 * URL comes from a child element literally named String.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class GetFileDownLoadOutput extends XMLBean {
    @Attribute(name = "resultCode", required = false)
    //结果码
    public int resultCode;

    @Element(name = "String", required = false)
    //下载链接
    public String downLoadUrl;

    @Override
    public String toString() {
        // Multi-line text for logging; a missing URL prints as null.
        return "GetFileDownLoadOutput{" +
                "\nresultCode=" + resultCode +
                ",\n downLoadUrl=" + downLoadUrl + " \n }";
    }
}
