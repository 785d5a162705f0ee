/*
 * Turns text into a QR code bitmap at one of two sizes and sends an invitation request for a
 * cloud. The bitmap methods run synchronously and pass the result straight to the listener. The
 * invitation is a JSON call through the PSBO service.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.caiyun.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.presenter.QrCodeCommonPresenter;
import com.chinamobile.caiyun.utils.ZxingUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class QrCodeCommonModel extends CaiYunCoreNetModel {
    private CaiYunNetService service = getServicePSBO();

    public void getQrCodeBitmap(String content, QrCodeCommonPresenter.GetQrCodeResultListener getQrCodeResultListener) {
        new ZxingUtil();
        // The size is kept in static fields of ZxingUtil, so it has to be set just before
        // createQRCodeBitmap and stays in force for later callers until it is changed again.
        ZxingUtil.QR_HEIGHT = 500;
        ZxingUtil.QR_WIDTH = 500;
        getQrCodeResultListener.getQrCodeResult(ZxingUtil.createQRCodeBitmap(content));
    }

    public void getQrCodeBitmap700(String content, QrCodeCommonPresenter.GetQrCodeResultListener getQrCodeResultListener) {
        new ZxingUtil();
        ZxingUtil.QR_HEIGHT = 700;
        ZxingUtil.QR_WIDTH = 700;
        getQrCodeResultListener.getQrCodeResult(ZxingUtil.createQRCodeBitmap(content));
    }

    public void wechatInvitation(String cloudId, CommonAccountInfo commonAccountInfo, RxSubscribe<WechatInvitationRsp> rxSubscribe) {
        WechatInvitationReq wechatInvitationReq = new WechatInvitationReq();
        wechatInvitationReq.setCloudID(cloudId);
        wechatInvitationReq.setCommonAccountInfo(commonAccountInfo);
        TvLogger.d("WechatInvitationReq = " + wechatInvitationReq.toString());
        // With no service, the invitation is dropped and the subscriber gets no callback.
        CaiYunNetService caiYunNetService = this.service;
        if (caiYunNetService != null) {
            caiYunNetService.wechatInvitation(wechatInvitationReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
        }
    }
}
