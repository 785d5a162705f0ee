/*
 * Binds a screen to FestivalContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.FestivalContract;

public interface FestivalView extends FestivalContract.view {
}
