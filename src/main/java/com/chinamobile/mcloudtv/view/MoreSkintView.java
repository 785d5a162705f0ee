/*
 * Binds a screen to MoreSkinContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.MoreSkinContract;

public interface MoreSkintView extends MoreSkinContract.view {
}
