/*
 * Contract for a paged list of a user's AI cluster classes by offset and limit, with success,
 * failure and no-network callbacks on the view.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassRsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface IntellectPersonListContract {
    interface View extends BaseView{

        void queryAIClusterClassSuccess(QueryAIClusterClassRsp queryAIClusterClassRsp);

        void queryAIClusterClassFail(String errorMsg);

        void showNoNet();
    }
    interface Presenter{
        void queryAIClusterClass(String userId, int offset, int limit);
    }
}
