package com.chinamobile.mcloudtv.interfaces;

import android.media.MediaPlayer;

/**
 * 视频播放监听
 */
public interface GuideVideoPlayListener {
    /**
     * @param mp
     * @des 播放完成时
     */
    public void onCompletion(MediaPlayer mp);

    /**
     * @param error
     * @des 播放错误时
     */
    public void onError(String error);

}
