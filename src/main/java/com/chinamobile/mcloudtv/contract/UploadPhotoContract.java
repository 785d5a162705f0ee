/*
 * The presenter gets an app-download QR code for a given photo name, and the view receives it as a
 * Bitmap to show.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface UploadPhotoContract {
    interface presenter extends BasePresenter {
        void getAppDownloadQrCode(String newPhotoName);
    }

    interface view extends BaseView {
        void setAppDownloadQrCodeView(Bitmap bitmap);
    }
}
