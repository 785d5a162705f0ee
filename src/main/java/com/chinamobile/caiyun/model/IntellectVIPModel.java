/*
 * Queries VIP cluster data for one msisdn, which is the request's only field. The request is
 * wrapped in an input envelope and sent through the service. The XML-processed result goes to the
 * caller's subscriber, and the Subscription is not kept.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QryClusterVIPInput;
import com.chinamobile.caiyun.net.req.QryClusterVIPReq;
import com.chinamobile.caiyun.net.rsp.QryClusterVIPOutput;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class IntellectVIPModel extends CaiYunCoreNetModel {
    private CaiYunNetService service = getServiceOSE();

    public void qryClusterVIP(String msisdn, RxSubscribe<QryClusterVIPOutput> rxSubscribe) {
        QryClusterVIPInput qryClusterVIPInput = new QryClusterVIPInput();
        QryClusterVIPReq qryClusterVIPReq = new QryClusterVIPReq();
        qryClusterVIPReq.msisdn = msisdn;
        qryClusterVIPInput.qryClusterVIPReq = qryClusterVIPReq;
        this.service.qryClusterVIP(qryClusterVIPInput).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }
}
