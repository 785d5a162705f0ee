/*
 * Binds a screen to MusicSelectContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.MusicSelectContract;

public interface MusicSelectView extends MusicSelectContract.view {
}
