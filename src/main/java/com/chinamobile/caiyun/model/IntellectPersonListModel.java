/*
 * Lists the AI cluster classes of an account one page at a time. The account and the start and end
 * numbers go into a request, and the request goes into an input envelope. The service call's XML
 * result passes through the shared transformer to the caller's subscriber.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QueryAIClusterClassInput;
import com.chinamobile.caiyun.net.req.QueryAIClusterClassReq;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassOutput;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class IntellectPersonListModel extends CaiYunCoreNetModel {
    /**
     * Obtained once from the inherited getServiceOSE when the model is created, so each query
     * reuses it.
     */
    private CaiYunNetService service = getServiceOSE();

    public void queryAIClusterClass(String account, int startNumber, int endNumber, RxSubscribe<QueryAIClusterClassOutput> rxSubscribe) {
        QueryAIClusterClassInput queryAIClusterClassInput = new QueryAIClusterClassInput();
        QueryAIClusterClassReq queryAIClusterClassReq = new QueryAIClusterClassReq();
        queryAIClusterClassReq.account = account;
        queryAIClusterClassReq.startNumber = startNumber;
        queryAIClusterClassReq.endNumber = endNumber;
        queryAIClusterClassInput.queryAIClusterClassReq = queryAIClusterClassReq;
        this.service.queryAIClusterClass(queryAIClusterClassInput).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }
}
