/*
 * Plain holder describing a feedback file to upload: token, file name, size, upload type and
 * product.
 */
package com.chinamobile.caiyun.net.req;

/**
 * 外部反馈请求第一步，上传文件
 */

public class OuterFeedbackFileUploadReq {
    public String token;
    public String tokenType;
    public String fileName;
    public String fileSize;
    public String uploadType;
    public String product;
}
