/*
 * Wraps an IjkVideoView in a remote-controlled player screen with a bottom bar (seek bar and time
 * labels), a big play or pause button, a loading overlay and a four-tab options menu for
 * definition, play mode, speed and hardware decoding. Seek keys move only the bar and set
 * dragging. A main-looper handler message then seeks the player to the bar position and restarts a
 * 10 ms tick that maps the player position back onto the bar. initVideoView must run once the
 * duration is known, because every bar-to-time conversion divides by the cached duration fields.
 * The menu rows exist only after onMaxAndSelectDefinitionConfirm, which also adds the tabs 500 ms
 * later.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.bean.TvVideoViewBean;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.interfaces.OnVideoPlayingListener;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.math.BigInteger;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All three constructors inflate layout_tv_video_view into this FrameLayout through initViews. The
 * bar, overlays and player therefore exist right after construction, but the option rows and the
 * tab strip do not.
 */
@Deprecated
public class TvVideoView extends FrameLayout {
    /**
     * Definition levels from best to worst. maxDefinition and selectedDefinition hold one of these
     * or DEFINITION_UNDEFINE. The max decides how many definition rows show: HIGH gives 3,
     * STANDARD gives 2, and anything else gives 1.
     */
    public static final int DEFINITION_HIGH = 0;
    public static final int DEFINITION_STANDARD = 1;
    public static final int DEFINITION_LOW = 2;
    
    
    /**
     * Tab positions of the options menu. They must match the order in which setTvNavigationView
     * adds the tabs.
     */
    public static final int TV_NAV_HIGH = 0;
    public static final int TV_NAV_STANARE = 1;
    public static final int TV_NAV_LOW = 2;
    /**
     * Position of the fourth tab. setWatchFile shows the two hardware decoding rows for it, and
     * getMaxSize returns 2 there.
     */
    public static final int DEFINITION_MODE = 3;
    /**
     * Starting value of both definition fields. While maxDefinition is still -1, the definition
     * tab shows one row and getSelectedDefinitionIndex returns 0.
     */
    public static final int DEFINITION_UNDEFINE = -1;
    /**
     * Message codes for handler. MESSAGE_HIDE_CONTROL is posted with a delay by
     * showControlWithTimeout and removed whenever the bar must stay up.
     */
    private static final int MESSAGE_HIDE_CONTROL = 1;
    private static final int MESSAGE_SHOW_PROGRESS = 2;
    private static final int MESSAGE_SEEK_NEW_POSITION = 3;
    //播放节目的最大清晰度
    private int maxDefinition = DEFINITION_UNDEFINE;
    //播放节目的选中的清晰度
    private int selectedDefinition = DEFINITION_UNDEFINE;
    /**
     * The single player instance. Playback commands and state, position and duration queries all
     * go straight to it.
     */
    private IjkVideoView player;
    /**
     * Tracks the bar by alpha rather than visibility. hideControlIfVisible reads it, so the
     * delayed hide only fades a bar that is showing.
     */
    private boolean controlVisible = false;
    private LinearLayout bottomControlLayout;
    private SeekBar progressBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    /**
     * Total length in ms, cached by initVideoView and used by the seek and label code.
     */
    private int duration;
    /**
     * Bar max in whole seconds and the divisor in every bar-to-millisecond conversion.
     * initVideoView replaces this default with duration / 1000.
     */
    private int durationSeconds = 1000;
    /**
     * Runs on the main looper. MESSAGE_SHOW_PROGRESS refreshes the time and re-posts itself every
     * 10 ms while playing and not dragging. MESSAGE_SEEK_NEW_POSITION applies the bar position
     * chosen with the seek keys.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each case runs on the main thread, so it can touch the views directly.
            switch (msg.what) {
                case MESSAGE_HIDE_CONTROL:
                    hideControlIfVisible();
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    refreshPlaybackProgress();
                    // The tick stops here when the player is paused, finished or a seek is
                    // pending. showControlWithTimeout and seekPlayerToProgress restart it, because
                    // both send MESSAGE_SHOW_PROGRESS again.
                    if (!dragging && player.isPlaying()) {
                        // A new message is obtained because the one being handled is recycled by
                        // the looper once handleMessage returns.
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        sendMessageDelayed(msg, 10);
                        int currentPos = player.getCurrentPosition();
                        // playingListener is called without a null check, so it must be set before
                        // the progress tick runs during playback. It receives true when the
                        // position moved since the last tick.
                        playingListener.onPlaying(lastPosition != currentPos);
                        lastPosition = currentPos;
                    }
                    break;
                case MESSAGE_SEEK_NEW_POSITION:
                    // Clears dragging, seeks the player to the bar position and resumes the tick.
                    seekPlayerToProgress(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Big centre button. Its background switches between the start, pause, forward and backward
     * icons as the state changes.
     */
    private ImageButton playPauseButton;
    private FrameLayout playPauseButtonLayout;
    private TextView playPauseText;
    private FrameLayout loadingLayout;
    private SimpleDraweeView loadingImage;
    private TextView loadingPercentText;
    /**
     * Small state icon in the bar. It shows the pause icon while playing and the start icon when
     * paused or finished.
     */
    private ImageButton playPauseStateButton;
    /**
     * Receives the moved-or-not flag from each progress tick.
     */
    private OnVideoPlayingListener playingListener;
    private OnDurationListener durationListener;
    /**
     * 加载动画是否显示
     */
    private boolean loadingShown;
    /**
     * Starts at -1 so the first tick reports movement for any real position.
     */
    private int lastPosition = -1;// 上次播放的位置
    public boolean isShowVideoPreview = true;
    
