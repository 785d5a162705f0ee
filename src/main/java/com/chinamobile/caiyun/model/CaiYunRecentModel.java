/*
 * Offers the recent-items query and the download-URL query through the service from getServiceOSE.
 * Each call is piped through RxHelper.handleXMLResult and its result is delivered to the caller's
 * RxSubscribe. The recent query matches the one in CaiYunMainModel, including its XML log line.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QueryDownloadUrlReq;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.QueryDownloadUrlRsp;
import com.chinamobile.caiyun.net.rsp.QueryRecentRsp;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

/**
 * Description :最近浏览
 */

public class CaiYunRecentModel extends CaiYunCoreNetModel {

    private CaiYunNetService netService;

    public CaiYunRecentModel() {
        netService = getServiceOSE();
    }

    public void QueryRecentInfo(QueryRecentReq req,
                                RxSubscribe<QueryRecentRsp> subscribe) {
        TvLogger.d("QryUserTagReq = " + req.toXML());
        netService.queryRecentInfo(req)
                .compose(RxHelper.handleXMLResult())
                .subscribe(subscribe);
    }

    /**
     * The caller builds the whole request; nothing is added or changed here before it is handed to
     * queryDownloadUrlInfo.
     */
    public void getDownloadFileUrl(QueryDownloadUrlReq confirmDeleteReq,
                                   RxSubscribe<QueryDownloadUrlRsp> subscribe) {
        netService.queryDownloadUrlInfo(confirmDeleteReq)
                .compose(RxHelper.handleXMLResult())
                .subscribe(subscribe);
    }
}
