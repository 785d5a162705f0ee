/*
 * Declares the presenter and view pair for an invitation QR code. The presenter requests a WeChat
 * invitation for an album id and asks for a QR code bitmap for a URL. The view receives the
 * invitation response or a failure, a no-network signal, loading state and the bitmap.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [邀请二维码] <br>
 */

public interface InvitationContract {

    interface presenter extends BasePresenter {

        void wechatInvitation(String albumId);

        void getQrCodeBitmap(String url);
    }

    interface view extends BaseView {

        void wechatInvitationSuccess(WechatInvitationRsp rsp);

        void wechatInvitationFail();

        void notNet();

        void showLoading();

        void hideLoading();

        /**
         * [二维码展示]
         *
         * @param qrCodeBitmap 二维码bitmap
         */
        void setQrCodeView(Bitmap qrCodeBitmap);
    }
}
