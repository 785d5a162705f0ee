/*
 * Sends the two member-benefit JSON queries, benefit details and a user's benefits, using request
 * objects the caller has already built. The service comes from the static ISBO accessor instead of
 * the instance-level getters used by the other models, and each call checks it for null first.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.bean.net.json.request.QueryBenefitInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class MemberBenefitModelNew extends CaiYunCoreNetModel {
    private CaiYunNetService service = CaiYunCoreNetModel.getCaiYunNetServiceISBO();

    public void queryBenefitInfo(QueryBenefitInfoReq queryBenefitInfoReq, RxSubscribe<QueryBenefitInfoRsp> rxSubscribe) {
        // When the service is null the call returns without subscribing, so the subscriber
        // receives neither a result nor an error.
        CaiYunNetService caiYunNetService = this.service;
        if (caiYunNetService != null) {
            caiYunNetService.queryBenefitInfo(queryBenefitInfoReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
        }
    }

    public void queryUserBenefits(QueryUserBenefitsReq queryUserBenefitsReq, RxSubscribe<QueryUserBenefitsRsp> rxSubscribe) {
        CaiYunNetService caiYunNetService = this.service;
        if (caiYunNetService != null) {
            caiYunNetService.queryUserBenefits(queryUserBenefitsReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
        }
    }
}
