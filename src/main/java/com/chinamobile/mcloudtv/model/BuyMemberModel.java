/*
 * Builds the membership purchase QR code bitmap at 700 by 700 pixels.
 */
package com.chinamobile.mcloudtv.model;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ZxingUtil;

public class BuyMemberModel {
    public Bitmap getBuyMemberQrCode(String busiId) {
        // These sizes are static on ZxingUtil and stay in effect for later QR codes until reset.
        ZxingUtil.QR_HEIGHT = 700;
        ZxingUtil.QR_WIDTH = 700;
        String buyMemberQr;
        // On the Shandong channel with busiId "531" a fixed channel address is encoded; every
        // other case uses Constant.BUY_MEMBER_URL.
        if (CommonUtil.isShanDongChannel() && "531".equals(busiId)) {
            buyMemberQr = "https://buy-member.example/sd_h5_service/businessFastSale/inPage.do?busiId=598";
        } else {
            buyMemberQr = Constant.BUY_MEMBER_URL;
        }
        return ZxingUtil.createQRCodeBitmap(buyMemberQr);
    }
}
