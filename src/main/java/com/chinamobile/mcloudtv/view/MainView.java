/*
 * Binds a screen to MainContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.MainContract;

public interface MainView extends MainContract.view {
}
