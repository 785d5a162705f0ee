/*
 * An IjkVideoView that plays a URL or Uri and starts as soon as the player is prepared. It
 * optionally restarts on completion and logs playback errors. After setAct2keyevent(true), remote
 * keys control it: centre or enter toggles pause, and left or right seek by 2 s. Each key acts
 * only on release, at most once per 100 ms. While key handling is off, dispatchKeyEvent returns
 * false for every key without calling super, so children receive no keys either. The state numbers
 * checked come from the parent's getCurrentState.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.huawei.familyalbum.core.logger.TvLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * AR视频类
 */
public class ArVideoView extends IjkVideoView {
    private long lastClickTime;

    /**
     * Read by the prepared listener. A pause request made before playback clears it, so
     * preparation then finishes without starting.
     */
    private boolean playWhenReady = true;

    private boolean paused = false;

    private boolean loop = false;

    private boolean act2KeyEvent = false;

    public ArVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    /**
     * Resets both flags so a new source starts playing whatever the previous toggle state was.
     */
    public void play(String url) {
        playWhenReady = true;
        paused = false;
        setVideoPath(url);
        prepare();
    }

    public void setAct2keyevent(boolean active) {
        act2KeyEvent = active;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void stop() {
        stopPlayback();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!act2KeyEvent) {
            return false;
        }
        boolean isFinish = false;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Both the down and up events of these three keys are consumed so the parent never reacts
        // as well. Only an accepted release triggers the action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (action == KeyEvent.ACTION_UP && isClickAllowed()) {
                    // 暂停/播放
                    togglePause();
                }
                isFinish = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_UP && isClickAllowed()) {
                    //快退
                    seekBackward();
                }
                isFinish = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (action == KeyEvent.ACTION_UP && isClickAllowed()) {
                    //快进
                    seekForward();
                }
                isFinish = true;
                break;
        }
        if (isFinish) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Example: two releases 150 ms apart are both accepted. A release 80 ms after an accepted one
     * is dropped, and the dropped release does not move lastClickTime.
     */
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 100) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    private void seekForward() {
        if (canSeekForward()) {
            int newPosition = getSeekTarget(true);
            seekTo(newPosition);
        }
    }

    private void seekBackward() {
        if (canSeekBackward()) {
            int newPosition = getSeekTarget(false);
            seekTo(newPosition);
        }
    }

    private void resumeIfPrepared() {
        // During preparation, a resume only re-arms playWhenReady, which undoes a pause made
        // earlier in preparation. Any state not listed is left alone.
        int state = getCurrentState();
        // 1: 准备中；2: 已准备；4: 已暂停；5: 播放完毕
        if (state == 1) {
            playWhenReady = true;
        } else if (state == 2 ||
            state == 4 ||
            state == 5) {
            start();
        }
    }

    private void pausePlayback() {
        // Only a playing video can actually be paused. In any other state the request is recorded
        // by clearing playWhenReady, so a video still preparing will not start on its own.
        int state = getCurrentState();
        // 3: 播放中
        if (state == 3) {
            pause();
        } else {
            playWhenReady = false;
        }
    }

    private void setupListeners() {
        setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            // 播放器播放错误回调
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // 播放失败回调
                TvLogger.d("ArVideoView", "play ar video fail,error code: " + what);
                return false;
            }
        });


        setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            // 视频播放完毕回调
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // With loop set, the renders are rebuilt through initRenders and start() is called
                // again on the completed player.
                if (loop) {
                    initRenders();
                    mp.start();
                }
            }
        });
    }

    /**
     * The same flag reset as play(String), for a Uri source.
     */
    public void play(Uri uri) {
        playWhenReady = true;
        paused = false;
        setVideoURI(uri);
        prepare();
    }

    private int getSeekTarget(boolean direction) {
        int curTime = getCurrentPosition();
        // Example: at 10000 ms, right targets 12000 and left targets 8000. At 1000 ms, left passes
        // −1000 to seekTo, because no clamping happens here.
        int newTime = curTime + (direction ? 2000 : -2000);
        return newTime;
    }

    private void togglePause() {
        // paused flips on every accepted press, so odd presses pause and even presses resume; a
        // press on a finished video restarts it.
        paused = !paused && getCurrentState() != STATE_PLAYBACK_COMPLETED;
        if (paused) {
            pausePlayback();
        } else {
            resumeIfPrepared();
        }
    }
}
