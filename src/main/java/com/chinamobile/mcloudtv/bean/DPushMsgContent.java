package com.chinamobile.mcloudtv.bean;

/**
 * Content of a push: the message id (a repeat of the previous id is dropped) and the extra
 * content, the JSON of the message itself (bean.net.json.push.Msg).
 */
public class DPushMsgContent {
    private String msgId;
    private String extraContent;

    public String getMsgId() {
        return msgId;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    @Override
    public String toString() {
        return "DPushMsgContent{msgId='" + msgId + "', extraContent='" + extraContent + "'}";
    }
}
