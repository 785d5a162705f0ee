/*
 * Single-method callback that reports a playing state as a boolean.
 */
package com.chinamobile.caiyun.interfaces;

/**
 * 用于判断是否正在视频播放
 */
public interface OnVideoPlayingListener {
    void onPlaying(boolean isPlaying);
}
