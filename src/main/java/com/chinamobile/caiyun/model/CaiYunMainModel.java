/*
 * Wraps three cloud-service calls so that a caller can make them with an RxSubscribe: the
 * recent-items query, the disk-space query and the user extended-info query. The constructor
 * fetches the service from getServiceOSE once, and every method reuses it. Each method builds or
 * takes a request, hands it to that service, passes the stream through RxHelper.handleXMLResult
 * and subscribes the caller's subscriber. Results therefore arrive asynchronously through the
 * subscriber rather than as a return value.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.GetDiskInfoReq;
import com.chinamobile.caiyun.net.req.QryUserExternInfoInput;
import com.chinamobile.caiyun.net.req.QryUserExternInfoReq;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.GetDiskInfoRsp;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoOutput;
import com.chinamobile.caiyun.net.rsp.QueryRecentRsp;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class CaiYunMainModel extends CaiYunCoreNetModel {

    /**
     * Set only in the constructor, so all three calls go through this one service instance.
     */
    private CaiYunNetService netService;

    public CaiYunMainModel() {
        netService = getServiceOSE();
    }

    public void QueryRecentInfo(QueryRecentReq req,
                                RxSubscribe<QueryRecentRsp> subscribe) {
        // Logs the request as XML before sending it, so req must be non-null because toXML is
        // called on it.
        TvLogger.d("QryUserTagReq = " + req.toXML());
        netService.queryRecentInfo(req)
                .compose(RxHelper.handleXMLResult())
                .subscribe(subscribe);
    }

    // 磁盘空间
    public void getDiskInfo(String msisdn,
                            RxSubscribe<GetDiskInfoRsp> subscribe) {
        // Only msisdn is filled on the request, and the caller's value is passed through without a
        // check.
        GetDiskInfoReq req = new GetDiskInfoReq();
        req.msisdn = msisdn;
        netService.getDiskInfo(req)
                .compose(RxHelper.handleXMLResult())
                .subscribe(subscribe);
    }

    //查询用户扩展信息
    public void qryUserExternInfo(String account, RxSubscribe<QryUserExternInfoOutput> subscribe) {
        // The request is nested: the account goes into a QryUserExternInfoReq, and that is wrapped
        // in the input object that the service method takes.
        QryUserExternInfoInput qryUserExternInfoInput = new QryUserExternInfoInput();
        QryUserExternInfoReq qryUserExternInfoReq = new QryUserExternInfoReq();
        qryUserExternInfoReq.account = account;
        qryUserExternInfoInput.qryUserExternInfoReq = qryUserExternInfoReq;
        netService.qryUserExternInfo(qryUserExternInfoInput)
                .compose(RxHelper.handleXMLResult())
                .subscribe(subscribe);
    }
}
