/*
 * Request object carrying only a CommonAccountInfo reference, stored and returned unchanged by its
 * setter and getter; null until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

public class QueryBenefitInfoReq {
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
