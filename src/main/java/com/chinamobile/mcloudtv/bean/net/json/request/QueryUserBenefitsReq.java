/*
 * Request object holding an account, a list of contract IDs and an isNeedBenefit flag; fields are
 * set and read directly, with no checks, and all start null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.util.List;

public class QueryUserBenefitsReq {
    private List<String> contractIDList;
    private CommonAccountInfo commonAccountInfo;
    /**
     * Boxed Integer, so null means unset and differs from any number; no allowed values are
     * enforced here.
     */
    private Integer isNeedBenefit;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public List<String> getContractIDList() {
        return contractIDList;
    }

    public Integer getIsNeedBenefit() {
        return isNeedBenefit;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContractIDList(List<String> contractIDList) {
        this.contractIDList = contractIDList;
    }

    public void setIsNeedBenefit(Integer isNeedBenefit) {
        this.isNeedBenefit = isNeedBenefit;
    }
}
