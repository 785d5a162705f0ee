/*
 * Callback run when the previous-photo screen returns to the desktop.
 */
package com.chinamobile.mcloudtv.interfaces;

/**
 * 显示上一张的活动返回桌面回调
 */
public interface OnLastPhotoListener {
    public void lastPhoto();
}
