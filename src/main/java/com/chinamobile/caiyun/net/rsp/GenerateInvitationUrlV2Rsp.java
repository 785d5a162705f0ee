/*
 * Gson response for an invitation QR code request, holding the invitation URL, a message ID and
 * the shared Result status in private fields behind getters and setters.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.Result;
import com.google.gson.annotations.SerializedName;

/**
 * description:  申请二维码响应参数
 */
public class GenerateInvitationUrlV2Rsp extends BaseJsonBean {

    @SerializedName("invitationUrl")
    private String invitationUrl;
    @SerializedName("messageID")
    private String messageID;
    /**
     * Gson fills these private fields by reflection, so the setters exist for callers and are not
     * needed for parsing.
     */
    @SerializedName("result")
    private Result result;


    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getInvitationUrl() {
        return invitationUrl;
    }

    public String getMessageID() {
        return messageID;
    }

    public Result getResult() {
        return result;
    }
}
