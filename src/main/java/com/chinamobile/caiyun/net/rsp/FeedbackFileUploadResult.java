/*
 * Result part of a feedback file upload, read from a result element with task ID, file ID and URL;
 * OuterFeedbackFileUploadRsp embeds it as its result.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description:  意见反馈 模块封装实体
 */
@Root(name = "result", strict = false)
public class FeedbackFileUploadResult extends XMLBean {
    @Element(name = "taskId", required = false)
    public String taskId;

    @Element(name = "fileId", required = false)
    public String fileId;

    @Element(name = "url", required = false)
    public String url;
}
