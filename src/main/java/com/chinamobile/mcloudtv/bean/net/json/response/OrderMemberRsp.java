/*
 * Holds a product-info reply as a string result code, a description and a list of ProductInfo
 * entries. Unlike the Result-based beans, its status lives in two plain strings.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ProductInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询产品信息（queryProductInfo / orderChkAndCalcFee）响应
 */
public class OrderMemberRsp extends BaseJsonBean {
    /**
     * A String, so compare it with equals, not ==.
     */
    private String resultCode;
    private String resultDesc;
    private List<ProductInfo> data;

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

    public List<ProductInfo> getData() {
        return data;
    }

    public void setData(List<ProductInfo> data) {
        this.data = data;
    }
}
