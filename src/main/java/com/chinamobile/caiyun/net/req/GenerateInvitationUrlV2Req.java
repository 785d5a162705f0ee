/*
 * JSON request body that asks for a group invitation URL, made of a channel type, a group
 * identifier and the inviter's account. Fields are private and reached through getters and
 * setters. The serialized names equal the field names, so the JSON keys are channelType, groupID
 * and inviter.
 */
package com.chinamobile.caiyun.net.req;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 生成群邀请URL地址请求
 */

public class GenerateInvitationUrlV2Req extends BaseJsonBean {

    /**
     * 渠道类型：生成的URL渠道类型
     */
    @SerializedName("channelType")
    private String channelType;

    /**
     * 群组标识：传入群组标识
     */
    @SerializedName("groupID")
    private String groupID;

    /**
     * 用户信息：放置用户的账号信息
     */
    @SerializedName("inviter")
    private AccountInfo inviter;

    public String getChannelType() {
        return channelType;
    }

    public String getGroupID() {
        return groupID;
    }

    public AccountInfo getInviter() {
        return inviter;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setInviter(AccountInfo inviter) {
        this.inviter = inviter;
    }
}
