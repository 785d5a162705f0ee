/*
 * Extends PlaySlideContract's view with music-loading callbacks (items with a count, a failure
 * code, a start signal carrying a showLoading flag), a no-argument showNotNetView and a load-more
 * failure callback.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.mcloudtv.contract.PlaySlideContract;

import java.util.ArrayList;

public interface PlaySlideView extends PlaySlideContract.view {
    void loadMusicSuccess(ArrayList<MusicSelectItem> musicItem, int count);

    void loadMusicFail(String code);

    void startLoadMusic(boolean showLoading);

    void showNotNetView();

    void playSlideLoadMoreFailed();
}
