/*
 * Binds a screen to PictureBookPrefaceContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.PictureBookPrefaceContract;

public interface PictureBookPrefaceView extends PictureBookPrefaceContract.view {
}
