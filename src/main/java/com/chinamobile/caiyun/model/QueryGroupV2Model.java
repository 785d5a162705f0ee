/*
 * Builds a group-list query from the caller's account, group IDs and paging, sends it through the
 * shared ISBO service, and hands the JSON-checked result to the subscriber.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.QueryGroupV2Req;
import com.chinamobile.caiyun.net.rsp.QueryGroupV2Rsp;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

/**
 * 查询分享群组列表
 */
public class QueryGroupV2Model extends CaiYunCoreNetModel {
    /**
     * Copied once per instance from the static ISBO slot, so it stays null if no getService,
     * getServiceOSE or getServicePSBO call has built the services yet.
     */
    private CaiYunNetService netService;

    {
        netService = CaiYunCoreNetModel.getCaiYunNetServiceISBO();
    }

    /**
     * @param accountInfo 用户信息
     * @param groupIDList 群组ID列表
     * @param pageParameter 分页参数
     * @param subscriber 返回结果
     */
    public void queryGroupV2(AccountInfo accountInfo, List<String> groupIDList, PageParameter pageParameter, RxSubscribe<QueryGroupV2Rsp> subscriber) {
        QueryGroupV2Req req = new QueryGroupV2Req();
        req.accountInfo = accountInfo;
        req.groupIDList = groupIDList;
        req.pageParameter = pageParameter;
        // With no service the method returns silently, and the subscriber receives no event.
        if (netService != null) {
            netService.queryGroupV2(req)
                    .compose(RxHelper.<QueryGroupV2Rsp>handleJSONResult())
                    .subscribe(subscriber);
        }
    }
}
