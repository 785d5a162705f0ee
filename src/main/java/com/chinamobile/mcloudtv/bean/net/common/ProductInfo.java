/*
 * Pairs a contract ID with an OrderFee in a BaseJsonBean subclass. Both are null until they are
 * set.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ProductInfo extends BaseJsonBean {
    private String contractID;
    private OrderFee orderFee;

    public String getContractID() {
        return this.contractID;
    }

    public OrderFee getOrderFee() {
        return this.orderFee;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setOrderFee(OrderFee orderFee) {
        this.orderFee = orderFee;
    }
}
