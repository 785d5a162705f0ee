/*
 * Binds a screen to StoryAlbumDetailContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.StoryAlbumDetailContract;

public interface StoryAlbumDetailView extends StoryAlbumDetailContract.view {
}
