/*
 * Declares the presenter and view pair for account login. The presenter fetches user info for a
 * terminal id and calls getDyncPasswd and verifyDyncPasswd for a phone number. It also fetches
 * system configuration and binds a phone number to a terminal id. The view receives password,
 * login and configuration outcomes, and a successful login carries a ClientVersion.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [账号登录] <br>
 */

public interface LoginAccountContract {

    interface presenter extends BasePresenter {

        void getUserInfo(String terminalId);

        void getDyncPasswd(String phoneNumber);

        void verifyDyncPasswd(String phoneNumber, String passwd);

        void getSysCfg(String id, CommonAccountInfo commonAccountInfo);

        void addTerminalBingding(String phoneNumber, String terminalID);
    }


    interface view extends BaseView {

        void getDyncPasswdFail(String msg);

        void getDyncPasswdSuccess(String msg);

        void loginAccountSuccess(ClientVersion clientVersion);

        void loginAccountFail(String msg);

        void getSysCfgSuccess(GetServiceCfgRsp cfgRsp);

        void getSysCfgFail(String msg);

    }
}
