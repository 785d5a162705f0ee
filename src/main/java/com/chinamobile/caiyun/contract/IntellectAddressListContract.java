/*
 * Contract for a paged list of a user's addresses by page index and size; the view gets the
 * response, an error message or a no-network state.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.rsp.QryUserAddressRsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface IntellectAddressListContract {

    interface View extends BaseView{

        void qryUserAddressSuccess(QryUserAddressRsp qryUserAddressRsp);

        void qryUserAddressFail(String errorMsg);

        void showNoNet();
    }

    interface Presenter{
        void qryUserAddress(String userId, int pageIndex, int pageSize);
    }
}
