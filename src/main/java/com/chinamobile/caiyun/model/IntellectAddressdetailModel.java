/*
 * Requests the content stored for one city in a user's address list, sorted and paged. The caller
 * supplies every query value. The model copies them into a request, nests it in an input envelope
 * and subscribes the caller's subscriber to the XML-processed service response.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QryUserCityContentInput;
import com.chinamobile.caiyun.net.req.QryUserCityContentReq;
import com.chinamobile.caiyun.net.rsp.QryUserCityContentOutput;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class IntellectAddressdetailModel extends CaiYunCoreNetModel {
    private CaiYunNetService service = getServiceOSE();

    /**
     * No validation or defaults are applied, so country, province, city and both sort values are
     * sent exactly as given, nulls included. The start and end numbers choose the page window.
     */
    public void qryUserCityContent(String msisdn, String country, String province, String city, int contentSortType, int sortDirection, int startNumber, int endNumber, RxSubscribe<QryUserCityContentOutput> rxSubscribe) {
        QryUserCityContentInput qryUserCityContentInput = new QryUserCityContentInput();
        QryUserCityContentReq qryUserCityContentReq = new QryUserCityContentReq();
        qryUserCityContentReq.msisdn = msisdn;
        qryUserCityContentReq.country = country;
        qryUserCityContentReq.province = province;
        qryUserCityContentReq.city = city;
        qryUserCityContentReq.contentSortType = contentSortType;
        qryUserCityContentReq.sortDirection = sortDirection;
        qryUserCityContentReq.startNumber = startNumber;
        qryUserCityContentReq.endNumber = endNumber;
        qryUserCityContentInput.qryUserCityContentReq = qryUserCityContentReq;
        this.service.qryUserCityContent(qryUserCityContentInput).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }
}
