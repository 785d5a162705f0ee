/*
 * Wraps one AccountInfo for a benefit or billing query. The accessors are named CommonAccountInfo,
 * but the serialized key is the field name, account.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;

/**
 * 
 * <br>类描述: 网盘层获取账单信息<br>功能详细描述:
 * 
 */
public class QueryBenefitInfoReq extends BaseJsonBean{
	private AccountInfo account ;

    public AccountInfo getCommonAccountInfo() {
        return this.account;
    }

    public void setCommonAccountInfo(final AccountInfo account) {
        this.account = account;
    }

}
