package com.chinamobile.mcloudtv.audioplayer;

import com.huawei.familyalbum.core.logger.TvLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Callbacks of AudioIjkPlayer, each doing nothing unless overridden (an error is logged).
 */
public class SimpleAudioStateListener {

    public void onPrepared(IMediaPlayer mp) {
    }

    public void onComplete(IMediaPlayer mp) {
    }

    public void onError(IMediaPlayer mp, int what, int extra) {
        TvLogger.e("SimpleAudioStateListener", "onError what=" + what + ", extra=" + extra);
    }

    /**
     * Position in milliseconds, reported about once a second while playing.
     */
    public void onCurrentPositionChanged(long currentPosition) {
    }
}
