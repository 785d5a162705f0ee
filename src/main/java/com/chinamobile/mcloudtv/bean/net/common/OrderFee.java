/*
 * Holds the fee, total fee and discount of a product exactly as the strings received; nothing here
 * parses or checks them, so any price arithmetic needs a conversion to numbers first.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 产品资费：原价、实际价格、折扣，均为字符串
 */
public class OrderFee extends BaseJsonBean {
    private String fee;
    private String totalFee;
    private String discount;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
