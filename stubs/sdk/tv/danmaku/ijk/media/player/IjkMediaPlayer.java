// Stand-in for the ijkplayer SDK (tv.danmaku.ijk.media:ijkplayer-java), which no Maven registry serves.
// IjkMediaPlayer without the native ffmpeg player: every call is handed on to the platform's
// android.media.MediaPlayer (the host provides it), and its callbacks come back through the ijk
// listener interfaces with this player as the source. Like ijk, which opens a source only when
// preparing it, a source the host's player can't open is reported to the error listener after
// prepareAsync returns, not thrown by setDataSource.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    // Events come on the looper of the thread that made the player, else the main looper, as the host player's do.
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private volatile boolean unopened;

    private volatile OnPreparedListener onPreparedListener;
    private volatile OnCompletionListener onCompletionListener;
    private volatile OnErrorListener onErrorListener;
    private volatile OnInfoListener onInfoListener;
    private volatile OnBufferPercentUpdateListener onBufferPercentUpdateListener;
    private volatile OnSeekCompleteListener onSeekCompleteListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                OnPreparedListener l = onPreparedListener;
                if (l != null) {
                    l.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                OnCompletionListener l = onCompletionListener;
                if (l != null) {
                    l.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Unhandled (false) lets the platform player go on to its completion callback.
                OnErrorListener l = onErrorListener;
                return l != null && l.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                OnInfoListener l = onInfoListener;
                return l != null && l.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                OnBufferPercentUpdateListener l = onBufferPercentUpdateListener;
                if (l != null) {
                    l.onBufferPercentUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                OnSeekCompleteListener l = onSeekCompleteListener;
                if (l != null) {
                    l.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setDataSource(String path) throws IOException {
        try {
            player.setDataSource(path);
            unopened = false;
        } catch (IOException | IllegalArgumentException e) {
            unopened = true;
        }
    }

    /**
     * The headers go with the request for a network URI (ijk's "http_proxy" entry included, as
     * a plain header).
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        try {
            player.setDataSource(context, uri, headers);
            unopened = false;
        } catch (IOException | IllegalArgumentException e) {
            unopened = true;
        }
    }

    @Override
    public void prepareAsync() {
        if (!unopened) {
            player.prepareAsync();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unhandled, it ends in the completion callback, as the host's player does.
                OnErrorListener l = onErrorListener;
                if (!(l != null && l.onError(IjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO))) {
                    OnCompletionListener c = onCompletionListener;
                    if (c != null) {
                        c.onCompletion(IjkMediaPlayer.this);
                    }
                }
            }
        });
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        unopened = false;
        handler.removeCallbacksAndMessages(null);
        player.reset();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        player.release();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferPercentUpdateListener(OnBufferPercentUpdateListener listener) {
        onBufferPercentUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /** The surface the video is drawn on; null detaches it. */
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    /** Milliseconds. */
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Playback rate (1.0 is normal). Like ijk's, it changes the rate only: the platform player
     * starts playing when given a rate while paused, so it is paused again then.
     */
    public void setSpeed(float speed) {
        boolean wasPlaying = player.isPlaying();
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        if (!wasPlaying && player.isPlaying()) {
            player.pause();
        }
    }
}
