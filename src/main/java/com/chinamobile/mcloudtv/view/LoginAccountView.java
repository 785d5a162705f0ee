/*
 * Binds a screen to LoginAccountContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.LoginAccountContract;

public interface LoginAccountView extends LoginAccountContract.view {
}
