/*
 * Plays one audio source at a time through a lazily created singleton that holds at most one
 * MediaPlayer. play() arms a 30-second watchdog and releases any current player through stopPlay.
 * It then builds a new player from a path (type 3), a raw resource (type 2) or a file (type 1) and
 * attaches wrapped completion and error listeners. Path and file sources prepare asynchronously
 * and start in onPrepared, while resources start at once. Playback is torn down through stopPlay,
 * which leaves mediaPlayer null.
 */
package com.qualefen.androidaudio;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public final class AudioPlayer {

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates exactly one instance.
     */
    public static AudioPlayer getInstance() {
        return AudioPlayer.SingletonHolder.instance;
    }

    private AudioPlayer() {}

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * 设置超时（30秒），30秒后，歌曲还没开始播放，认为超时
     **/
    Timer timeOutTimer = null;

    /**
     * Runs on the Timer's own thread 30 s after play. It acts only when a player exists, its
     * position is still below one second and a listener is set; otherwise it does nothing.
     */
    public class TimeOutTask extends TimerTask {
        @Override
        public void run() {
            if (mediaPlayer != null && progress() == 0) {
                if (timeOutListener != null) {
                    stopPlay();
                    timeOutListener.timeOut();
                }
            }
        }
    }


    /**
     * prepared is cleared first, so isPrepared reads false even when there is no player to
     * release.
     */
    public synchronized boolean stopPlay() {
        prepared = false;
        if (mediaPlayer == null) {
            return false;
        }
        // Listeners are detached first, so the wrappers from bindListeners do not react while this
        // player is torn down.
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            Log.w("AudioPlayer", "stopPlay fail, IllegalStateException: " + ignored.getMessage());
            // mediaPlayer当前状态不允许stop，继续reset和release
        }
        // After release the object cannot be used again, which is why the field is cleared and a
        // later play builds a new player.
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        return true;
    }

    public synchronized boolean pausePlay() {
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.pause();
        return true;
    }

    public synchronized boolean startPlay() {

        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.start();
        return true;
    }

    /**
     * Milliseconds are truncated to whole seconds; for example, 2999 ms gives 2 and 800 ms gives
     * 0.
     */
    public synchronized int progress() {

        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * 超时的回调接口
     **/
    public interface OnPlayMusicTimeOutListener {
        void timeOut();
    }

    public void setOnPlayMusicTimeOutListener(OnPlayMusicTimeOutListener listener) {
        this.timeOutListener = listener;
    }

    private OnPlayMusicTimeOutListener timeOutListener;


    /**
     * The timer is cancelled but not cleared; play cancels it again harmlessly and replaces it.
     */
    public void removeTimeOutHandlerMessage() {
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
        }
    }

    @WorkerThread
    public boolean play(@NonNull PlayConfig config
            , MediaPlayer.OnCompletionListener completionListener
            , MediaPlayer.OnErrorListener errorListener) {
        // The previous watchdog is cancelled, so only the latest play can time out.
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
        timeOutTimer = new Timer();
        timeOutTimer.schedule(new TimeOutTask(), 30 * 1000);

        // stopPlay runs before the config check, so an invalid config still ends the current
        // playback and returns false.
        stopPlay();

        if (!config.isArgumentValid()) {
            return false;
        }
        switch (config.fromType) {
            case 3:
                Log.d("AudioPlayer", "MediaPlayer to start play: " + config.path);
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(config.path);
                    bindListeners(completionListener, errorListener);
                    mediaPlayer.setVolume(config.leftVolume, config.rightVolume);
                    mediaPlayer.setAudioStreamType(config.streamType);
                    mediaPlayer.setLooping(config.looping);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // prepareAsync returns before the source is ready, so prepared is set
                            // and start is called only here.
                            prepared = true;
                            mediaPlayer.start();
                        }
                    });
                    // play returns true once preparation is queued, before any sound plays; a
                    // preparation failure arrives later through the error wrapper.
                    mediaPlayer.prepareAsync();
                } catch (IllegalArgumentException | IOException e) {
                    Log.w("AudioPlayer", "startPlay fail, IllegalArgumentException: " + e.getMessage());
                    // Releases the partly configured player so that mediaPlayer is null again.
                    stopPlay();
                    return false;
                }
                break;

            case 2:
                Log.d("AudioPlayer", "MediaPlayer to start play: " + config.resId);
                // MediaPlayer.create returns an already prepared player, or null on failure, so
                // start can follow directly.
                mediaPlayer = MediaPlayer.create(config.context, config.resId);
                if (mediaPlayer == null) {
                    return false;
                }
                try {
                    bindListeners(completionListener, errorListener);
                    mediaPlayer.setVolume(config.leftVolume, config.rightVolume);
                    mediaPlayer.setLooping(config.looping);
                    prepared = true;
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                    Log.w("AudioPlayer", "startPlay fail, IllegalStateException: " + e.getMessage());
                    stopPlay();
                    return false;
                }
                break;

            case 1:
                Log.d("AudioPlayer", "MediaPlayer to start play: " + config.file.getName());
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(config.file.getAbsolutePath());
                    bindListeners(completionListener, errorListener);
                    mediaPlayer.setVolume(config.leftVolume, config.rightVolume);
                    mediaPlayer.setAudioStreamType(config.streamType);
                    mediaPlayer.setLooping(config.looping);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            prepared = true;
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (IllegalArgumentException | IOException e) {
                    Log.w("AudioPlayer", "startPlay fail, IllegalArgumentException: " + e.getMessage());
                    stopPlay();
                    return false;
                }
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Wraps the caller's listeners so that each end of playback also releases the player.
     */
    private void bindListeners(final MediaPlayer.OnCompletionListener completionListener, final MediaPlayer.OnErrorListener errorListener) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                Log.d("AudioPlayer", "OnCompletionListener::onCompletion");
                // 延迟50毫秒后释放播放器并回调
                Observable.timer(50, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // After 50 ms on Rx's timer scheduler, the player is released only
                                // if it is still the current one, so a play started in the
                                // meantime is left alone. The comparison and stopPlay run under
                                // the instance lock.
                                synchronized (AudioPlayer.this) {
                                    if (mediaPlayer == mp) {
                                        AudioPlayer.this.stopPlay();
                                    }
                                }
                                // The caller's listener runs on the timer thread, not the main
                                // thread, and receives mp even when it has just been released.
                                completionListener.onCompletion(mp);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.d("AudioPlayer", "OnCompletionListener::onError, " + throwable.getMessage());
                            }
                        });
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("AudioPlayer", "OnErrorListener::onError" + what + ", " + extra);
                // The caller sees the player before it is released.
                errorListener.onError(mp, what, extra);
                AudioPlayer.this.stopPlay();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    /**
     * mediaPlayer is null whenever no player is held; every method here checks for that before
     * use.
     */
    private MediaPlayer mediaPlayer;
    private boolean prepared;


    private static class SingletonHolder {
        static final AudioPlayer instance = new AudioPlayer();
    }


}
