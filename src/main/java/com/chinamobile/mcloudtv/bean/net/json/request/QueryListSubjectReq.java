/*
 * Holds the account and type sent to the sharer listSubject operation. The @SerializedName values
 * equal the field names, so renaming a Java field keeps the JSON keys unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享主页的主题列表请求（sharer.action?op=listSubject）
 */
public class QueryListSubjectReq implements Serializable {
    @SerializedName("account")
    private String account;
    @SerializedName("type")
    private String type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
