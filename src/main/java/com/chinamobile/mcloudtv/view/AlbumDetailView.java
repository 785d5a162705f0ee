/*
 * Binds a screen to AlbumDetailContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.AlbumDetailContract;

public interface AlbumDetailView extends AlbumDetailContract.view {

}
