/*
 * Wraps an IjkMediaPlayer in a small state machine guarded by the instance lock. startPlay goes
 * through open, which resets or creates the player, sets the source, calls prepareAsync and arms a
 * timer. The player's prepared, completion and error callbacks then update the shared fields
 * prepared, playStatus and autoPlay, and forward the event to the SimpleAudioStateListener. While
 * the status is playing, a main-looper task reports the position. Listener calls are made after
 * the lock is left.
 */
package com.chinamobile.mcloudtv.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Music player over one IjkMediaPlayer, made on the first startPlay and kept until release or
 * destroy. startPlay prepares the source; the listener's onPrepared (or autoPlay) starts it.
 * <p>
 * getPlayStatus: -1 not playing (idle, preparing, stopped, completed or failed), 0 playing,
 * 1 paused. start() before the source is prepared makes it start once prepared; pause() then
 * cancels that. A source that is not prepared within 30 s is dropped and reported to the
 * time-out listener.
 */
public class AudioIjkPlayer {

    private static final String TAG = "AudioIjkPlayer";

    public static final int STATUS_IDLE = -1;
    public static final int STATUS_PLAYING = 0;
    public static final int STATUS_PAUSED = 1;

    /** Same value as MediaPlayer.MEDIA_ERROR_UNKNOWN. */
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    /**
     * 30,000 ms, counted from each successful prepareAsync in open.
     */
    private static final long PLAY_TIME_OUT = 30 * 1000;
    private static final long POSITION_INTERVAL = 1000;

    /**
     * Created lazily in open and reused across sources via reset(); null again after release, so
     * the next startPlay builds a fresh one.
     */
    private IjkMediaPlayer mediaPlayer;
    private String playerUrl;
    /**
     * True only between onPrepared and the next open, stop, reset, release or error; gates every
     * direct call to the player's start, pause, stop and position.
     */
    private boolean prepared;
    /** Start as soon as the source is prepared. */
    private boolean autoPlay;
    private int playStatus = STATUS_IDLE;

    private SimpleAudioStateListener audioListener;
    private OnPlayMusicTimeOutListener timeOutListener;
    /**
     * A new Timer, with its own thread, per armed timeout, so onTimeOut runs off the main looper.
     */
    private Timer timeOutTimer;
    /**
     * Position reports and the startPlay failure report run on the main looper, whatever thread
     * called in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AudioIjkPlayer() {
    }

    public static AudioIjkPlayer newInstance() {
        return new AudioIjkPlayer();
    }

    public void setAudioListener(SimpleAudioStateListener audioListener) {
        this.audioListener = audioListener;
    }

    public void setOnPlayMusicTimeOutListener(OnPlayMusicTimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Plays a URL or file path.
     */
    public void startPlay(String url) {
        // Stored before opening so that the error and timeout logs name the source, and
        // isHasPlayerUrl sees it.
        playerUrl = url;
        open(null, null, url);
    }

    public void startPlay(Context context, Uri uri) {
        playerUrl = uri == null ? null : uri.toString();
        open(context, uri, null);
    }

    private void open(Context context, Uri uri, String path) {
        final IjkMediaPlayer player;
        synchronized (this) {
            // Listeners are attached only when the player is created; later sources reuse it after
            // reset().
            if (mediaPlayer == null) {
                mediaPlayer = new IjkMediaPlayer();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
            } else {
                mediaPlayer.reset();
            }
            player = mediaPlayer;
            // Cleared before the new source loads, so a start() that comes early sets autoPlay
            // instead of starting an unprepared player, and reports from the old source stop.
            prepared = false;
            playStatus = STATUS_IDLE;
            stopPositionUpdates();
            try {
                if (uri != null) {
                    player.setDataSource(context, uri, null);
                } else {
                    player.setDataSource(path);
                }
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepareAsync();
                // Reached only when prepareAsync did not throw, so a failed open leaves no timer
                // armed.
                scheduleTimeOut();
                return;
            } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
                TvLogger.e(TAG, "startPlay failed: " + e);
                // Returns the player to idle so the next startPlay can set a source again.
                player.reset();
            }
        }
        // Reported after startPlay returns, on the main looper, as a player reports its errors.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a destroy() before then
                // suppresses the report.
                SimpleAudioStateListener l = audioListener;
                if (l != null) {
                    l.onError(player, MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    public synchronized void start() {
        // Example: startPlay(url) then start() at once finds prepared false and sets autoPlay;
        // onPrepared then reads autoPlay as true and calls start() again, which now plays.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            playStatus = STATUS_PLAYING;
            startPositionUpdates();
        } else {
            autoPlay = true;
        }
    }

    public synchronized void pause() {
        // While preparing, this only clears autoPlay, so onPrepared will not start playback.
        if (mediaPlayer != null && prepared && playStatus == STATUS_PLAYING) {
            mediaPlayer.pause();
            playStatus = STATUS_PAUSED;
            stopPositionUpdates();
        } else {
            autoPlay = false;
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                TvLogger.d(TAG, "stop: " + e);
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        playStatus = STATUS_IDLE;
        stopPositionUpdates();
        // Without this, the pending timer would find prepared false, reset the player and report a
        // timeout after an explicit stop.
        cancelTimeOut();
    }

    public synchronized void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        playStatus = STATUS_IDLE;
        stopPositionUpdates();
        cancelTimeOut();
    }

    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playStatus = STATUS_IDLE;
        stopPositionUpdates();
        cancelTimeOut();
    }

