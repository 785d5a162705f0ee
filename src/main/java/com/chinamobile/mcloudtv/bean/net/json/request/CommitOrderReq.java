/*
 * Holds the four values of an order submission and prints them as pretty JSON through the
 * inherited toString.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 提交订单请求参数
 */
public class CommitOrderReq extends BaseJsonBean {
    /**
     * 用户手机
     */
    private String account;
    /**
     * 省份编码
     */
    private String provCode;
    /**
     * 区域编码
     */
    private String areaCode;
    /**
     * 合约ID
     */
    private String contractID;


    /**
     * The only constructor, so each instance starts with all four values; code calling new
     * CommitOrderReq() with no arguments will not compile. The setters can still replace any value
     * later.
     */
    public CommitOrderReq(String account, String provCode, String areaCode, String contractID) {
        this.account = account;
        this.provCode = provCode;
        this.areaCode = areaCode;
        this.contractID = contractID;
    }

    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getContractID() {
        return contractID;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    /**
     * Any of the four values may be null; toString then leaves that key out.
     */
    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }
}
