/*
 * Contract for loading one person's AI cluster by tag, paged by offset and limit with two integer
 * flags; its failure callback is named queryAIClusterClassFail.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.rsp.QueryAIClusterRsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface IntellectPersonDetailContract {
    interface View extends BaseView{

        void queryAIClusterSuccess(QueryAIClusterRsp queryAIClusterRsp);

        void queryAIClusterClassFail(String errorMsg);

        void showNoNet();
    }
    interface Presenter{
        void queryAICluster(String userId, String peopleTag, int offset, int limit, int ingorePhoneShot, int needVoiceVector);
    }
}
