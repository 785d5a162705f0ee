/*
 * Contract for a smart-album overview that runs three user queries: VIP clusters, addresses and AI
 * cluster classes. Each query has a success callback that carries its response and a failure
 * callback that carries an error message, and the view also has a no-network state.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.rsp.QryClusterVIPRsp;
import com.chinamobile.caiyun.net.rsp.QryUserAddressRsp;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassRsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface IntellectListContract {
    interface View extends BaseView{
        void qryClusterVIPSuccess(QryClusterVIPRsp qryClusterVIPRsp);

        void qryClusterVIPFail(String errorMsg);

        void qryUserAddressSuccess(QryUserAddressRsp qryUserAddressRsp);

        void qryUserAddressFail(String errorMsg);

        void queryAIClusterClassSuccess(QueryAIClusterClassRsp queryAIClusterClassRsp);
        
        void queryAIClusterClassFail(String errorMsg);
        
        void showNoNet();
    }

    interface Presenter{
        void qryClusterVIP(String userId);
        /**
         * Pages by offset and limit, whereas the address list contract pages by index and size.
         */
        void qryUserAddress(String userId, int offset, int limit);
        
        void queryAIClusterClass(String userId, int offset, int limit);
    }
}
