/*
 * Contract for third-party login, which can also request a dynamic password first. The view gets a
 * success callback, a failure callback, or a separate callback for network failure.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.rsp.ThirdLoginRsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface CaiYunLoginContract {

    interface view extends BaseView {
        void getThirdLoginSuccess(ThirdLoginRsp thirdLoginRsp);

        void getThirdLoginFail(String msg);

        void getThirdLoginFailNet(String msg);

        void getDyncPasswdSuccess();

        void getDyncPasswdFail(String msg);
    }

    interface presenter {
        void thirdLogin(String type, String auth, String ThirdType, boolean isDyntoken);

        void getDyncPasswd(String ThirdType);

    }
}
