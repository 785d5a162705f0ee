/*
 * Simple XML response for a log upload, read from a root element with a code string and a message;
 * strict=false ignores extra elements.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description: 上传日志出参
 */
@Root(name = "root", strict = false)
public class FeedBackRsp extends XMLBean {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "msg", required = false)
    public String msg;

}
