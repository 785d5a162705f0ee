/*
 * Declares a contract in which the presenter takes an invite URL and the view is given a Bitmap to
 * show as a QR code.
 */
package com.chinamobile.caiyun.contract;

import android.graphics.Bitmap;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface ShareGroupAddMemberContract {
    interface View extends BaseView{
        void setLoginQrCodeView(Bitmap bitmap);
    }

    interface Presenter extends BasePresenter{
        void setLoginQrCode(String inviteUrl);
    }
}
