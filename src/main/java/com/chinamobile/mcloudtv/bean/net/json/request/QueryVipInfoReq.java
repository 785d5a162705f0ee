/*
 * Wraps a list of account info entries for a VIP info query in one object, kept by reference. It
 * does not extend BaseJsonBean.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.util.List;

public class QueryVipInfoReq {

    /**
     * 账号信息列表
     */
    private List<CommonAccountInfo> accountInfoList;

    public List<CommonAccountInfo> getAccountInfoList() {
        return accountInfoList;
    }

    public void setAccountInfoList(List<CommonAccountInfo> accountInfoList) {
        this.accountInfoList = accountInfoList;
    }
}
