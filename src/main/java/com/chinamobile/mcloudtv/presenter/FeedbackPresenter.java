/*
 * Turns an app-download URL into a QR code bitmap using the login QR code model, and shows the
 * bitmap on the feedback view.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.contract.FeedbackContract;
import com.chinamobile.mcloudtv.model.LoginQrCodeModel;
import com.chinamobile.mcloudtv.view.FeedbackView;

public class FeedbackPresenter implements FeedbackContract.presenter {
    private Context context;

    private FeedbackView feedbackView;

    private LoginQrCodeModel qrCodeModel;
    public FeedbackPresenter(Context context, FeedbackView feedbackView){
        this.context = context;
        this.feedbackView = feedbackView;

        qrCodeModel = new LoginQrCodeModel();
    }

    @Override
    public void getAppDownloadQrCode(String qrCodeUrl) {
        // Reuses LoginQrCodePresenter's listener type. The view is updated only from this
        // callback, with whatever bitmap the model delivers.
        qrCodeModel.getLoginQrCodeBitmap(context, qrCodeUrl, new LoginQrCodePresenter.GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap bitmap) {
                feedbackView.setAppDownloadQrCodeView(bitmap);
            }
        });
    }
}
