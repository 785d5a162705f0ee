/*
 * Keeps its own playback state in currentState by overriding start and pause and by wrapping the
 * prepared, completion and error listeners, so state from those three events is recorded only once
 * the matching set method has been called. When preparation finishes, the wrapper stores the
 * duration and, if autoPlay is set, starts playback and a once-per-second progress poll. The poll
 * reports to the attached View listener on the main thread. startOrPause flips pauseClick and
 * either acts at once or changes autoPlay, so a toggle made before preparation ends takes effect
 * in onPrepared. A seek-complete listener must be set before preparation to reach the player.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PreviewVideoView extends VideoView {


    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * The one live poll subscriber; each startProgressUpdates call replaces it and
     * stopProgressUpdates cancels it.
     */
    private Subscriber<Integer> progressSubscription;

    /**
     * Duration in milliseconds, read in onPrepared and sent with every progress tick.
     */
    private int videoDuration;

    /**
     * Decides whether onPrepared starts playback; pauseIfPlaying clears it when nothing is playing
     * yet, and resumePlayback sets it again.
     */
    private boolean autoPlay = true;

    private View progressListener;

    /**
     * True after the user toggles to paused or after playback completes, so the next startOrPause
     * call resumes.
     */
    private boolean pauseClick = false;

    private int currentState = STATE_IDLE;

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Held here because the MediaPlayer is only reachable inside onPrepared, where it is attached.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public void attachToView(View progressListener) {
        this.progressListener = progressListener;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void initAndPlay(Uri uri) {
        // Marking PREPARING before setVideoURI sends an early startOrPause to the autoPlay
        // branches rather than to start or pause.
        currentState = STATE_PREPARING;
        setVideoURI(uri);
    }

    public boolean isPauseClick() {
        return pauseClick;
    }

    @Override
    public void pause() {
        currentState = STATE_PAUSED;
        super.pause();
    }

    @Override
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion counts as paused, so the next startOrPause call takes the resume
                // path.
                pauseClick = true;
                currentState = STATE_PLAYBACK_COMPLETED;
                listener.onCompletion(mp);
            }
        });
    }

    @Override
    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                listener.onError(mp, what, extra);
                // Returning false reports the error to VideoView as unhandled.
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // Attached on every prepare, so a listener set after preparation takes effect only
                // on the next prepare.
                if (seekCompleteListener != null)
                    mp.setOnSeekCompleteListener(seekCompleteListener);
                videoDuration = mp.getDuration();
                currentState = STATE_PREPARED;
                // If the user paused during loading, autoPlay is false and the player stays
                // PREPARED; resumePlayback later starts both playback and polling.
                if (autoPlay) {
                    mp.start();
                    startProgressUpdates();
                    currentState = STATE_PLAYING;
                }
                listener.onPrepared(mp);
            }
        });
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void start() {
        currentState = STATE_PLAYING;
        super.start();
    }

    /**
     * For example, while PLAYING with pauseClick false, one call sets it true and pauses, which
     * makes the state PAUSED; the next call sets it false and starts again.
     */
    public void startOrPause() {
        if (pauseClick) {
            pauseClick = false;
            resumePlayback();
        } else {
            pauseClick = true;
            pauseIfPlaying();
        }
        TvLogger.d("PreviewVideoView", "paused?" + pauseClick);
    }

    @Override
    public void stopPlayback() {
        // Polling stops first so no tick reads the position from a stopped view.
        stopProgressUpdates();
        super.stopPlayback();
    }

    private void resumePlayback() {
        // From PREPARED no poll exists yet because autoPlay was off; from PAUSED the earlier poll
        // is still running.
        if (currentState == STATE_PAUSED || currentState == STATE_PREPARED) {
            if (currentState == STATE_PREPARED)
                startProgressUpdates();
            currentState = STATE_PLAYING;
            start();
        } else if (currentState == STATE_PLAYBACK_COMPLETED) {
            autoPlay = true;
            resume();
        } else {
            autoPlay = true;
        }
    }

    private void stopProgressUpdates() {
        // progress updates only exist once playback has started
        if (progressSubscription != null)
            progressSubscription.unsubscribe();
    }

    private void startProgressUpdates() {
        // Cancelling first keeps a single poll ticking even if this is called twice.
        stopProgressUpdates();
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer aLong) {
                if (progressListener != null)
                    progressListener.onProgressUpdate(aLong, videoDuration);
            }
        };
        // Each tick, the first one second after subscribing, reads the position and delivers it on
        // the main thread so listeners can update views.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return getCurrentPosition();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Kept so stopProgressUpdates can cancel this poll later.
        progressSubscription = subscriber;
    }

    private void pauseIfPlaying() {
        // When not yet playing, the pause is deferred by stopping onPrepared from starting
        // playback.
        if (currentState == STATE_PLAYING) {
            currentState = STATE_PAUSED;
            this.pause();
        } else {
            autoPlay = false;
        }
    }

    /**
     * Receives the position and duration in milliseconds once a second while polling runs.
     */
    public interface View {
        void onProgressUpdate(int currentPosition, int duration);
    }
}
