/*
 * Pairs a push-service presenter with a view. The presenter binds, connects, unbinds and sends a
 * PushBean. The view is told of the bound device id and of each push result as a code plus an
 * object.
 */
package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;
import com.ralmetia.chinamobile.dpushlib.message.bean.PushBean;

public interface DPushContract {

    interface View extends BaseView {
        void bindDpushSuccess(String deviceID);

        void pushMsgSuccess(int code, Object object);
    }

    interface Presenter extends BasePresenter {
        void bindDpush();

        void doConnect();

        void unBind(boolean isDeviceIdStillAvailable);

        void pushMsg(PushBean msg);
    }

}
