package com.chinamobile.caiyun.net.bean.sharedgroup;

import java.io.Serializable;

/**
 * 圈子接口的账号信息 (the owner of a request, a group or a member).
 */
public class AccountInfo implements Serializable {

    /**
     * accountName : 手机号
     * accountType : 1 (手机号)
     */
    public String accountName;

    public String accountType;

    @Override
    public String toString() {
        return "AccountInfo{" + "accountName='" + accountName + '\'' + ", accountType='" + accountType + '\'' + '}';
    }
}
