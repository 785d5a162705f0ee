/*
 * Plays a preview video on a TV screen and drives it entirely from the D-pad: seeking with
 * left/right, play/pause with centre/enter, and a pop-up menu, opened with down, that has a
 * definition tab and a playback-speed tab. onCreate reads up to three stream URIs from the intent,
 * hands them to VideoPreviewPresenter, then setupPlayer wires the player listeners and starts
 * playback, and initDefinitionViews builds the menu. Seeks update the progress bar at once, but
 * the real seek is sent through a main-looper Handler 500 ms later, so quick presses collapse into
 * one seek. Holding a direction key starts a second handler that repeats seek steps at shorter and
 * shorter intervals until the key is released. The isSeeking and isSeekPending flags stop player
 * progress callbacks from overwriting the bar while a seek is previewed or running, and menu
 * choices are kept as a cursor index (temp) apart from the applied index (selected).
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.DefinitionBean;
import com.chinamobile.mcloudtv.bean.ForwardBackwardEvent;
import com.chinamobile.mcloudtv.presenter.VideoPreviewPresenter;
import com.chinamobile.mcloudtv.ui.component.PreviewIjkVideoView;
import com.chinamobile.mcloudtv.ui.component.tv.TvNavigationView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频预览
 */
public class VideoPreviewActivity extends BaseActivity implements PreviewIjkVideoView.View {
    private static final String TAG = "VideoPreviewActivity";
    /**
     * 高清的地址
     */
    public static final String KEY_FILE_HURI = "file_h_uri";

    /**
     * 标清的地址
     */
    public static final String KEY_FILE_URI = "file_uri";

    /**
     * 流畅的地址
     */
    public static final String KEY_FILE_LURI = "file_l_uri";

    private PreviewIjkVideoView videoView;
    private LinearLayout bottomControlLayout;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private FrameLayout playPauseContainer;
    private FrameLayout forwardContainer;
    private ImageButton seekIconButton;
    private ImageButton playPauseButton;
    private TextView playPauseText;
    /**
     * True from the moment seekForward or seekBackward previews a target until the delayed
     * SEEK_TO_DELAY or TOGGLE_PAUSE_PLAY message runs; onProgressUpdate is skipped while it is
     * set, so the previewed time is not overwritten.
     */
    private boolean isSeeking = false;
    /**
     * Set when seekTo is actually issued and cleared by the seek-complete listener, so progress
     * updates reporting the old position are ignored until the player has moved.
     */
    private boolean isSeekPending = false;
    private AlbumLoadingView loadingView;
    private Handler messageHandler;
    private ImageView frameImageView;
    private TvNavigationView navigationView = null;
    private View definitionNavItem;
    private View speedNavItem;
    private ImageView definitionIndicator;
    private ImageView speedIndicator;
    /**
     * Three fixed slots filled in initDefinitionViews; only the first definitionCount are shown
     * and used. speedViews has six slots, indexed 0 to 5 in the same order as the speeds in
     * applySpeed.
     */
    private TextView[] definitionViews;
    private TextView[] speedViews;
    private View definitionLayout;
    /**
     * Number of definitions the presenter can switch between; it picks which labels are visible
     * (3, 2, or any other count shown as one) and bounds the definition cursor.
     */
    private int definitionCount;
    private LinearLayout definitionListLayout;
    private LinearLayout speedListLayout;
    /**
     * SEEK_TO_DELAY and FORWARD_BACKWARD_DELAY share the value 1 but are posted to different
     * Handler instances, so removeMessages on one never cancels the other.
     */
    private static final int SEEK_TO_DELAY = 1;
    private static final int AUTO_HIDE_CONTROL_DELAY = 2;
    private static final int TOGGLE_PAUSE_PLAY = 3;
    private static final int FORWARD_BACKWARD_DELAY = 1;
    private static final int HIDE_FORWARD_CONTROL_DELAY = 11;
    private static final long AUTO_HIDE_TIMEOUT_MILLIS = 5000L;
    private static final long SEEK_RESPONSE_DELAY_MILLIS = 500L;
    private static final long FADE_ANIMATION_DURATION_MILLIS = 500L;
    private VideoPreviewPresenter presenter;
    /**
     * Cursor positions inside the open menu; they become selectedDefinitionIndex or
     * selectedSpeedIndex only when the user confirms with centre/enter. Opening focus on the tabs
     * resets them to the applied values.
     */
    private int tempDefinitionIndex = 0;
    private int selectedDefinitionIndex;
    /**
     * Index 2 matches 1.0x in applySpeed, so the menu starts with normal speed marked as applied.
     */
    private int selectedSpeedIndex = 2;
    /**
     * Stream restarted when a forward seek has hit the end and the user presses centre; set to the
     * first switchable definition at start and to each definition switched to later.
     */
    private Uri resumeUri = null;
    /**
     * Set by seekForward when the target lands at the end of the video; the next centre press then
     * stops and replays resumeUri instead of toggling pause.
     */
    private boolean isReplayPending = false;
    private int tempSpeedIndex = 2;
    /**
     * 0 for the definition list, 1 for the speed list; setupNavigation feeds the tab position
     * straight into switchFocusMode, so these values must match the order the two tabs are added.
     */
    private int focusMode = 0;
    private static final int DEFINITION_MODE = 0;
    private static final int SPEED_MODE = 1;
    private ForwardBackwardHandler forwardBackwardHandler;
    /**
     * Lower bound, in milliseconds, on the interval between repeated seek steps while a direction
     * key is held.
     */
    private static final int PERIOD_STEP = 200;
    private static final long SEEK_STEP_MILLIS = 10_000;
    /**
     * Seek step for the next move; each held-key repeat adds 10 s to it, and it goes back to 10 s
     * once a seek is actually applied by the message handler.
     */
    long seekStepMs = SEEK_STEP_MILLIS;
    /**
     * Time the current key hold began; 0 means no hold is being timed. scheduleKeyEvent sets it
     * only when it is 0 and cancelPendingSeek clears it.
     */
    private static long keyPressStartTime = 0;

