/*
 * Has LoginQrCodeModel render a QR code bitmap for the given content and passes the bitmap
 * straight to UploadPhotoView, reusing the login presenter's listener type.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.contract.UploadPhotoContract;
import com.chinamobile.mcloudtv.model.LoginQrCodeModel;
import com.chinamobile.mcloudtv.view.UploadPhotoView;

public class UploadPhotoPresenter implements UploadPhotoContract.presenter {
    private Context context;

    private LoginQrCodeModel model;

    private UploadPhotoView updatePhotosView;

    public UploadPhotoPresenter(Context context, UploadPhotoView updatePhotosView) {
        this.context = context;
        this.updatePhotosView = updatePhotosView;
        model = new LoginQrCodeModel();
    }

    @Override
    public void getAppDownloadQrCode(String content) {
        // The view is updated from inside the listener, so the code appears whenever the model
        // delivers the bitmap.
        model.getLoginQrCodeBitmap(context, content, new LoginQrCodePresenter.GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap codeBitmap) {
                updatePhotosView.setAppDownloadQrCodeView(codeBitmap);
            }
        });
    }
}
