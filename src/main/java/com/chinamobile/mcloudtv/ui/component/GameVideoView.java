/*
 * Wraps a seekable ijk-based video view with loading, play or pause, and error overlays for a TV
 * screen. setVideoPath records the path (routed through a proxy when none exists yet) and prepares
 * the player. Player callbacks drive the overlays: rendering start hides the loading layer,
 * buffering shows it again, buffer percentages can only raise the shown percent, and errors open a
 * retry dialog that reloads the saved path. When key handling is enabled, the centre or enter key
 * toggles pause and the left and right keys seek by two seconds. The shouldAutoPlay flag connects
 * pause and start requests made while the player is still preparing.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.dialog.ArVideoErrorDialog;
import com.chinamobile.mcloudtv.interfaces.OnVideoPlayingListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GameVideoView extends FrameLayout {
    /**
     * Read in onPrepared; cleared by a pause request before playback starts and set again by a
     * start request or by setPlayState.
     */
    private boolean shouldAutoPlay = true;
    private TextView loadingPercentView;
    private SeekTerminateVideoView videoView;
    private boolean suppressProgress;
    /**
     * -1 until the first progress tick, then 0; lets the first tick report true to the listener.
     */
    private int playingState = -1;
    private OnVideoPlayingListener playingListener;
    private Context appContext;
    private FrameLayout playPauseContainer;
    private TextView playPauseText;
    private ImageButton playPauseButton;
    private long lastClickTime;
    private FrameLayout loadingLayout;
    private SimpleDraweeView loadingImage;
    private ArVideoErrorDialog errorDialog;
    private String videoPath;
    /**
     * Toggle state flipped on every toggle call, whatever the player actually did.
     */
    private boolean paused = false;
    private boolean loopEnabled = false;
    private boolean keyEventEnabled = false;
    private IMediaPlayer.OnCompletionListener completionListener;
    private ImageView frameImage;

    public GameVideoView(@NonNull Context context) {
        super(context);
        appContext = context;
        initViews();
    }

    public GameVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        initViews();
    }

    public GameVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_video_view, this);
        videoView = findViewById(R.id.ijk_video_view);
        frameImage = findViewById(R.id.iv_frame);
        // Hardware decoding is chosen from VideoCodecUtil's device check.
        videoView.setUsingMediaCodec(VideoCodecUtil.isHardwareAccelerationSupport());
        loadingPercentView = findViewById(R.id.loading_percent_tv);
        playPauseContainer = findViewById(R.id.play_pause_btn_fl);
        playPauseButton = findViewById(R.id.play_pause_btn);
        playPauseText = findViewById(R.id.play_pause_tv);
        loadingLayout = findViewById(R.id.video_loading_ll);
        loadingImage = findViewById(R.id.video_loading_sdv);
        loadingImage.setDrawingCacheEnabled(true);
        loadingImage.buildDrawingCache();

        setupListeners();

    }

    // Debounces key presses: allows one action per 100 ms
    private boolean isClickAllowed() {
        // Strictly greater than 100 ms: with the last accepted press at 1000, a press at 1100 is
        // rejected and one at 1101 is accepted, and rejected presses do not move the timer.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 100) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    private void showPlayPauseButton() {
        playPauseText.setVisibility(GONE);
        playPauseContainer.setVisibility(VISIBLE);
        playPauseContainer.setAlpha(1.0f);
        playPauseContainer.setScaleX(1.0f);
        playPauseContainer.setScaleY(1.0f);
    }

    private void seekBackward() {
        if (videoView.canSeekBackward()) {
            videoView.seekTo(seekPosition(false));
        }
    }

    private void seekForward() {
        if (videoView.canSeekForward()) {
            videoView.seekTo(seekPosition(true));
        }
    }

    private int seekPosition(boolean forward) {
        // Two-second step from the current position: at 10,000 ms forward gives 12,000 and
        // backward gives 8,000.
        int seekDelta = 2000;
        int currentPosition = videoView.getCurrentPosition();
        if (forward) {
            currentPosition += seekDelta;
        } else {
            currentPosition -= seekDelta;
        }
        return currentPosition;
    }

    private void showPlayButtonAnimated() {
        playPauseText.setVisibility(VISIBLE);
        playPauseText.setText(getContext().getString(R.string.start));
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseContainer.setVisibility(VISIBLE);
        // Starts 1.5 times larger and shrinks to normal size over 500 ms while alpha animates to 1
        // from its current value, for example 0 after hidePlayButtonAnimated.
        playPauseContainer.setScaleX(1.5f);
        playPauseContainer.setScaleY(1.5f);
        playPauseContainer.animate().setDuration(500).alpha(1).scaleX(1).scaleY(1).start();
    }

    private void setupListeners() {
        // Shows the loading overlay before any callback can arrive, so the screen is covered from
        // setup until the first frame renders.
        showVideoLoading();
        videoView.setTerminateListener(new SeekTerminateVideoView.TerminateListener() {
            @Override
            public void onTerminate() {
                // Forwards the terminate signal to the listener stored by setOnCompletionListener.
                completionListener.onCompletion(null);
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Starts playback once prepared unless a pause request arrived during preparation.
                if (shouldAutoPlay && !videoView.isPlaying()) {
                    mp.start();
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Builds the error dialog once and reuses it; its button dismisses it and reloads
                // the saved path.
                if (errorDialog == null) {
                    errorDialog = new ArVideoErrorDialog(appContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            reload();
                        }
                    });
                }
                errorDialog.show();
                return false;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // When looping is on, re-creates the renders and restarts from completion.
                if (loopEnabled && !videoView.isPlaying()) {
                    videoView.initRenders();
                    videoView.start();
                }
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        hideVideoLoading();
                        // The first rendered frame also hides the play or pause overlay and
                        // re-enables autoplay.
                        setPlayState(true);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showVideoLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideVideoLoading();
                        break;
                }

                return false;
            }
        });
        videoView.setOnBufferPercentListener(new IMediaPlayer.OnBufferPercentUpdateListener() {
            @Override
            public void onBufferPercentUpdate(IMediaPlayer mp, int percent) {
                // Never lowers the shown percent: with 45% shown, an update of 30 is ignored and
                // 60 sets "60%".
                if (getLoadingPercent() < percent) {
                    setLoadingPercent(percent);
                }
            }
        });
    }

    public void setAct2keyevent(boolean enable) {
        keyEventEnabled = enable;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false without calling super, so no child receives keys while key handling is
        // off.
        if (!keyEventEnabled) {
            return false;
        }

        boolean handled = true;
        int keyCode = event.getKeyCode();
        int eventAction = event.getAction();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Both down and up events are consumed for these keys, but each acts only on up
                // and only when the debounce allows.
                if (eventAction == KeyEvent.ACTION_UP && isClickAllowed()) {
                    toggle();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (eventAction == KeyEvent.ACTION_UP && isClickAllowed()) {
                    seekBackward();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (eventAction == KeyEvent.ACTION_UP && isClickAllowed()) {
                    seekForward();
                }
                break;
            default:
                handled = false;
        }
        if (handled) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getCurrentState() {
        return videoView.getCurrentState();
    }

    public int getLoadingPercent() {
        try {
            // Parses the overlay text, so "45%" gives 45; the empty text set by showVideoLoading
            // fails to parse and gives 0.
            return Integer.valueOf(loadingPercentView.getText().toString().replace("%", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public void hideFrameImg() {
        if (frameImage.getVisibility() == VISIBLE) {
            frameImage.setImageDrawable(null);
            frameImage.setVisibility(GONE);
        }
    }

    public void hidePlayBtn() {
        playPauseContainer.setVisibility(GONE);
    }

    public void hidePlayOrPauseBtn() {
        showVideoSurface();
        playPauseText.setVisibility(GONE);
        playPauseContainer.setVisibility(GONE);
        playPauseContainer.setAlpha(1.0f);
        playPauseContainer.setScaleX(1.0f);
        playPauseContainer.setScaleY(1.0f);
    }

    public void hideVideoLoading() {
        if (loadingLayout.getVisibility() != GONE) {
            loadingLayout.setVisibility(GONE);
        }
        hideFrameImg();
    }

    private void hidePlayButtonAnimated() {
        showPlayPauseButton();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseContainer.animate().setDuration(500).alpha(0).scaleX(1.5f).scaleY(1.5f).start();
    }

    private void showVideoSurface() {
        videoView.setVisibility(VISIBLE);
    }

    private void hideVideoSurface() {
        // Keeps this container visible while hiding only the video surface, so the overlay buttons
        // stay on screen.
        setVisibility(VISIBLE);
        videoView.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void onCompletion() {
        showPlayButtonAnimated();
    }

    public void onDestroy() {
        // Hides the overlay on the calling thread, then stops and releases the player on a new
        // background thread.
        hideVideoLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                progressHandler.removeCallbacksAndMessages(null);
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
            }
        }).start();
    }

    public void onPause() {
        videoView.pause();
        hidePlayButtonAnimated();
    }

    public void onStart(boolean isPlay) {
        videoView.start();
        setPlayState(isPlay);
    }

    public void pauseIfCan() {
        // A pause request before playback has started is recorded as turning off autoplay, so
        // onPrepared will not start.
        if (getCurrentState() == SeekTerminateVideoView.STATE_PLAYING) {
            videoView.pause();
        } else {
            shouldAutoPlay = false;
        }
    }

    public void prepare() {
        try {
            videoView.prepare();
        } catch (Exception e) {
            TvLogger.e("tvlog", e + "");
        }
    }

    public void reStartVideo() {
        if (videoView != null) {
            startIfCan();
        }
    }

    public void reload() {
        // Re-creates the renders before the path is set again; the error dialog's retry uses this
        // path.
        resetRender();
        setVideoPath(videoPath);
    }

    public void resetRender() {
        videoView.initRenders();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void setLoadingPercent(int percent) {
        loadingPercentView.setText(percent + "%");
    }

    public void setLoop(boolean loop) {
        loopEnabled = loop;
    }

    public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener listener) {
        videoView.setOnBufferPercentListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        videoView.setOnCompletionListener(completionListener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        videoView.setOnErrorListener(onErrorListener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        videoView.setOnInfoListener(onInfoListener);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        videoView.setOnPreparedListener(onPreparedListener);
    }

    public void setOnVideoLoadingListener(OnVideoPlayingListener listener) {
        playingListener = listener;
    }

    public void setPlayState(boolean isPlay) {
        // Ignores isPlay: it always hides the play or pause overlay and turns autoplay back on.
        playPauseContainer.setVisibility(GONE);
        shouldAutoPlay = true;
    }

    public void setStopWhenTerminate(boolean shouldStop) {
        videoView.setStopWhenTerminate(shouldStop);
    }

    public boolean setVideoPath(String path) {
        // Null or empty paths are rejected before anything changes, so the previously saved path
        // stays available for reload.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        TvLogger.e("tvlog", path);
        try {
            if (CommonUtil.isProxyExist()) {
                videoPath = path;
                videoView.setVideoPath(path);
            } else {
                // Without an existing proxy, the proxied URL is both played and saved, so reload
                // reuses it directly.
                videoPath = BootApplication.getProxy(appContext).getProxyUrl(path);
                videoView.setVideoPath(videoPath);
            }

            prepare();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void showPlayOrPauseBtn() {
        hideVideoSurface();
        playPauseContainer.setVisibility(VISIBLE);
        playPauseContainer.setAlpha(1.0f);
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseText.setText(getContext().getString(R.string.start));
    }

    public void showVideoLoading() {
        // Acts only on the hidden-to-visible change: it restarts the loading animation and clears
        // the percent text, so buffer updates count up from 0 again.
        if (loadingLayout.getVisibility() != VISIBLE) {
            loadingLayout.setVisibility(VISIBLE);
            loadFrescoResource(loadingImage, R.drawable.img_loading);
            loadingPercentView.setText("");
            loadingPercentView.setVisibility(GONE);
        }
    }

    private void loadFrescoResource(SimpleDraweeView draweeView, int res) {
        // The "res" scheme with the drawable id as its path lets Fresco load a local resource;
        // passing the old controller lets the view reuse it.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(res))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()

                .setUri(uri)

                .setAutoPlayAnimations(true)

                .setOldController(draweeView.getController())

                .build();

        draweeView.setController(controller);
    }

    public void start() {
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    public void startIfCan() {
        int state = getCurrentState();
        // While preparing, the start is deferred to onPrepared through the autoplay flag; in the
        // other listed states it starts at once, and other states do nothing.
        if (state == SeekTerminateVideoView.STATE_PREPARING) {
            shouldAutoPlay = true;
        } else if (state == SeekTerminateVideoView.STATE_PREPARED || state == SeekTerminateVideoView.STATE_PAUSED
                || state == SeekTerminateVideoView.STATE_PLAYBACK_COMPLETED) {
            videoView.start();
        }
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public void stopVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void toggle() {
        paused = !paused;
        if (paused) {
            pauseIfCan();
        } else {
            startIfCan();
        }
    }

    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // On message 2, while playing and not suppressed, reschedules itself every 20 ms and
            // tells the listener whether this is the first tick.
            if (msg.what == 2) {
                if (!suppressProgress && videoView.isPlaying()) {
                    sendMessageDelayed(obtainMessage(2), 20);
                    playingListener.onPlaying(playingState != 0);
                    playingState = 0;
                }
            }
        }
    };
}
