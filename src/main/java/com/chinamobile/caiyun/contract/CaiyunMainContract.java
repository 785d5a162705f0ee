/*
 * Defines the view and presenter for the main cloud screen. The presenter runs four queries:
 * recent content, the subscription relation for a resource type, the benefits for a member id, and
 * a user's extended info. Each query has a success and a failure callback on the view, and noNet
 * handles the no-network case.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.RecentInItem;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface CaiyunMainContract {
    interface View extends BaseView{
        void noNet();
        void qryRecentFail(String message);
        void onPageDataGet();
        void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp querySubscribeRelationResp);
        void querySubscribeRelationFailed(String message);
        void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp queryUserBenefitsRsp);
        void onQueryUserBenefitsFailed(String message);
        void qryUserExternInfoSuccess(QryUserExternInfoRsp qryUserExternInfoRsp);
        void qryUserExternInfoFail(String msg);
    }
    interface Presenter{
        void queryRecentInLatestMonth(QueryRecentReq qryUserExtReq);
        boolean isEmptyData();
        List<QryRecentContentInfo> getAllQueriedFileData();
        /**
         * The types are the reverse of the recent-content contract here: the data list holds
         * QryRecentContentInfo, and the position lookup yields a RecentInItem.
         */
        RecentInItem getItemInPosition(int[] position);
        void querySubscribeRelation(String subResType);
        void queryUserBenefits(int memberId);
        void qryUserExternInfo(String userId);
    }

}
