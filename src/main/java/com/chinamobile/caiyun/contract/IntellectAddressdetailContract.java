/*
 * Contract for loading the content under one place by province, city and address. It is paged by
 * offset and limit, and two integer flags are passed through to the query.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.rsp.QryUserCityContentRsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface IntellectAddressdetailContract {
    interface View extends BaseView{

        void qryUserCityContentSuccess(QryUserCityContentRsp qryUserCityContentRsp);

        void qryUserCityContentFail(String errorMsg);

        void showNoNet();
    }
    interface Presenter{
        void qryUserCityContent(String userId, String province, String city, String address, int offset, int limit, int ingorePhoneShot, int needVoiceVector);
    }
}
