/*
 * Renders the content as a 500 by 500 QR bitmap and hands it straight to the presenter's listener
 * on the calling thread.
 */
package com.chinamobile.caiyun.model;

import android.graphics.Bitmap;

import com.chinamobile.caiyun.presenter.ShareGroupAddMemberPresenter;
import com.chinamobile.caiyun.utils.ZxingUtil;

public class ShareGroupAddMemberMode {
    public void getQrCodeBitmap(String content, ShareGroupAddMemberPresenter.GetQrCodeResultListener resultListener){
        ZxingUtil zxingUtil = new ZxingUtil();
        // These sizes are static, so they also stay at 500 for any later QR rendering in the
        // process.
        ZxingUtil.QR_HEIGHT = 500;
        ZxingUtil.QR_WIDTH = 500;
        Bitmap bitmap = ZxingUtil.createQRCodeBitmap(content);
        resultListener.getQrCodeResult(bitmap);
    }
}
