package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [退出登录] <br>
 */

public interface LogoutContract {

    /**
     * Logout and unbind are separate calls; neither implies the other in this interface.
     */
    interface LogoutPresenter extends BasePresenter {
        void logout();

        void unbind();
    }

    interface LogoutView extends BaseView {
        void logoutSuccess();

        /**
         * resultCode is the server's result code, or empty when the call failed without one;
         * failMessage is the text to show.
         */
        void logoutFail(String resultCode, String failMessage);

    }
}
