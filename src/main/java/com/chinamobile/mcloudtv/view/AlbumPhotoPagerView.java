/*
 * Binds a screen to AlbumPhotoPagerContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;

public interface AlbumPhotoPagerView extends AlbumPhotoPagerContract.view {
}