    /**
     * Releases the player and forgets the listeners and the URL.
     */
    public void destroy() {
        // release() runs first; clearing the listeners afterwards means any callback still queued
        // finds null and reports nothing.
        release();
        audioListener = null;
        timeOutListener = null;
        playerUrl = null;
    }

    public synchronized boolean isPlaying() {
        // Asks the player itself, unlike getPlayStatus, which returns the tracked field without
        // taking the lock.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Milliseconds; 0 without a prepared source. */
    public synchronized long getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public boolean isHasMediPlayer() {
        return mediaPlayer != null;
    }

    public boolean isHasPlayerUrl() {
        // Null and empty URLs both give false.
        return playerUrl != null && playerUrl.length() > 0;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    private void scheduleTimeOut() {
        // Cancelling first keeps a single armed timer, so each startPlay restarts the full 30 s.
        cancelTimeOut();
        timeOutTimer = new Timer();
        timeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimeOut();
            }
        }, PLAY_TIME_OUT);
    }

    private void cancelTimeOut() {
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    private void onTimeOut() {
        OnPlayMusicTimeOutListener l;
        synchronized (this) {
            cancelTimeOut();
            // Cancelling the Timer does not stop a task that is already running, so a source
            // prepared or a player released in the meantime is checked here.
            if (mediaPlayer == null || prepared) {
                return;
            }
            TvLogger.d(TAG, "not prepared in time: " + playerUrl);
            // Drops the pending preparation; prepared is already false here.
            mediaPlayer.reset();
            playStatus = STATUS_IDLE;
            l = timeOutListener;
        }
        if (l != null) {
            l.timeOut();
        }
    }

    private void startPositionUpdates() {
        // Removing before posting keeps a single chain of reports when start() is called
        // repeatedly.
        handler.removeCallbacks(positionTask);
        handler.postDelayed(positionTask, POSITION_INTERVAL);
    }

    private void stopPositionUpdates() {
        handler.removeCallbacks(positionTask);
    }

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain for a run that was already queued when the status left playing.
            // Example: with start() at t=0, reports come at about 1000 ms, 2000 ms, and so on.
            if (playStatus != STATUS_PLAYING) {
                return;
            }
            SimpleAudioStateListener l = audioListener;
            if (l != null) {
                // getCurrentPosition takes the lock and gives 0 once the source is no longer
                // prepared.
                l.onCurrentPositionChanged(getCurrentPosition());
            }
            handler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            boolean startNow;
            synchronized (AudioIjkPlayer.this) {
                prepared = true;
                cancelTimeOut();
                startNow = autoPlay;
            }
            // start() runs before the listener's onPrepared, so with autoPlay set the listener
            // already sees the playing status.
            if (startNow) {
                start();
            }
            SimpleAudioStateListener l = audioListener;
            if (l != null) {
                l.onPrepared(mp);
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            synchronized (AudioIjkPlayer.this) {
                // prepared stays true, so a later start() calls the player's start again rather
                // than setting autoPlay.
                playStatus = STATUS_IDLE;
                stopPositionUpdates();
            }
            SimpleAudioStateListener l = audioListener;
            if (l != null) {
                l.onComplete(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            TvLogger.e(TAG, "onError what=" + what + ", extra=" + extra + ", url=" + playerUrl);
            synchronized (AudioIjkPlayer.this) {
                // Clearing prepared means start() only sets autoPlay until a new startPlay
                // prepares a source.
                prepared = false;
                playStatus = STATUS_IDLE;
                stopPositionUpdates();
                cancelTimeOut();
            }
            SimpleAudioStateListener l = audioListener;
            if (l != null) {
                l.onError(mp, what, extra);
            }
            // Handled here, so no completion is reported after the error.
            return true;
        }
    };

    /**
     * Invoked on the Timer's thread, not on the main looper.
     */
    public interface OnPlayMusicTimeOutListener {
        void timeOut();
    }
}
