/*
 * Presenter that asks an InvitationModel for a QR code bitmap and for an invitation request for an
 * account, then turns each result into calls on an InvitationContract.view. The QR flow either
 * hands the bitmap to the view or reports failure. It shows no loading state. The invitation flow
 * first checks the network with the stored context, then shows loading, reports success only for
 * result code "0", and hides loading after every outcome. Both flows share the view, which is cast
 * from the BaseView given at construction, and the model that the constructor creates.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.contract.InvitationContract;
import com.chinamobile.mcloudtv.model.InvitationModel;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * @ClassName: InvitationPresenter
 */
public class InvitationPresenter implements InvitationContract.presenter {

    /**
     * Log tag used by the eToFile lines of the invitation flow.
     */
    public static final String TAG = "InvitationPresenter";
    private Context context;
    private InvitationContract.view invitationView;
    private InvitationModel invitationModel;

    public InvitationPresenter(Context context, BaseView baseView) {
        this.context = context;
        // baseView must implement InvitationContract.view, or this cast throws ClassCastException.
        this.invitationView = (InvitationContract.view) baseView;
        // Each presenter owns its own model instance.
        invitationModel = new InvitationModel();
    }

    @Override
    public void getQrCodeBitmap(String qrCodeUrl) {
        // The listener type belongs to LoginQrCodePresenter, so this flow reuses that presenter's
        // callback shape and passes the URL to the model unchanged.
        invitationModel.getQrCodeBitmap(qrCodeUrl, new LoginQrCodePresenter.GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap bitmap) {
                // A null bitmap is reported through the same failure callback as a failed
                // invitation request.
                if (bitmap != null) {
                    invitationView.setQrCodeView(bitmap);
                } else {
                    invitationView.wechatInvitationFail();
                }
            }
        });
    }

    @Override
    public void wechatInvitation(String account) {
        // Returns before showLoading, so no hideLoading is needed on the no-network path.
        if (!NetworkUtil.checkNetwork(context)) {
            invitationView.notNet();
            return;
        }
        invitationView.showLoading();
        invitationModel.wechatInvitation(account, new RxSubscribe<WechatInvitationRsp>() {
            @Override
            protected void _onError(String message) {
                // The error message from the subscriber is written to the log file before the view
                // is told.
                TvLogger.eToFile(TAG, "  " +
                        "_onError" + "  wechatInvitation  wechatInvitationFail  = " + message);
                invitationView.wechatInvitationFail();
                // Failure is reported before loading is hidden, the same order as in _onNext.
                invitationView.hideLoading();
            }

            @Override
            protected void _onNext(WechatInvitationRsp wechatInvitationRsp) {
                // Only resultCode "0" counts as success. If getResult() is null, failure is
                // reported.
                if (wechatInvitationRsp != null) {
                    // The whole response is logged through its toString before any field is
                    // checked.
                    TvLogger.d("TAG", "WechatInvitationRsp =" + wechatInvitationRsp.toString());
                    if (wechatInvitationRsp.getResult() != null) {
                        String resultCode = wechatInvitationRsp.getResult().getResultCode();
                        if ("0".equals(resultCode)) {
                            TvLogger.eToFile(TAG, "  " +
                                    "_onNext" + "  wechatInvitation  wechatInvitationSuccess");
                            // The view gets the full response object, not just the code, on
                            // success.
                            invitationView.wechatInvitationSuccess(wechatInvitationRsp);
                        } else {
                            TvLogger.eToFile(TAG, "  " +
                                    "_onNext" + "  wechatInvitation  wechatInvitationFail  getResultCode = " + resultCode);
                            invitationView.wechatInvitationFail();
                        }
                    } else {
                        TvLogger.eToFile(TAG, "  " +
                                "_onNext" + "  wechatInvitation  wechatInvitationFail  result = null");
                        invitationView.wechatInvitationFail();
                    }
                } else {
                    TvLogger.eToFile(TAG, "  " +
                            "_onNext" + "  wechatInvitation  wechatInvitationFail  = null");
                    invitationView.wechatInvitationFail();
                }
                // hideLoading runs after the outcome callback on every _onNext path, and also in
                // _onError.
                invitationView.hideLoading();
            }
        });
    }
}
