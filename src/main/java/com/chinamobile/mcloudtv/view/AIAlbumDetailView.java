/*
 * Binds a screen to AIAlbumDetailContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.AIAlbumDetailContract;

public interface AIAlbumDetailView extends AIAlbumDetailContract.view {
}
