package com.chinamobile.mcloudtv.bean;

/**
 * A push as the dpush server sends it: the JSON text of its content, parsed into
 * DPushMsgContent.
 */
public class DPushMsg {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
