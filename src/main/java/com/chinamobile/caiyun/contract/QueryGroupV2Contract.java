/*
 * Declares a contract in which the Presenter queries groups for an account by a list of group IDs
 * with paging, and the View receives the QueryGroupV2Rsp, a failure message or a no-network
 * signal.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.rsp.QueryGroupV2Rsp;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface QueryGroupV2Contract {
    interface View extends BaseView{
        void queryGroupV2Success(QueryGroupV2Rsp rsp);
        void queryGroupV2Fail(String message);
        void showNoNet();
    }

    interface  Presenter{
        void queryGroupV2(AccountInfo accountInfo, List<String> groupIds, PageParameter pageParameter);
    }
}
