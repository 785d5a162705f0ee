package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * 公共账号信息: the account (手机号) and its type ("1" for a mobile number, the only type the
 * callers send). Held by the Serializable beans (FamilyCloud, CloudPhoto, AlbumInfo...), so it is
 * Serializable too.
 */
@SuppressWarnings("serial")
public class CommonAccountInfo implements Serializable {
    public String account;// 账号
    public String accountType;// 账号类型

    public CommonAccountInfo() {
    }

    public CommonAccountInfo(String account, String accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
