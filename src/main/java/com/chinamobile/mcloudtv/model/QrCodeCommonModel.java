/*
 * Builds QR code bitmaps for a presenter and sends the WeChat invitation request for a family
 * cloud. The two bitmap methods differ only in edge size, 500 or 700 pixels, and hand the result
 * to the listener synchronously on the calling thread. The invitation goes through the network
 * service obtained once in the constructor.
 */
package com.chinamobile.mcloudtv.model;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ZxingUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class QrCodeCommonModel extends CoreNetModel{


    private FamilyAlbumNetService netService;

    public QrCodeCommonModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    public void getQrCodeBitmap(String url, QrCodeCommonPresenter.GetQrCodeResultListener getQrCodeResultListener) {
        Bitmap bmp = null;
        ZxingUtil util = new ZxingUtil();
        // Sizes are set on a fresh ZxingUtil before createQRCodeBitmap, so the sizes of the two
        // methods cannot carry over between calls.
        util.QR_HEIGHT = 500;
        util.QR_WIDTH = 500;
        bmp = util.createQRCodeBitmap(url);
        // Whatever createQRCodeBitmap returns, null included, is passed to the listener unchecked.
        getQrCodeResultListener.getQrCodeResult(bmp);
    }

    public void getQrCodeBitmap700(String url, QrCodeCommonPresenter.GetQrCodeResultListener getQrCodeResultListener) {
        Bitmap bmp = null;
        ZxingUtil util = new ZxingUtil();
        util.QR_HEIGHT = 700;
        util.QR_WIDTH = 700;
        bmp = util.createQRCodeBitmap(url);
        getQrCodeResultListener.getQrCodeResult(bmp);
    }

    public void wechatInvitation(String account, RxSubscribe<WechatInvitationRsp> rxSubscribe) {
        WechatInvitationReq wechatInvitationReq = new WechatInvitationReq();
        // The account argument becomes the request's cloud ID, while the caller's identity comes
        // from the stored common account info.
        wechatInvitationReq.setCloudID(account);
        wechatInvitationReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        TvLogger.d("WechatInvitationReq = "+wechatInvitationReq.toString());
        // If getService returned null, no request is sent and rxSubscribe is never called back.
        if (netService != null) {
            netService.wechatInvitation(wechatInvitationReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(rxSubscribe);
        }
    }

}
