/*
 * Holds an account, an ID and an integer type, each bound to a fixed JSON key by Gson's
 * SerializedName.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享主页海报点赞（sharer.action?op=like）：作为请求体发送
 */
public class ShareHomePosterLikeRsp implements Serializable {
    /**
     * The SerializedName values equal the field names, so renaming a Java field keeps its JSON key
     * unchanged.
     */
    @SerializedName("account")
    private String account;
    @SerializedName("id")
    private String id;
    /**
     * A primitive int, so it serializes as 0 when never set.
     */
    @SerializedName("type")
    private int type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
