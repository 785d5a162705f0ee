/*
 * Provides two invitation steps for a presenter: drawing a QR code bitmap for a URL, and posting a
 * WeChat invitation through the family album network service. The service is fetched once in the
 * constructor through CoreNetModel and reused afterwards. Results reach the caller through the
 * listener or the Rx subscriber that it passes in.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ZxingUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

/**
 * 微信邀请功能model
 *
 */

public class InvitationModel extends CoreNetModel {

    /**
     * When this is null, wechatInvitation does nothing and the subscriber is never called.
     */
    private FamilyAlbumNetService netService;

    public InvitationModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 生成二维码
     */
    public void getQrCodeBitmap(String url, LoginQrCodePresenter.GetQrCodeResultListener listener) {
        ZxingUtil zxingUtil = new ZxingUtil();
        // These are static fields, so the 500 by 500 size also applies to any later QR code drawn
        // through ZxingUtil.
        ZxingUtil.QR_HEIGHT = 500;
        ZxingUtil.QR_WIDTH = 500;
        // The bitmap is handed to the listener on the calling thread before this method returns.
        listener.getQrCodeResult(ZxingUtil.createQRCodeBitmap(url));
    }

    /**
     * 微信邀请
     *
     * @param superUser
     * @param subscribe
     */
    public void wechatInvitation(String superUser, RxSubscribe<WechatInvitationRsp> subscribe) {
        WechatInvitationReq wechatInvitationReq = new WechatInvitationReq();
        // The superUser argument is sent as the cloud ID, with the current account info from
        // CommonUtil beside it.
        wechatInvitationReq.setCloudID(superUser);
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        wechatInvitationReq.setCommonAccountInfo(commonAccountInfo);
        TvLogger.d("WechatInvitationReq = " + wechatInvitationReq.toString());
        if (netService != null) {
            // The reply passes through RxHelper.handleJSONResult before it reaches the caller's
            // subscriber.
            netService
                    .wechatInvitation(wechatInvitationReq)
                    .compose(RxHelper.<WechatInvitationRsp>handleJSONResult())
                    .subscribe(subscribe);
        }
    }

}