    /**
     * Runs the held-key repeat chain: each message does one seek step and then posts the next, so
     * the chain continues until cancelPendingSeek removes the queued message. The no-argument
     * Handler constructor binds it to the looper of the thread that creates it in
     * scheduleKeyEvent.
     */
    private class ForwardBackwardHandler extends Handler {

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ForwardBackwardEvent forwardBackwardEvent = (ForwardBackwardEvent) msg.obj;
            onKeyDownSelf(forwardBackwardEvent.getKeyCode(), forwardBackwardEvent.getEvent());
            scheduleAcceleratedEvent(forwardBackwardEvent);
        }
    }

    /**
     * View that restoreFocus gives focus back to; it starts as the definition list and is replaced
     * by whichever list switchFocusMode shows.
     */
    private View focusedView;
    private boolean isBorderCrossed;

    private void initLoadingView() {
        loadingView = new AlbumLoadingView(this);
    }

    /**
     * While the loading dialog is up it receives the key events, so this listener closes it on
     * left/right and, when the video is playing and the menu is closed, starts a backward or
     * forward seek as a released key would. Every key, handled or not, is consumed because both
     * paths end in returning true.
     */
    private void bindLoadingKeyListener() {
        if (loadingView != null) {
            loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        dismissLoading();
                        if (event.getAction() == KeyEvent.ACTION_DOWN && !isDefinitionLayoutShowing() && videoView.isPlaying()) {
                            seekBackward(false); // 显式传递 false
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        dismissLoading();
                        if (event.getAction() == KeyEvent.ACTION_DOWN && !isDefinitionLayoutShowing() && videoView.isPlaying()) {
                            seekForward(false); // 显式传递 false
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Registers every player listener before the first play call so that no early callback is
     * missed. Prepared resets the bar to zero and shows the controls with the auto-hide countdown,
     * and errors go to onPlayError, which may retry with another definition.
     */
    private void setupPlayer() {

        videoView.attachToView(this);
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:

                        TvLogger.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        // The frame snapshot placed over the video during a definition switch is
                        // removed once the new stream draws its first frame.
                        frameImageView.setVisibility(View.GONE);
                        bindLoadingKeyListener();

                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        TvLogger.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                        // Buffering shows the shared loading dialog, and buffering end or prepared
                        // closes it again.
                        showBuffering();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        TvLogger.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                        dismissLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        TvLogger.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;

                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        TvLogger.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;

                    case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        TvLogger.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        TvLogger.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        TvLogger.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        TvLogger.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        TvLogger.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: ");
                        break;
                    case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        TvLogger.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                }
                return false;
            }
        });
        videoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Lets onProgressUpdate move the bar again now that the player reports the new
                // position.
                isSeekPending = false;

            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                dismissLoading();
                //文件准备好后要显示底部进度控制器
                progressBar.setProgress(0);
                //初始化时间
                currentTimeView.setText(R.string.current_time_start);
                fadeInBottomControl();
                resetAutoHideTimer();
                // Duration is cut to int before formatting; ms2string turns it into mm:ss, or
                // hh:mm:ss when an hour or more.
                int duration = (int) mp.getDuration();
                totalTimeView.setText(ms2string(duration));
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onPlaybackComplete();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                onPlayError("initVideoAndPlay error,error cod:" + what) ;
                return true;
            }
        });
        //预览播放
        videoView.play(presenter.getNextDefinitionToTry().uri);
        resumeUri = presenter.getSwitchableDefinitionList().get(0).uri;
    }

    /**
     * Only VISIBLE counts as showing; GONE (set by hideDefinitionLayout) and INVISIBLE both count
     * as hidden.
     */
    private boolean isDefinitionLayoutShowing() {
        return definitionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Compares the view's own state constant instead of asking the player, so a paused or
     * preparing player counts as not playing.
     */
    private boolean isVideoPlaying() {
        // 3 为播放中状态
        return videoView.getCurrentState() == PreviewIjkVideoView.STATE_PLAYING;
    }

    /**
     * Centre/enter has three meanings, chosen in order. With the menu open it applies the choice
     * on the focused tab and closes the menu. After a forward seek reached the end it restarts
     * resumeUri from scratch. Otherwise it toggles pause: resuming restarts the auto-hide
     * countdown, while pausing shows the bar without one, so the bar stays on screen while paused.
     */
    private void togglePlayPause() {
        if (isDefinitionLayoutShowing()) {
            if (focusMode == DEFINITION_MODE) applySelectedDefinition();
            else applySpeed();
            // applySelectedDefinition already hides the layout itself; this call covers the speed
            // path.
            hideDefinitionLayout();
        } else if (isReplayPending) {
            isReplayPending = false;
            setPlayState(true);
            fadeInBottomControl();
            resetAutoHideTimer();
            // Stopping first makes play start the stream again from the beginning rather than
            // resuming the finished session.
            videoView.stopPlayback();
            if (resumeUri != null) videoView.play(resumeUri);
        } else {
            if (videoView.isPauseClick()) {
                setPlayState(true);
                fadeInBottomControl();
                resetAutoHideTimer();
            } else {
                showPauseIcon();
                fadeInBottomControl();
            }
            videoView.startOrPause();
        }
    }

    /**
     * Moves the menu cursor one item left; both cursors stop at 0, and the speed cursor moves only
     * while the menu is visible.
     */
    private void selectPrevious() {
        if (focusMode == DEFINITION_MODE) {
            if (tempDefinitionIndex > 0) {
                tempDefinitionIndex--;
                highlightDefinitionWithBg(tempDefinitionIndex);
            }
        } else if (isDefinitionLayoutShowing() && tempSpeedIndex > 0) {
            tempSpeedIndex--;
            highlightSpeedWithBg(tempSpeedIndex);
        }
    }

    /**
     * Upper bounds are the last visible definition (definitionCount - 1) and speed index 5, the
     * last of the six speeds.
     */
    private void selectNext() {
        if (focusMode == DEFINITION_MODE) {
            if (tempDefinitionIndex < definitionCount - 1) {
                tempDefinitionIndex++;
                highlightDefinitionWithBg(tempDefinitionIndex);
            }
        } else if (tempSpeedIndex < 5) {
            tempSpeedIndex++;
            highlightSpeedWithBg(tempSpeedIndex);
        }
    }

    /**
     * Shows the finished state: play icon growing in, bar at 1000 (the maximum set in initView)
     * and the current time copied from the total label.
     */
    private void onPlaybackComplete() {
        showPlayPauseAnimation();
        progressBar.setProgress(1000);
        currentTimeView.setText(totalTimeView.getText());
        fadeInBottomControl();
    }

    /**
     * Moves key focus from the tab row into the open list, onto the item that is currently
     * applied, and hides that tab's indicator. The loop only acts on the one index equal to the
     * applied selection.
     */
    private void restoreSelectionFocus() {
        if (this.focusedView != null) {
            ViewUtils.setViewFocus(this.focusedView, true);
            if (this.focusMode == DEFINITION_MODE) {
                int i = 0;
                for (int count = this.definitionCount; i < count; i++) {
                    if (i == this.selectedDefinitionIndex) {
                        this.definitionIndicator.setVisibility(View.INVISIBLE);
                        this.definitionNavItem.clearFocus();
                        ViewUtils.setViewFocus(this.definitionViews[i], true);
                    }
                }
            } else if (this.focusMode == SPEED_MODE) {
                int i = 0;
                for (int length = this.speedViews.length; i < length; ) {
                    if (i == this.selectedSpeedIndex) {
                        this.speedIndicator.setVisibility(View.INVISIBLE);
                        this.speedNavItem.clearFocus();
                        ViewUtils.setViewFocus(this.speedViews[i], true);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Previews a backward step and, unless isKeyUp is true, schedules the real seek. Held-key
     * repeats call it with true so only the bar and time move; the release calls it with false.
     * While paused the start position stays fixed and seekStepMs grows, e.g. at 60 s two repeats
     * show 40 s then 30 s, and the release seeks to 30 s.
     */
    private void seekBackward(boolean isKeyUp) {
        if (isVideoPlaying()) videoView.pause();
        isSeeking = true;
        playPauseContainer.setVisibility(View.GONE);
        seekIconButton.setBackgroundResource(R.drawable.backward_big);
        forwardContainer.setVisibility(View.VISIBLE);
        showBottomControl();
        resetAutoHideTimer();

        int progress = progressBar.getProgress();
        long durationMs = videoView.getDuration();
        long startMs = videoView.getCurrentPosition();
        isReplayPending = false;

        long targetTimeMs;
        // Within the first 10 s the target snaps to 0. The check uses the fixed 10 s step, not the
        // accumulated one, so with start 15 s and step 20 s the target is -5 s, which the next
        // branch shows as 00:00.
        if (startMs <= SEEK_STEP_MILLIS) {
            //不足一步时退到开头
            progressBar.setProgress(0);
            currentTimeView.setText(ms2string(0));
            targetTimeMs = 0;
        } else {
            targetTimeMs = startMs - seekStepMs;
            int newProgress = positionToProgress((int) targetTimeMs);
            progressBar.setProgress(newProgress);
            if (targetTimeMs <= 0) {
                currentTimeView.setText("00:00");
            } else {
                currentTimeView.setText(ms2string(targetTimeMs));
            }
        }

        // Replacing any queued seek or end-toggle means presses within 500 ms of each other
        // collapse into a single seek to the newest target; the forward/backward icon is hidden on
        // the same 500 ms delay.
        if (!isKeyUp) {
            messageHandler.removeMessages(SEEK_TO_DELAY);
            messageHandler.removeMessages(TOGGLE_PAUSE_PLAY);
            Message msg = Message.obtain(messageHandler);
            msg.what = SEEK_TO_DELAY;
            msg.arg1 = (int) targetTimeMs;
            messageHandler.sendMessageDelayed(msg, SEEK_RESPONSE_DELAY_MILLIS);

            messageHandler.removeMessages(HIDE_FORWARD_CONTROL_DELAY);
            Message hideMsg = Message.obtain(messageHandler);
            hideMsg.what = HIDE_FORWARD_CONTROL_DELAY;
            messageHandler.sendMessageDelayed(hideMsg, SEEK_RESPONSE_DELAY_MILLIS);
        }
    }

    /**
     * Shows the list for the given tab and rebuilds its content; it does nothing until
     * initDefinitionViews has inflated the menu. Definition labels depend on the count: three
     * gives x-high, high, low; two gives high, low; any other count shows a single low entry.
     */
    private void switchFocusMode(int mode) {
        if (definitionViews == null) return;
        focusMode = mode;
        if (mode == DEFINITION_MODE) {
            speedListLayout.setVisibility(View.GONE);
            definitionListLayout.setVisibility(View.VISIBLE);
            switch (this.definitionCount) {
                case 2:
                    this.definitionViews[0].setText(R.string.definition_high);
                    this.definitionViews[1].setText(R.string.definition_low);
                    this.definitionViews[0].setVisibility(View.VISIBLE);
                    this.definitionViews[1].setVisibility(View.VISIBLE);
                    this.definitionViews[2].setVisibility(View.GONE);
                    break;
                case 3:
                    this.definitionViews[0].setText(R.string.definition_x_high);
                    this.definitionViews[1].setText(R.string.definition_high);
                    this.definitionViews[2].setText(R.string.definition_low);
                    this.definitionViews[0].setVisibility(View.VISIBLE);
                    this.definitionViews[1].setVisibility(View.VISIBLE);
                    this.definitionViews[2].setVisibility(View.VISIBLE);
                    break;
                default:
                    this.definitionViews[0].setText(R.string.definition_low);
                    this.definitionViews[0].setVisibility(View.VISIBLE);
                    this.definitionViews[1].setVisibility(View.GONE);
                    this.definitionViews[2].setVisibility(View.GONE);
                    break;
            }
            // focusedView and the navigation border are updated only after 100 ms, so a
            // restoreFocus called straight after this method still uses the previous focusedView.
            this.navigationView.postDelayed(new Runnable() {
                public void run() {
                    VideoPreviewActivity.this.focusedView = VideoPreviewActivity.this.definitionListLayout;
                    VideoPreviewActivity.this.navigationView.setBorderView(null, VideoPreviewActivity.this.definitionListLayout, null, null);
                }
            }, 100);
            // False redraws the tick on the applied definition and clears every cursor background.
            updateDefinitionHighlight(false);
        } else if (mode == SPEED_MODE) {
            this.speedListLayout.setVisibility(View.VISIBLE);
            this.speedListLayout.setAlpha(1f);
            for (TextView textView : this.speedViews) {
                textView.setVisibility(View.VISIBLE);
            }
            this.definitionListLayout.setVisibility(View.GONE);
            updateSpeedHighlight(false);
            this.navigationView.postDelayed(new Runnable() {
                public void run() {
                    VideoPreviewActivity.this.focusedView = VideoPreviewActivity.this.speedListLayout;
                    VideoPreviewActivity.this.navigationView.setBorderView(null, VideoPreviewActivity.this.speedListLayout, null, null);
                }
            }, 100);
        }
    }

    /**
     * The tick icon marks the applied choice. Gravity LEFT | CENTER_VERTICAL puts the text
     * beside it, and the others use CENTER. isyellow adds the cursor background to the
     * applied item; false clears all backgrounds.
     */
    private void updateDefinitionHighlight(boolean isyellow) {
        // Only the first definitionCount items are touched, leaving hidden slots as they are.
        for (int i = 0; i < this.definitionCount; i++) {
            if (i == this.selectedDefinitionIndex) {
                this.definitionViews[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                TextView textView = this.definitionViews[i];
                Drawable drawable = getResources().getDrawable(R.drawable.icon_mussic_current_seclet);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                this.definitionViews[i].setGravity(Gravity.CENTER);
                this.definitionViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (isyellow) {
            highlightDefinitionWithBg(this.selectedDefinitionIndex);
        } else {
            clearhighlightDefinitionWithBg();
        }
    }

    /**
     * Clears cursor backgrounds on the visible definition items only.
     */
    public void clearhighlightDefinitionWithBg() {
        for (int i = 0; i < this.definitionCount; i++) {
            this.definitionViews[i].setBackground(null);
        }
    }

    /**
     * Same tick placement as the definition version, but false leaves the current backgrounds
     * untouched instead of clearing them.
     */
    private void updateSpeedHighlight(boolean isyellow) {
        for (int i = 0; i < this.speedViews.length; i++) {
            if (i == this.selectedSpeedIndex) {
                this.speedViews[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                TextView textView = this.speedViews[i];
                Drawable drawable = getResources().getDrawable(R.drawable.icon_mussic_current_seclet);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                this.speedViews[i].setGravity(Gravity.CENTER);
                this.speedViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (isyellow) {
            highlightSpeedWithBg(this.selectedSpeedIndex);
        }
    }

    /**
     * Returns null only when the intent has no extras at all, and onCreate then stops before
     * building the presenter or player; individual missing keys still give an array of three with
     * null entries.
     */
    @Nullable
    private Uri[] parseIntentUris() {
        android.os.Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra == null) {
            TvLogger.e(TAG, "definition uri is must");
            return null;
        }
        return new Uri[] {
                bundleExtra.getParcelable(KEY_FILE_HURI),
                bundleExtra.getParcelable(KEY_FILE_URI),
                bundleExtra.getParcelable(KEY_FILE_LURI)
        };
    }

    /**
     * Both branches reset the overlay and set the play glyph; true fades it out while growing it
     * to 1.5x over 500 ms, false hides it at once.
     */
    public void setPlayState(boolean isShow) {
        resetPlayPauseIcon();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        if (isShow) {
            playPauseContainer.animate().setDuration(FADE_ANIMATION_DURATION_MILLIS)
                    .alpha(0.0f)
                    .scaleX(1.5f)
                    .scaleY(1.5f)
                    .start();
        } else {
            playPauseContainer.setAlpha(0f);
        }
    }

    /**
     * Converts the position into the bar's 0 to 1000 range by rounding the ratio to three
     * decimals, e.g. 30,000 of 120,000 ms gives 0.250 and progress 250. A zero duration skips the
     * bar but still updates the time label, and nothing changes during a seek or after completion.
     */
    @Override
    public void onProgressUpdate(int currentPosition, int duration) {
        // 5 为播放完成状态
        if (!isSeeking && !isSeekPending && videoView.getCurrentState() != PreviewIjkVideoView.STATE_PLAYBACK_COMPLETED) {
            if (duration != 0) {
                int newProgress = BigDecimal.valueOf(currentPosition * 1.0).divide(BigDecimal.valueOf(duration), 3, RoundingMode.HALF_UP).multiply(
                        BigDecimal.valueOf(1000)).intValue();
                progressBar.setProgress(newProgress);
            }
            currentTimeView.setText(String.format(Locale.CHINA, "%s", (ms2string(currentPosition))));
        }
    }

    /**
     * Splits milliseconds into whole seconds, minutes and hours, dropping the remainder: 3,725,000
     * ms gives 3725 s, shown as 01:02:05, and 65,000 ms shows 01:05.
     */
    public String ms2string(long ms) {
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;

        return hours > 0 ?
                String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    private void hideDefinitionLayout() {
        definitionLayout.setVisibility(View.GONE);
    }

    /**
     * Commits the speed cursor, highlights that item, and maps index 0 to 5 onto 0.5x, 0.75x,
     * 1.0x, 1.2x, 1.5x and 2.0x. The player speed is set only in a playback state; otherwise the
     * choice is recorded but the player keeps its speed.
     */
    private void applySpeed() {
        for (int i = 0; i < this.speedViews.length; i++) {
            TextView textView = this.speedViews[i];
            if (i == this.tempSpeedIndex) {
                Drawable drawable = getResources().getDrawable(R.drawable.top_btn_focus2);
                textView.setBackground(drawable);
            } else {
                textView.setBackground(null);
            }
        }
        this.selectedSpeedIndex = this.tempSpeedIndex;
        if (videoView.isInPlaybackState()) {
            if (this.selectedSpeedIndex == 0) {
                videoView.setSpeed(0.5f);
            } else if (this.selectedSpeedIndex == 1) {
                videoView.setSpeed(0.75f);
            } else if (this.selectedSpeedIndex == 2) {
                videoView.setSpeed(1.0f);
            } else if (this.selectedSpeedIndex == 3) {
                videoView.setSpeed(1.2f);
            } else if (this.selectedSpeedIndex == 4) {
                videoView.setSpeed(1.5f);
            } else if (this.selectedSpeedIndex == 5) {
                videoView.setSpeed(2.0f);
            } else {
                videoView.setSpeed(1.0f);
            }
        }
    }

    /**
     * Starts a held-key seek: the first repeat step fires 1500 ms after the key goes down, and it
     * never fires if the key is released sooner, because key up calls cancelPendingSeek.
     * keyPressStartTime is kept from the first press so the acceleration measures the whole hold.
     */
    private void scheduleKeyEvent(int keyCode, KeyEvent event) {

        if(null == forwardBackwardHandler)
            forwardBackwardHandler = new ForwardBackwardHandler();

        if (keyPressStartTime == 0)
            keyPressStartTime = System.currentTimeMillis();

        Message msg = Message.obtain();
        ForwardBackwardEvent forwardBackwardEvent = new ForwardBackwardEvent(keyCode, event);
        msg.what = FORWARD_BACKWARD_DELAY;
        msg.obj = forwardBackwardEvent;
        // 延迟发送消息
        forwardBackwardHandler.sendMessageDelayed(msg, 1500L);
    }

    /**
     * One repeat step: the seek distance grows by 10 s each time and the move is previewed with
     * isKeyUp true, so no seek is sent until the key is released.
     */
    public void onKeyDownSelf(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            seekStepMs = seekStepMs + SEEK_STEP_MILLIS;
            seekForward(true);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            seekStepMs = seekStepMs + SEEK_STEP_MILLIS;
            seekBackward(true);
        }
    }

    /**
     * Reschedules the repeat with an interval that shrinks as the hold lasts longer: period = 1000
     * / (seconds held)^0.4. After 1.5 s it is about 850 ms, after 32 s it is 250 ms, and from
     * about 56 s on it stays at the 200 ms floor.
     */
    private void scheduleAcceleratedEvent(ForwardBackwardEvent forwardBackwardEvent) {

        double pressDuration = System.currentTimeMillis() - keyPressStartTime;

        // 按得越久间隔越短（下限 200 毫秒）
        double period = 1_000.0 / Math.pow(pressDuration / 1_000.0, 0.4);
        // Takes the larger of the computed period and PERIOD_STEP.
        period = !(period < PERIOD_STEP) ? period : PERIOD_STEP;

        // 调度新的事件
        Message msg = Message.obtain();
        msg.what = FORWARD_BACKWARD_DELAY;
        msg.obj = forwardBackwardEvent;
        // 延迟发送消息
        forwardBackwardHandler.sendMessageDelayed(msg, (long) period);
    }

    /**
     * Ends any held-key chain by removing its queued step and resetting the hold start; called on
     * every left/right release and in onDestroy.
     */
    private void cancelPendingSeek() {
        keyPressStartTime = 0;

        if(null != forwardBackwardHandler)
            forwardBackwardHandler.removeMessages(FORWARD_BACKWARD_DELAY);
    }

    /**
     * Previews a forward step. The time left is estimated from the bar rather than from the
     * player, so during a hold it shrinks as repeats move the bar on. For example, with a 600,000
     * ms video and the bar at 990, the estimate is 6,000 ms, within one step, so the target
     * becomes the end and replay is armed.
     */
    private void seekForward(boolean isKeyUp) {
        if (isVideoPlaying()) {
            videoView.pause();
        }
        isSeeking = true;
        playPauseContainer.setVisibility(View.GONE);
        seekIconButton.setBackgroundResource(R.drawable.forward_big);
        forwardContainer.setVisibility(View.VISIBLE);
        showBottomControl();
        resetAutoHideTimer();

        int progress = progressBar.getProgress();
        long totalMs = videoView.getDuration();
        long startMs = videoView.getCurrentPosition();
        // 按进度条估算的剩余时长
        long durationMs = totalMs - (long) ((double) progress * (double) totalMs / 1000.0);

        long targetTimeMs;
        if (durationMs <= SEEK_STEP_MILLIS) {
            progressBar.setProgress(1000);
            currentTimeView.setText(ms2string(totalMs));
            // Aims 100 ms short of the total duration instead of exactly at it.
            targetTimeMs = totalMs - 100;
            isReplayPending = true;
        } else {
            targetTimeMs = seekStepMs + startMs;
            int newProgress = positionToProgress((int) targetTimeMs);
            progressBar.setProgress(newProgress);
            currentTimeView.setText(ms2string(targetTimeMs));
            isReplayPending = false;
        }

        if (!isKeyUp) {
            messageHandler.removeMessages(SEEK_TO_DELAY);
            messageHandler.removeMessages(TOGGLE_PAUSE_PLAY);
            // At the end, TOGGLE_PAUSE_PLAY is queued instead of a plain seek; it seeks and starts
            // too, then shows the finished state.
            if (durationMs <= SEEK_STEP_MILLIS) {
                Message message = Message.obtain(messageHandler);
                message.what = TOGGLE_PAUSE_PLAY;
                message.arg1 = (int) targetTimeMs;
                messageHandler.sendMessageDelayed(message, SEEK_RESPONSE_DELAY_MILLIS);
            } else {
                Message message = Message.obtain(messageHandler);
                message.what = SEEK_TO_DELAY;
                message.arg1 = (int) targetTimeMs;
                messageHandler.sendMessageDelayed(message, SEEK_RESPONSE_DELAY_MILLIS);
            }

            messageHandler.removeMessages(HIDE_FORWARD_CONTROL_DELAY);
            Message hideMsg = Message.obtain(messageHandler);
            hideMsg.what = HIDE_FORWARD_CONTROL_DELAY;
            messageHandler.sendMessageDelayed(hideMsg, SEEK_RESPONSE_DELAY_MILLIS);
        }
    }

    /**
     * Same per-mille conversion as onProgressUpdate, rounding to three decimals of the duration:
     * 45,000 ms of 600,000 ms gives 0.075, so 75.
     */
    private int positionToProgress(int newPositionMs) {
        return (BigDecimal.valueOf(newPositionMs * 1.0)
                .divide(BigDecimal.valueOf(videoView.getDuration()), 3, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(1000)).intValue());
    }

    private void showDefinitionLayout() {
        definitionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns focus to the remembered list and marks the applied item on the current tab with both
     * tick and cursor background.
     */
    private void restoreFocus() {
        if (this.focusedView != null) {
            ViewUtils.setViewFocus(this.focusedView, true);
            if (this.focusMode == DEFINITION_MODE) {
                updateDefinitionHighlight(true);
            } else if (this.focusMode == SPEED_MODE) {
                updateSpeedHighlight(true);
            }
        }
    }

    /**
     * Hides the bar without fading so it is gone before the menu opens over it.
     */
    private void hideBottomControlImmediately() {
        bottomControlLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the pause glyph at full size and then fades it out while growing it, as a brief pause
     * cue.
     */
    private void showPauseIcon() {
        resetPlayPauseIcon();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseContainer.animate().setDuration(FADE_ANIMATION_DURATION_MILLIS)
                .alpha(0.0f)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .start();
    }

    /**
     * Reverse of the pause cue: the play glyph starts at 1.5x and transparent, then shrinks to
     * normal size while fading in, and stays visible.
     */
    private void showPlayPauseAnimation() {
        playPauseText.setVisibility(View.VISIBLE);
        playPauseText.setText("");
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseContainer.setVisibility(View.VISIBLE);
        playPauseContainer.setScaleX(1.5f);
        playPauseContainer.setScaleY(1.5f);
        playPauseContainer.animate()
                .setDuration(FADE_ANIMATION_DURATION_MILLIS)
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .start();
    }

    /**
     * Brings the overlay back to full size and opacity so each animation starts from the same
     * state.
     */
    private void resetPlayPauseIcon() {
        playPauseText.setVisibility(View.GONE);
        playPauseContainer.setVisibility(View.VISIBLE);
        playPauseContainer.setAlpha(1.0f);
        playPauseContainer.setScaleX(1.0f);
        playPauseContainer.setScaleY(1.0f);
    }

    /**
     * Only one auto-hide is ever queued: the old one is removed before a fresh 5 s countdown
     * starts, so any call restarts the wait.
     */
    private void
    resetAutoHideTimer() {
        messageHandler.removeMessages(AUTO_HIDE_CONTROL_DELAY);
        messageHandler.sendEmptyMessageDelayed(AUTO_HIDE_CONTROL_DELAY, AUTO_HIDE_TIMEOUT_MILLIS);
    }

    /**
     * Always fades from fully transparent, even when the bar is already showing.
     */
    private void fadeInBottomControl() {
        bottomControlLayout.setVisibility(View.VISIBLE);
        bottomControlLayout.setAlpha(0.0f);
        bottomControlLayout.animate()
                .setDuration(FADE_ANIMATION_DURATION_MILLIS)
                .alpha(1.0f)
                .start();
    }

    private void showBuffering() {
        show();
    }

    private void dismissLoading() {
        hide();
    }

    /**
     * Without network only a toast is shown and no retry happens. With network the presenter
     * supplies the next stream to try; a null result ends with a failure toast, and an entry with
     * a null uri is skipped silently.
     */
    private void onPlayError(String message) {

        TvLogger.e(TAG, message);

        dismissLoading();

        if (!CommonUtil.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            DefinitionBean next = presenter.getNextDefinitionToTry();
            if (next != null) {
                if (next.uri != null) {
                    videoView.play(next.uri);
                }
            } else {
                Toast.makeText(VideoPreviewActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the two menu tabs and ties tab changes to the lists. The definition tab is added
     * first and speed second, so tab positions 0 and 1 match DEFINITION_MODE and SPEED_MODE in
     * switchFocusMode. A border crossing of type 2 sends focus back into the list.
     */
    private void setupNavigation(View definitionUiLayout) {

        this.focusedView = definitionUiLayout.findViewById(R.id.ll_definiton_1);

        this.navigationView.setIsHorizontal(true).setBorderView(null, this.focusedView, null, null).setOnPositionCallBack(
                new TvTabLayout.IPositionCallBack() {
                    @Override
                    public void onPositionClick(int position) {
                    }

                    @Override
                    public void onPositionChange(int currentPosition, int previousPosition) {
                        VideoPreviewActivity.this.switchFocusMode(currentPosition);
                    }
                }).setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
            public void onCrossBorder(int borderType, int currentPosition, int count) {
                TvLogger.d(VideoPreviewActivity.TAG, "onCrossBorder direction =" + borderType);
                if (borderType == 2) {
                    VideoPreviewActivity.this.isBorderCrossed = false;
                    VideoPreviewActivity.this.restoreFocus();
                }
            }
        }).setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
            // The focused tab gets large white text with its indicator shown.
            public void setViewFocusAnim(ViewGroup viewGroup, int currentPosition, int previousPosition) {
                View childAt = viewGroup.getChildAt(currentPosition);
                if (childAt == null) {
                    return;
                }
                ViewGroup tab = (ViewGroup) childAt;
                TextView  textView  = (TextView) tab.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                ImageView view       = (ImageView) tab.getChildAt(0).findViewById(R.id.iv_indicator);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                textView.setTextColor(getResources().getColor(R.color.white));
                view.setVisibility(View.VISIBLE);
            }

            public void resetViewFocusAnim(ViewGroup viewGroup, int currentPosition, int previousPosition) {
                View childAt = viewGroup.getChildAt(previousPosition);
                if (childAt == null) {
                    return;
                }
                ViewGroup tab = (ViewGroup) childAt;
                TextView  textView  = (TextView) tab.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                ImageView view       = (ImageView) tab.getChildAt(0).findViewById(R.id.iv_indicator);
                // Re-selecting the same tab keeps the large white text but hides the indicator;
                // any other previous tab goes back to smaller half-white text.
                if (currentPosition == previousPosition) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                    textView.setTextColor(getResources().getColor(R.color.white));
                    view.setVisibility(View.INVISIBLE);
                    return;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px34));
                textView.setTextColor(getResources().getColor(R.color.half_white));
                view.setVisibility(View.INVISIBLE);
            }
        });
        this.definitionNavItem = View.inflate(this, R.layout.nav_title_item, null);
        TextView textView = (TextView) this.definitionNavItem.findViewById(R.id.tv_nav_title_item);
        textView.setText("清晰度");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
        textView.setTextColor(getResources().getColor(R.color.white));
        this.definitionIndicator = (ImageView) this.definitionNavItem.findViewById(R.id.iv_indicator);
        this.navigationView.addViewToLayout(this.definitionNavItem, true);
        this.speedNavItem = View.inflate(this, R.layout.nav_title_item, null);
        ((TextView) this.speedNavItem.findViewById(R.id.tv_nav_title_item)).setText("播放速度");
        this.speedIndicator = (ImageView) this.speedNavItem.findViewById(R.id.iv_indicator);
        this.navigationView.addViewToLayout(this.speedNavItem);
    }

    /**
     * Inflates the menu from its ViewStub, collects its item views and sets the definition labels
     * from the presenter's count; with three definitions the layout's own labels are kept. The
     * speed list starts INVISIBLE, and the navigation lookup and tab setup are posted 500 ms
     * later.
     */
    private void initDefinitionViews() {
        ViewStub definitionStub = (ViewStub) findViewById(R.id.definition_all);
        this.definitionLayout = definitionStub.inflate();
        this.definitionViews = new TextView[3];
        this.speedViews = new TextView[6];
        this.definitionListLayout = (LinearLayout) this.definitionLayout.findViewById(R.id.ll_definiton_1);
        this.definitionViews[0] = (TextView) this.definitionLayout.findViewById(R.id.tv_x_high);
        this.definitionViews[1] = (TextView) this.definitionLayout.findViewById(R.id.tv_high);
        this.definitionViews[2] = (TextView) this.definitionLayout.findViewById(R.id.tv_low);
        this.speedListLayout = (LinearLayout) this.definitionLayout.findViewById(R.id.ll_definiton_2);
        this.speedViews[0] = (TextView) this.definitionLayout.findViewById(R.id.speed_half_slow);
        this.speedViews[1] = (TextView) this.definitionLayout.findViewById(R.id.speed_seven_slow);
        this.speedViews[2] = (TextView) this.definitionLayout.findViewById(R.id.speed_normal);
        this.speedViews[3] = (TextView) this.definitionLayout.findViewById(R.id.speed_small_fast);
        this.speedViews[4] = (TextView) this.definitionLayout.findViewById(R.id.speed_big_fast);
        this.speedViews[5] = (TextView) this.definitionLayout.findViewById(R.id.speed_super_fast);
        this.speedListLayout.setVisibility(View.INVISIBLE);
        //初始化清晰度
        this.definitionCount = presenter.getSwitchableDefinitionList().size();
        if (this.definitionCount == 3) {
            this.definitionViews[0].setVisibility(View.VISIBLE);
            this.definitionViews[1].setVisibility(View.VISIBLE);
            this.definitionViews[2].setVisibility(View.VISIBLE);
        } else if (this.definitionCount == 2) {
            this.definitionViews[0].setText(R.string.definition_high);
            this.definitionViews[1].setText(R.string.definition_low);
            this.definitionViews[0].setVisibility(View.VISIBLE);
            this.definitionViews[1].setVisibility(View.VISIBLE);
            this.definitionViews[2].setVisibility(View.GONE);
        } else {
            this.definitionViews[0].setText(R.string.definition_low);
            this.definitionViews[0].setVisibility(View.VISIBLE);
            this.definitionViews[1].setVisibility(View.GONE);
            this.definitionViews[2].setVisibility(View.GONE);
        }

        // The tabs are set up only once, when no navigation view has been found yet.
        if (this.navigationView == null) {
            this.navigationView = (TvNavigationView) findViewById(R.id.tv_navigation_view);

            this.navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupNavigation(definitionLayout);
                }
            }, 500);
        }
    }

    /**
     * Delayed work on the main looper. The two seek messages clear isSeeking, set isSeekPending
     * until the player reports the seek done, seek and start playback, and reset the step to 10 s;
     * the end variant also shows the finished state. The hide-icon case returns false, so the
     * Handler's own handleMessage also gets the message.
     */
    private void initMessageHandler() {
        messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SEEK_TO_DELAY:
                        TvLogger.d(TAG, "seek to:" + msg.arg1);
                        playPauseContainer.setVisibility(View.GONE);
                        isSeeking = false;
                        isSeekPending = true;
                        videoView.seekTo(msg.arg1);
                        videoView.start();
                        seekStepMs = SEEK_STEP_MILLIS;
                        break;
                    case AUTO_HIDE_CONTROL_DELAY:
                        TvLogger.d(TAG, "auto hide control");
                        hideBottomControl();
                        break;
                    case TOGGLE_PAUSE_PLAY:
                        TvLogger.d(TAG, "seek to:" + msg.arg1);
                        isSeeking = false;
                        isSeekPending = true;
                        videoView.seekTo(msg.arg1);
                        videoView.start();
                        seekStepMs = SEEK_STEP_MILLIS;
                        onPlaybackComplete();
                        break;
                    case HIDE_FORWARD_CONTROL_DELAY:
                        forwardContainer.setVisibility(View.GONE);
                        return false;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Cancelling the running animation also drops a pending hide's end action, so a fade-out in
     * progress cannot set the bar to GONE after it has been shown again.
     */
    private void showBottomControl() {
        bottomControlLayout.animate().cancel();
        bottomControlLayout.setAlpha(1.0f);
        bottomControlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fades to transparent over 500 ms and only then removes the bar from layout.
     */
    private void hideBottomControl() {
        bottomControlLayout.setVisibility(View.VISIBLE);
        bottomControlLayout.setAlpha(1.0f);
        bottomControlLayout.animate()
                .setDuration(FADE_ANIMATION_DURATION_MILLIS)
                .alpha(0.0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        bottomControlLayout.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * The tick loop runs over all three slots using the applied index from before this confirm,
     * and only then is the cursor committed. The presenter returns the stream to switch to, or
     * null to keep the current one. A switch saves progress, covers the video with a snapshot of
     * the current frame until the new stream renders, then stops and plays the new stream.
     */
    private void applySelectedDefinition() {
        for (int i = 0; i < this.definitionViews.length; i++) {
            TextView textView = this.definitionViews[i];
            if (this.selectedDefinitionIndex == i) {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_mussic_current_seclet);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        hideDefinitionLayout();
        this.selectedDefinitionIndex = this.tempDefinitionIndex;
        DefinitionBean next = presenter.onDefinitionSelect(selectedDefinitionIndex);
        if (next != null) {
            videoView.saveProgress();
            frameImageView.setImageBitmap(videoView.obtainFrameBitmap());
            frameImageView.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
            videoView.play(next.uri);
            resumeUri = next.uri;
        }
    }

    /**
     * Puts the cursor background on one speed item and clears it from the other five.
     */
    public void highlightSpeedWithBg(int index) {
        int count = this.speedViews.length;
        for (int i = 0; i < count; i++) {
            TextView textView = this.speedViews[i];
            if (i == index) {
                Drawable drawable = getResources().getDrawable(R.drawable.top_btn_focus2);
                textView.setBackground(drawable);
            } else {
                textView.setBackground(null);
            }
        }
    }

    /**
     * Clears the cursor backgrounds of whichever list the current tab shows, used when focus moves
     * up to the tab row.
     */
    public void highlightDefinitionWithBg() {
        if (this.focusMode == SPEED_MODE) {
            for (TextView textView : this.speedViews) {
                textView.setBackground(null);
            }
            return;
        }
        for (int i = 0; i < this.definitionCount; i++) {
            this.definitionViews[i].setBackground(null);
        }
    }

    /**
     * Walks all three definition slots, including hidden ones, so an index outside 0 to 2 simply
     * clears every background.
     */
    public void highlightDefinitionWithBg(int index) {
        for (int i = 0; i < this.definitionViews.length; i++) {
            TextView textView = this.definitionViews[i];
            if (i == index) {
                Drawable drawable = getResources().getDrawable(R.drawable.top_btn_focus2);
                textView.setBackground(drawable);
            } else {
                textView.setBackground(null);
            }
        }
    }

    @Override public void show() {
        if (loadingView != null) {
            loadingView.showLoading("正在获取数据，请稍候...");
        }
    }

    @Override public void hide() {
        // Hiding only when showing makes repeated dismiss calls, such as one per key press, do
        // nothing.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    /**
     * Has no effect until the navigation view has been found in initDefinitionViews.
     */
    public void setTvNavigationViewFocus() {
        if (this.navigationView != null) {
            ViewUtils.setViewFocus(this.navigationView.getTvTabLayout(), true);
            highlightDefinitionWithBg();
        }
    }

    @Override
    public void initView() {
        super.initView();
        initLoadingView();
        videoView = (PreviewIjkVideoView) findViewById(R.id.vv);
        bottomControlLayout = (LinearLayout) findViewById(R.id.bottom_control_ll);
        progressBar = (SeekBar) findViewById(R.id.progress_sb);
        totalTimeView = (TextView) findViewById(R.id.total_tv);
        currentTimeView = (TextView) findViewById(R.id.current_tv);
        playPauseContainer = (FrameLayout) findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);
        playPauseText = (TextView) findViewById(R.id.play_pause_tv);
        forwardContainer = (FrameLayout) findViewById(R.id.play_pause_btn_foward);
        seekIconButton = (ImageButton) findViewById(R.id.play_pause_btn_ib);

        // Every progress value in this class is per mille of the duration, matching this maximum.
        progressBar.setMax(1000);
        frameImageView = (ImageView) findViewById(R.id.iv_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_video_preview);
        Uri[] uris = parseIntentUris();
        // Without extras onCreate stops here, leaving the presenter, handlers and player unset.
        if (uris == null) return;
        show();
        // The message handler and presenter must exist before setupPlayer, since player callbacks
        // restart the auto-hide timer and playback asks the presenter for its first stream.
        initMessageHandler();
        presenter = new VideoPreviewPresenter(uris);
        setupPlayer();
        initDefinitionViews();
    }

    /**
     * Stops the held-key chain and removes every delayed message so none of them runs after
     * destroy, then stops the player unless it is idle or in error.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        cancelPendingSeek();
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
        int currentState = videoView.getCurrentState();
        // -1 为错误状态，0 为空闲状态
        if (currentState != PreviewIjkVideoView.STATE_ERROR && currentState != PreviewIjkVideoView.STATE_IDLE) {
            videoView.stopPlayback();
        }
    }

    /**
     * Routes D-pad keys. Centre/enter acts on release. Left/right on the first press arms the
     * held-key chain; system auto-repeats (repeat count above 0) are ignored because the chain
     * drives repetition. On release they either seek or move the menu cursor. Down hides the bar
     * and opens the menu or lifts focus to its tabs. Every other key and unhandled case goes to
     * the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode  = event.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                dismissLoading();
                if (event.getAction() == KeyEvent.ACTION_UP) togglePlayPause();

                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dismissLoading();
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(event.getRepeatCount() == 0 && !isDefinitionLayoutShowing()) scheduleKeyEvent(keyCode, event);
                }else if(event.getAction() == KeyEvent.ACTION_UP){

                    cancelPendingSeek();

                    if(!isDefinitionLayoutShowing()){
                        seekBackward(false);
                        return true;
                    }
                    // A visible tab indicator means focus is on the tab row, so the key goes to
                    // the normal dispatch to switch tabs instead of moving the list cursor.
                    if(definitionIndicator == null || speedIndicator == null
                            || definitionIndicator.getVisibility() == View.VISIBLE || speedIndicator.getVisibility() == View.VISIBLE){
                        return super.dispatchKeyEvent(event);
                    }
                    selectPrevious();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dismissLoading();
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(event.getRepeatCount() == 0 && !isDefinitionLayoutShowing()) scheduleKeyEvent(keyCode, event);
                }else if(event.getAction() == KeyEvent.ACTION_UP){

                    cancelPendingSeek();

                    if(isDefinitionLayoutShowing()){
                        if(definitionIndicator != null && speedIndicator != null
                                && definitionIndicator.getVisibility() != View.VISIBLE && speedIndicator.getVisibility() != View.VISIBLE){
                            selectNext();
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    }
                    seekForward(false);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    hideBottomControlImmediately();
                    // With the menu open, down moves focus to the tabs and drops any unconfirmed
                    // cursor move by resetting both cursors to the applied indices.
                    if(isDefinitionLayoutShowing()){
                        setTvNavigationViewFocus();
                        tempDefinitionIndex = selectedDefinitionIndex;
                        tempSpeedIndex = selectedSpeedIndex;
                    }else {
                        // Opening the menu rebuilds the current tab's list, marks the applied item
                        // and puts focus on it.
                        showDefinitionLayout();
                        switchFocusMode(focusMode);
                        restoreFocus();
                        restoreSelectionFocus();
                    }
                }
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override public void onBackPressed() {
        // Back closes the menu first; only with the menu closed does it leave the activity.
        if (isDefinitionLayoutShowing()) hideDefinitionLayout();
        else super.onBackPressed();
    }
}
