/*
 * Sends a paged member query for one group through the shared ISBO service and passes the
 * JSON-checked response to the subscriber.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.QueryMembersV2Req;
import com.chinamobile.caiyun.net.rsp.QueryMembersV2Rsp;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class QueryMemberV2Mode extends CaiYunCoreNetModel{
    /**
     * Read from the static ISBO slot when the instance is created, so it holds only a service
     * built before construction.
     */
    private CaiYunNetService netService;
    {
        netService = CaiYunCoreNetModel.getCaiYunNetServiceISBO();
    }

    public void queryMemberV2(AccountInfo accountInfo, String groupId, PageParameter pageParameter, RxSubscribe<QueryMembersV2Rsp> subscriber) {
        QueryMembersV2Req req = new QueryMembersV2Req();
        req.accountInfo = accountInfo;
        req.groupID = groupId;
        req.pageParameter = pageParameter;
        // There is no null check here, so the ISBO service must already exist or this call throws
        // NullPointerException.
        netService.queryMembersV2(req)
                .compose(RxHelper.<QueryMembersV2Rsp>handleJSONResult())
                .subscribe(subscriber);
    }
}
