/*
 * Binds a screen to LoginQrCodeContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.LoginQrCodeContract;

public interface LoginQrCodeView extends LoginQrCodeContract.view {
}
