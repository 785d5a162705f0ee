/*
 * Binds a screen to VersionUpdataContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.VersionUpdataContract;

public interface VersionUpdataView extends VersionUpdataContract.view {
}
