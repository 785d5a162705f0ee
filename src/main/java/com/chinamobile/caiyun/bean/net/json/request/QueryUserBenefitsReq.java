/*
 * Request bean for a user benefits query, holding an account, a list of contract IDs and a
 * need-benefit flag.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;

import java.util.List;

public class QueryUserBenefitsReq extends BaseJsonBean {
    /**
     * This field is typed AccountInfo from the sharedgroup package, yet its getter and setter are
     * named getCommonAccountInfo and setCommonAccountInfo.
     */
    private AccountInfo account;
    private List<String> contractIDList;
    private Integer isNeedBenefit;

    public AccountInfo getCommonAccountInfo() {
        return account;
    }

    public List<String> getContractIDList() {
        return contractIDList;
    }

    public Integer getIsNeedBenefit() {
        return isNeedBenefit;
    }

    public void setCommonAccountInfo(AccountInfo account) {
        this.account = account;
    }

    public void setContractIDList(List<String> contractIDList) {
        this.contractIDList = contractIDList;
    }

    public void setIsNeedBenefit(Integer isNeedBenefit) {
        this.isNeedBenefit = isNeedBenefit;
    }
}
