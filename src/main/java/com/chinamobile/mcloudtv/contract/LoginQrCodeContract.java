/*
 * Declares the presenter and view pair for QR code login. The presenter gets a login QR code and
 * sets its content. It requests a token either at once or after a delay given in milliseconds. It
 * then fetches system configuration, binds the account to a terminal id and fetches user info. The
 * view shows the QR bitmap and reports QR, login and configuration results, and it signals token
 * success.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [扫码登录] <br>
 */

public interface LoginQrCodeContract {

    interface presenter extends BasePresenter {

        /**
         * 获取登录二维码<br>
         */
        void getLoginQrCode();

        void setLoginQrCode(String qrcodeContent);

        void delayGetToken(GetTokenReq req, long delayMillis);

        void getToken(GetTokenReq req);

        void getSysCfg(String id, CommonAccountInfo commonAccountInfo);

        void addTerminalBingding(CommonAccountInfo accountInfo, String terminalId);

        void getUserInfo(GetUserInfoReq getUserInfoReq);
    }

    interface view extends BaseView {

        /**
         * [获取二维码成功] <br>
         */
        void getQrCodeSeccuss(Object object);

        /**
         * [获取二维码失败] <br>
         */
        void getQrCodeFail(String msg);

        /**
         * [二维码展示]
         */
        void setLoginQrCodeView(Bitmap bitmap);

        /**
         * Reports as a boolean whether the view is currently visible to the user.
         */
        boolean isVisibleToUser();

        void loginFail(String msg);

        /**
         * [获取系统配置 失败] <br>
         */
        void getSysCfgFail(String msg);

        /**
         * [获取系统配置 成功] <br>
         */
        void getSysCfgSuccess(GetServiceCfgRsp rsp);

        /**
         * 登录成功
         */
        void getTokenSuccess();
    }
}
