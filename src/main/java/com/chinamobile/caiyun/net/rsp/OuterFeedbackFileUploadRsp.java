/*
 * Simple XML response for a feedback file upload, read from root with code, message, and a nested
 * result element parsed as FeedbackFileUploadResult.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description: 意见反馈同步响应类
 */
@Root(name = "root", strict = false)
public class OuterFeedbackFileUploadRsp extends XMLBean {
    @Element(name = "code", required = false)
    public String code;
    @Element(name = "msg", required = false)
    public String msg;
    @Element(name = "result", required = false)
    public FeedbackFileUploadResult result;
}
