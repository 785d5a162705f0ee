/*
 * Implements the Video role as a FrameLayout holding a cover ImageView beneath an IjkVideoView.
 * The player's prepared, buffering, error and completion callbacks are forwarded to whichever
 * controller listeners are set. parse() can switch sources while keeping the position, showing a
 * snapshot of the last frame on the cover while the new source prepares. The background turns
 * black once playback is prepared or started and transparent after completion or release.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController.MediaPlayerControl;

import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TvVideoPlayView extends FrameLayout implements TvVideoContract.Video {

    /**
     * Each listener may be null; every callback checks for null before calling it.
     */
    TvVideoContract.VideoParseListener parseListener;
    TvVideoContract.VideoErrorListener errorListener;
    TvVideoContract.VideoCompletionListener completionListener;

    /**
     * The cover is added first, so the video view is drawn above it.
     */
    ImageView coverView;
    IjkVideoView ijkVideoView;

    /**
     * Delegates each call to ijkVideoView; start also turns the background black.
     */
    MediaPlayerControl playerControl = new MediaPlayerControl() {
        @Override
        public boolean canPause() {
            return ijkVideoView.canPause();
        }

        @Override
        public boolean canSeekBackward() {
            return ijkVideoView.canSeekBackward();
        }

        @Override
        public boolean canSeekForward() {
            return ijkVideoView.canSeekForward();
        }

        @Override
        public int getAudioSessionId() {
            return ijkVideoView.getAudioSessionId();
        }

        @Override
        public int getBufferPercentage() {
            return ijkVideoView.getBufferPercentage();
        }

        @Override
        public int getCurrentPosition() {
            return ijkVideoView.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return ijkVideoView.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return ijkVideoView.isPlaying();
        }

        @Override
        public void pause() {
            ijkVideoView.pause();
        }

        @Override
        public void seekTo(int position) {
            ijkVideoView.seekTo(position);
        }

        @Override
        public void start() {
            ijkVideoView.start();
            setBackgroundColor(Color.BLACK);
        }

    };

    public TvVideoPlayView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews()
    {
        coverView = new ImageView(getContext());
        ijkVideoView = new IjkVideoView(getContext());
        ijkVideoView.initVideoView(getContext());

        addView(coverView);
        addView(ijkVideoView);

        ijkVideoView.stopPlayback();
        ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Prepared counts as parsing finished, which makes the controller start playback.
                setBackgroundColor(Color.BLACK);
                if (parseListener != null)
                {
                    parseListener.call(false);
                }
            }
        });
        ijkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (parseListener != null)
                        {
                            parseListener.call(true);
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (parseListener != null)
                        {
                            parseListener.call(false);
                        }
                        break;
                }
                return false;
            }
        });
        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (errorListener != null)
                {
                    // Only the what code is passed on; extra is dropped.
                    errorListener.call(what);
                }
                return false;
            }
        });

        ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null)
                {
                    completionListener.call();
                }
                // Runs after the completion listener, clearing the cover and making the background
                // transparent.
                coverView.setImageBitmap(null);
                setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public MediaPlayerControl getMediaPlayerControl() {
        return playerControl;
    }

    @Override
    public boolean getUsingMediaCodec() {
       return ijkVideoView.getUsingMediaCodec();
    }

    @Override
    public void parse(String url, boolean keepPosition) {
        // The position is taken before the player is reset; keepPosition false starts the new
        // source at 0.
        int currentPosition = ijkVideoView.getCurrentPosition();
        if (!keepPosition)
        {
            currentPosition = 0;
        }
        Bitmap snapshot = null;
        // A frame is grabbed only when resuming from a point past 0, and the old playback is
        // stopped after the grab.
        if (currentPosition > 0)
        {
            snapshot = ijkVideoView.obtainFrameBitmap();
            ijkVideoView.stopPlayback();
        }
        ijkVideoView.initRenders();
        ijkVideoView.setVideoPath(url);
        ijkVideoView.prepare();

        // Example: a codec switch at 42000 ms shows the snapshot and seeks the new source to
        // 42000. On a fresh start it seeks to 0 and the null snapshot clears the cover.
        ijkVideoView.seekTo(currentPosition);
        coverView.setImageBitmap(snapshot);
    }

    @Override
    public void release() {
        // Stops both foreground and background playback.
        ijkVideoView.stopPlayback();
        ijkVideoView.stopBackgroundPlay();
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setPlaySpeed(float speed) {
        ijkVideoView.setSpeed(speed);
    }

    @Override
    public void setUsingMediaCodec(boolean on) {
        // Does nothing when the requested mode already matches.
        if (on == getUsingMediaCodec())
        {
            return;
        }

        ijkVideoView.setUsingMediaCodec(on);
    }

    @Override
    public void setVideoCompletionListener(TvVideoContract.VideoCompletionListener videoCompletionListener) {
        this.completionListener = videoCompletionListener;
    }

    @Override
    public void setVideoErrorListener(TvVideoContract.VideoErrorListener videoErrorListener) {
        this.errorListener = videoErrorListener;
    }

    @Override
    public void setVideoParseListener(TvVideoContract.VideoParseListener videoParseListener)
    {
        this.parseListener = videoParseListener;
    }

    /**
     * Every constructor runs initViews, so the child views and callbacks exist however the view is
     * created.
     */
    public TvVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TvVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
