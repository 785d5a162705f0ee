/*
 * Declares a contract in which the presenter takes an invitation code, account info, an image path
 * and from/receiver strings, and the view is handed a Bitmap to show as a QR code.
 */
package com.chinamobile.caiyun.contract;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface QrCodeCommonContract {
    interface viewListener extends BaseView{
        void setQrCodeView(Bitmap bitmap);
    }

    interface presenterListener extends BasePresenter{
        void wechatInvitation(String code,CommonAccountInfo accountInfo,String imagePath,String from,String receiver);

        /**
         * Same request with an extra groupName, so implementations must supply both overloads.
         */
        void wechatInvitation(String code,CommonAccountInfo accountInfo,String imagePath,String from,String receiver,String groupName);
    }
}
