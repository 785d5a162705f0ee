/*
 * Queries a user's subscription relationship over the shared VSBO service, which uses the XML
 * converter, so the result goes through the XML result handler before it reaches the subscriber.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QuerySubscribeRelationReq;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

/**
 * 查询订购关系
 */
public class QuerySubscribeRelationMode extends CaiYunCoreNetModel{
    private CaiYunNetService netService;

    {
        // Only reads the static slot, which is null until one of the instance getService methods
        // has run; the call below dereferences it without a check.
        this.netService = CaiYunCoreNetModel.getCaiYunNetServiceVSBO();
    }

    /**
     *
     * @param userId 用户ID
     * @param subscriber 返回结果
     */
    public void querySubscribeRelation(String userId, RxSubscribe<QuerySubscribeRelationOutPut> subscriber) {
        QuerySubscribeRelationReq req = new QuerySubscribeRelationReq();
        req.setUserId(userId);
        req.setProductType("8");//固定值
        req.setProductOfferingID("0");//固定值
        netService.querySubscribeRelation(req)
                .compose(RxHelper.<QuerySubscribeRelationOutPut>handleXMLResult())
                .subscribe(subscriber);
    }
}
