/*
 * Fetches the items of one AI cluster class for an account, sorted and paged. It copies the
 * arguments into a request, wraps that in an input envelope and subscribes the caller to the
 * XML-processed service result.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QueryAIClusterInput;
import com.chinamobile.caiyun.net.req.QueryAIClusterReq;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterOutput;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class IntellectPersonDetailModel extends CaiYunCoreNetModel {
    private CaiYunNetService service = getServiceOSE();

    public void queryAICluster(String account, String classID, int sortType, int sortDirection, int startNumber, int endNumber, RxSubscribe<QueryAIClusterOutput> rxSubscribe) {
        QueryAIClusterInput queryAIClusterInput = new QueryAIClusterInput();
        QueryAIClusterReq queryAIClusterReq = new QueryAIClusterReq();
        queryAIClusterReq.account = account;
        queryAIClusterReq.classID = classID;
        queryAIClusterReq.sortType = sortType;
        queryAIClusterReq.sortDirection = sortDirection;
        queryAIClusterReq.startNumber = startNumber;
        queryAIClusterReq.endNumber = endNumber;
        queryAIClusterInput.queryAIClusterReq = queryAIClusterReq;
        // The returned Subscription is not stored, so this model cannot cancel the request. The
        // subscriber sees data only after RxHelper.handleXMLResult has processed the raw response.
        this.service.queryAICluster(queryAIClusterInput).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }
}
