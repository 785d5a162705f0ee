/*
 * Binds a screen to GuideContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.GuideContract;

public interface GuideView extends GuideContract.view {
}
