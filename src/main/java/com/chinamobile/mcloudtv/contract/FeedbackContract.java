/*
 * Pairs a presenter that takes a URL for an app download QR code with a view that accepts a Bitmap
 * to show as that code.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [反馈页面] <br>
 */

public interface FeedbackContract {


    interface presenter extends BasePresenter{

        void getAppDownloadQrCode(String url);
    }

    interface view extends BaseView{
        /**
         * [二维码展示]
         */
        void setAppDownloadQrCodeView(Bitmap bitmap);

    }
}
