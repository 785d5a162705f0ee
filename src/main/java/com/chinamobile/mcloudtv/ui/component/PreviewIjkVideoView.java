/*
 * Extends IjkVideoView for previews, with a pause flag, a resume position and a progress ticker.
 * play sets the source and prepares. The wrapped prepared listener installs any stored seek
 * listener, records duration, and, when playWhenReady allows, seeks to savedPosition and starts
 * both playback and the 500 ms progress ticker. startOrPause flips the paused flag and starts or
 * pauses playback depending on the player state, or only changes playWhenReady so the next prepare
 * obeys it. The ticker is cancelled when the view detaches.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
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
     * Read in onPrepared to decide whether playback starts automatically. pausePlayback clears it
     * when the player is not playing.
     */
    private boolean playWhenReady = true;
    /**
     * Set by saveProgress, and sought to on the next prepare only when it is above 0.
     */
    private int savedPosition;
    private int duration;
    /**
     * Set on completion and toggled by startOrPause, so the first toggle after completion resumes
     * playback.
     */
    private boolean paused = false;
    /**
     * The nested View interface declared below, not an Android view. It receives progress ticks on
     * the main thread.
     */
    private View progressListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private Subscription progressSubscription;

    public PreviewIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToView(View view) {
        this.progressListener = view;
        // Uses MediaCodec hardware decoding only when VideoCodecUtil reports support.
        this.setUsingMediaCodec(VideoCodecUtil.isHardwareAccelerationSupport());
    }

    public boolean isPauseClick() {
        return paused;
    }

    public void play(Uri videoUrl) {
        initRenders();
        setVideoURI(videoUrl);
        prepare();
    }


    public void play(String path) {
        initRenders();
        setVideoPath(path);
        prepare();
    }

    public void saveProgress() {
        savedPosition = getCurrentPosition();
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        // The caller's listener must be non-null, because it is called without a check.
        super.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                paused = true;
                listener.onCompletion(iMediaPlayer);
            }
        });
    }

    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // The caller's result is ignored, and false is returned to the player.
                listener.onError(iMediaPlayer, what, extra);
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The seek listener goes onto the player at prepare time, so
                // setOnSeekCompleteListener must be called before preparing.
                if (seekCompleteListener != null) {
                    iMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                }
                // Stored here so each progress tick can report it alongside the position.
                duration = (int) iMediaPlayer.getDuration();
                if (playWhenReady) {
                    if (savedPosition > 0) {
                        seekTo(savedPosition);
                    }
                    start();
                   startProgressTimer();
                }
                listener.onPrepared(iMediaPlayer);
            }
        });
    }

    /**
     * Only stored here. It is applied in the next onPrepared.
     */
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void startOrPause() {
        if (paused) {
            paused = false;
            resumePlayback();
        } else {
            paused = true;
            pausePlayback();
        }
        TvLogger.d("PreviewIjkVideoView", "paused?" + paused);
    }

    private void startProgressTimer() {
        // Cancels any earlier ticker, so repeated starts keep only one subscription.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }

        Subscriber<Integer> subscribe = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer progress) {
                if (progressListener != null) {
                    progressListener.onProgressUpdate(progress, duration);
                }
            }
        };

        // Every 500 ms the current position is read on the computation scheduler and delivered on
        // the main thread. pausePlayback does not stop it, so ticks continue while paused.
        progressSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return getCurrentPosition();
                    }
                })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks after the view leaves the window, so the listener is not called on a
        // detached view.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
    }

    private void resumePlayback() {
        int state = getCurrentState();
        // 2: prepared, 4: paused, 5: playback completed
        if (state == 4 || state == 2) {
            start();
            startProgressTimer();
        } else if (state == 5) {
            playWhenReady = true;
            start();
        } else {
            // In other states nothing starts now, and playWhenReady lets the next onPrepared start
            // playback.
            playWhenReady = true;
        }
    }

    private void pausePlayback() {
        int state = getCurrentState();
        // 3: playing
        if (state == 3) {
            pause();
        } else {
            // When not playing, this keeps a pending prepare from starting playback automatically.
            playWhenReady = false;
        }
    }

    /**
     * Receives the position and the duration recorded at prepare time, both as ints in the
     * player's time units.
     */
    public interface View {
        void onProgressUpdate(int position, int duration);
    }
}
