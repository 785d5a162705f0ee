/*
 * Builds the QR-code URL for a share screen and hands the generated bitmap to the view.
 * wechatInvitation records the share mode and photo ID, may fetch an invitation code and validity
 * period, and then always refreshes. refreshQrCode builds the URL from those fields plus the
 * account, family cloud ID and channel source, and picks one of two model loaders by mode. The
 * four string fields carry state between calls, so values from an earlier invitation stay in later
 * URLs until they are replaced.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.model.QrCodeCommonModel;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

public class QrCodeCommonPresenter implements QrCodeCommonContract.presenter {

    private Context context;
    /**
     * Mode "3" skips the invitation request and switches to the 700 loader.
     */
    private String shareMode = "";
    private String photoId = "";
    /**
     * Only a successful invitation response sets this field and validePeriod; both start empty,
     * and while empty they are left out of the URL.
     */
    private String invitationCode = "";
    private String validePeriod = "";
    private QrCodeCommonContract.view qrCodeView;
    private final QrCodeCommonModel qrCodeCommonModel;

    public QrCodeCommonPresenter(Context context, BaseView baseView) {
        this.context = context;
        // The cast requires the passed view to implement QrCodeCommonContract.view; any other
        // BaseView throws ClassCastException here.
        this.qrCodeView = (QrCodeCommonContract.view) baseView;
        this.qrCodeCommonModel = new QrCodeCommonModel();
    }

    /**
     * refreshQrCode uses this for mode "3"; the bitmap goes straight to setQrCodeView.
     */
    public void getQrCodeBitmap700(String url) {
        qrCodeCommonModel.getQrCodeBitmap700(url, new GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap bmp) {
                qrCodeView.setQrCodeView(bmp);
            }
        });
    }

    @Override
    public void wechatInvitation(String account, String mode, String photoid) {
        // Stored before the branch because every path ends in refreshQrCode, which reads these
        // fields.
        this.shareMode = mode;
        this.photoId = photoid;

        // The request is sent only when online and the mode is not "3"; otherwise the code is
        // drawn at once from the current fields.
        if (NetworkUtil.checkNetwork(context) && !"3".equals(this.shareMode)) {
            qrCodeCommonModel.wechatInvitation(account, new RxSubscribe<WechatInvitationRsp>() {
                @Override
                protected void _onError(String s) {
                    // A failed request still draws a code, keeping any earlier invitation code and
                    // period.
                    refreshQrCode(); // 异常情况下也刷新一下
                }

                @Override
                protected void _onNext(WechatInvitationRsp rsp) {
                    if (rsp != null) {
                        TvLogger.d("TAG", "WechatInvitationRsp =" + rsp.toString());
                        // A non-null response with a null result refreshes as well.
                        if (rsp.getResult() != null) {
                            if ("0".equals(rsp.getResult().getResultCode())) {
                                // Both values are replaced together and the refresh then uses
                                // them; the period is converted by DataUtil.getValidePeriodNoUnit.
                                invitationCode = rsp.getInvitationCode();
                                int period = rsp.getValidePeriod();
                                validePeriod = DataUtil.getValidePeriodNoUnit(period);
                                refreshQrCode();
                            } else {
                                refreshQrCode(); // 异常情况下也刷新一下
                            }
                        } else {
                            refreshQrCode(); // 异常情况下也刷新一下
                        }
                    } else {
                        refreshQrCode(); // 异常情况下也刷新一下
                    }
                }
            });
        } else {
            refreshQrCode();
        }
    }

    private void loadQrCode(String url) {
        qrCodeCommonModel.getQrCodeBitmap(url, new GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap bmp) {
                qrCodeView.setQrCodeView(bmp);
            }
        });
    }

    private void refreshQrCode() {
        String url = buildQrCodeUrl();
        // Mode "3" uses the 700 loader; every other mode uses the standard one.
        if ("3".equals(shareMode)) {
            getQrCodeBitmap700(url);
        } else {
            loadQrCode(url);
        }
    }

    private String buildQrCodeUrl() {
        // Optional parameters are appended only when non-empty. For example, mode "2", photo ID
        // "p1", invitation code "X" and period "7", with no account, cloud ID or channel source,
        // give base + "?mode=2&type=1&photoID=p1&invitationCode=X&validePeriod=7".
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Constant.QR_CODE_BASE_URL);
        urlBuilder.append("?mode=");
        urlBuilder.append(shareMode);  // 添加分享模式
        urlBuilder.append("&type=");
        urlBuilder.append("1");
        if (!StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().account)) {
            urlBuilder.append("&account=");
            // The account's bytes are Base64-encoded before being appended; the other values are
            // appended as they are.
            urlBuilder.append(new String(Base64Util.encodeBase64(CommonUtil.getCommonAccountInfo().account.getBytes())));
        }
        if (!StringUtil.isEmpty(CommonUtil.getFamilyCloudId())) {
            // 添加cloudID
            urlBuilder.append("&cloudID=");
            urlBuilder.append(CommonUtil.getFamilyCloudId());
        }

        if (!StringUtil.isEmpty(photoId)) {
            urlBuilder.append("&photoID=");
            urlBuilder.append(photoId);
        }

        if (!StringUtil.isEmpty(Constant.xhuaweichannedSrc)) {
            urlBuilder.append("&channelSrc=");
            urlBuilder.append(Constant.xhuaweichannedSrc);
        }

        if (!StringUtil.isEmpty(invitationCode)) {
            urlBuilder.append("&invitationCode=");
            urlBuilder.append(invitationCode);
        }

        if (!StringUtil.isEmpty(validePeriod)) {
            urlBuilder.append("&validePeriod=");
            urlBuilder.append(validePeriod);
        }
        return urlBuilder.toString();
    }

    /**
     * 获取二维码信息，获取成功后交由界面显示
     */
    public interface GetQrCodeResultListener {
        /**
         * Both loaders in this class implement this by passing the bitmap to setQrCodeView.
         */
        void getQrCodeResult(Bitmap bmp);
    }

}
