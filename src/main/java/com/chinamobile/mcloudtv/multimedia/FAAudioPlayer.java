/*
 * Singleton audio player that plays through either Android's MediaPlayer, wrapped to track its
 * lifecycle state, or an AudioIjkPlayer. Call init first to choose the backend. Then play a Uri
 * with play, or a URL string with audioIjkPlayerPlay. Set the duration, loop and error listeners
 * before playback, because the player callbacks invoke them directly. The shared autoPlay flag
 * lets pause and start issued during preparation decide whether onPrepared begins playback. Every
 * start arms a single 30-second Timer task that resets a player still not prepared and reports
 * "play time out". On completion, single-cycle mode replays; any other mode asks loopListener for
 * the next track and reports a duration of 0.
 */
package com.chinamobile.mcloudtv.multimedia;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FAAudioPlayer {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the context comes
     * later through init.
     */
    private static FAAudioPlayer instance = new FAAudioPlayer();
    private Timer timer;
    private Context context;

    /**
     * init creates only the backend chosen by useIjk. audioIjkPlayerPlay also creates the ijk
     * player on demand. The control methods check mediaPlayer first, then ijkPlayer.
     */
    private WrappedMediaPlayer mediaPlayer = null;
    private AudioIjkPlayer ijkPlayer = null;
    private boolean useIjk = false;
    private String currentUrl = "";
    /**
     * Read in onPrepared. pause clears it when the player cannot pause yet, and start, reset and
     * restartPlay set it again.
     */
    private boolean autoPlay = true;
    /**
     * Set after the first play(Uri); every later play resets the MediaPlayer first, because
     * setDataSource is not valid on a player that already has a source.
     */
    private boolean started = false;
    private TimerTask timeoutTask;

    public static final int TYPE_URL = 0;
    public static final int TYPE_RES = 1;
    public static final int TYPE_FILE = 2;
    /**
     * Delay in milliseconds before scheduleTimeout's task checks whether preparation has finished.
     */
    private static final int PLAY_TIMEOUT = 30 * 1000; // 30s

    public static FAAudioPlayer getInstance() {
        return instance;
    }

    public static final int PLAY_MODE_LIST_CYCLE = 0;
    public static final int PLAY_MODE_SINGLE_CYCLE = 1;
    public static final int PLAY_MODE_RANDOM_PLAY = 2;

    /**
     * The ijk player is created lazily, because a non-repeating completion nulls it. A player that
     * is playing or paused is reset before the new URL starts. currentUrl is kept so single-cycle
     * mode can replay it. If anything throws, the player is destroyed, rebuilt and started once
     * more; that retry is outside the try, so a second failure propagates to the caller.
     */
    public void audioIjkPlayerPlay(String url) {
        try {
            if (ijkPlayer == null) {
                initIjkPlayer();
            }
            if (ijkPlayer.isPlaying() || ijkPlayer.getPlayStatus() == AudioIjkPlayer.STATUS_PAUSED) {
                ijkPlayer.reset();
            }
            currentUrl = url;
            ijkPlayer.startPlay(url);
        } catch (Exception e) {
            if (ijkPlayer != null) {
                ijkPlayer.destroy();
            }
            initIjkPlayer();
            ijkPlayer.startPlay(url);
        }
        // Every start replaces any earlier pending timeout with a fresh 30-second one.
        scheduleTimeout();
    }

    @SuppressWarnings("WeakerAccess")
    public void changePlayMode(int playMode) {
        // Read only when a track completes: PLAY_MODE_SINGLE_CYCLE replays the track, and any
        // other value, including PLAY_MODE_RANDOM_PLAY, goes to loopListener.next.
        this.playMode = playMode;
    }


    public int getCurrentPosition() {
        // Uses the backend chosen by useIjk and assumes that player currently exists. The ijk
        // position is a long narrowed to int.
        return useIjk ? (int) ijkPlayer.getCurrentPosition() : mediaPlayer.getCurrentPosition();
    }

    public void init(Context context, boolean useIjk) {
        this.context = context;
        this.useIjk = useIjk;
        // Cancelling the old timer on re-init drops any timeout task still pending from the
        // previous setup.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (useIjk) {
            initIjkPlayer();
        } else {
            initMediaPlayer();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            // While the player is still preparing it cannot pause, so autoPlay is cleared instead;
            // onPrepared then skips starting it.
            if (mediaPlayer.canPause()) {
                mediaPlayer.pause();
            } else {
                autoPlay = false;
            }
        } else if (ijkPlayer != null) {
            if (ijkPlayer.getPlayStatus() == AudioIjkPlayer.STATUS_PLAYING) {
                ijkPlayer.pause();
            } else {
                autoPlay = false;
            }
        }
    }


    /**
     * The IOException comes from setDataSource inside prepareSource.
     */
    public void play(Uri url) throws IOException {
        // A source was already prepared once: reset the player before the new one
        if (started) {
            restartPlay(url);
        } else {
            prepareSource(url);
            started = true;
        }
    }

    public void release() {
        // The timeout is cancelled first, so it cannot fire against players being released. After
        // this, init must be called again before the player is used.
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (ijkPlayer != null) {
            ijkPlayer.destroy();
            ijkPlayer = null;
        }
    }

    public void reset() {
        try {
            // autoPlay is re-enabled so the next prepared source starts by itself. Exceptions from
            // resetting a player in any state are swallowed.
            autoPlay = true;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            if (ijkPlayer != null) {
                ijkPlayer.reset();
            }
        } catch (Exception ignored) {
            // ignored
        }
    }

    public void setDurationListener(DurationListener durationListener) {
        this.durationListener = durationListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }


    public void setLoopSingleListener(LoopSingleListener loopSingleListener) {
    }

    public void start() {
        if (mediaPlayer != null) {
            // A player that cannot start yet only has autoPlay set, so onPrepared starts it once
            // ready.
            if (mediaPlayer.canStart()) {
                mediaPlayer.start();
            } else {
                autoPlay = true;
            }
        } else if (ijkPlayer != null) {
            // Only a paused ijk player is resumed directly; in any other status, start just sets
            // autoPlay for onPrepared.
            if (ijkPlayer.getPlayStatus() != AudioIjkPlayer.STATUS_PAUSED) {
                autoPlay = true;
            } else {
                ijkPlayer.start();
            }
        }
    }

    private void initMediaPlayer() {
        mediaPlayer = new WrappedMediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The parameter shadows the field, but Android passes the player itself, which is
                // this wrapper, so start() also records STATE_STARTED. Duration is in
                // milliseconds.
                if (autoPlay) {
                    durationListener.onDurationGet(mediaPlayer.getDuration());
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                TvLogger.e("FAAudioPlayer", "media player onError,what=" + what + ",extra=" + extra);
                errorListener.onError(errorMessage(what, extra));
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // In single-cycle mode, a completed player is restarted from the beginning.
                // Otherwise the next track is requested and the duration shown is cleared to 0.
                if (playMode == PLAY_MODE_SINGLE_CYCLE) {
                    mediaPlayer.start();
                } else {
                    loopListener.next();
                    durationListener.onDurationGet(0);
                }
            }
        });
    }

    /**
     * Only one timeout is pending at a time. The task runs on the Timer thread 30 s later. An ijk
     * player still idle, or a MediaPlayer still only INITIALIZED (source set but never prepared),
     * counts as timed out: it is reset and errorListener receives "play time out".
     */
    private void scheduleTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (useIjk) {
                    if (ijkPlayer != null && ijkPlayer.getPlayStatus() == AudioIjkPlayer.STATUS_IDLE) {
                        ijkPlayer.reset();
                        errorListener.onError("play time out");
                    }
                } else {
                    if (mediaPlayer != null && mediaPlayer.getState() == WrappedMediaPlayer.STATE_INITIALIZED) {
                        mediaPlayer.reset();
                        errorListener.onError("play time out");
                    }
                }
            }
        };
        // The timer may be null after release, so it is recreated here rather than failing.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, PLAY_TIMEOUT);
        timeoutTask = task;
    }


    /**
     * Defaults to 0, which is PLAY_MODE_LIST_CYCLE.
     */
    private int playMode;

    private DurationListener durationListener;
    private LoopListener loopListener;
    private ErrorListener errorListener;

    /**
     * On a non-repeating completion the ijk player is reset, released and nulled, so the next
     * audioIjkPlayerPlay builds a fresh one. The ijk duration arrives as a long and is narrowed to
     * int.
     */
    private void initIjkPlayer() {
        ijkPlayer = AudioIjkPlayer.newInstance();
        ijkPlayer.setAudioListener(new SimpleAudioStateListener() {
            @Override
            public void onComplete(IMediaPlayer iMediaPlayer) {
                if (playMode == PLAY_MODE_SINGLE_CYCLE) {
                    audioIjkPlayerPlay(currentUrl);
                } else {
                    ijkPlayer.reset();
                    ijkPlayer.release();
                    ijkPlayer = null;
                    loopListener.next();
                    durationListener.onDurationGet(0);
                }
            }

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (autoPlay) {
                    ijkPlayer.start();
                    durationListener.onDurationGet((int) iMediaPlayer.getDuration());
                }
            }

            @Override
            public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                errorListener.onError(errorMessage(what, extra));
            }
        });
    }

    private void prepareSource(Uri url) throws IOException {
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, url);
            // Preparation is asynchronous; the wrapped onPrepared listener later sets
            // STATE_PREPARED and applies autoPlay.
            mediaPlayer.prepareAsync();
        }
        // The timeout is armed even when mediaPlayer is null; its task checks for null before
        // acting.
        scheduleTimeout();

    }

    /**
     * Reset eventual current player
     * and start the new source
     *
     */
    private void restartPlay(Uri url) throws IOException {
        if (mediaPlayer != null) {
            // Resetting returns the player to IDLE, which makes setDataSource legal again.
            mediaPlayer.reset();
        }
        autoPlay = true;
        prepareSource(url);
    }


    private String errorMessage(int what, int extra) {
        // Only MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_SERVER_DIED map to user messages. Any other
        // 'what' yields an empty string, and 'extra' is not used.
        String errorMsg = "";
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            errorMsg = "文件损坏";
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorMsg = "服务器不可用";
        }
        return errorMsg;
    }

    public interface LoopListener {
        void next();
    }

    public interface LoopSingleListener {
        void thisSingle();
    }

    /**
     * Receives the track length in milliseconds, or 0 after a track ends in a non-repeating mode.
     */
    public interface DurationListener {
        void onDurationGet(int duration);
    }

    public interface ErrorListener {
        void onError(String msg);
    }

    /**
     * MediaPlayer that tracks its own lifecycle state.
     */
    private class WrappedMediaPlayer extends MediaPlayer {
        /**
         * These states mirror MediaPlayer's documented lifecycle. Each override records its new
         * state only after the super call returns, so a call that throws leaves the tracked state
         * unchanged. The state stays STATE_NEW until the first reset or setDataSource.
         */
        private static final int STATE_NEW = -1;
        private static final int STATE_IDLE = 0;
        private static final int STATE_INITIALIZED = 1;
        private static final int STATE_PREPARED = 2;
        private static final int STATE_STARTED = 3;
        private static final int STATE_PAUSED = 4;
        private static final int STATE_STOPPED = 5;
        private static final int STATE_COMPLETED = 6;
        private static final int STATE_END = 7;
        private static final int STATE_ERROR = 8;

        private int state = STATE_NEW;

        /**
         * States from which MediaPlayer's pause is allowed; pause() in FAAudioPlayer checks this
         * to avoid an IllegalStateException.
         */
        private boolean canPause() {
            return state == STATE_STARTED ||
                    state == STATE_PAUSED ||
                    state == STATE_COMPLETED;
        }

        /**
         * States from which start is allowed; before STATE_PREPARED, FAAudioPlayer defers starting
         * through autoPlay instead.
         */
        private boolean canStart() {
            return state == STATE_PREPARED ||
                    state == STATE_STARTED ||
                    state == STATE_PAUSED;
        }

        @Override
        public void pause() throws IllegalStateException {
            super.pause();
            state = STATE_PAUSED;
        }

        @Override
        public void release() {
            super.release();
            state = STATE_END;
        }

        @Override
        public void reset() {
            super.reset();
            state = STATE_IDLE;
        }

        @Override
        public void setDataSource(@NonNull Context context, @NonNull Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
            super.setDataSource(context, uri);
            state = STATE_INITIALIZED;
        }

        @Override
        public void setOnCompletionListener(final OnCompletionListener listener) {
            super.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The state is recorded before delegating, so the listener already sees
                    // STATE_COMPLETED.
                    state = STATE_COMPLETED;
                    listener.onCompletion(mp);
                }
            });
        }

        @SuppressWarnings("all")
        @Override
        public void setOnErrorListener(final OnErrorListener listener) {
            super.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    state = STATE_ERROR;
                    listener.onError(mp, what, extra);
                    // Returns true whatever the wrapped listener returns, so errors always count
                    // as handled.
                    return true;
                }
            });
        }

        @Override
        public void setOnPreparedListener(final OnPreparedListener listener) {
            super.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    state = STATE_PREPARED;
                    listener.onPrepared(mp);
                }
            });
        }

        @Override
        public void start() throws IllegalStateException {
            super.start();
            state = STATE_STARTED;
        }

        @Override
        public void stop() throws IllegalStateException {
            super.stop();
            state = STATE_STOPPED;
        }

        public int getState() {
            return state;
        }

    }

}