    /**
     * Holds a still frame taken from the player by catchAndShowFrameImg.
     */
    private ImageView frameImage;
    //播放速度
    public static final int PLAY_SPEED_HALF_SLOW = 0;
    /**
     * Speed levels double as indexes into speedTexts, with 0 the top row and 5 the bottom.
     * playSpeedLevel maps each level to a rate.
     */
    public static final int PLAY_SPEED_SEVEN_SLOW = 1;
    public static final int PLAY_SPEED_NORMAL = 2;
    public static final int PLAY_SPEED_SMALL_FAST = 3;
    public static final int PLAY_SPEED_BIG_FAST = 4;
    public static final int PLAY_SPEED_SUPER_FAST = 5;
    /**
     * 清晰度、播放模式、播放速度 、 硬件加速
     */
    private LinearLayout definitionLayout;//definition_3
    /**
     * Container of the three shared rows used by the definition, play mode and hardware tabs.
     */
    private LinearLayout primaryOptionLayout; //ll_definiton_1
    private TextView[] definitionTexts;//三个清晰度的tv
    private TextView[] playModeTexts;//播放模式的三个tv
    private TextView[] hardwareTexts;//硬件加速的两个tv
    /**
     * True while the options menu is open. While it is set, showControl and showControlWithAnim
     * return early and dispatchKeyEvent stops handling the seek and centre keys.
     */
    private boolean definitionShowing = false;//清晰度
    //清晰度->播放速度 的二级目录
    private LinearLayout secondaryOptionLayout;//ll_definiton_2
    private TextView[] speedTexts;//播放速度的6个tv
    /**
     * Stays null until the first onMaxAndSelectDefinitionConfirm. That null check keeps the tabs
     * from being added twice. setTvNavigationViewFocus and showDefinitionWithAnim do nothing while
     * it is null.
     */
    private TvNavigationView navigationView = null;
    /**
     * Current speed level. It stays PLAY_SPEED_NORMAL until setPlaySpeedLevel changes it, and
     * resetPlaySpeedValue restores it.
     */
    private int speedLevel = PLAY_SPEED_NORMAL;
    /**
     * The ll_definiton_1 row container, set when the tabs are built. focusDefinitionView does
     * nothing while it is null.
     */
    private View focusView;
    //indicator
    private ImageView definitionIndicator;
    private ImageView playModeIndicator;
    private ImageView speedIndicator;
    private ImageView hardwareIndicator;
    /**
     * Reset to 10 by each onForward and raised by 10 on each onKeyDownSelf repeat.
     */
    private int seekStep = 10;
    /**
     * True from a seek key until MESSAGE_SEEK_NEW_POSITION runs. While it is set, updateTimeText
     * returns at once and the progress tick stops re-posting, so the bar keeps showing the seek
     * target rather than the playback position.
     */
    private boolean dragging;
    
    
    /**
     * Constructor for code. Like the XML constructors, it inflates the views at once.
     */
    public TvVideoView(@NonNull Context context) {
        super(context);
        initViews();
        initDefaults();
    }
    
    
    /**
     * Used when inflated from XML. attrs go only to FrameLayout; no custom attributes are read
     * here.
     */
    public TvVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initDefaults();
    }
    
    
    public TvVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initDefaults();
    }
    
    
    /**
     * Returns the clamped label value from updateTimeText, or 0 while dragging. The handler
     * ignores the result.
     */
    private int refreshPlaybackProgress() {
        int pos = player.getCurrentPosition();
        return updateTimeText(pos);
    }
    
    
    /**
     * Removing the pending hide leaves the bar up until the next showControlWithTimeout schedules
     * another one.
     */
    public void clearHideControlMsg() {
        handler.removeMessages(MESSAGE_HIDE_CONTROL);
    }
    
    
    /**
     * Called from updateTimeText with whole seconds. It is not called while the bar is pinned at
     * its max and the player is stopped.
     */
    public interface OnDurationListener {
        void onDuration(int totalDuration, int currentPosition);
    }
    
    
    public boolean isPlaying() {
        return player.isPlaying();
    }
    
    
    public int getCurrentState() {
        return player.getCurrentState();
    }


    /**
     * D-pad left/right act on key up, one seek step each, and only in playback state and before
     * the end. Center/Enter toggle pause and start on key down. Both are ignored while the options
     * menu shows.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Key-up of left or right is handled here. Every other key-up falls through to super.
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Seeking is skipped before the player is in playback state and when position
                // equals duration, which means the player sits at its end.
                if (player.isInPlaybackState() && player.getDuration() != player.getCurrentPosition()) {
                    if (isDefinitionShowing()) {
                        return false;
                    }
                    onForward(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                }
                // Returning false without calling super means left and right key-ups are not
                // passed on to child views from here, whether or not a seek was made.
                return false;
            }
        }
        else if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (isDefinitionShowing()) {
                return false;
            }
            // A bar at its max also counts as complete, so at the end this branch is skipped and
            // play restarts from 0 below.
            if (!isPlayComplete() && player.getDuration() != player.getCurrentPosition()) {
                // A seek is still pending, so the centre key is ignored until
                // MESSAGE_SEEK_NEW_POSITION clears dragging.
                if (dragging) {
                    return false;
                }
                if (player.isPlaying()) {
                    onPause();
                }
                else if (player.getCurrentState() == IjkVideoView.STATE_PAUSED || player.getCurrentState() == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                    onStart(true);
                }
                return false;
            }
            // 播放完成后从头开始播放
            setCurrentProgress(0);
            onStart(true);
        }
        // Other keys and actions take the normal dispatch path.
        return super.dispatchKeyEvent(event);
    }


    /**
     * The player surface is hidden even when show is false. Only true brings up the start button
     * with empty text.
     */
    public void showPlayOrPauseBtn(boolean show) {
        hidePlayerSurface();
        if (show) {
            playPauseButtonLayout.setVisibility(VISIBLE);
            playPauseButtonLayout.setAlpha(1);
            playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
            playPauseText.setVisibility(VISIBLE);
            playPauseText.setText("");
        }
    }

    
    /**
     * Undoes showPlayOrPauseBtn. The surface comes back and the big button is hidden with its
     * alpha and scale set to 1, so later animations start from a known state.
     */
    public void hidePlayOrPauseBtn() {
        showPlayerView();
        playPauseText.setVisibility(View.GONE);
        playPauseButtonLayout.setVisibility(View.GONE);
        playPauseButtonLayout.setAlpha(1);
        playPauseButtonLayout.setScaleX(1);
        playPauseButtonLayout.setScaleY(1);
    }
    
    /**
     * Makes this view visible while hiding only the player, so the buttons layered over it can
     * still show.
     */
    private void hidePlayerSurface() {
        setVisibility(View.VISIBLE);
        player.setVisibility(View.GONE);
    }
    
    private void showPlayerView() {
        player.setVisibility(View.VISIBLE);
    }
    
    // Control Bar Start

    /**
     * use resId to load image
     */
    private void loadResourceImage(SimpleDraweeView imageView, int resId) {
        // Fresco loads local resources from a res: Uri whose path is the resource id. Auto-play
        // starts an animated drawable, and the old controller is passed for reuse.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        imageView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true)
                .setOldController(imageView.getController()).build());
    }
    
    /**
     * Acts only when the overlay is not already visible. The tip's final visibility depends only
     * on hideLoadingTip; from the second show on, the lasting change is the 80 px padding. In the
     * login guide context the overlay is hidden again at once, but loadingShown is still set and
     * the animation still loads.
     */
    public void showVideoLoading() {
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            TextView tvDefinitionTip = (TextView) loadingLayout.findViewById(R.id.tv_definition_tip);
            // loadingShown is false only on the first call. The first overlay keeps its layout
            // padding, and later ones get 80 px on every side.
            if (loadingShown) {
                tvDefinitionTip.setVisibility(View.GONE);
                loadingLayout.setPadding(80, 80, 80, 80);
            }
            loadingShown = true;
            loadingLayout.setVisibility(View.VISIBLE);
            if (!hideLoadingTip) {
                tvDefinitionTip.setVisibility(View.VISIBLE);
            } else {
                tvDefinitionTip.setVisibility(View.GONE);
            }
            loadResourceImage(loadingImage, R.drawable.img_loading);
            // The overlay is hidden here after the image load starts. In the login guide context,
            // isShowVideoLoading therefore returns false.
            if (isLoginGuideContext()) {
                loadingLayout.setVisibility(View.GONE);
            }
            // The percent text is hidden here. setLoadingPercent writes text without changing this
            // visibility.
            loadingPercentText.setText("");
            loadingPercentText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Set by showVideoLoading(boolean). When true, the definition tip is hidden on every later
     * show.
     */
    private boolean hideLoadingTip = false;
    
    /**
     * The flag stays set for later calls to the no-argument overload.
     */
    public void showVideoLoading(boolean playContinue) {
        this.hideLoadingTip = playContinue;
        showVideoLoading();
    }
    
    /**
     * Also clears any captured frame, so the live picture shows once loading ends.
     */
    public void hideVideoLoading() {
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        hideFrameImg();
    }
    
    public boolean isShowVideoLoading() {
        return loadingLayout.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Drops the bitmap reference as well as hiding the view.
     */
    public void hideFrameImg() {
        if (frameImage.getVisibility() == View.VISIBLE) {
            frameImage.setImageDrawable(null);
            frameImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Example: 42 gives "42%", which getLoadingPercent reads back as 42.
     */
    public void setLoadingPercent(int percent) {
        loadingPercentText.setText(percent + "%");
    }
    
    /**
     * The text is emptied by showVideoLoading, so the result is 0 until setLoadingPercent runs.
     * Any text that does not parse also gives 0.
     */
    public int getLoadingPercent() {
        int percent = 0;
        try {
            String text = loadingPercentText.getText().toString().replace("%", "");
            percent = Integer.valueOf(text);
        }
        catch (Exception e) {
            
        }
        return percent;
    }
    
    /**
     * The bar hides after 5000 ms.
     */
    private void showControlTemporarily() {
        showControlWithTimeout(5000);
    }
    
    /**
     * Does nothing while the options menu is showing.
     */
    public void showControl() {
        // The bar is shown through alpha, so it keeps its layout space while hidden and no layout
        // pass is needed.
        if (definitionShowing) {
            return;
        }
        controlVisible = true;
        bottomControlLayout.setAlpha(1);
    }
    
    /**
     * Fades the bar from alpha 0 to 1 over 500 ms.
     */
    public void showControlWithAnim() {
        if (definitionShowing) {
            return;
        }
        controlVisible = true;
        bottomControlLayout.setAlpha(0);
        bottomControlLayout.animate().setDuration(500).alpha(1).start();
    }
    
    /**
     * Hides at once. Setting controlVisible to false stops a later hide message from starting a
     * fade.
     */
    public void hideControl() {
        controlVisible = false;
        bottomControlLayout.setAlpha(0);
    }
    
    /**
     * Fades from 1 to 0 over 500 ms. The delayed MESSAGE_HIDE_CONTROL reaches it through
     * hideControlIfVisible.
     */
    public void hideControlWithAnim() {
        controlVisible = false;
        bottomControlLayout.setAlpha(1);
        bottomControlLayout.animate().setDuration(500).alpha(0).start();
    }
    
    private void hideControlIfVisible() {
        if (controlVisible) {
            hideControlWithAnim();
        }
    }
    
    // Control Bar End
    
    /*
    * keep position
    * */
    private int savedProgress;
    
    /**
     * Only captures while playing, so calling it while paused keeps the earlier value.
     */
    public void saveProgress() {
        if (isPlaying()) {
            // Stores bar steps, not milliseconds. seekToPrev converts them back.
            savedProgress = progressBar.getProgress();
        }
    }
    
    /**
     * @return changed or not
     */
    public boolean seekToPrev() {
        if (savedProgress > 0) {
            // Uses int division like the seek labels. 125400 / 125 = 1003, so a saved 60 seeks to
            // 60180 ms.
            long seekTo = duration / durationSeconds * savedProgress;
            setCurrentProgress(savedProgress);
            setTextViewTime(seekTo);
            showControlTemporarily();
            player.seekTo((int) seekTo);
            // Starts the player directly. The big button and the state icon are not changed here.
            player.start();
            // Cleared so a second call returns false until saveProgress captures again.
            savedProgress = 0;
            return true;
        }
        return false;
    }
    
    public boolean isDragging() {
        return dragging;
    }
    
    // Video Player Control Start
    public boolean getUsingMediaCodec() {
        return player.getUsingMediaCodec();
    }
    
    
    /**
     * Passes the flag to the player. getPlayHardwareIndex reads it back to mark the hardware rows.
     */
    public void setUsingMediaCodec(boolean usingMediaCodec) {
        player.setUsingMediaCodec(usingMediaCodec);
    }
    
    /**
     * Row 0 is 启用 (MediaCodec on), row 1 is 关闭.
     */
    private int getPlayHardwareIndex() {
        int playHardwareIndex = 1;
        if (getUsingMediaCodec()) {
            playHardwareIndex = 0;
        }
        return playHardwareIndex;
    }
    
    /**
     * Delegates to initRenders on the player.
     */
    public void resetRender() {
        player.initRenders();
    }
    
    /**
     * The login guide screen runs the player without the bar. onStart, resetControlViews and
     * showVideoLoading branch on this check.
     */
    private boolean isLoginGuideContext() {
        return player.getContext() instanceof LoginGuideActivity;
    }
    
    
    /**
     * Empty or null paths return false without touching the player. An exception from the player
     * also gives false.
     */
    public boolean setVideoPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        // The path is logged at error level through TvLogger before it is set.
        TvLogger.e("tvlog", videoPath);
        try {
            player.setVideoPath(videoPath);
            return true;
        }
        catch (Exception e) {
            return false;
        }
        
    }
    
    
    /**
     * Each of these setters hands its listener straight to the player without keeping a copy here.
     */
    public void setOnBufferPercentListener(
            IMediaPlayer.OnBufferPercentUpdateListener onBufferingUpdateListener) {
        player.setOnBufferPercentListener(onBufferingUpdateListener);
    }
    
    
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        player.setOnPreparedListener(onPreparedListener);
    }
    
    
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        player.setOnErrorListener(onErrorListener);
    }
    
    
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        player.setOnInfoListener(onInfoListener);
    }
    
    
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        player.setOnCompletionListener(onCompletionListener);
    }
    
    
    public void prepare() {
        player.prepare();
    }
    
    
    /**
     * Call once the player knows the duration. Example: 125400 ms gives durationSeconds 125 and a
     * bar max of 125, so one bar step is about one second.
     */
    public void initVideoView() {
        duration = player.getDuration();
        durationSeconds = duration / 1000;
        // The bar max is in seconds, so onForward's steps of 10 are ten bar units.
        progressBar.setMax(durationSeconds);
        // Writes the current position label and the full-length label together.
        setTextViewTime(player.getCurrentPosition());
    }
    
    
    /**
     * The login guide context never shows the control bar.
     */
    public void onStart(boolean showChangeAnim) {
        player.start();
        if (!isLoginGuideContext()) {
            showControlTemporarily();
        }
        // true fades the big start icon out; false hides it at once.
        setPlayState(showChangeAnim);
    }


    /**
     * Unlike hidePlayOrPauseBtn, this leaves alpha, scale and the player surface as they are.
     */
    public void hidePlayBtn() {
        playPauseButtonLayout.setVisibility(View.GONE);
    }


    /**
     * A delay of 0 leaves the control bar shown with no auto-hide.
     */
    public void onPause() {
        player.pause();
        showControlWithTimeout(0);
        // Shows the pause icon, then fades it out while growing it.
        showPausedState();
    }
    
    /**
     * One seek step of 10 bar steps (seconds), or 11 forward and 9 back while the loading overlay
     * shows. The real seek waits 300 ms and any pending one is removed first, so a burst of
     * presses gives one seek to the final bar position. Example: duration 125400, durationSeconds
     * 125, progress 60 gives current 60192 and rest 65208; forward moves the bar to 70 and the
     * label to 1003 * 70 = 70210 ms, "01:10".
     */
    public void onForward(boolean direction) {
        int forwardTime = 10;
        int backwardTime = 10;
        // Read before resetControlViews below hides the loading overlay, so the 11 and 9 steps
        // still apply on this press.
        boolean isShow = isShowVideoLoading();
        if (isShow) {
            forwardTime = 11;
            backwardTime = 9;
        }
        resetControlViews();
        // Freezes updateTimeText so the progress tick cannot overwrite the bar position set below.
        dragging = true;
        // Any older hide is dropped before showControlTemporarily schedules a fresh 5000 ms one.
        handler.removeMessages(MESSAGE_HIDE_CONTROL);
        showControlTemporarily();
        handler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
        // This delayed message is what moves the player. Until it runs, only the bar and the label
        // change.
        handler.sendEmptyMessageDelayed(MESSAGE_SEEK_NEW_POSITION, 300);
        int progress = progressBar.getProgress();
        // Worked in double so progress * duration cannot overflow int.
        long current = (long) ((double) progress * duration / durationSeconds);
        long rest = duration - current;
        if (direction) { // Forward
            playPauseButton.setBackgroundResource(R.drawable.forward_big);
            // Within 10000 ms of the end the bar snaps to its max and the label to the full
            // duration instead of stepping.
            if (rest <= 10000) { // Last 10 seconds
                // Example: progress 116 of 125 gives current 116371 and rest 9029, so the bar goes
                // to 125 and the label to "02:05".
                setCurrentProgress(durationSeconds);
                setTextViewTime(duration);
            }
            else {
                setCurrentProgress(progress + forwardTime);
                current = duration / durationSeconds * (progress + forwardTime);
                setTextViewTime(current);
            }
        }
        else { // Backward
            playPauseButton.setBackgroundResource(R.drawable.backward_big);
            // Within the first 10000 ms the bar snaps to 0.
            if (current <= 10000) { // First 10 seconds
                setCurrentProgress(0);
                setTextViewTime(0);
            }
            else {
                // Example: progress 60 steps back to 50, and the label shows 1003 * 50 = 50150 ms,
                // "00:50".
                setCurrentProgress(progress - backwardTime);
                current = duration / durationSeconds * (progress - backwardTime);
                // Keeps the label at 0 when the stepped-back time would be zero or less.
                if (current <= 0) {
                    setTextViewTime(0);
                }
                else {
                    setTextViewTime(current);
                }
                
            }
            
        }
        // Back to the base step after a short press.
        seekStep = 10;
    }
    
    /**
     * Moves the bar by a fixed 10 steps per key-down repeat. No seek is scheduled here and any
     * pending one is removed, so the player only moves once onForward schedules
     * MESSAGE_SEEK_NEW_POSITION; dispatchKeyEvent does that on key up.
     */
    public void onForwardLongClick(boolean direction) {
        int step = 10;
        showControlTemporarily();
        resetControlViews();
        // Set before the bar moves, so neither the tick nor the centre key touches it meanwhile.
        dragging = true;
        handler.removeMessages(MESSAGE_HIDE_CONTROL);
        // Removing the pending seek means each repeat of a held key postpones the real seek.
        handler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
        int progress = progressBar.getProgress();
        // Uses the same double arithmetic as onForward, so progress * duration cannot overflow
        // int.
        long current = (long) ((double) progress * duration / durationSeconds);
        long rest = duration - current;
        if (direction) { // Forward
            playPauseButton.setBackgroundResource(R.drawable.forward_big);
            if (rest <= 10000) { // Last 10 seconds
                setCurrentProgress(durationSeconds);
                setTextViewTime(duration);
            }
            else {
                setCurrentProgress(progress + step);
                current = duration / durationSeconds * (progress + step);
                setTextViewTime(current);
            }
        }
        else { // Backward
            playPauseButton.setBackgroundResource(R.drawable.backward_big);
            if (current <= 10000) { // First 10 seconds
                setCurrentProgress(0);
                setTextViewTime(0);
            }
            else {
                setCurrentProgress(progress - step);
                current = duration / durationSeconds * (progress - step);
                setTextViewTime(current);
            }
        }
    }


    /**
     * Right seeks only while not complete, in playback state and before the end; left is never
     * blocked. Always returns false, so the key is still passed on.
     */
    public boolean onKeyDownSelf(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if ((!isPlayComplete() && player.isInPlaybackState()
                        && player.getDuration() != player.getCurrentPosition())
                        || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    onForwardLongClick(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                    // seekStep grows by 10 per repeat: after an onForward and three repeats it
                    // reads 40.
                    seekStep += 10;
                    return false;
                }
                return false;
            default:
                break;
        }
        return false;
    }
    
    
    /**
     * Also sets the bar to 0, both labels to "00:00" and the state icon back to pause.
     */
    public void stopPlayback() {
        player.stopPlayback();
        resetProgressViews();
    }
    
    
    /**
     * Pending messages are removed first so that no tick reaches the player after release.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Stops playback, releases the player, then stops background play, in that order.
        player.stopPlayback();
        player.release(true);
        player.stopBackgroundPlay();
    }
    
    public int getProgress() {
        return progressBar.getProgress();
    }
    
    /**
     * The bar reaches its max through onForward's end snap or through updateTimeText mapping the
     * final position.
     */
    public boolean isPlayComplete() {
        return progressBar.getMax() == progressBar.getProgress();
    }

    /**
     * Labels the full duration and closes the options menu. It then leaves the bar up with no
     * auto-hide and shows the completed button.
     */
    public void onCompletion() {
        updateTimeText(player.getDuration());
        hideDefinition();
        showControlWithTimeout(0);
        showPlayCompletedState();
    }
    
    // Video Player Control End
    
    // UI Motion Start
    
    private void initViews() {
        // Inflating with this as root attaches the layout, so later findViewById calls on this
        // find the same views as rootView.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView =
                inflater.inflate(R.layout.layout_tv_video_view, this);
        bottomControlLayout =
                (LinearLayout) rootView.findViewById(R.id.bottom_control_ll);
        player = (IjkVideoView) rootView.findViewById(R.id.ijk_video_view);
        frameImage = (ImageView) rootView.findViewById(R.id.iv_frame);
        progressBar = (SeekBar) rootView.findViewById(R.id.progress_sb);
        totalTimeText = (TextView) rootView.findViewById(R.id.total_tv);
        currentTimeText = (TextView) rootView.findViewById(R.id.current_tv);
        loadingPercentText =
                (TextView) rootView.findViewById(R.id.loading_percent_tv);
        playPauseButtonLayout =
                (FrameLayout) rootView.findViewById(R.id.play_pause_btn_fl);
        playPauseButton =
                (ImageButton) rootView.findViewById(R.id.play_pause_btn);
        playPauseText = (TextView) rootView.findViewById(R.id.play_pause_tv);
        loadingLayout =
                (FrameLayout) findViewById(R.id.video_loading_ll);
        playPauseStateButton =
                (ImageButton) findViewById(R.id.play_pause_state_btn);
        loadingImage =
                (SimpleDraweeView) findViewById(R.id.video_loading_sdv);
        loadingImage.setDrawingCacheEnabled(true);
        loadingImage.buildDrawingCache();
    }
    
    
    private void initDefaults() {
    }
    
    
    /**
     * Clears the bar and both labels to zero and restores the pause icon in the bar.
     */
    private void resetProgressViews() {
        progressBar.setProgress(0);
        totalTimeText.setText("00:00");
        currentTimeText.setText("00:00");
        playPauseStateButton
                .setBackgroundResource(R.drawable.btn_video_pause_small);
    }
    
    
    /**
     * In the login guide context every play control and the bottom bar are hidden. Otherwise the
     * big button shows and the loading overlay is hidden. Alpha and scale are reset to undo
     * earlier animations.
     */
    private void resetControlViews() {
        if (isLoginGuideContext()) {
            playPauseButton.setVisibility(GONE);
            playPauseStateButton.setVisibility(GONE);
            playPauseText.setVisibility(GONE);
            playPauseButtonLayout.setVisibility(GONE);
            bottomControlLayout.setVisibility(GONE);
        }
        else {
            playPauseText.setVisibility(GONE);
            playPauseButtonLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(GONE);
        }
        playPauseButtonLayout.setAlpha(1);
        playPauseButtonLayout.setScaleX(1);
        playPauseButtonLayout.setScaleY(1);
    }
    
    
    /**
     * The button starts at 1.5x and shrinks to 1x over 500 ms.
     */
    private void showPlayCompletedState() {
        playPauseText.setVisibility(View.VISIBLE);
        playPauseText.setText("");
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton
                .setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseButtonLayout.setVisibility(View.VISIBLE);
        playPauseButtonLayout.setScaleX(1.5f);
        playPauseButtonLayout.setScaleY(1.5f);
        playPauseButtonLayout.animate().setDuration(500)
                .alpha(1).scaleX(1.f).scaleY(1.f).start();
    }
    
    
    private void showPausedState() {
        // resetControlViews first makes the button opaque at normal size, so the fade and grow
        // below start from a known state.
        resetControlViews();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseStateButton
                .setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseButtonLayout.animate().setDuration(500).alpha(0)
                .scaleX(1.5f).scaleY(1.5f).start();
    }
    
    
    /**
     * @param delay 隐藏控制条的延迟（毫秒），0 表示不自动隐藏
     */
    private void showControlWithTimeout(int delay) {
        showControl();
        // Starts the progress tick at once, so the labels update as soon as the bar shows.
        handler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        // Only the newest timeout counts, because any earlier hide is removed before a new one is
        // posted.
        handler.removeMessages(MESSAGE_HIDE_CONTROL);
        if (delay != 0) {
            Message msg = handler.obtainMessage(MESSAGE_HIDE_CONTROL);
            handler.sendMessageDelayed(msg, delay);
        }
    }
    
    
    /**
     * Hours are not wrapped. 3725000 ms gives "01:02:05"; 65000 ms gives "01:05".
     */
    private String formatTime(long timeMs) {
        // Fractions of a second are dropped: 65999 ms shows "01:05".
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours,
                minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
    
    
    /**
     * Maps a millisecond position to a bar step as currentTime * durationSeconds / duration in
     * BigInteger, so the product cannot overflow. Example: 60192 * 125 / 125400 = 60. Once the bar
     * sits at its max while not playing, it stays there and the label shows the full duration. The
     * returned time is clamped to the duration.
     */
    private int updateTimeText(int currentTime) {
        // While dragging, the labels keep showing the seek target and the tick gets 0.
        if (dragging) {
            return 0;
        }
        
        // Reads the player's duration each time, while the seek code uses the duration field
        // cached by initVideoView.
        int duration = player.getDuration();
        // A duration of 0 skips the bar update but still writes both labels.
        if (progressBar != null && duration > 0) {
            BigInteger bigInteger = BigInteger.valueOf(currentTime);
            bigInteger = bigInteger.multiply(BigInteger.valueOf(durationSeconds));
            bigInteger = bigInteger.divide(BigInteger.valueOf(duration));
            long pos = bigInteger.longValue();
            // A bar pinned at max stays there instead of being pulled back to a slightly earlier
            // mapped step.
            if (progressBar.getProgress() == durationSeconds && !player.isPlaying()) {
                progressBar.setProgress(durationSeconds);
            }
            else {
                progressBar.setProgress((int) pos);
                if (durationListener != null) {
                    // The listener gets whole seconds, e.g. 125400 and 60192 ms become 125 and 60.
                    durationListener.onDuration(duration / 1000, currentTime / 1000);
                }
            }
        }
        // The total label uses the duration the player reports now, not the cached field.
        totalTimeText.setText(formatTime(duration));
        if (progressBar.getProgress() == durationSeconds && !player.isPlaying()) {
            currentTimeText.setText(formatTime(duration));
        }
        else {
            // Example: with duration 125400, a reported 125500 is labelled and returned as 125400.
            if (currentTime >= duration) {
                currentTime = duration;
            }
            currentTimeText.setText(formatTime(currentTime));
        }
        return currentTime;
    }
    
    
    /**
     * Number of option rows for the current tab. The definition tab has 3, 2 or 1 rows depending
     * on maxDefinition, the hardware tab 2, and the others 3. Row loops over definitionTexts are
     * bounded by this, so it depends on tvNavPosition as well as maxDefinition.
     */
    private int getMaxSize() {
        int size;
        if (tvNavPosition == TV_NAV_HIGH) {
            if (maxDefinition == DEFINITION_HIGH) {
                size = 3;
            }
            else if (maxDefinition == DEFINITION_STANDARD) {
                size = 2;
            }
            else {
                size = 1;
            }
        }
        else if (tvNavPosition == DEFINITION_MODE) {
            size = 2;
        }
        else {
            size = 3;
        }
        return size;
    }
    
    
    /**
     * The definition, play mode and hardware arrays hold the same three TextViews (tv_x_high,
     * tv_high, tv_low). Each tab's branch in setWatchFile therefore rewrites their text,
     * visibility and marks before showing them. Only the speed tab has its own six rows.
     */
    public void onMaxAndSelectDefinitionConfirm(int maxDefinition, int selectDefinition,
                                                ContentInfo contentInfo) {
        this.maxDefinition = maxDefinition;
        this.selectedDefinition = selectDefinition;
        //secondaryOptionLayout  -> speedTexts
        //primaryOptionLayout    -> 清晰度 、播放模式 、硬件加速  definitionTexts playModeTexts hardwareTexts
        definitionTexts = new TextView[3];
        playModeTexts = new TextView[3];
        hardwareTexts = new TextView[3];
        speedTexts = new TextView[6];
        
        // definition_3 is the menu container, and every row below is looked up inside it.
        definitionLayout = (LinearLayout) findViewById(R.id.definition_3);
        
        primaryOptionLayout = (LinearLayout) definitionLayout.findViewById(R.id.ll_definiton_1);
        definitionTexts[0] = (TextView) definitionLayout.findViewById(R.id.tv_x_high);
        definitionTexts[1] = (TextView) definitionLayout.findViewById(R.id.tv_high);
        definitionTexts[2] = (TextView) definitionLayout.findViewById(R.id.tv_low);
        
        playModeTexts[0] = (TextView) definitionLayout.findViewById(R.id.tv_x_high);
        playModeTexts[1] = (TextView) definitionLayout.findViewById(R.id.tv_high);
        playModeTexts[2] = (TextView) definitionLayout.findViewById(R.id.tv_low);
        
        hardwareTexts[0] = (TextView) definitionLayout.findViewById(R.id.tv_x_high);
        hardwareTexts[1] = (TextView) definitionLayout.findViewById(R.id.tv_high);
        hardwareTexts[2] = (TextView) definitionLayout.findViewById(R.id.tv_low);
        
        secondaryOptionLayout = (LinearLayout) definitionLayout.findViewById(R.id.ll_definiton_2);
        
        speedTexts[0] = (TextView) definitionLayout.findViewById(R.id.speed_half_slow);
        speedTexts[1] = (TextView) definitionLayout.findViewById(R.id.speed_seven_slow);
        speedTexts[2] = (TextView) definitionLayout.findViewById(R.id.speed_normal);
        speedTexts[3] = (TextView) definitionLayout.findViewById(R.id.speed_small_fast);
        speedTexts[4] = (TextView) definitionLayout.findViewById(R.id.speed_big_fast);
        speedTexts[5] = (TextView) definitionLayout.findViewById(R.id.speed_super_fast);
        // The speed list starts hidden; only the speed tab shows it.
        secondaryOptionLayout.setVisibility(INVISIBLE);
        
        if (maxDefinition == DEFINITION_HIGH) {
            // The HIGH branch sets no labels here; setWatchFile(TV_NAV_HIGH) writes all three.
            definitionTexts[0].setVisibility(VISIBLE);
            definitionTexts[1].setVisibility(VISIBLE);
            definitionTexts[2].setVisibility(VISIBLE);
        }
        else if (maxDefinition == DEFINITION_STANDARD) {
            definitionTexts[0].setText(R.string.definition_high);
            definitionTexts[1].setText(R.string.definition_low);
            definitionTexts[0].setVisibility(VISIBLE);
            definitionTexts[1].setVisibility(VISIBLE);
            definitionTexts[2].setVisibility(GONE);
        }
        else {
            definitionTexts[0].setText(R.string.definition_low);
            definitionTexts[0].setVisibility(VISIBLE);
            definitionTexts[1].setVisibility(GONE);
            definitionTexts[2].setVisibility(GONE);
        }
        
        // Tabs and callbacks are set up only on the first call, 500 ms later, so repeated calls do
        // not add tabs twice.
        if (navigationView == null) {
            navigationView = (TvNavigationView) findViewById(R.id.tv_navigation_view);
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTvNavigationView(definitionLayout);//fill the data of first level menu, set indicators and navigationview listener
                }
                
            }, 500);
        }
    }
    
    
    /**
     * Tv navigation
     *
     * @param view
     */
    private void setTvNavigationView(View view) {
        // focusView becomes the row container that is passed to the tab strip as its border view.
        focusView = view.findViewById(R.id.ll_definiton_1);
        // The chained calls make the strip horizontal, pass the row container, and register the
        // position, cross-border and animation callbacks.
        navigationView.setIsHorizontal(true)
                .setBorderView(null, focusView, null, null)
                .setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                    @Override
                    public void onPositionChange(int position, int oldIndex) {//移动到的position
                        setWatchFile(position);
                    }
                    
                    
                    @Override
                    public void onPositionClick(int position) {
                    }
                })
                .setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
                    @Override
                    public void onCrossBorder(int direction, int view, int index) {
                        TvLogger.d("TvVideoView", "onCrossBorder direction =" + direction);
                        if (direction == 2) {// navi -> video view
                            // Focus leaves the tab strip, so navigationFocused is cleared before
                            // the rows take focus.
                            navigationFocused = false;
                            focusDefinitionView();
                        }
                    }
                })
                .setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {//重置焦点视图动画 以及设置焦点视图动画
                    @Override
                    public void resetViewFocusAnim(ViewGroup viewGroup, int position, int index) {
                        View childAt = viewGroup.getChildAt(index);
                        if (childAt == null) {
                            return;
                        }
                        ViewGroup viewGroup1 = (ViewGroup) childAt;
                        TextView tv =
                                (TextView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.tv_nav_title_item);
                        ImageView indi =
                                (ImageView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.iv_indicator);
                        // The tab that was current keeps large white text but loses its indicator.
                        if (position == index) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.px45));
                            tv.setTextColor(getResources().getColor(R.color.white));
                            indi.setVisibility(View.INVISIBLE);
                        }
                        else {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.px34));
                            tv.setTextColor(getResources().getColor(R.color.half_white));
                            indi.setVisibility(View.INVISIBLE);
                        }
                    }
                    
                    
                    @Override
                    public void setViewFocusAnim(ViewGroup viewGroup, int position, int index) {
                        View childAt = viewGroup.getChildAt(position);
                        if (childAt == null) {
                            return;
                        }
                        ViewGroup viewGroup1 = (ViewGroup) childAt;
                        TextView tv =
                                (TextView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.tv_nav_title_item);
                        ImageView indi =
                                (ImageView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.iv_indicator);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.px45));
                        tv.setTextColor(getResources().getColor(R.color.white));
                        indi.setVisibility(View.VISIBLE);
                    }
                    
                    
                });
        
        // Tabs are added in order, so positions 0 to 3 line up with TV_NAV_HIGH, TV_NAV_STANARE,
        // TV_NAV_LOW and DEFINITION_MODE.
        View view1 = View.inflate(getContext(), R.layout.nav_title_item, null);//用于产生布局
        TextView tv1 = (TextView) view1.findViewById(R.id.tv_nav_title_item);
        tv1.setText("清晰度");
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
        tv1.setTextColor(getResources().getColor(R.color.white));
        
        definitionIndicator = (ImageView) view1.findViewById(R.id.iv_indicator);
        // The true flag is passed only for the first tab, which is also styled white and large
        // here.
        navigationView.addViewToLayout(view1, true);
        
        // The later tabs keep the item layout's own text style until the animation callbacks
        // restyle them.
        View view2 = View.inflate(getContext(), R.layout.nav_title_item, null);//用于产生布局
        TextView tv2 = (TextView) view2.findViewById(R.id.tv_nav_title_item);
        tv2.setText("播放模式");
        playModeIndicator = (ImageView) view2.findViewById(R.id.iv_indicator);
        navigationView.addViewToLayout(view2);
        
        
        View view3 = View.inflate(getContext(), R.layout.nav_title_item, null);//用于产生布局
        TextView tv3 = (TextView) view3.findViewById(R.id.tv_nav_title_item);
        tv3.setText("播放速度");
        speedIndicator = (ImageView) view3.findViewById(R.id.iv_indicator);
        navigationView.addViewToLayout(view3);
        
        View view4 = View.inflate(getContext(), R.layout.nav_title_item, null);//用于产生布局
        TextView tv4 = (TextView) view4.findViewById(R.id.tv_nav_title_item);
        tv4.setText("硬件加速");
        hardwareIndicator = (ImageView) view4.findViewById(R.id.iv_indicator);
        navigationView.addViewToLayout(view4);
    }
    
    
    /**
     * Registers the same callbacks as setTvNavigationView but adds no tabs.
     */
    private void setTvSpeedView(View view) {
        focusView = view.findViewById(R.id.ll_definiton_1);
        navigationView.setIsHorizontal(true)
                .setBorderView(null, focusView, null, null)
                .setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                    @Override
                    public void onPositionChange(int position, int oldIndex) {
                        setWatchFile(position);
                    }
                    
                    
                    @Override
                    public void onPositionClick(int position) {
                    }
                })
                .setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
                    @Override
                    public void onCrossBorder(int direction, int view, int index) {
                        TvLogger.d("TvVideoView", "onCrossBorder direction =" + direction);
                        if (direction == 2) {
                            navigationFocused = false;
                            focusDefinitionView();
                        }
                    }
                })
                .setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                    @Override
                    public void resetViewFocusAnim(ViewGroup viewGroup, int position, int index) {
                        View childAt = viewGroup.getChildAt(index);
                        if (childAt == null) {
                            return;
                        }
                        ViewGroup viewGroup1 = (ViewGroup) childAt;
                        TextView tv =
                                (TextView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.tv_nav_title_item);
                        ImageView indi =
                                (ImageView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.iv_indicator);
                        if (position == index) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.px45));
                            tv.setTextColor(getResources().getColor(R.color.white));
                            indi.setVisibility(View.INVISIBLE);
                        }
                        else {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.px34));
                            tv.setTextColor(getResources().getColor(R.color.half_white));
                            indi.setVisibility(View.INVISIBLE);
                        }
                    }
                    
                    
                    @Override
                    public void setViewFocusAnim(ViewGroup viewGroup, int position, int index) {
                        View childAt = viewGroup.getChildAt(position);
                        if (childAt == null) {
                            return;
                        }
                        ViewGroup viewGroup1 = (ViewGroup) childAt;
                        TextView tv =
                                (TextView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.tv_nav_title_item);
                        ImageView indi =
                                (ImageView) viewGroup1.getChildAt(0).findViewById(
                                        R.id.iv_indicator);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.px45));
                        tv.setTextColor(getResources().getColor(R.color.white));
                        indi.setVisibility(View.VISIBLE);
                    }
                });
    }
    
    
    /**
     * 展示光标选中状态
     */
    private void focusDefinitionView() {
        // Focuses the row container and gives the selected row of the current tab a background.
        if (focusView != null) {
            ViewUtils.setViewFocus(focusView, true);
            switch (tvNavPosition) {
                case TV_NAV_HIGH:
                    updateDefinitionItems(true);
                    break;
                case TV_NAV_STANARE:
                    updatePlayModeItems(getPlayModeIndex(), true);
                    break;
                case TV_NAV_LOW:
                    updateSpeedItems(true);
                    break;
                case DEFINITION_MODE:
                    updateHardwareItems(getPlayHardwareIndex(), true);
                default:
                    break;
            }
        }
    }


    /**
     * Puts the start icon in the big button and the pause icon in the bar, after resetControlViews
     * has reset the button's alpha and scale.
     */
    public void setPlayState(boolean showChangeAnim) {
        resetControlViews();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton
                .setBackgroundResource(R.drawable.btn_video_pause_small);
        if (showChangeAnim) {
            playPauseButtonLayout.animate().setDuration(500).alpha(0)
                    .scaleX(1.5f).scaleY(1.5f).start();
        }
        else {
            playPauseButtonLayout.setAlpha(0);
        }
    }
    
    
    /**
     * Sets the listener that the progress tick calls each time it re-posts.
     */
    public void setOnVideoLoadingListener(OnVideoPlayingListener listener) {
        this.playingListener = listener;
    }
    
    
    /**
     * May be null; updateTimeText checks before calling it.
     */
    public void setOnDurationListener(OnDurationListener listener) {
        this.durationListener = listener;
    }
    
    
    /**
     * True while the tab strip rather than the rows holds focus.
     */
    public boolean isTvNavigationFocus() {
        return navigationFocused;
    }
    
    
    /**
     * The rows lose their backgrounds while the tab strip holds focus.
     */
    public void setTvNavigationViewFocus() {
        if (navigationView != null) {
            navigationFocused = true;
            ViewUtils.setViewFocus(navigationView.getTvTabLayout(), true);
            highlightDefinitionWithBg();
        }
    }
    
    
    /**
     * Moves the bar only; the player does not seek.
     */
    public void setCurrentProgress(int progress) {
        progressBar.setProgress(progress);
    }
    
    
    /**
     * Makes the player unfocusable in both focus modes and drops any focus it holds.
     */
    public void clearVideoFocus() {
        if (player != null) {
            player.setFocusable(false);
            player.setFocusableInTouchMode(false);
            player.clearFocus();
        }
    }
    
    
    private void setSelectMode(int mode) {
        selectPosition = mode;
    }
    
    
    /**
     * Holds the row last recorded by highlightDefinitionWithBg, updatePlayModeItems or
     * updateHardwareItems. Its meaning follows whichever tab was touched last.
     */
    public int getSelectPosition() {
        return selectPosition;
    }
    
    
    /**
     * The stored level, not a row index; getSelectedDefinitionIndex maps it to a row.
     */
    public int getSelectDefinition() {
        return selectedDefinition;
    }
    
    
    /**
     * Only stores the value; the rows show it on the next updateDefinitionItems.
     */
    public void selectDefinition(int definition) {
        this.selectedDefinition = definition;
    }
    

    /**
     * Unknown or null mode maps to row 0. Rows are no_repeat 0, list_repeat 1, one_repeat 2, the
     * same order changePlayMode(int) writes back.
     */
    private int getPlayModeIndex(){
        int selectedIndex = 0;
        String mode = TvVideoViewBean.getCurrentRepert();
        if ("no_repeat".equals(mode)) {
            selectedIndex = 0;
        }
        else if ("list_repeat".equals(mode)) {
            selectedIndex = 1;
        }
        else if ("one_repeat".equals(mode)) {
            selectedIndex = 2;
        }
        return selectedIndex;
    }
    
    /**
     * Current tab position, set by setWatchFile. getMaxSize and focusDefinitionView branch on it.
     */
    private int tvNavPosition = TV_NAV_HIGH;
    private int selectPosition = 0;
    
    
    /**
     * @param position
     */
    private void setWatchFile(int position) {
        // Before onMaxAndSelectDefinitionConfirm there are no rows, so tab changes are ignored.
        if (definitionTexts == null) {
            return;
        }
        tvNavPosition = position; // set first level menu position
        if (position == TV_NAV_HIGH) {
            secondaryOptionLayout.setVisibility(View.GONE);
            primaryOptionLayout.setVisibility(View.VISIBLE);
            // Restores the full labels, since the other tabs write their own text into these
            // shared rows.
            if (maxDefinition == DEFINITION_HIGH) {
                definitionTexts[0]
                        .setText(R.string.definition_x_high);
                definitionTexts[1].setText(R.string.definition_high);
                definitionTexts[2].setText(R.string.definition_low);
                definitionTexts[0].setVisibility(View.VISIBLE);
                definitionTexts[1].setVisibility(View.VISIBLE);
                definitionTexts[2].setVisibility(View.VISIBLE);
            }
            else if (maxDefinition == DEFINITION_STANDARD) {
                definitionTexts[0].setText(R.string.definition_high);
                definitionTexts[1].setText(R.string.definition_low);
                definitionTexts[0].setVisibility(View.VISIBLE);
                definitionTexts[1].setVisibility(View.VISIBLE);
                definitionTexts[2].setVisibility(View.GONE);
            }
            else {
                definitionTexts[0]
                        .setText(R.string.definition_low);
                definitionTexts[0].setVisibility(View.VISIBLE);
                definitionTexts[1].setVisibility(View.GONE);
                definitionTexts[2].setVisibility(View.GONE);
            }
            // The border view is pointed at the rows again 100 ms later, after the visibility
            // changes above.
            navigationView.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    navigationView
                            .setBorderView(null, primaryOptionLayout, null, null);//setBorderView refresh focus view
                }
                
            }, 100);
            // Marks the selected row without a background, because focus stays on the tabs.
            updateDefinitionItems(false);
            
        }
        else if (position == TV_NAV_STANARE) {
            secondaryOptionLayout.setVisibility(View.GONE);
            primaryOptionLayout.setVisibility(View.VISIBLE);
            // Row order matches getPlayModeIndex: no_repeat, list_repeat, one_repeat.
            playModeTexts[0].setVisibility(View.VISIBLE);
            playModeTexts[0].setText(R.string.mode_single_ones);
            playModeTexts[1].setVisibility(View.VISIBLE);
            playModeTexts[1].setText(R.string.mode_list_loop);
            playModeTexts[2].setVisibility(View.VISIBLE);
            playModeTexts[2].setText(R.string.mode_single_loop);
            
            navigationView.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    navigationView
                            .setBorderView(null, primaryOptionLayout, null, null);
                }
                
            }, 100);
            int position2 = getPlayModeIndex();
            updatePlayModeItems(position2, false);
            setSelectMode(position2);
            
        }
        else if (position == TV_NAV_LOW) {
            
            // Alpha is set back to 1 because hideDefinition leaves the speed list at 0.
            secondaryOptionLayout.setVisibility(View.VISIBLE);
            secondaryOptionLayout.setAlpha(1.0f);
            //secondaryOptionLayout      全部可见
            //primaryOptionLayout        全部不可见
            speedTexts[0].setVisibility(View.VISIBLE);
            speedTexts[1].setVisibility(View.VISIBLE);
            speedTexts[2].setVisibility(View.VISIBLE);
            speedTexts[3].setVisibility(View.VISIBLE);
            speedTexts[4].setVisibility(View.VISIBLE);
            speedTexts[5].setVisibility(View.VISIBLE);
            primaryOptionLayout.setVisibility(View.GONE);
            // These are the same views as the definition and hardware rows. Each other branch sets
            // their visibility again.
            playModeTexts[0].setVisibility(View.INVISIBLE);
            playModeTexts[1].setVisibility(View.INVISIBLE);
            playModeTexts[2].setVisibility(View.INVISIBLE);
            updateSpeedItems(false);
            navigationView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            navigationView.setBorderView(null,
                                    secondaryOptionLayout, null,
                                    null);
                        }
                        
                    }, 100);
            
        }
        else if (position == DEFINITION_MODE) {
            secondaryOptionLayout.setVisibility(View.GONE);
            primaryOptionLayout.setVisibility(View.VISIBLE);
            // Row 0 enables and row 1 disables, matching getPlayHardwareIndex.
            hardwareTexts[0].setText("启用");
            hardwareTexts[0].setVisibility(View.VISIBLE);
            hardwareTexts[1].setText("关闭");
            hardwareTexts[1].setVisibility(View.VISIBLE);
            // The third shared row is hidden; updateHardwareItems only touches rows 0 and 1.
            hardwareTexts[2].setVisibility(View.GONE);
            
            navigationView.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    navigationView
                            .setBorderView(null, primaryOptionLayout, null, null);
                }
                
            }, 100);
            updateHardwareItems(getPlayHardwareIndex(), false);
            
        }
    }
    
    
    /**
     * The speed is only applied in playback state, so a level set earlier needs another call after
     * the player is ready. Levels 0..5 map to 0.5, 0.75, 1, 1.2, 1.5 and 2; any other value gives
     * 1.
     */
    public void playSpeedLevel() {
        if (player.isInPlaybackState()) {
            if (speedLevel == PLAY_SPEED_HALF_SLOW) {
                player.setSpeed(0.5f);
            }
            else if (speedLevel == PLAY_SPEED_SEVEN_SLOW) {
                player.setSpeed(0.75f);
            }
            else if (speedLevel == PLAY_SPEED_NORMAL) {
                player.setSpeed(1.0f);
            }
            else if (speedLevel == PLAY_SPEED_SMALL_FAST) {
                player.setSpeed(1.2f);
            }
            else if (speedLevel == PLAY_SPEED_BIG_FAST) {
                player.setSpeed(1.5f);
            }
            else if (speedLevel == PLAY_SPEED_SUPER_FAST) {
                player.setSpeed(2f);
            }
            else {
                player.setSpeed(1f);
            }
        }
    }
    
    
    /**
     * The level is also used as a row index. A value outside 0..5 marks and highlights no row.
     */
    public void setPlaySpeedLevel(int level) {
        speedLevel = level;
        updateSpeedItems(true);
        playSpeedLevel();
    }
    
    
    /**
     * The selected row gets the current-item icon and left gravity, and the others are centred
     * with no icon. focus adds the background highlight.
     */
    private void updateSpeedItems(boolean focus) {
        for (int index = 0; index < speedTexts.length; index++) {
            if (index == speedLevel) {
                speedTexts[index].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                speedTexts[index].setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.icon_mussic_current_seclet), null,
                        null, null);
            }
            else {
                speedTexts[index].setGravity(Gravity.CENTER);
                speedTexts[index].setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                
            }
        }
        
        if (focus) {
            highlightSpeedWithBg(speedLevel);
        }
    }
    
    
    /**
     * Row index of the selected definition. With max HIGH: HIGH 0, STANDARD 1, LOW 2. With max
     * STANDARD: LOW 1, anything else 0. For any other max it is always 0.
     */
    private int getSelectedDefinitionIndex() {
        int selectedIndex = 0;
        if (maxDefinition == DEFINITION_HIGH) {
            switch (selectedDefinition) {
                case DEFINITION_HIGH:
                    selectedIndex = 0;
                    break;
                case DEFINITION_STANDARD:
                    selectedIndex = 1;
                    break;
                case DEFINITION_LOW:
                    selectedIndex = 2;
                default:
                    break;
            }
        }
        else if (maxDefinition == DEFINITION_STANDARD) {
            switch (selectedDefinition) {
                case DEFINITION_LOW:
                    selectedIndex = 1;
                    break;
                default:
                    break;
            }
        }
        
        return selectedIndex;
    }
    
    
    /**
     * The loop count comes from getMaxSize, which follows tvNavPosition as well as maxDefinition.
     */
    private void updateDefinitionItems(boolean focus) {
        int selectedIndex = getSelectedDefinitionIndex();
        for (int index = 0; index < getMaxSize(); index++) {
            if (index == selectedIndex) {
                definitionTexts[index].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                definitionTexts[index].setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.icon_mussic_current_seclet), null,
                        null, null);
            }
            else {
                definitionTexts[index].setGravity(Gravity.CENTER);
                definitionTexts[index].setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }
        }
        
        if (focus) {
            highlightDefinitionWithBg(selectedIndex);
        }
    }
    
    
    /**
     * 高亮选中的清晰度项
     *
     * @param index 选中项的下标
     */
    public void highlightDefinitionWithBg(int index) {
        // Records the row in selectPosition as well as painting it.
        selectPosition = index;
        for (int itemIndex = 0; itemIndex < getMaxSize();
             itemIndex++) {
            TextView text = definitionTexts[itemIndex];
            if (itemIndex == index) {
                text.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            }
            else {
                text.setBackground(null);
            }
        }
    }
    
    
    /**
     * Positions other than 0..2 still update the rows but leave the stored mode unchanged.
     */
    public void changePlayMode(int position) {
        updatePlayModeItems(position, true);
        if (position == 0) {
            TvVideoViewBean.setCurrentRepert("no_repeat");
        }
        else if (position == 1) {
            TvVideoViewBean.setCurrentRepert("list_repeat");
        }
        else if (position == 2) {
            TvVideoViewBean.setCurrentRepert("one_repeat");
        }
    }
    
    
    /**
     * 展示播放模式时，固定首选项，某一个设置有背景和标记，其它的都需要去除
     *
     * @param position
     * @param focus
     */
    private void updatePlayModeItems(int position, boolean focus) {
        for (int index = 0; index < playModeTexts.length; index++) {
            TextView textView = playModeTexts[index];
            if (index == position) {
                // Without focus, the selected row keeps whatever background it had, while the
                // other rows are cleared.
                if (focus) {
                    textView.setBackground(
                            getResources().getDrawable(R.drawable.top_btn_focus2));
                }
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.icon_mussic_current_seclet), null,
                        null, null);
            }
            else {
                textView.setBackground(null);
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }
        }
        // selectPosition follows the marked row.
        setSelectMode(position);
    }
    
    
    /**
     * 硬件加速选项：启用、关闭
     */
    private void updateHardwareItems(int position, boolean focus) {
        // Only the two visible rows are visited.
        for (int index = 0; index < 2; index++) {
            TextView textView = hardwareTexts[index];
            if (index == position) {
                if (focus) {
                    textView.setBackground(
                            getResources().getDrawable(R.drawable.top_btn_focus2));
                }
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(
                                R.drawable.icon_mussic_current_seclet), null,
                        null, null);
            }
            else {
                textView.setBackground(null);
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }
        }
        setSelectMode(position);
    }
    
    
    /**
     * True when any tab shows its indicator, which setViewFocusAnim sets. False before the tabs
     * exist.
     */
    public boolean getSelectorIvVisible(){
        if (definitionIndicator == null || playModeIndicator == null || speedIndicator==null || hardwareIndicator ==null){
            return false;
        }
        return definitionIndicator.getVisibility()==View.VISIBLE || playModeIndicator.getVisibility()==View.VISIBLE
                ||speedIndicator.getVisibility()==View.VISIBLE||hardwareIndicator.getVisibility()==View.VISIBLE;
    }
    
    
    /**
     * Clears the row backgrounds of the current tab, speed rows or shared rows, when focus moves
     * to the tab strip.
     */
    public void highlightDefinitionWithBg() {
        if (tvNavPosition == TV_NAV_LOW) {
            for (int itemIndex = 0; itemIndex < speedTexts.length; itemIndex++) {
                speedTexts[itemIndex].setBackground(null);
            }
        }
        else {
            for (int itemIndex = 0;
                 itemIndex < getMaxSize(); itemIndex++) {
                definitionTexts[itemIndex].setBackground(null);
            }
        }
        
        
    }
    
    
    /**
     * Outside the definition tab this returns 0, the same value as DEFINITION_HIGH.
     */
    public int getMaxDefinition() {
        int position = tvNavPosition;
        if (position == TV_NAV_HIGH) {
            return maxDefinition;
        }
        return 0;
    }
    
    
    public void highlightSpeedWithBg(int index) {
        // selectSpeed follows the highlighted row, and getSelectSpeed reads it back.
        selectSpeed = index;
        for (int itemIndex = 0; itemIndex < speedTexts.length; itemIndex++) {
            TextView text = speedTexts[itemIndex];
            if (itemIndex == index) {
                text.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            }
            else {
                text.setBackground(null);
            }
        }
    }
    
    private int selectSpeed = 0;
    
    
    /**
     * Starts at 0, not at PLAY_SPEED_NORMAL, until a highlight or resetPlaySpeedValue sets it.
     */
    public int getSelectSpeed() {
        return selectSpeed;
    }
    
    
    /**
     * Set by setTvNavigationViewFocus and cleared by the cross-border callback or
     * showDefinitionWithAnim.
     */
    private boolean navigationFocused = false;
    
    
    /**
     * Same value as tvNavPosition, one of the four tab constants.
     */
    public int getTvNavigatinPosition() {
        return tvNavPosition;
    }
    
    
    public void showDefinition() {
        // Set first, so showControl calls made while the menu is open do nothing.
        definitionShowing = true;
        updateDefinitionItems(true);
        definitionLayout.setVisibility(View.VISIBLE);
        definitionLayout.setAlpha(1.0f);
        // Rebuilds the rows for the remembered tab, so the menu reopens on the tab where it was
        // left.
        setWatchFile(tvNavPosition);
    }

    
    /**
     * Does nothing until the tab strip exists and the current tab's child is a LinearLayout.
     */
    public void showDefinitionWithAnim() {
        if (navigationView != null) {
            navigationFocused = false;
            setWatchFile(tvNavPosition);
            // Takes focus off the tab strip so the rows below can take it.
            ViewUtils.setViewFocus(navigationView.getTvTabLayout(), false);
            View childAt = null;
            if (navigationView.getTvTabLayout() != null) {
                childAt = navigationView.getTvTabLayout().getChildAt(tvNavPosition);
            }
            if ((childAt != null) && (childAt instanceof LinearLayout)) {
                childAt = ((LinearLayout) childAt).getChildAt(0);
                TextView tv =
                        (TextView) childAt.findViewById(R.id.tv_nav_title_item);
                ImageView indi =
                        (ImageView) childAt.findViewById(R.id.iv_indicator);
                //主动设置为不关注
                indi.setVisibility(View.INVISIBLE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.px45));
                tv.setTextColor(getResources().getColor(R.color.white));
                if (focusView != null) {
                    ViewUtils.setViewFocus(focusView, true);
                }
                
                
                definitionShowing = true;
                navigationFocused = false;
                focusDefinitionView();
                definitionLayout.setVisibility(VISIBLE);
                definitionLayout.setAlpha(0f);
                definitionLayout.animate().setDuration(500).alpha(1.f).start();
                secondaryOptionLayout.setVisibility(INVISIBLE);
                // Runs setWatchFile again because the line above hid the speed list; on the speed
                // tab this makes it visible again.
                setWatchFile(tvNavPosition);
            }
        }
    }
    
    
    public void hideDefinition() {
        // Rows and tabs stay built, so the next show only has to make them visible.
        definitionLayout.setAlpha(0f);
        definitionLayout.setVisibility(View.GONE);
        secondaryOptionLayout.setAlpha(0f);
        secondaryOptionLayout.setVisibility(View.GONE);
        definitionShowing = false;
    }
    
    
    /**
     * dispatchKeyEvent reads this to ignore seek and centre keys while the menu is open.
     */
    public boolean isDefinitionShowing() {
        return definitionShowing;
    }
    
    
    public void hideDefinitionWithAnim() {
        definitionLayout.setAlpha(1.f);
        definitionLayout.animate().setDuration(500).alpha(0).start();
        definitionLayout.setVisibility(View.GONE);
        // Clearing the flag lets showControl and the seek and centre keys work again.
        definitionShowing = false;
        secondaryOptionLayout.setVisibility(View.GONE);
    }
    
    
    /**
     * Only when the position is past 0. The frame stays until hideFrameImg or hideVideoLoading
     * clears it.
     */
    public void catchAndShowFrameImg() {
        if (player.getCurrentPosition() > 0) {
            // The bitmap comes from the player's current frame and replaces any earlier one.
            frameImage.setImageBitmap(player.obtainFrameBitmap());
            frameImage.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * Cycles no_repeat, one_repeat, list_repeat, then back to no_repeat, and shows the icon on the
     * last definition row. An unknown mode is left as it is.
     */
    public void changePlayMode() {
        
        // The last element is tv_low when three rows exist, or the only row after
        // setWatchFile(ContentInfo).
        TextView changePlayMode =
                definitionTexts[definitionTexts.length - 1];
        if ("no_repeat"
                .equals(TvVideoViewBean.getCurrentRepert())) {
            TvVideoViewBean.setCurrentRepert("one_repeat");
            changePlayMode.setBackground(getResources()
                    .getDrawable(R.drawable.icon_one_repeat_focus));
        }
        else if ("one_repeat"
                .equals(TvVideoViewBean.getCurrentRepert())) {
            TvVideoViewBean.setCurrentRepert("list_repeat");
            changePlayMode.setBackground(getResources()
                    .getDrawable(R.drawable.icon_list_repeat_focus));
        }
        else if ("list_repeat"
                .equals(TvVideoViewBean.getCurrentRepert())) {
            TvVideoViewBean.setCurrentRepert("no_repeat");
            changePlayMode.setBackground(getResources()
                    .getDrawable(R.drawable.icon_no_repeat_focus));
        }
        
    }
    
    
    /**
     * 只有一种清晰度时返回其标记（H、S、L），否则返回空串
     */
    private String getSingleDefinitionTag(ContentInfo contentInfo) {
        // Each non-empty URL adds one to count, and the later checks overwrite the tag, so with
        // count 1 the tag names the only URL. Example: only the L URL set gives count 1 and "L".
        String tag;
        int count;
        if (!TextUtils.isEmpty(contentInfo.getPresentURL())) {
            tag = "S";
            count = 1;
        }
        else {
            count = 0;
            tag = "";
        }
        if (!TextUtils.isEmpty(contentInfo.getPresentLURL())) {
            count++;
            tag = "L";
        }
        if (!TextUtils.isEmpty(contentInfo.getPresentHURL())) {
            count++;
            tag = "H";
        }
        if (count == 1) {
            // Also sets maxDefinition to LOW, so the definition tab shows a single row.
            maxDefinition = DEFINITION_LOW;
            return tag;
        }
        return "";
    }
    
    
    /**
     * With a single definition, the row array becomes one row from the definition_1 layout,
     * labelled by that tag.
     */
    private void setWatchFile(ContentInfo contentInfo) {
        // A non-empty tag means exactly one definition URL was found.
        String tag = getSingleDefinitionTag(contentInfo);
        if (!TextUtils.isEmpty(tag)) {
            definitionTexts = new TextView[1];
            // definition_1 is a separate one-row layout, and the menu container now points at it.
            definitionLayout = (LinearLayout) findViewById(R.id.definition_1);
            definitionTexts[0] = (TextView) definitionLayout.findViewById(R.id.tv_low);
            if ("H".equals(tag)) {
                definitionTexts[0].setText(R.string.definition_x_high);
            }
            else if ("S".equals(tag)) {
                definitionTexts[0].setText(R.string.definition_high);
            }
            else {
                definitionTexts[0].setText(R.string.definition_low);
            }
        }
    }
    
    
    /**
     * seek to new position
     */
    private void seekPlayerToProgress(boolean plus) {
        // dragging is cleared before the tick is sent, so updateTimeText can move the bar again.
        dragging = false;
        handler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        
        //progressBar上new position值获得
        int mSeekPosition = progressBar.getProgress();
        // The cast applies to the quotient, so 125400 / 125.0 = 1003.2 becomes 1003, and bar 60
        // seeks to 60180 ms.
        long newPosition =
                (long) ((double) duration / durationSeconds) * mSeekPosition;
        Log.e("TvVideoView",
                "seekTo: newPosition" + newPosition + "    progress = " + mSeekPosition
                        + ",totoal duration:" + duration);
        player.seekTo((int) newPosition);
        setTextViewTime(newPosition);
        
        // Brings the player surface back and hides the seek arrow button.
        hidePlayOrPauseBtn();
    }
    
    
    /**
     * The label is clamped to the cached duration.
     */
    private void setTextViewTime(long newPosition) {
        totalTimeText.setText(formatTime(duration));
        currentTimeText.setText(formatTime(newPosition >= duration ? duration : newPosition));
    }


    /**
     * Resets only the stored level and selection. The player speed and row marks stay as they are
     * until playSpeedLevel and updateSpeedItems run.
     */
    public void resetPlaySpeedValue(){
        speedLevel = PLAY_SPEED_NORMAL;
        selectSpeed = PLAY_SPEED_NORMAL;
    }

}
