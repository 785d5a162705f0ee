/*
 * Carries province, area, account and product IDs for a membership order. The fields are
 * package-private with no getters and are filled once through the constructor.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 订购会员接口参数实体类
 */
public class OrderMemberReq extends BaseJsonBean {
    /**
     * 省份编码
     */
    String provCode;
    /**
     * 县级编码
     */
    String areaCode;
    /**
     * 用户模糊账户
     */
    String account;
    /**
     * 产品ID
     */
    List<String> contractIDs;

    /**
     * Parameters come in the order account, provCode, areaCode, contractIDs, which differs from
     * the field order, so the interchangeable String arguments need care.
     */
    public OrderMemberReq(String account, String provCode, String areaCode, List<String> contractIDs) {
        this.account = account;
        this.provCode = provCode;
        this.areaCode = areaCode;
        this.contractIDs = contractIDs;
    }

    @Override
    public String toString() {
        // Prints "null" for unset fields and lists contractIDs through the List's own toString.
        return "OrderMemberReq{" +
                "account='" + account + '\'' +
                ", contractIDs=" + contractIDs +
                ", provCode='" + provCode + '\'' +
                ", areaCode='" + areaCode + '\'' +
                '}';
    }
}
