package com.chinamobile.mcloudtv.interfaces;

/**
 * 播放视频上下键切换图标
 */
public interface OnIconChangeListener {
    /**
     * 图标切换
     */
    public void onChanged();
}
