/*
 * Simple XML request for a user's package and product subscription relations, serialized under the
 * querySubscribeRelationReq root, with private fields reached through plain getters and setters.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description: 获取套餐产品关系入参
 */
@Root(name="querySubscribeRelationReq", strict = false)
public class QuerySubscribeRelationReq extends XMLBean{
    /**
     * Simple XML reads and writes these private fields directly through their annotations, so the
     * accessors serve callers, not serialization.
     */
    @Element(name="userId", required = false)
    private String userId;

    /**
     * Primitive int, so it is written as 0 when setWho is never called.
     */
    @Element(name="who", required = false)
    private int who;

    @Element(name="productOfferingID", required = false)
    private String productOfferingID;

    @Element(name="productType", required = false)
    private String productType;

    public String getProductOfferingID() {
        return productOfferingID;
    }

    public String getProductType() {
        return productType;
    }

    public String getUserId() {
        return userId;
    }

    public int getWho() {
        return who;
    }

    public void setProductOfferingID(String productOfferingID) {
        this.productOfferingID = productOfferingID;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWho(int who) {
        this.who = who;
    }
}
