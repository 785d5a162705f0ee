/*
 * Pairs a presenter with a view for family clouds. The presenter queries clouds for a phone number
 * and PageInfo, creates one from a name, and adds terminal binding info from a CommonAccountInfo
 * and access token. The view receives the cloud list with PageInfo, query or creation failure
 * text, or creation success.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface FamilyCloudContract {
    interface View extends BaseView {

        /**
         * 查询家庭云成功
         */
        void querySuccess(List<FamilyCloud> familyCloudList, PageInfo pageInfo);


        /**
         * 查询家庭云失败
         *
         * @param resultDesc 失败原因
         */
        void queryCloudFail(String resultDesc);

        /**
         * 创建家庭云失败
         *
         * @param resultDesc 失败原因
         */
        void createFail(String resultDesc);

        /**
         * 创建家庭云成功
         */
        void createSuccess();
    }

    interface Presenter extends BasePresenter {

        /**
         * 请求家庭云
         */
        void queryFamilyCloud(String phoneNumber, PageInfo pageInfo);

        /**
         * No callback in View belongs to this call, so its outcome is not reported through this
         * contract's view.
         */
        void addTerminalBingdInfo(CommonAccountInfo accountInfo, String accessToken);

        /**
         * 创建家庭云
         */
        void createFamilyCloud(String familyName);

    }
}
