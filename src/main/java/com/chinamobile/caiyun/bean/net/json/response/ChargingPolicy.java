/*
 * Response bean describing one charging policy as public fields with no accessors, so code reads
 * and writes them directly.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class ChargingPolicy extends BaseJsonBean {
    /**
     * Numeric fields are boxed Integers and stay null when absent.
     */
    public Integer chargeType;
    public String contractID;
    public Integer contractPrice;
    public Integer cycleType;
    public String effectiveTime;
    public String expiredTime;
    public Integer goToneType;
    public Integer isFreeFlow;
    public String mbDescUrl;
    public String objectID;
    public String orderID;
    public Integer periodNum;
    public String prodDesc;
    public String prodName;
    public Integer subChannel;
}
