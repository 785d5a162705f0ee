/*
 * Extends IjkVideoView for previews. play sets the source and prepares; the prepared wrapper then
 * seeks to a saved position, starts playback and polls the position every 500 ms for the attached
 * View callback. A single paused flag drives startOrPause, while shouldPlayOnPrepared decides
 * whether a prepare still in progress will start playback by itself. The auto-start logic lives in
 * setOnPreparedListener, so it runs only after a caller has set a prepared listener.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreviewIjkVideoView extends IjkVideoView {

    /**
     * Receives the current position and the duration read at prepare time, delivered on the main
     * thread.
     */
    public interface View {
        void onProgressUpdate(int positon, int duration);
    }

    /**
     * Filled by saveProgress and not reset in this class, so every later prepare seeks here while
     * it is above zero.
     */
    private int savedPosition;
    private int duration;
    /**
     * Cleared when pause is requested before playback has started, so the pending prepare does not
     * start playing; resumeFromPause sets it again.
     */
    private boolean shouldPlayOnPrepared = true;
    private boolean paused = false;
    private View progressView;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private Subscription progressSubscription;

    public PreviewIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToView(View progressView) {
        this.progressView = progressView;
        setUsingMediaCodec(VideoCodecUtil.isHardwareAccelerationSupport());
    }

    public boolean isPauseClick() {
        return paused;
    }

    public void play(Uri videoUri) {
        initRenders();
        setVideoURI(videoUri);
        prepare();
    }

    public void play(String videoPath) {
        initRenders();
        setVideoPath(videoPath);
        prepare();
    }

    public void saveProgress() {
        savedPosition = getCurrentPosition();
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion counts as paused, so the next startOrPause takes the resume path,
                // which starts a completed video again; the listener must not be null, since it is
                // called unconditionally.
                paused = true;
                listener.onCompletion(mp);
            }
        });
    }

    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                listener.onError(mp, what, extra);
                // The wrapper always reports the error as not handled.
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (seekCompleteListener != null) {
                    mp.setOnSeekCompleteListener(seekCompleteListener);
                }
                // The duration is captured once per prepare and reused by every progress tick.
                duration = (int) mp.getDuration();
                if (shouldPlayOnPrepared) {
                    if (savedPosition > 0) {
                        seekTo(savedPosition);
                    }
                    start();
                    startProgressUpdates();
                }
                // The caller's listener runs after any auto-start, and also when auto-start was
                // skipped.
                listener.onPrepared(mp);
            }
        });
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void startOrPause() {
        // For example, pausing while the video is still preparing sets paused and, through
        // pausePlayback, clears shouldPlayOnPrepared, so onPrepared only records the duration. The
        // next press finds STATE_PREPARED and starts playback with progress updates.
        if (paused) {
            paused = false;
            resumeFromPause();
        } else {
            paused = true;
            pausePlayback();
        }
        TvLogger.d("PreviewIjkVideoView", "paused?" + paused);
    }

    private void startProgressUpdates() {
        // Any previous timer is cancelled so that only one poll reports at a time.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer integer) {
                if (progressView != null) {
                    progressView.onProgressUpdate(integer, duration);
                }
            }
        };
        // getCurrentPosition runs on the computation scheduler and results arrive on the main
        // thread. The timer keeps running while paused and stops only when it is replaced or the
        // view is detached.
        progressSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return getCurrentPosition();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
    }

    private void resumeFromPause() {
        int currentState = getCurrentState();
        if (currentState == STATE_PAUSED || currentState == STATE_PREPARED) {
            start();
            startProgressUpdates();
        } else if (currentState == STATE_PLAYBACK_COMPLETED) {
            shouldPlayOnPrepared = true;
            start();
        } else {
            // In any other state, such as still preparing, starting is left to onPrepared.
            shouldPlayOnPrepared = true;
        }
    }

    private void pausePlayback() {
        if (getCurrentState() == STATE_PLAYING) {
            pause();
        } else {
            shouldPlayOnPrepared = false;
        }
    }
}
