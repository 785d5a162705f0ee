/*
 * Declares a presenter that requests a WeChat invitation by album id, transID and app id, and a
 * view that accepts the QR code bitmap.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [作品分享] <br>
 */

public interface QrCodeCommonContract {

    interface presenter extends BasePresenter {

        void wechatInvitation(String albumId, String transID, String appId);
    }

    interface view extends BaseView {

        void setQrCodeView(Bitmap qrCodeBitmap);
    }
}
