/*
 * Sends a paged user-address query for one account. The model wraps the msisdn and the start and
 * end numbers in a request object and nests that in an input envelope. It hands the envelope to
 * the network service, and the XML result is unwrapped by RxHelper.handleXMLResult before it
 * reaches the caller's subscriber.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QryUserAddressInput;
import com.chinamobile.caiyun.net.req.QryUserAddressReq;
import com.chinamobile.caiyun.net.rsp.QryUserAddressOutput;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class IntellectAddressListModel extends CaiYunCoreNetModel {
    /**
     * Set once at construction from the inherited getServiceOSE, so every query from this model
     * uses the same service instance.
     */
    private CaiYunNetService service = getServiceOSE();

    public void qryUserAddress(String msisdn, int startNumber, int endNumber, RxSubscribe<QryUserAddressOutput> rxSubscribe) {
        QryUserAddressInput qryUserAddressInput = new QryUserAddressInput();
        QryUserAddressReq qryUserAddressReq = new QryUserAddressReq();
        qryUserAddressReq.msisdn = msisdn;
        qryUserAddressReq.startNumber = startNumber;
        qryUserAddressReq.endNumber = endNumber;
        qryUserAddressInput.qryUserAddressReq = qryUserAddressReq;
        this.service.qryUserAddress(qryUserAddressInput).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }
}
