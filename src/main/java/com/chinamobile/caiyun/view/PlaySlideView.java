/*
 * Extends the slideshow view contract with callbacks for loading background music (start, success
 * with items and count, and a failure code) and for having no network.
 */
package com.chinamobile.caiyun.view;

import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.contract.PlaySlideContract;

import java.util.ArrayList;

/**
 * 幻灯片播放界面的 view: PlaySlideContract.view 加上背景音乐加载与无网络回调
 */
public interface PlaySlideView extends PlaySlideContract.view {
    void loadMusicSuccess(ArrayList<MusicSelectItem> musicItem, int count);

    void loadMusicFail(String code);

    void startLoadMusic(boolean showLoading);

    void showNotNetView();
}
