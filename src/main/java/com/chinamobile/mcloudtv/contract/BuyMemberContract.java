/*
 * Pairs a presenter that fetches a membership purchase QR code for a price string with a view that
 * receives the bitmap.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

/**
 * 接口契约类：购买会员
 */
public class BuyMemberContract {

    public interface View {
        /**
         * 购买会员获取二维码成功
         */
        void onGetBuyMemberQrCodeSuccess(Bitmap bitmap);
    }


    public interface Presenter {
        /**
         * 获取购买会员二维码
         */
        void getBuyMemberQrCode(String pric);
    }

}
