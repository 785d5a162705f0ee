/*
 * Declares a contract in which the Presenter queries the members of one group by its ID with
 * paging, and the View receives the QueryMembersV2Rsp, a failure message or a no-network signal.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.rsp.QueryMembersV2Rsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface QueryMemberV2Contract {
    interface View extends BaseView{
        void queryMemberV2Success(QueryMembersV2Rsp rsp);
        void queryMemberV2Fail(String message);
        void showNoNet();
    }

    interface Presenter{
        void queryMemberV2(AccountInfo accountInfo, String groupId, PageParameter pageParameter);
    }
}
