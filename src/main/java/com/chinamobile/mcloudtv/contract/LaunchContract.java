/*
 * Declares the presenter and view pair for the launch page, under BaseContract. The presenter
 * refreshes the auth token for a phone number and checks the app version by product and update
 * type. It also fetches system configuration for an account, adds terminal binding info, has a
 * toLogin step and queries the cloud-move configuration. The view receives success and failure
 * callbacks for these, an install prompt, and a boolean telling whether the cloud-move entry is
 * visible.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.huawei.familyalbum.core.contract.BaseContract;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [启动页] <br>
 */

public interface LaunchContract extends BaseContract {

    interface presenter extends BasePresenter {

        void authTokenRefresh(String phoneNumber);

        void checkVersion(String productType, String updateType);

        void getSysCfg(String id, CommonAccountInfo commonAccountInfo);

        void addTerminalBingdInfo(CommonAccountInfo commonAccountInfo, String terminalId);

        void toLogin();

        void queryCloudMoveCfg();
    }

    interface view extends BaseView {

        void authTokenRefreshSuccess(String appToken);

        void authTokenRefreshFail(String code, String message);

        void checkVersionFail(String msg);

        void checkVersionSuccess(CheckVersionRsp rsp);

        void installApk();

        /**
         * [获取系统配置 失败] <br>
         */
        void getSysCfgFail(String msg);

        /**
         * [获取系统配置 成功] <br>
         */
        void getSysCfgSuccess(GetServiceCfgRsp rsp);

        /**
         * [查询云移动入口状态 返回结果] <br>
         */
        void onQueryCloudMoveCfgBack(boolean isVisible);


    }
}
