package com.chinamobile.mcloudtv.ui.component.ijkplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over an IjkMediaPlayer. The picture is drawn on a TextureView child (the render),
 * sized to the video's aspect ratio and centred.
 * <p>
 * Use: initRenders(), setVideoPath/setVideoURI (opens the player on the source), prepare(), then
 * start() from the prepared listener. A seek asked for before the player is prepared is applied
 * once it is. States (getCurrentState): -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 playback completed.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private static final String TAG = "IjkVideoView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Same value as MediaPlayer.MEDIA_ERROR_UNKNOWN. */
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private Context appContext;
    private Uri uri;
    private IjkMediaPlayer mediaPlayer;
    private RenderView renderView;

    private int currentState = STATE_IDLE;
    /** What the caller last asked for (start, pause, stop), applied when the player gets there. */
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;
    private int currentBufferPercentage;
    private int videoWidth;
    private int videoHeight;
    private boolean usingMediaCodec;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferPercentUpdateListener onBufferPercentListener;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public void initVideoView(Context context) {
        appContext = context.getApplicationContext();
        videoWidth = 0;
        videoHeight = 0;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        initRenders();
    }

    /**
     * Puts a new render in place of the current one. The player draws on it as soon as its
     * surface exists.
     */
    public void initRenders() {
        if (renderView != null) {
            removeView(renderView);
        }
        renderView = new RenderView(getContext());
        renderView.setVideoSize(videoWidth, videoHeight);
        addView(renderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Makes a new player on the current source (the old one is released). It is prepared by
     * prepare().
     */
    public void openVideo() {
        if (uri == null) {
            return;
        }
        release(false);
        try {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferPercentUpdateListener(bufferListener);
            currentBufferPercentage = 0;
            mediaPlayer.setDataSource(appContext, uri, null);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (renderView != null && renderView.surface != null) {
                mediaPlayer.setSurface(renderView.surface);
            }
            currentState = STATE_IDLE;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            TvLogger.e(TAG, "Unable to open " + uri + ": " + e);
            onOpenFailed();
        }
    }

    /**
     * Prepares the opened player; a player that was already prepared (or failed) is opened
     * again first.
     */
    public void prepare() {
        if (mediaPlayer == null || currentState != STATE_IDLE) {
            openVideo();
        }
        if (mediaPlayer == null || currentState != STATE_IDLE) {
            return;
        }
        try {
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IllegalStateException e) {
            TvLogger.e(TAG, "Unable to prepare " + uri + ": " + e);
            onOpenFailed();
        }
    }

    private void onOpenFailed() {
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        if (onErrorListener != null) {
            onErrorListener.onError(mediaPlayer, MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Opens the current source again (after stopPlayback, for instance).
     */
    public void resume() {
        openVideo();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                TvLogger.d(TAG, "stop: " + e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
        setKeepScreenOn(false);
    }

    /**
     * Releases the player. clearTargetState also forgets a pending start.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * This view never hands its player on to a background service, so there is no background
     * playback to stop; the view's own player is stopped by stopPlayback/release.
     */
    public void stopBackgroundPlay() {
        TvLogger.d(TAG, "stopBackgroundPlay: no background player");
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            setKeepScreenOn(true);
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            setKeepScreenOn(false);
        }
        targetState = STATE_PAUSED;
    }

    /** Milliseconds; -1 until the player is prepared. */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Before the player is prepared the position is kept and sought to once it is.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? currentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null
                && currentState != STATE_ERROR
                && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Playback rate, 1.0 being normal. */
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    /**
     * The frame on screen, or null while there is none.
     */
    public Bitmap obtainFrameBitmap() {
        if (renderView == null || !renderView.isAvailable()) {
            return null;
        }
        return renderView.getBitmap();
    }

    /**
     * Hardware decoding choice. The platform player behind IjkMediaPlayer picks its decoders
     * itself, so the choice is recorded (and logged) but changes nothing there.
     */
    public void setUsingMediaCodec(boolean usingMediaCodec) {
        TvLogger.d(TAG, "setUsingMediaCodec " + usingMediaCodec);
        this.usingMediaCodec = usingMediaCodec;
    }

    public boolean getUsingMediaCodec() {
        return usingMediaCodec;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener listener) {
        this.onBufferPercentListener = listener;
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (mediaPlayer != null) {
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                }
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
                if (isPlaying()) {
                    currentState = STATE_PLAYING;
                }
            }
            // The listener may have sought or started already.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING && currentState != STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            setKeepScreenOn(false);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            TvLogger.e(TAG, "Error: " + what + "," + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            setKeepScreenOn(false);
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            // Handled here, so the player does not go on to report a completion as well.
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferPercentUpdateListener bufferListener = new IMediaPlayer.OnBufferPercentUpdateListener() {
        @Override
        public void onBufferPercentUpdate(IMediaPlayer mp, int percent) {
            currentBufferPercentage = percent;
            if (onBufferPercentListener != null) {
                onBufferPercentListener.onBufferPercentUpdate(mp, percent);
            }
        }
    };

    /**
     * The render: a TextureView measured to the video's aspect ratio inside the space it is
     * given. Its surface goes to the player of the view while it is the current render.
     */
    private class RenderView extends TextureView implements TextureView.SurfaceTextureListener {
        private Surface surface;
        private int renderVideoWidth;
        private int renderVideoHeight;

        RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        void setVideoSize(int width, int height) {
            if (width != renderVideoWidth || height != renderVideoHeight) {
                renderVideoWidth = width;
                renderVideoHeight = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(renderVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(renderVideoHeight, heightMeasureSpec);
            if (renderVideoWidth > 0 && renderVideoHeight > 0 && width > 0 && height > 0) {
                // Fit inside width x height, keeping the video's ratio.
                if ((long) renderVideoWidth * height > (long) width * renderVideoHeight) {
                    height = (int) ((long) width * renderVideoHeight / renderVideoWidth);
                } else {
                    width = (int) ((long) height * renderVideoWidth / renderVideoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            if (renderView == this && mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            if (renderView == this && mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
