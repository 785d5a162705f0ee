/*
 * Binds a screen to PictureBookContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.PictureBookContract;

public interface PictureBookView extends PictureBookContract.view {

}
