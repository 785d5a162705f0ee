package com.chinamobile.caiyun.view;

import com.chinamobile.caiyun.contract.MusicSelectContract;

/**
 * 背景音乐选择界面的 view, 即 MusicSelectContract.view
 */
public interface MusicSelectView extends MusicSelectContract.view {
}
