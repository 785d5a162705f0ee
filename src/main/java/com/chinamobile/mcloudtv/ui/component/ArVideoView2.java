/*
 * Provides the same remote-key playback control as the Ijk-based view, built on the platform
 * VideoView. VideoView offers no public player state, so this class keeps its own currentState,
 * updated by its play, stop, toggle and listener methods. play marks PREPARING and hands the
 * source to VideoView. onPrepared moves to PREPARED, or straight to PLAYING when playWhenPrepared
 * is set. Completion, errors and stop each record their own state. Keys act only after
 * setAct2keyevent(true). The view's background is made transparent once the first video frame
 * renders.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * AR视频类
 */
public class ArVideoView2 extends VideoView {
    private long lastClickTime;

    private boolean playWhenPrepared = true;

    private boolean paused = false;

    private boolean loop = false;

    private boolean act2KeyEvent = false;

    /**
     * These constants are public, but getCurrentState is private, so outside code cannot read the
     * state.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_PREPARING = 1;

    public static final int STATE_PREPARED = 2;

    public static final int STATE_PLAYING = 3;

    public static final int STATE_PAUSED = 4;

    public static final int STATE_STOP = 5;

    public static final int STATE_PLAYBACK_COMPLETED = 6;

    public static final int STATE_ERROR = -1;

    /**
     * Reflects only the transitions this class makes. A start or pause called directly on the
     * VideoView by other code does not change it.
     */
    private int currentState = STATE_IDLE;

    public ArVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    /**
     * No prepare() call is made. VideoView begins preparing on its own after it receives a path.
     */
    public void play(String url) {
        playWhenPrepared = true;
        paused = false;
        currentState = STATE_PREPARING;
        setVideoPath(url);
    }

    public void setAct2keyevent(boolean active) {
        act2KeyEvent = active;
    }

    public boolean isPlayWhenPrepared() {
        return playWhenPrepared;
    }

    /**
     * togglePause may also clear this flag when a pause arrives before playback.
     */
    public void setPlayWhenPrepared(boolean playWhenPrepared) {
        this.playWhenPrepared = playWhenPrepared;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * STOP (5) is not a state that resumeIfPrepared starts from, so after stop a toggle does not
     * restart playback and a new play call is needed.
     */
    public void stop() {
        currentState = STATE_STOP;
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
        // Down and up events of these keys are both consumed. Only an accepted release acts, and
        // releases are accepted at most once per 100 ms.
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
        int state = getCurrentState();
        // During preparation, a resume only re-arms playWhenPrepared so onPrepared will start
        // playback. From prepared, paused or completed, the state is marked PLAYING before
        // start().
        if (state == STATE_PREPARING) {
            playWhenPrepared = true;
        } else if (state == STATE_PREPARED || state == STATE_PAUSED
            || state == STATE_PLAYBACK_COMPLETED) {
            currentState = STATE_PLAYING;
            start();
        }
    }

    private void pausePlayback() {
        int state = getCurrentState();
        // Example: a pause during PREPARING clears playWhenPrepared, so onPrepared stops at
        // PREPARED. The next toggle reaches resumeIfPrepared in PREPARED and starts playback.
        if (state == STATE_PLAYING) {
            currentState = STATE_PAUSED;
            pause();
        } else {
            playWhenPrepared = false;
        }
    }

    private void setupListeners() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Stays PREPARED when playWhenPrepared is false.
                currentState = STATE_PREPARED;
                if (playWhenPrepared) {
                    currentState = STATE_PLAYING;
                    start();
                }
                // A new info listener is set on every preparation, replacing the previous one.
                // Returning true marks every info event as handled.
                setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {

                        // Colour 0 is fully transparent, so the background shown before the first
                        // frame disappears once video is drawn.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // 渲染视频到view的时候，设置为透明背景
                            setBackgroundColor(0);
                        }
                        return true;
                    }
                });
            }
        });
        // The state becomes ERROR, which neither toggle path starts from.
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // 播放器播放错误回调
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 播放失败回调
                currentState = STATE_ERROR;
                TvLogger.d("ArVideoView", "play ar video fail,error code: " + what);
                return false;
            }
        });


        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // 视频播放完毕回调
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With loop set, completion goes straight back to PLAYING and start(). Otherwise
                // it stays COMPLETED, and the next toggle resumes playback.
                currentState = STATE_PLAYBACK_COMPLETED;
                if (loop) {
                    currentState = STATE_PLAYING;
                    start();
                }
            }
        });
    }

    public void play(Uri uri) {
        playWhenPrepared = true;
        paused = false;
        currentState = STATE_PREPARING;
        setVideoURI(uri);
    }

    private int getCurrentState() {
        return currentState;
    }

    private int getSeekTarget(boolean direction) {
        int curTime = getCurrentPosition();
        // Example: at 5000 ms, right targets 7000 and left targets 3000.
        int newTime = curTime + (direction ? 2000 : -2000);
        return newTime;
    }

    private void togglePause() {
        // Example: while playing, paused flips to true and the video pauses (state PAUSED). The
        // next press flips it to false and resumes. In COMPLETED, paused is forced to false, so a
        // press always restarts playback.
        paused = !paused && getCurrentState() != STATE_PLAYBACK_COMPLETED;
        if (paused) {
            pausePlayback();
        } else {
            resumeIfPrepared();
        }
    }
}
