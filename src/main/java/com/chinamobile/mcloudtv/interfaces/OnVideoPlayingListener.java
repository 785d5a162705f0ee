package com.chinamobile.mcloudtv.interfaces;

/**
 * 视频播放监听
 */
public interface OnVideoPlayingListener {
    /**
     * @param isPlaying 播放完成时回调
     */
    public void onPlaying(boolean isPlaying);
}
