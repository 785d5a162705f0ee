/*
 * Contract for fetching a QR code bitmap for a group with an access token, with network-error,
 * success and failure callbacks.
 */
package com.chinamobile.caiyun.contract;

import android.graphics.Bitmap;

import com.huawei.familyalbum.core.view.BaseView;

public interface GetWxQrCodeContract {
    interface View extends BaseView {
        void netErrorWx();

        void GetWxQrCodeSuccess(Bitmap qrCode);

        void GetWxQrCodeFail(String msg);
    }

    interface Presenter {

        void getWxQrCode(String groupID, String accessToken);
    }
}
