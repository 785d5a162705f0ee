/*
 * Extends BaseJsonBean rather than BaseRsp, so the result comes as a flat code string and
 * description string instead of a Result object.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 提交订单响应
 */
public class CommitOrderRsp extends BaseJsonBean {
    /**
     * Both values are kept as strings; nothing here parses the code.
     */
    private String resultCode;
    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
