/*
 * Plain public-field holder for a feedback submission: token details, title and body, client,
 * device and product descriptions, and a file identifier.
 */
package com.chinamobile.caiyun.net.req;

/**
 * 意见反馈请求体
 */

public class FeedbackReq {
    public String token;
    public String tokenType;
    public String title;
    public String content;
    public String clientType;
    public String clientVersion;
    public String os;
    public String device;
    public String browser;
    public String product;


    public String fileId;
}
