/*
 * Binds a screen to LaunchContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.LaunchContract;

public interface LaunchView extends LaunchContract.view {
}
