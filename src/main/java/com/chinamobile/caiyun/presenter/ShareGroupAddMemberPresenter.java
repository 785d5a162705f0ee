/*
 * Passes a QR-code URL to the model and shows the resulting bitmap in the view's login QR-code
 * slot. The presenter holds only the view and the model; the Context argument is not kept.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.caiyun.contract.ShareGroupAddMemberContract;
import com.chinamobile.caiyun.model.ShareGroupAddMemberMode;
import com.huawei.familyalbum.core.view.BaseView;

public class ShareGroupAddMemberPresenter implements ShareGroupAddMemberContract.Presenter {

    private ShareGroupAddMemberContract.View view;
    private final ShareGroupAddMemberMode model;

    /**
     * The view must implement ShareGroupAddMemberContract.View, or the cast throws
     * ClassCastException.
     */
    public ShareGroupAddMemberPresenter(Context context, BaseView view) {
        this.view = (ShareGroupAddMemberContract.View) view;
        model = new ShareGroupAddMemberMode();
    }

    @Override
    public void setLoginQrCode(String qrCodeUrl) {
        model.getQrCodeBitmap(qrCodeUrl, new GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap qrCodeBitmap) {
                view.setLoginQrCodeView(qrCodeBitmap);
            }
        });
    }

    /**
     * Callback through which the model returns the bitmap built from the URL.
     */
    public interface GetQrCodeResultListener {
        void getQrCodeResult(Bitmap qrCodeBitmap);
    }

}
