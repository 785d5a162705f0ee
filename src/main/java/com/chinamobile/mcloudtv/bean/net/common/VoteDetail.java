/*
 * Holds one voter's user ID and display signature as plain strings with getters and setters. It
 * extends JSONBean rather than the BaseJsonBean used by the other beans in this package.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.huawei.familyalbum.core.bean.JSONBean;

/**
 * @ClassName: VoteDetail
 * @Description: 投票详情单元
 */
public class VoteDetail extends JSONBean {

    /**
     * 投票人用户ID
     */
    private String userID;

    /**
     * 投票人签名(显示的名字)
     */
    private String sign;

    public String getUserID() {
        return userID;
    }

    public String getSign() {
        return sign;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
