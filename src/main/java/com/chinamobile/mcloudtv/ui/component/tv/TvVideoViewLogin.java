/*
 * Wraps an ijkplayer video view with TV remote controls: a play/pause overlay, a bottom bar with a
 * 0–1000 seek bar and time labels, and a loading overlay. A main-thread handler drives three
 * loops: a progress tick that keeps the bar in step with the player and reports to the playing
 * listener, a delayed hide of the bottom bar, and a debounced seek after D-pad presses. Key
 * presses go through onKeyDown to onStart, onPause or onForward. Those update dragging, the seek
 * bar and the overlay state, which the handler then reads. Seek arithmetic uses the duration
 * cached by initVideoView, so that call must come before seeking.
 */
package com.chinamobile.mcloudtv.ui.component.tv;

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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.interfaces.OnVideoPlayingListener;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.math.BigInteger;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TvVideoViewLogin extends FrameLayout {
    public static final int DEFINITION_HIGH = 0;
    public static final int DEFINITION_STANDARD = 1;
    public static final int DEFINITION_LOW = 2;
    public static final int DEFINITION_UNDEFINE = -1;
    /**
     * Message code that hides the bottom bar; code 2 is the progress tick and code 3 the deferred
     * seek.
     */
    private static final int TIME_HIDE_PLAY_BTN = 1;
    /**
     * Seek step in seek-bar units: 50 out of 1000 is 5% of the video per key press.
     */
    private static final int SEEK_INTERVAL = 50;

    /**
     * Seek-bar range. It doubles as the milliseconds-to-seconds divisor in formatTime, so changing
     * it changes the time labels as well.
     */
    private int maxProgress = 1000;
    private IjkVideoView videoView;
    private ImageView frameImage;
    private LinearLayout bottomControl;
    private SeekBar progressBar;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private FrameLayout playPauseContainer;
    private ImageButton playPauseButton;
    private TextView playPauseText;
    private TextView loadingPercentView;
    private FrameLayout loadingLayout;
    private SimpleDraweeView loadingImage;
    private ImageButton playPauseStateButton;
    /**
     * False until the first showVideoLoading call, so only later calls hide the definition tip.
     */
    private boolean loadingShown;

    /**
     * True from a D-pad seek until the deferred seek runs. While set, the tick loop stops and
     * updateProgress leaves the bar alone, so the user's position is not overwritten.
     */
    private boolean dragging;
    /**
     * Cached only in initVideoView; all seek arithmetic uses this value, not a live duration.
     */
    private int videoDuration;
    /**
     * Starts at -1 so the first tick always reports a change to the listener.
     */
    private int lastSecond = -1;
    /**
     * Seek-bar progress captured by saveProgress; 0 means nothing is saved.
     */
    private int savedProgress;
    public boolean isShowVideoPreview = true;
    private OnVideoPlayingListener playingListener;

    private boolean controlLocked = false;
    private boolean controlVisible = false;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int second;
            switch (msg.what) {
                //隐藏底部控制栏
                case TIME_HIDE_PLAY_BTN:
                    hideControlIfShown();
                    break;
                case 2:
                    // The value is the playback position in milliseconds, or 0 while dragging,
                    // despite the name.
                    second = currentSecond();
                    if (!dragging && videoView.isPlaying()) {
                        // Reschedules itself aligned to 20 ms boundaries, e.g. position 12345
                        // gives 12345 % 20 = 5, so the next tick is 15 ms away. The loop ends once
                        // paused or dragging, and showControlDelayed or seekToProgress restart it.
                        sendMessageDelayed(obtainMessage(2), 20 - second % 20);
                        // playingListener is dereferenced without a check, so
                        // setOnVideoLoadingListener must be called before a tick runs while
                        // playing.
                        playingListener.onPlaying(lastSecond != second);
                        lastSecond = second;
                    }
                    break;
                case 3:
                    // Runs 500 ms after the last D-pad seek press, because onForward removes and
                    // resends this message on every press.
                    seekToProgress();
                    break;
                default:
                    break;
            }
        }
    };

    public TvVideoViewLogin(@NonNull Context context) {
        super(context);
        initViews();
        initState();
    }

    public TvVideoViewLogin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initState();
    }

    public TvVideoViewLogin(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initState();
    }

    private void initState() {
    }


    private void seekToProgress() {
        // Clearing dragging before the tick lets progress updates resume from the new position.
        dragging = false;
        handler.sendEmptyMessage(2);
        int progress = progressBar.getProgress();
        // Divides before multiplying, so the result is a whole multiple of duration/1000. For
        // example, 125678 ms / 1000 = 125, times progress 400 = 50000 ms. A duration below 1000 ms
        // maps every progress to 0.
        long newPosition = videoDuration / maxProgress * progress;

        TvLogger.e("TvVideoView", "seekTo: " + newPosition + "    progress = " + progress);

        videoView.seekTo((int) newPosition);
        setTextViewTime(newPosition);
        hidePlayOrPauseBtn();
    }

    /**
     * Start look: the overlay is shown at 1.5x and animated down to full size and full opacity
     * over 500 ms.
     */
    private void showStartState() {
        playPauseText.setVisibility(VISIBLE);
        playPauseText.setText(getContext().getString(R.string.start));
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseContainer.setVisibility(VISIBLE);
        playPauseContainer.setScaleX(1.5f);
        playPauseContainer.setScaleY(1.5f);
        playPauseContainer.animate().setDuration(500).alpha(1.0f)
                .scaleX(1.0f).scaleY(1.0f).start();
    }

    /**
     * Pause icon on the large button, then the overlay fades out and grows to 1.5x.
     * updateControlsVisibility first resets alpha and scale so the animation starts from a known
     * state.
     */
    private void showPauseState() {
        updateControlsVisibility();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseContainer.animate().setDuration(500).alpha(0.0f)
                .scaleX(1.5f).scaleY(1.5f).start();
    }

    private int currentSecond() {
        int currentPosition = videoView.getCurrentPosition();
        int second = updateProgress(currentPosition);
        return second;
    }

    /**
     * The bar stays visible for 5 seconds, then handler message 1 hides it.
     */
    private void scheduleHideControl() {
        showControlDelayed(5000);
    }

    private void showVideoView() {
        videoView.setVisibility(VISIBLE);
    }

    private void setTextViewTime(long time) {
        totalTimeView.setText(formatTime(videoDuration));
        currentTimeView.setText(formatTime(time));
    }

    /**
     * Keeps this container visible while removing the video surface, so the play overlay shows
     * without the video behind it.
     */
    private void hideVideoSurface() {
        setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
    }

    private void initViews() {
        // Inflates into this view, so the later lookups through this and through view search the
        // same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_video_view_login, this);
        bottomControl = (LinearLayout) view.findViewById(R.id.bottom_control_ll);
        videoView = (IjkVideoView) view.findViewById(R.id.ijk_video_view);
        frameImage = (ImageView)view.findViewById(R.id.iv_frame);
        progressBar = (SeekBar) view.findViewById(R.id.progress_sb);
        totalTimeView = (TextView) view.findViewById(R.id.total_tv);
        currentTimeView = (TextView) view.findViewById(R.id.current_tv);
        loadingPercentView = (TextView) view.findViewById(R.id.loading_percent_tv);
        playPauseContainer = (FrameLayout) view.findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) view.findViewById(R.id.play_pause_btn);
        playPauseText = (TextView) view.findViewById(R.id.play_pause_tv);
        loadingLayout = (FrameLayout) findViewById(R.id.video_loading_ll);
        playPauseStateButton = (ImageButton) findViewById(R.id.play_pause_state_btn);
        loadingImage = (SimpleDraweeView) findViewById(R.id.video_loading_sdv);
        loadingImage.setDrawingCacheEnabled(true);
        loadingImage.buildDrawingCache();
    }

    private boolean isLoginGuide() {
        // The login guide screen is recognised by the video view's context being a
        // LoginGuideActivity; there all play controls are suppressed.
        return videoView.getContext() instanceof LoginGuideActivity;
    }

    private void resetProgressViews() {
        progressBar.setProgress(0);
        totalTimeView.setText("00:00");
        currentTimeView.setText("00:00");
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
    }

    private void updateControlsVisibility() {
        // On the login guide the play/pause overlay and bottom bar are removed entirely; elsewhere
        // only the caption is hidden.
        if (isLoginGuide()) {
            playPauseButton.setVisibility(View.GONE);
            playPauseStateButton.setVisibility(View.GONE);
            playPauseText.setVisibility(View.GONE);
            playPauseContainer.setVisibility(View.GONE);
            bottomControl.setVisibility(View.GONE);
        } else {
            playPauseText.setVisibility(View.GONE);
            playPauseContainer.setVisibility(View.VISIBLE);
        }
        // Resets what the show/pause animations change, so the next animation starts at full
        // opacity and normal size.
        playPauseContainer.setAlpha(1);
        playPauseContainer.setScaleX(1);
        playPauseContainer.setScaleY(1);
    }

    // hours:minutes:seconds
    private String formatTime(long mss) {
        mss = mss / maxProgress;
        int seconds = (int) (mss % 60);
        int minutes = (int) ((mss / 60) % 60);
        int hours = (int) (mss / 3600);

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Shows the bar, restarts the tick loop and cancels any pending hide. A delay of 0 keeps the
     * bar up with no timer, which completion and pause rely on.
     */
    private void showControlDelayed(int delayMillis) {
        showControl();
        handler.sendEmptyMessage(2);
        handler.removeMessages(TIME_HIDE_PLAY_BTN);
        if (delayMillis != 0) {
            Message tvVideoViewMessage = handler.obtainMessage(TIME_HIDE_PLAY_BTN);
            handler.sendMessageDelayed(tvVideoViewMessage, delayMillis);
        }
    }

    /**
     * Returns the given position unchanged, or 0 while dragging without touching any view.
     */
    private int updateProgress(int position) {
        if (dragging) {
            return 0;
        }

        int duration = videoView.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // BigInteger keeps position × 1000 from overflowing int for positions past about
                // 35 minutes. For example, position 30000 with duration 120000 gives 250.
                long newpPosition = BigInteger.valueOf(position).multiply(
                        BigInteger.valueOf(maxProgress))
                        .divide(BigInteger.valueOf(duration)).longValue();
                // Once the bar reached the end and playback has stopped, it stays pinned at the
                // maximum instead of falling back to the player's final position.
                if (progressBar.getProgress() == maxProgress && !videoView.isPlaying()) {
                    progressBar.setProgress(maxProgress);
                } else {
                    progressBar.setProgress((int) newpPosition);
                }
            }
        }

        totalTimeView.setText(formatTime(duration));
        if (progressBar.getProgress() == maxProgress && !videoView.isPlaying()) {
            currentTimeView.setText(formatTime(duration));
        } else {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    public void clearVideoFocus() {
        if (videoView != null) {
            videoView.setFocusable(false);
            videoView.setFocusableInTouchMode(false);
            videoView.clearFocus();
        }
    }

    public int getCurrentState() {
        return videoView.getCurrentState();
    }

    public int getLoadingPercent() {
        try {
            // Reads the percentage back from the label. An empty label, such as the one
            // showVideoLoading sets, or any other parse failure yields 0.
            return Integer.valueOf(loadingPercentView.getText().toString().replace("%", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public boolean getUsingMediaCodec() {
        return videoView.getUsingMediaCodec();
    }

    public void hideControl() {
        controlVisible = false;
        bottomControl.setAlpha(0);
    }

    /**
     * Starts from full opacity so the 500 ms fade always runs, even if the bar was already partly
     * faded.
     */
    public void hideControlWithAnim() {
        controlVisible = false;
        bottomControl.setAlpha(1);
        bottomControl.animate().setDuration(500).alpha(0).start();
    }

    public void hideFrameImg(){
        if (frameImage.getVisibility()==VISIBLE) {
            // Drops the drawable so the frame image holds no bitmap while hidden.
            frameImage.setImageDrawable(null);
            frameImage.setVisibility(GONE);
        }
    }

    public void hidePlayBtn() {
        playPauseContainer.setVisibility(GONE);
    }

    public void hidePlayOrPauseBtn() {
        showVideoView();
        playPauseText.setVisibility(GONE);
        playPauseContainer.setVisibility(GONE);
        playPauseContainer.setAlpha(1f);
        playPauseContainer.setScaleX(1);
        playPauseContainer.setScaleY(1);
    }

    public void hideVideoLoading() {
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        hideFrameImg();
    }

    public void initRenders() {
        videoView.initRenders();
    }

    public void initVideoView() {
        // Caches the duration used by every seek calculation. It should run once the player
        // reports a real duration, otherwise seeks compute 0.
        videoDuration = videoView.getDuration();
        progressBar.setMax(maxProgress);
        setTextViewTime(videoView.getCurrentPosition());
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isPlayComplete() {
        // Completion is judged from the seek bar, not the player: the bar at 1000 of 1000 counts
        // as finished.
        return progressBar.getMax() == progressBar.getProgress();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void onCompletion() {
        // Passing the duration as the position sets the bar to exactly 1000, which later makes
        // isPlayComplete true.
        updateProgress(videoView.getDuration());
        showControlDelayed(0);
        showStartState();
    }

    public void onDestroy() {
        // Clears every pending tick, hide and seek message before releasing the player, so none
        // runs against a stopped player.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        videoView.release(true);
        videoView.stopBackgroundPlay();
    }

    public void onForward(boolean isPlus) {
        updateControlsVisibility();
        // Marks a seek in progress, which freezes the tick loop until message 3 runs
        // seekToProgress.
        dragging = true;

        handler.removeMessages(1);
        scheduleHideControl();
        handler.removeMessages(3);
        // Debounces repeated presses: only the last press within 500 ms triggers the real seek.
        handler.sendEmptyMessageDelayed(3, 500);

        int currentProgress = progressBar.getProgress();

        int progress = isPlus ? currentProgress + SEEK_INTERVAL : currentProgress - SEEK_INTERVAL;
        // Computed from the unclamped progress and clamped afterwards. For example, with duration
        // 200000 and progress 980 + 50 = 1030, this gives 206000, which is clamped to 200000, and
        // the progress is clamped to 1000.
        long newPosition = videoDuration / maxProgress * progress;

        progress = isPlus ? Math.min(maxProgress, progress) : Math.max(0, progress);
        newPosition = isPlus ? Math.min(videoDuration, newPosition) : Math.max(0, newPosition);

        if (isPlus){
            playPauseButton.setBackgroundResource(R.drawable.btn_video_forward);
            playPauseText.setText(getContext().getString(R.string.forward));
        }else{
            playPauseButton.setBackgroundResource(R.drawable.btn_video_backward);
            playPauseText.setText(getContext().getString(R.string.backward));
        }

        // Only the bar and labels move here; the player seeks later in seekToProgress, using the
        // bar's progress.
        setCurrentProgress(progress);
        setTextViewTime(newPosition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the end, the position is reset to 0 and playback restarts, and then the key still
        // goes on to super.onKeyDown. Otherwise the key toggles pause/play and is reported as
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (isPlayComplete() || videoView.getDuration() == videoView.getCurrentPosition()) {
                setCurrentProgress(0);
                onStart(true);
            } else {
                // While a seek is pending the centre key does nothing, so a pause cannot race the
                // deferred seek.
                if (!dragging) {
                    if (videoView.isPlaying()) {
                        onPause();
                    } else if (videoView.getCurrentState() == IjkVideoView.STATE_PAUSED
                            || videoView.getCurrentState() == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                        onStart(true);
                    }
                }
                return false;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                && ((isPlayComplete() || !videoView.isInPlaybackState()
                || videoView.getDuration() == videoView.getCurrentPosition()) && keyCode
                == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            onForward(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        videoView.pause();
        showControlDelayed(0);
        showPauseState();
    }

    public void onResume() {
        videoView.resume();
    }

    public void onStart(boolean playImmediately) {
        videoView.start();
        // On the login guide the bar is never shown or scheduled to hide.
        if (!isLoginGuide()) {
            scheduleHideControl();
        }
        setPlayState(playImmediately);
    }

    public void prepare() {
        videoView.prepare();
    }

    public void resetRender() {
        videoView.initRenders();
    }

    public void saveProgress() {
        // Saves only while playing, so a paused or idle view keeps whatever was saved before.
        if (videoView.isPlaying()) {
            savedProgress = progressBar.getProgress();
        }
    }

    public boolean seekToPrev() {
        // One-shot restore: seeks to the saved fraction, starts playing and clears the saved
        // value. A saved progress of 0 is treated as nothing to restore.
        if (savedProgress > 0 ) {

            long newPosition = videoDuration / maxProgress * savedProgress;
            setCurrentProgress(savedProgress);
            setTextViewTime(newPosition);
            scheduleHideControl();
            videoView.seekTo((int) newPosition);
            videoView.start();

            savedProgress = 0;
            return true;
        }
        return false;
    }

    public void setCurrentProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setFrameImageRes(int resid){
        if (frameImage!=null) {
            frameImage.setVisibility(VISIBLE);
            frameImage.setImageResource(resid);
        }
    }

    public void setLoadingPercent(int buffer) {
        loadingPercentView.setText(buffer + "%");
    }

    public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener listener) {
        videoView.setOnBufferPercentListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        videoView.setOnInfoListener(listener);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener);
    }

    public void setOnVideoLoadingListener(OnVideoPlayingListener listener) {
        this.playingListener = listener;
    }

    public void setPlayState(boolean playImmediate) {
        updateControlsVisibility();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
        // Either fades the overlay out with the 1.5x grow animation, or hides it at once by
        // setting alpha 0 while it stays VISIBLE.
        if (playImmediate) {
            playPauseContainer.animate().setDuration(500).alpha(0.0f)
                    .scaleX(1.5f).scaleY(1.5f).start();
        } else {
            playPauseContainer.setAlpha(0);
        }
    }

    public void setUsingMediaCodec(boolean useMediaCodec) {
        videoView.setUsingMediaCodec(useMediaCodec);
    }

    public boolean setVideoPath(String path) {
        // Null or empty paths are rejected before any player call.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        TvLogger.e("tvlog",path);

        try {
            // On this channel, or when a proxy already exists, the path is played directly.
            // Otherwise it is rewritten to the application's proxy URL.
            if(CommonUtil.isZheJiangChannel()){
                videoView.setVideoPath(path);
            }else{
                if(com.chinamobile.caiyun.utils.CommonUtil.isProxyExist()){
                    videoView.setVideoPath(path);
                }else{
                    String url = BootApplication.getProxy(getContext()).getProxyUrl(path);
                    videoView.setVideoPath(url);
                }

            }
            return true;
        } catch (Exception ex) {

        }
        // Any exception while setting the source is swallowed and reported only as false.
        return false;
    }

    public void showControl() {
        // While controlLocked is set, the bar is not shown and controlVisible stays unchanged.
        if (controlLocked) {
            return;
        }
        controlVisible = true;
        bottomControl.setAlpha(1);
    }

    public void showControlWithAnim() {
        if (controlLocked) {
            return;
        }
        controlVisible = true;
        bottomControl.setAlpha(0);
        bottomControl.animate().setDuration(500).alpha(1).start();
    }

    public void showPlayOrPauseBtn() {
        hideVideoSurface();
        playPauseContainer.setVisibility(VISIBLE);
        playPauseContainer.setAlpha(1);
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseText.setText(getContext().getString(R.string.start));
    }

    public void showVideoLoading() {
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            // Calls after the first hide the definition tip and add 80 px padding; the first call
            // leaves the layout as inflated.
            if(loadingShown) {
                loadingLayout.findViewById(R.id.tv_definition_tip).setVisibility(GONE);
                loadingLayout.setPadding(80,80,80,80);
            }
            loadingShown = true;
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            // Clears the percentage, so getLoadingPercent returns 0 until setLoadingPercent runs.
            loadingPercentView.setText("");
            loadingPercentView.setVisibility(View.GONE);
        }
        // Reloads the animated image on every call, even when the overlay was already visible.
        loadImageRes(loadingImage,R.drawable.img_loading);
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        // Resets the bar and labels to 00:00 so the next video starts from an empty display.
        resetProgressViews();
    }

    private void hideControlIfShown() {
        if (controlVisible) {
            hideControlWithAnim();
        }
    }

    private void loadImageRes(SimpleDraweeView sdv, int drawableResId) {
        // Builds a res: URI whose path is the resource id, which Fresco resolves to the drawable.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(drawableResId))
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true) //设置加载图片完成后是否直接进行播放
                .setOldController(sdv.getController())
                .build();
        sdv.setController(draweeController);
    }
}
