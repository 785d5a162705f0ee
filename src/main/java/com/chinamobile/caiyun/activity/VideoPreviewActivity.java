/*
 * Plays a video on a TV screen, driven by remote-control keys, with play/pause, seeking and a
 * panel that chooses among up to three definitions and six playback speeds. onCreate reads up to
 * three Uri extras and hands them to a presenter, which picks the definition to try. It then wires
 * the player listeners and inflates the selection panel. dispatchKeyEvent routes the keys:
 * center/enter toggles playback or confirms the panel choice, left/right seek or move the panel
 * selection, and down opens or refocuses the panel. A seek is first previewed on the progress bar
 * and only committed to the player by a delayed main-thread message. A second handler repeats
 * seeks at shrinking intervals while a key is held. The bar, toProgress and onProgressUpdate all
 * work on a 0–1000 scale of the duration.
 */
package com.chinamobile.caiyun.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.DefinitionBean;
import com.chinamobile.caiyun.net.bean.ForwardBackwardEvent;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.presenter.VideoPreviewPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.caiyun.ui.component.PreviewIjkVideoView;
import com.chinamobile.caiyun.ui.component.tv.TvNavigationView;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Receives the video component's view callbacks; onProgressUpdate gets the position and duration
 * in milliseconds, the same unit ms2string formats.
 */
public class VideoPreviewActivity extends CaiYunBaseActivity implements PreviewIjkVideoView.View {

    /**
     * Extra keys for the three Parcelable Uri extras. parseIntentUris puts the H key at index 0,
     * the plain key at 1 and the L key at 2, and the presenter receives them in that order.
     */
    public static final String KEY_FILE_LURI = "file_l_uri";
    public static final String KEY_FILE_URI = "file_uri";
    public static final String KEY_FILE_HURI = "file_h_uri";

    private static final String TAG = "VideoPreviewActivity";

    /**
     * Inflated from a ViewStub in initDefinitionViews and null until then; its visibility is the
     * only test isDefinitionPanelShown uses.
     */
    private View definitionPanel;
    /**
     * Size of the presenter's switchable list. It bounds every loop over definitionViews, so slots
     * at or beyond it are never touched.
     */
    private int definitionCount;
    /**
     * 当前选中的清晰度
     */
    private int selectedDefinition;
    /**
     * Three fixed slots. With fewer definitions the leading slots are relabelled and the trailing
     * ones hidden, so slot i matches the index later passed to presenter.onDefinitionSelect.
     */
    private TextView[] definitionViews;

    private VideoPreviewPresenter presenter;

    private PreviewIjkVideoView videoView;
    private LinearLayout bottomControl;
    private SeekBar progressBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private FrameLayout playPauseLayout;
    private ImageButton playPauseButton;
    private TextView playPauseText;

    /**
     * Codes for messageHandler. The literal 11 is used elsewhere on the same handler to hide the
     * seek icon. seekHandler also uses code 1, but it is a separate Handler with its own queue.
     */
    private static final int MSG_WHAT_AUTO_HIDE = 0x02;
    private static final int MSG_WHAT_SEEK = 1;
    private static final int MSG_WHAT_ERROR = 0x03;

    /**
     * seeking is true from the start of a seek preview until the delayed seek message runs.
     * seekPending is then true until the player reports the seek complete. While either is set,
     * onProgressUpdate leaves the bar alone, so player reports cannot overwrite the previewed
     * target.
     */
    private boolean seeking = false;
    private boolean seekPending = false;
    /**
     * Bound to the main looper, so the delayed seek, auto-hide and icon messages touch views on
     * the UI thread.
     */
    private Handler messageHandler;
    private FrameLayout forwardIconLayout;
    private ImageButton seekIconButton;

    /**
     * Start time of the current key hold, with zero meaning no hold. It is static, so its value is
     * shared across instances of this activity.
     */
    private static long keyPressStartTime;

    private TvNavigationView navigationView = null;
    private LinearLayout definitionGroup;
    private LinearLayout speedGroup;
    private ImageView definitionIndicator;
    private ImageView speedIndicator;
    private View definitionNavItem;
    private View speedNavItem;

    /**
     * 当前焦点所在面板
     */
    private int panelMode;

    private boolean focusLocked;
    /**
     * 清晰度加载时的帧定格
     */
    private ImageView frameImage;
    /**
     * 当前选中的index
     */
    private int pendingDefinition = 0;
    /**
     * Panel indices that match the tab position passed to switchPanel by the navigation callback:
     * 0 for definition, 1 for speed.
     */
    private static final int MODE_DIFINITON = 0;
    private static final int MODE_SPEED = 1;
    /**
     * Six speed rows, which applySpeed maps to 0.5, 0.75, 1.0, 1.2, 1.5 and 2.0; the default index
     * 2 is 1.0x.
     */
    private TextView[] speedViews;
    private int currentSpeedIndex = 2;
    private AlbumLoadingView loadingView;

    /**
     * Created lazily by handleForwardKey with the no-argument Handler constructor, so it binds to
     * the looper of the thread that first handles a left/right press.
     */
    private SeekHandler seekHandler;

    /**
     * The panel group that gets focus. It is set by setupNavigation and by switchPanel's delayed
     * runnables.
     */
    private View focusedView;
    /**
     * The Uri that togglePlayPause replays when needsReload is set. It is updated on every play
     * call except the stop-and-replay itself.
     */
    private Uri lastUri = null;
    /**
     * Set by seekForward when the target falls within the last 10 s; togglePlayPause then stops
     * and replays instead of toggling.
     */
    private boolean needsReload = false;
    /**
     * Speed row highlighted but not yet confirmed. applySpeed copies it into currentSpeedIndex,
     * and the down key resets it to that value.
     */
    private int pendingSpeed = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in this order because initPlayer and initDefinitionViews both use
        // the presenter, and initPlayer also uses the views found in initView.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_caiyun_video_preview);
        Uri[] uris = parseIntentUris();
        // Without extras the method stops here, leaving presenter, messageHandler and the panel
        // unset.
        if (uris == null) {
            return;
        }
        // Shows the loading dialog until onPrepared or a key press hides it.
        show();
        initMessageHandler();
        presenter = new VideoPreviewPresenter(uris);
        initPlayer();
        initDefinitionViews();
    }

    @Override
    public void initView() {
        initLoadingView();

        videoView = (PreviewIjkVideoView) findViewById(R.id.pv);
        bottomControl = (LinearLayout) findViewById(R.id.bottom_control_ll);
        progressBar = (SeekBar) findViewById(R.id.progress_sb);
        totalTimeText = (TextView) findViewById(R.id.total_tv);
        currentTimeText = (TextView) findViewById(R.id.current_tv);
        playPauseLayout = (FrameLayout) findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);
        playPauseText = (TextView) findViewById(R.id.play_pause_tv);
        forwardIconLayout = (FrameLayout) findViewById(R.id.play_pause_btn_foward);
        seekIconButton = (ImageButton) findViewById(R.id.play_pause_btn_ib);
        // The bar works in thousandths of the duration; toProgress and onProgressUpdate produce
        // values in this 0–1000 range.
        progressBar.setMax(1000);
        frameImage = (ImageView) findViewById(R.id.iv_frame);
    }

    @Override
    public void initData() {

    }

    private void initDefinitionViews() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.definition_all);
        definitionPanel = viewStub.inflate();
        // The slot counts are fixed: three definitions and six speeds, matching the view ids
        // looked up below.
        definitionViews = new TextView[3];
        speedViews = new TextView[6];
        definitionGroup = (LinearLayout) definitionPanel.findViewById(R.id.ll_definiton_1);
        definitionViews[0] = (TextView) definitionPanel.findViewById(R.id.tv_x_high);
        definitionViews[1] = (TextView) definitionPanel.findViewById(R.id.tv_high);
        definitionViews[2] = (TextView) definitionPanel.findViewById(R.id.tv_low);
        speedGroup = (LinearLayout) definitionPanel.findViewById(R.id.ll_definiton_2);
        speedViews[0] = (TextView) definitionPanel.findViewById(R.id.speed_half_slow);
        speedViews[1] = (TextView) definitionPanel.findViewById(R.id.speed_seven_slow);
        speedViews[2] = (TextView) definitionPanel.findViewById(R.id.speed_normal);
        speedViews[3] = (TextView) definitionPanel.findViewById(R.id.speed_small_fast);
        speedViews[4] = (TextView) definitionPanel.findViewById(R.id.speed_big_fast);
        speedViews[5] = (TextView) definitionPanel.findViewById(R.id.speed_super_fast);
        // Only the definition group starts visible, matching panelMode's initial value of
        // MODE_DIFINITON.
        speedGroup.setVisibility(View.INVISIBLE);
        List<DefinitionBean> definitionBeans = presenter.getSwitchableDefinitionList();
        definitionCount = definitionBeans.size();
        // With 3 definitions the layout's own labels are kept. With 2, the first two slots are
        // relabelled high and low. Any other count, including 0, shows a single low entry.
        if (definitionCount == 3) {
            definitionViews[0].setVisibility(View.VISIBLE);
            definitionViews[1].setVisibility(View.VISIBLE);
            definitionViews[2].setVisibility(View.VISIBLE);
        } else if (definitionCount == 2) {
            definitionViews[0].setText(R.string.definition_high);
            definitionViews[1].setText(R.string.definition_low);
            definitionViews[0].setVisibility(View.VISIBLE);
            definitionViews[1].setVisibility(View.VISIBLE);
            definitionViews[2].setVisibility(View.GONE);
        } else {
            definitionViews[0].setText(R.string.definition_low);
            definitionViews[0].setVisibility(View.VISIBLE);
            definitionViews[1].setVisibility(View.GONE);
            definitionViews[2].setVisibility(View.GONE);
        }
        // The navigation view is looked up once. setupNavigation runs 500 ms later, so focusedView
        // and both indicators stay null until then; dispatchKeyEvent's null checks on the
        // indicators cover that window.
        if (navigationView == null) {
            navigationView = (TvNavigationView) findViewById(R.id.tv_navigation_view);
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupNavigation(definitionPanel);
                }
            }, 500);
        }
    }

    private void initMessageHandler() {
        messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                // Commits a previewed seek. It clears seeking and sets seekPending until
                // onSeekComplete, seeks and resumes, then resets seekStep to 10 s so the next hold
                // starts from the base step.
                case MSG_WHAT_SEEK: {
                    TvLogger.d(TAG, "seek to:" + msg.arg1);
                    playPauseLayout.setVisibility(View.GONE);
                    seeking = false;
                    seekPending = true;
                    videoView.seekTo(msg.arg1);
                    videoView.start();
                    seekStep = 10 * 1000;
                    hideLoadingOverlay();
                }
                    return true;
                // Posted by seekForward when the target is within the last 10 s. It seeks close to
                // the end and then shows the completion UI: paused icon and full bar.
                case MSG_WHAT_ERROR: {
                    TvLogger.d(TAG, "seek to:" + msg.arg1);
                    seeking = false;
                    seekPending = true;
                    videoView.seekTo(msg.arg1);
                    videoView.start();
                    seekStep = 10 * 1000;
                    onPlaybackComplete();
                }
                    return true;
                case MSG_WHAT_AUTO_HIDE: {
                    TvLogger.d(TAG, "auto hide control");
                    hideBottomControl();
                }
                    return true;
                // Hides the forward/backward icon 500 ms after a committed seek; it breaks out, so
                // the method returns false.
                case 11: {
                    forwardIconLayout.setVisibility(View.GONE);
                }
                    break;
                default:
                    break;
                }
                return false;

            }
        });
    }

    /**
     * The dialog is created here, but its key handling is only installed once the first video
     * frame renders (initKeyListener).
     */
    private void initLoadingView() {
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void show() {
        if (null != loadingView) {
            loadingView.showLoading("正在获取数据，请稍候...");
        }
    }

    @Override
    public void hide() {
        // Hides only when the dialog is showing, so calling this on every key press is harmless.
        if (null != loadingView && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the panel first; only with the panel hidden does it leave the activity.
        if (isDefinitionPanelShown()) {
            hideDefinitionPanel();
        } else {
            super.onBackPressed();
        }
    }

    private void hideLoadingOverlay() {
        hide();
    }

    private void showLoadingOverlay() {
        show();
    }

    private boolean isDefinitionPanelShown() {
        return definitionPanel.getVisibility() == View.VISIBLE;
    }

    private void hideDefinitionPanel() {
        definitionPanel.setVisibility(View.GONE);
    }

    private void showDefinitionPanel() {
        definitionPanel.setVisibility(View.VISIBLE);
    }

    private void showBottomControl() {
        bottomControl.setAlpha(1.0f);
        bottomControl.setVisibility(View.VISIBLE);
    }

    private void hideControlBar() {
        bottomControl.setVisibility(View.GONE);
    }

    private void hideBottomControl() {
        bottomControl.setVisibility(View.VISIBLE);
        bottomControl.setAlpha(1.0f);
        bottomControl.animate().setDuration(500).alpha(0.0f).start();
        bottomControl.setVisibility(View.GONE);
    }

    private void fadeInBottomControl() {
        bottomControl.setVisibility(View.VISIBLE);
        bottomControl.setAlpha(0f);
        bottomControl.animate().setDuration(500).alpha(1.0f).start();
    }

    private void scheduleAutoHide() {
        // Removing the pending message first means only the latest request counts: each key press
        // restarts the 5 s window before the bar fades.
        messageHandler.removeMessages(MSG_WHAT_AUTO_HIDE);
        messageHandler.sendEmptyMessageDelayed(MSG_WHAT_AUTO_HIDE, 5000);
    }

    /**
     * Clears the focus background of the definition rows only; speed rows keep theirs.
     */
    public void clearhighlightDefinitionWithBg() {
        for (int i = 0; i < definitionCount; i++) {
            TextView tv = definitionViews[i];
            tv.setBackground(null);
        }
    }

    /**
     * Takes no position and draws no highlight: it clears the backgrounds of the group that
     * matches panelMode, all six speed rows or the first definitionCount definition rows.
     */
    public void highlightDefinitionWithBg() {
        if (panelMode == MODE_SPEED) {
            for (int i = 0, length = speedViews.length; i < length; i++) {
                TextView tv = speedViews[i];
                tv.setBackground(null);
            }
        } else {
            for (int i = 0; i < definitionCount; i++) {
                TextView tv = definitionViews[i];
                tv.setBackground(null);
            }
        }
    }

    /**
     * Gives only the row at position the focus background; positions outside 0..definitionCount-1
     * clear every row.
     */
    public void highlightDefinitionWithBg(int position) {
        for (int i = 0; i < definitionCount; i++) {
            TextView tv = definitionViews[i];
            if (i == position) {
                tv.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                tv.setBackground(null);
            }
        }
    }

    /**
     * Same as highlightDefinitionWithBg(int) but over all six speed rows.
     */
    public void highlightSpeedWithBg(int position) {
        for (int i = 0, length = speedViews.length; i < length; i++) {
            TextView tv = speedViews[i];
            if (i == position) {
                tv.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                tv.setBackground(null);
            }
        }
    }

    /**
     * Ends a key hold. It zeroes the start time and drops any pending repeat (code 1), so held-key
     * seeks stop once the key is released.
     */
    private void resetSeekTime() {
        keyPressStartTime = 0;
        if (seekHandler != null) {
            seekHandler.removeMessages(1);
        }
    }

    /**
     * Restores the play/pause overlay to full size and opacity so the next animation starts from a
     * known state.
     */
    private void resetPlayPauseView() {
        playPauseText.setVisibility(View.GONE);
        playPauseLayout.setVisibility(View.VISIBLE);
        playPauseLayout.setAlpha(1f);
        playPauseLayout.setScaleX(1.0f);
        playPauseLayout.setScaleY(1.0f);
    }

    private boolean isPlayingState() {
        // 3: playing
        return videoView.getCurrentState() == PreviewIjkVideoView.STATE_PLAYING;
    }

    /**
     * 暂停/播放
     */
    private void togglePlayPause() {
        // With the panel open, center confirms the pending choice of the current tab and closes
        // the panel instead of toggling playback.
        if (isDefinitionPanelShown()) {
            if (panelMode == MODE_DIFINITON) {
                applyDefinition();
            } else {
                applySpeed();
            }
            hideDefinitionPanel();
            return;
        }

        // After a forward seek that hit the last 10 s, center stops the player and plays lastUri
        // again rather than calling startOrPause.
        if (needsReload) {
            needsReload = false;
            setPlayState(true);
            fadeInBottomControl();
            scheduleAutoHide();
            videoView.stopPlayback();
            if (lastUri != null) {
                videoView.play(lastUri);
            }
        } else {
            // When isPauseClick is true the start icon fades out and the bar auto-hides; otherwise
            // the pause icon fades out and the bar stays until the next auto-hide. Either way
            // startOrPause then toggles the player.
            if (videoView.isPauseClick()) {
                setPlayState(true);
                fadeInBottomControl();
                scheduleAutoHide();
            } else {
                showPlayingIcon();
                fadeInBottomControl();
            }
            videoView.startOrPause();
        }
    }

    /**
     * Moves only the pending index, clamped at 0, and highlights it; nothing is applied until
     * center is pressed. The speed branch also requires the panel to be shown.
     */
    private void moveSelectionUp() {
        if (panelMode == MODE_DIFINITON) {
            if (pendingDefinition > 0) {
                pendingDefinition--;
                highlightDefinitionWithBg(pendingDefinition);
            }
        } else {
            if (isDefinitionPanelShown()) {
                if (pendingSpeed > 0) {
                    pendingSpeed--;
                    highlightSpeedWithBg(pendingSpeed);
                }
            }
        }
    }

    /**
     * Clamps at the last visible definition and at speed row 5. For example, with two definitions
     * a pending index of 1 stays 1.
     */
    private void moveSelectionDown() {
        if (panelMode == MODE_DIFINITON) {
            if (pendingDefinition < definitionCount - 1) {
                pendingDefinition++;
                highlightDefinitionWithBg(pendingDefinition);
            }
        } else {
            if (pendingSpeed < 5) {
                pendingSpeed++;
                highlightSpeedWithBg(pendingSpeed);
            }
        }
    }

    /**
     * Starts at 1.5x scale and animates to normal size with the start icon, so the overlay stays
     * on screen.
     */
    private void showPausedIcon() {
        playPauseText.setVisibility(View.VISIBLE);
        playPauseText.setText("");
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseLayout.setVisibility(View.VISIBLE);
        playPauseLayout.setScaleX(1.5f);
        playPauseLayout.setScaleY(1.5f);
        playPauseLayout.animate().setDuration(500).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).start();
    }

    /**
     * The pause icon grows and fades to transparent over 500 ms.
     */
    private void showPlayingIcon() {
        resetPlayPauseView();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseLayout.animate().setDuration(500).alpha(0.0f).scaleX(1.5f).scaleY(1.5f).start();
    }

    /**
     * Fills the bar and copies the total-time label, so the display shows the end even if the last
     * position report fell short.
     */
    private void onPlaybackComplete() {
        showPausedIcon();
        progressBar.setProgress(1000);
        currentTimeText.setText(totalTimeText.getText());
        fadeInBottomControl();
    }

    /**
     * Focuses the group, then the row of the committed choice (not the pending one). It hides the
     * tab indicator and clears tab focus, so dispatchKeyEvent treats left/right as row moves.
     */
    private void focusPanelItem() {
        if (focusedView != null) {
            ViewUtils.setViewFocus(focusedView, true);
            if (panelMode == MODE_DIFINITON) {

                for (int i = 0; i < definitionCount; i++) {
                    if (i == selectedDefinition) {
                        definitionIndicator.setVisibility(View.INVISIBLE);
                        definitionNavItem.clearFocus();
                        View definition = definitionViews[i];
                        ViewUtils.setViewFocus(definition, true);
                    }
                }
            } else if (panelMode == MODE_SPEED) {
                for (int i = 0, length = speedViews.length; i < length; i++) {
                    if (i == currentSpeedIndex) {
                        speedIndicator.setVisibility(View.INVISIBLE);
                        speedNavItem.clearFocus();
                        View speed = speedViews[i];
                        ViewUtils.setViewFocus(speed, true);
                    }
                }
            }
        }
    }

    /**
     * 切换到某一面板，进行数据初始化。
     * 
     * @param position
     *            要切换的目标面板，0清晰度，1播放速度
     */
    private void switchPanel(int position) {
        // Returns early until initDefinitionViews has built the rows.
        if (definitionViews == null) {
            return;
        }
        panelMode = position;
        if (position == MODE_DIFINITON) { //去清晰度集合
            speedGroup.setVisibility(View.GONE);
            definitionGroup.setVisibility(View.VISIBLE);
            // Sets the labels explicitly for every count, so a 3-definition panel gets its labels
            // set here as well, not only from the layout.
            if (definitionCount == 3) {
                definitionViews[0].setText(R.string.definition_x_high);
                definitionViews[1].setText(R.string.definition_high);
                definitionViews[2].setText(R.string.definition_low);
                definitionViews[0].setVisibility(View.VISIBLE);
                definitionViews[1].setVisibility(View.VISIBLE);
                definitionViews[2].setVisibility(View.VISIBLE);
            } else if (definitionCount == 2) {
                definitionViews[0].setText(R.string.definition_high);
                definitionViews[1].setText(R.string.definition_low);
                definitionViews[0].setVisibility(View.VISIBLE);
                definitionViews[1].setVisibility(View.VISIBLE);
                definitionViews[2].setVisibility(View.GONE);
            } else {
                definitionViews[0].setText(R.string.definition_low);
                definitionViews[0].setVisibility(View.VISIBLE);
                definitionViews[1].setVisibility(View.GONE);
                definitionViews[2].setVisibility(View.GONE);
            }
            // focusedView and the border view change only after 100 ms. Code that runs right after
            // switchPanel, such as focusCurrentPanel in the down-key path, still sees the previous
            // group.
            navigationView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    focusedView = definitionGroup;
                    navigationView.setBorderView(null, definitionGroup, null, null);
                }
            }, 100);
            // Passing false marks the committed row and clears all definition backgrounds.
            refreshDefinitionHighlight(false);
        } else if (position == MODE_SPEED) {// 到速度集合
            speedGroup.setVisibility(View.VISIBLE);
            speedGroup.setAlpha(1.0f);
            speedViews[0].setVisibility(View.VISIBLE);
            speedViews[1].setVisibility(View.VISIBLE);
            speedViews[2].setVisibility(View.VISIBLE);
            speedViews[3].setVisibility(View.VISIBLE);
            speedViews[4].setVisibility(View.VISIBLE);
            speedViews[5].setVisibility(View.VISIBLE);
            definitionGroup.setVisibility(View.GONE);
            // Passing false marks the committed speed but leaves the existing row backgrounds as
            // they are.
            refreshSpeedHighlight(false);
            navigationView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    focusedView = speedGroup;
                    navigationView.setBorderView(null, speedGroup, null, null);
                }
            }, 100);
        }
    }

    /**
     * The committed row gets a leading icon and left gravity, the others are centred.
     * forceBackground true also draws the focus background on the committed row; false clears
     * every definition background.
     */
    private void refreshDefinitionHighlight(boolean forceBackground) {
        for (int j = 0; j < definitionCount; j++) {
            if (j == selectedDefinition) {
                definitionViews[j].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                definitionViews[j].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
            } else {
                definitionViews[j].setGravity(Gravity.CENTER);
                definitionViews[j].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
        if (forceBackground) {
            highlightDefinitionWithBg(selectedDefinition);
        } else {
            clearhighlightDefinitionWithBg();
        }
    }

    /**
     * Unlike the definition version, false here does not clear backgrounds.
     */
    private void refreshSpeedHighlight(boolean forceBackground) {
        for (int j = 0, count = speedViews.length; j < count; j++) {
            if (j == currentSpeedIndex) {
                speedViews[j].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                speedViews[j].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
            } else {
                speedViews[j].setGravity(Gravity.CENTER);
                speedViews[j].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (forceBackground) {
            highlightSpeedWithBg(currentSpeedIndex);
        }
    }

    @Nullable
    private Uri[] parseIntentUris() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            TvLogger.e(TAG, "definition uri is must");
            return null;
        }
        Uri uris[] = new Uri[3];
        uris[0] = bundle.getParcelable(KEY_FILE_HURI);
        uris[1] = bundle.getParcelable(KEY_FILE_URI);
        uris[2] = bundle.getParcelable(KEY_FILE_LURI);
        return uris;
    }

    private void initPlayer() {
        videoView.attachToView(this);
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                // First frame rendered: hides the frozen frame left by a definition switch and
                // installs left/right handling on the loading dialog, so seeking works while it
                // shows.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 3
                    TvLogger.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    frameImage.setVisibility(View.GONE);
                    initKeyListener();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED: //10001
                    TvLogger.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: ");
                    break;
                // Buffering start and end show and hide the loading dialog.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    TvLogger.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    showLoadingOverlay();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    TvLogger.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    hideLoadingOverlay();
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    TvLogger.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    TvLogger.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    TvLogger.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    TvLogger.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    TvLogger.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    TvLogger.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    TvLogger.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                }
                return false;
            }
        });
        videoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Clearing this lets onProgressUpdate move the bar again after a committed seek.
                seekPending = false;
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // On prepare, closes the dialog, resets the bar and time label, shows the bar with
                // a 5 s auto-hide, and shows the duration.
                hide();
                progressBar.setProgress(0);
                currentTimeText.setText(R.string.current_time_start);
                fadeInBottomControl();
                scheduleAutoHide();
                int time = (int) mp.getDuration();
                totalTimeText.setText(ms2string(time));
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

                // Returning true marks the error as handled. onPlayError then decides whether to
                // retry with another definition.
                onPlayError("initVideoAndPlay error,error cod:" + what);
                return true;
            }
        });


        // The first play uses the presenter's next-to-try definition, while lastUri starts as the
        // first switchable entry's uri.
        videoView.play(presenter.getNextDefinitionToTry().uri);
        lastUri = presenter.getSwitchableDefinitionList().get(0).uri;
    }

    /**
     * Hides the loading dialog. With no network it only shows a toast and does not retry.
     * Otherwise it plays the presenter's next definition; a null definition shows a failure toast,
     * and a definition with a null uri does nothing.
     */
    private void onPlayError(String message) {
        TvLogger.e(TAG, message);
        hideLoadingOverlay();
        if (!CommonUtil.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            DefinitionBean nextDefinition = presenter.getNextDefinitionToTry();
            if (nextDefinition != null) {
                if (nextDefinition.uri != null) {
                    videoView.play(nextDefinition.uri);
                    lastUri = nextDefinition.uri;
                }
            } else {
                Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Moves focus to the tab row and clears the row backgrounds of the current group.
     */
    public void setTvNavigationViewFocus() {
        if (null != navigationView) {
            ViewUtils.setViewFocus(navigationView.getTvTabLayout(), true);
            highlightDefinitionWithBg();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingOverlay();
        // Drops pending seek, hide and icon messages so they cannot reach views after destroy.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        int currentState = videoView.getCurrentState();
        // -1: error, 0: idle
        if (currentState != PreviewIjkVideoView.STATE_ERROR && currentState != PreviewIjkVideoView.STATE_IDLE) {
            videoView.stopPlayback();
        }
    }

    /**
     * Like focusPanelItem but without the indicator handling; it draws the focus background on the
     * committed row of the current tab.
     */
    private void focusCurrentPanel() {
        if (focusedView != null) {
            ViewUtils.setViewFocus(focusedView, true);
            if (panelMode == MODE_DIFINITON) {
                refreshDefinitionHighlight(true);
            } else if (panelMode == MODE_SPEED) {
                refreshSpeedHighlight(true);
            }
        }
    }

    private void applyDefinition() {
        for (int i = 0; i < definitionCount; i++) {
            TextView tv = definitionViews[i];
            if (i == selectedDefinition) {
                tv.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                tv.setBackground(null);
            }
        }
        // The logged value is 3 minus selectedDefinition as it stands at this point: index 0 gives
        // "3", index 2 gives "1".
        OptMap optMap[] = new OptMap[1];
        optMap[0] = new OptMap();
        optMap[0].optKey = "value";
        optMap[0].optValue = String.valueOf(3 - selectedDefinition);
        LogContentUploader.newBuilder().setKey("Tv.Personage.VideoMode.Definition.Click").setOptMap(optMap).setDefault(this).build().send();

        selectedDefinition = pendingDefinition;
        DefinitionBean definition = presenter.onDefinitionSelect(selectedDefinition);
        // The player switches only when the presenter returns a definition. Progress is saved and
        // the current frame frozen in frameImage, so the screen is not blank until
        // MEDIA_INFO_VIDEO_RENDERING_START hides it.
        if (definition != null) {
            videoView.saveProgress();
            Bitmap bitmap = videoView.obtainFrameBitmap();
            frameImage.setImageBitmap(bitmap);
            frameImage.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
            videoView.play(definition.uri);
            lastUri = definition.uri;
        }
    }

    private void applySpeed() {
        for (int i = 0, length = speedViews.length; i < length; i++) {
            TextView tv = speedViews[i];
            if (i == pendingSpeed) {
                tv.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                tv.setBackground(null);
            }
        }
        // The index is recorded even when the player is not in a playback state, but the speed is
        // applied to the player only when it is.
        currentSpeedIndex = pendingSpeed;
        if (videoView.isInPlaybackState()) {
            if (currentSpeedIndex == 0) {
                videoView.setSpeed(0.5f);
            } else if (currentSpeedIndex == 1) {
                videoView.setSpeed(0.75f);
            } else if (currentSpeedIndex == 2) {
                videoView.setSpeed(1.0f);
            } else if (currentSpeedIndex == 3) {
                videoView.setSpeed(1.2f);
            } else if (currentSpeedIndex == 4) {
                videoView.setSpeed(1.5f);
            } else if (currentSpeedIndex == 5) {
                videoView.setSpeed(2.0f);
            } else {
                videoView.setSpeed(1.0f);
            }
        }
    }

    /**
     * With anim true the start icon fades out while growing; with false it becomes invisible at
     * once.
     */
    public void setPlayState(boolean anim) {
        resetPlayPauseView();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        if (anim) {
            playPauseLayout.animate().setDuration(500).alpha(0.0f).scaleX(1.5f).scaleY(1.5f).start();
        } else {
            playPauseLayout.setAlpha(0.0f);
        }
    }

    private void setupNavigation(View view) {
        focusedView = view.findViewById(R.id.ll_definiton_1);
        // Registers the tab callbacks: a position change switches the panel, and a cross-border
        // report with direction 2 moves focus back into the current panel.
        navigationView.setIsHorizontal(true).setBorderView(null, focusedView, null, null).setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {

            @Override
            public void onPositionChange(int select, int selected) {
                switchPanel(select);
            }

            @Override
            public void onPositionClick(int select) {

            }
        }).setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {

            @Override
            public void onCrossBorder(int dir, int select, int selected) {
                TvLogger.d(TAG, "onCrossBorder direction =" + dir);
                if (dir == 2) {
                    focusLocked = false;
                    focusCurrentPanel();
                }
            }
        }).setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {

            @Override
            public void resetViewFocusAnim(ViewGroup layout, int newPosition, int lastPosition) {
                // Restyles the previous tab. If it is still the selected position it keeps the
                // large white title; otherwise it shrinks to the smaller half-white style. Either
                // way its indicator is hidden.
                View view = layout.getChildAt(lastPosition);
                if (view == null) {
                    return;
                }
                TextView tvTitle = (TextView) ((ViewGroup) view).getChildAt(0).findViewById(R.id.tv_nav_title_item);
                ImageView indicator = (ImageView) ((ViewGroup) view).getChildAt(0).findViewById(R.id.iv_indicator);
                if (newPosition == lastPosition) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                    tvTitle.setTextColor(getResources().getColor(R.color.white));
                    indicator.setVisibility(View.INVISIBLE);
                } else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px34));
                    tvTitle.setTextColor(getResources().getColor(R.color.half_white));
                    indicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void setViewFocusAnim(ViewGroup layout, int lastPosition, int newPosition) {
                // Styles the tab at lastPosition as active, with a large white title and a visible
                // indicator. dispatchKeyEvent reads that indicator's visibility to route
                // left/right to the tabs.
                View view = layout.getChildAt(lastPosition);
                if (view == null) {
                    return;
                }
                TextView tvTitle = (TextView) ((ViewGroup) view).getChildAt(0).findViewById(R.id.tv_nav_title_item);
                ImageView indicator = (ImageView) ((ViewGroup) view).getChildAt(0).findViewById(R.id.iv_indicator);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                indicator.setVisibility(View.VISIBLE);
            }

        });
        // The two tab items are added only after all callbacks are registered.
        navNavItemPlaceholder();
    }

    private void navNavItemPlaceholder() {
        // Builds the definition and speed tabs from the same layout. Both indicators are kept so
        // key handling can tell whether focus sits on the tabs.
        definitionNavItem = View.inflate(this, R.layout.nav_title_item, null);
        TextView tvTitle = (TextView) definitionNavItem.findViewById(R.id.tv_nav_title_item);
        tvTitle.setText("清晰度");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        definitionIndicator = (ImageView) definitionNavItem.findViewById(R.id.iv_indicator);
        navigationView.addViewToLayout(definitionNavItem, true);

        speedNavItem = View.inflate(this, R.layout.nav_title_item, null);
        TextView speedTitle = (TextView) speedNavItem.findViewById(R.id.tv_nav_title_item);
        speedTitle.setText("播放速度");
        speedIndicator = (ImageView) speedNavItem.findViewById(R.id.iv_indicator);
        navigationView.addViewToLayout(speedNavItem);
    }

    private void initKeyListener() {
        if (loadingView != null) {
            // While the loading dialog shows, it consumes every key. Left/right hide the dialog
            // and, on key down with the panel closed and video playing, seek one step.
            loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        hideLoadingOverlay();
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (!isDefinitionPanelShown()) {
                                if (videoView.isPlaying()) {
                                    seekBackward(false);
                                }
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        hideLoadingOverlay();
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (!isDefinitionPanelShown()) {
                                if (videoView.isPlaying()) {
                                    seekForward(false);
                                }
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Acts on key up only but consumes both actions, so each press toggles once.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            hideLoadingOverlay();
            if (event.getAction() == KeyEvent.ACTION_UP) {
                togglePlayPause();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            hideLoadingOverlay();
            // Key down only starts hold tracking. The seek itself is committed on key up, using
            // the step built up by any repeats during the hold.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!isDefinitionPanelShown()) {
                    handleForwardKey(keyCode, event);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Release ends the hold. With the panel closed it commits one backward seek: a tap
                // moves 10 s, and a hold that repeated three times moves 40 s.
                resetSeekTime();
                if (!isDefinitionPanelShown()) {
                    seekBackward(false);
                    return true;
                } else {
                    // 清晰度和播放面板
                    if (definitionIndicator == null || speedIndicator == null
                            || definitionIndicator.getVisibility() == View.VISIBLE || speedIndicator.getVisibility() == View.VISIBLE) {
                        return super.dispatchKeyEvent(event);
                    }
                    // 焦点上移
                    moveSelectionUp();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            hideLoadingOverlay();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!isDefinitionPanelShown()) {
                    handleForwardKey(keyCode, event);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                resetSeekTime();
                // With the panel open and focus in the rows, right moves the selection down; with
                // focus on the tabs it goes to the normal dispatch.
                if (isDefinitionPanelShown()) {
                    // 清晰度和播放面板
                    if (definitionIndicator != null && speedIndicator != null
                            && definitionIndicator.getVisibility() != View.VISIBLE && speedIndicator.getVisibility() != View.VISIBLE) {
                        // 焦点下移
                        moveSelectionDown();
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                } else {
                    seekForward(false);
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down hides the bar. If the panel is already open, focus returns to the tabs and the
            // pending indices revert to the committed ones, dropping unconfirmed moves; otherwise
            // the panel opens on the last tab with the committed row focused.
            if(event.getAction()==KeyEvent.ACTION_DOWN){
              hideControlBar();
                if(isDefinitionPanelShown()){
                    setTvNavigationViewFocus();
                    pendingDefinition = selectedDefinition;
                    pendingSpeed = currentSpeedIndex;
                }else {
                    showDefinitionPanel();
                    switchPanel(panelMode);
                    focusCurrentPanel();
                    focusPanelItem();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each hold repeat adds 10 s to seekStep before previewing, so the step grows 20 s, 30 s, 40
     * s… until the commit resets it.
     */
    public void onKeyDownSelf(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            seekStep = seekStep + 10 * 1000;
            seekForward(true);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            seekStep = seekStep + 10 * 1000;
            seekBackward(true);
        }
    }

    /**
     * Package-private step in milliseconds; only the seek and near-end messages reset it to 10 s.
     */
    long seekStep = 10 * 1000;

    /**
     * Each message previews one seek and schedules the next, so the loop runs until resetSeekTime
     * removes code 1 on key release.
     */
    private class SeekHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ForwardBackwardEvent data = (ForwardBackwardEvent) msg.obj;
            onKeyDownSelf(data.getKeyCode(), data.getEvent());
            scheduleSeekMessage(data);
        }
    }

    private void handleForwardKey(int keyCode, KeyEvent event) {
        if (seekHandler == null) {
            seekHandler = new SeekHandler();
        }
        // The start time is set only when it is zero, so further key-downs in the same hold keep
        // the original start.
        if (keyPressStartTime == 0) {
            keyPressStartTime = System.currentTimeMillis();
        }

        Message message = Message.obtain();
        ForwardBackwardEvent data = new ForwardBackwardEvent(keyCode, event);
        message.what = 1;
        message.obj = data;

        // Only the first key-down of a press posts a message; auto-repeat key-downs are ignored.
        // Repeats therefore begin 1.5 s after the press and then drive themselves through
        // scheduleSeekMessage.
        if (event.getRepeatCount() == 0) {
            seekHandler.sendMessageDelayed(message, 1500);
        }
    }

    private void scheduleSeekMessage(ForwardBackwardEvent data) {
        // Interval = 1000 / seconds^0.4, with a floor of 200 ms. Held 1.5 s: 1.5^0.4 ≈ 1.18, about
        // 850 ms. Held 10 s: 10^0.4 ≈ 2.51, about 398 ms. The floor applies once the factor
        // exceeds 5, after about 56 s.
        long millis = System.currentTimeMillis() - keyPressStartTime;
        double seconds = (double) millis / 1000.0;
        double factor = Math.pow(seconds, 0.4);
        double interval = 1000 / factor;
        if (interval < 200) {
            interval = 200;
        }

        Message message = Message.obtain();
        message.what = 1;
        message.obj = data;
        seekHandler.sendMessageDelayed(message, (long) interval);
    }

    private void seekForward(boolean fromkeydown) {
        if (isPlayingState()) {
            videoView.pause();
        }
        seeking = true;
        playPauseLayout.setVisibility(View.GONE);
        seekIconButton.setBackgroundResource(R.drawable.forward_big);
        forwardIconLayout.setVisibility(View.VISIBLE);
        showBottomControl();
        scheduleAutoHide();
        // "Remaining" is measured from the bar (thousandths of the duration), while the target is
        // computed from the player position.
        int nowProgress = progressBar.getProgress();
        long duration = videoView.getDuration();
        long progress = (long) ((double) nowProgress * (double) duration / 1000.0);
        long pos = videoView.getCurrentPosition();
        long remainingTime = duration - progress;

        long seekTo = 0;
        // Duration 600000 ms with the bar at 990 gives 594000 ms, so 6000 ms remain. The bar jumps
        // to 1000, the target becomes duration minus 100 ms, and needsReload is set.
        if (remainingTime <= 10 * 1000) {
            progressBar.setProgress(1000);
            currentTimeText.setText(ms2string(duration));
            seekTo = duration - 100;
            needsReload = true;
        } else {
            needsReload = false;
            // Position 120000 with a step of 10000 gives 130000, which toProgress turns into 217
            // on the bar.
            seekTo = pos + seekStep;
            final int seekProgress = toProgress((int) seekTo);
            progressBar.setProgress(seekProgress);
            currentTimeText.setText(ms2string(seekTo));
        }

        // Hold repeats (true) only update the preview. On release (false) any pending commit is
        // replaced, so only the last target reaches the player 500 ms later, along with the icon
        // hide.
        if (!fromkeydown) {
            messageHandler.removeMessages(MSG_WHAT_SEEK);
            messageHandler.removeMessages(MSG_WHAT_ERROR);
            if (remainingTime <= 10 * 1000) {
                Message message = Message.obtain(messageHandler);
                message.what = MSG_WHAT_ERROR;
                message.arg1 = (int) seekTo;
                messageHandler.sendMessageDelayed(message, 500);
            }else {
                Message message = Message.obtain(messageHandler);
                message.what = MSG_WHAT_SEEK;
                message.arg1 = (int) seekTo;
                messageHandler.sendMessageDelayed(message, 500);
            }
            messageHandler.removeMessages(11);
            Message hideIconMessage = Message.obtain(messageHandler);
            hideIconMessage.what = 11;
            messageHandler.sendMessageDelayed(hideIconMessage, 500);
        }
    }

    private void seekBackward(boolean fromKeyDown) {
        if (isPlayingState()) {
            videoView.pause();
        }
        seeking = true;
        playPauseLayout.setVisibility(View.GONE);
        seekIconButton.setBackgroundResource(R.drawable.backward_big);
        forwardIconLayout.setVisibility(View.VISIBLE);
        showBottomControl();
        scheduleAutoHide();
        progressBar.getProgress();
        long duration = videoView.getDuration();
        long pos = videoView.getCurrentPosition();
        long seekTo = 0;
        needsReload = false;
        // Within the first 10 s the target stays 0 and the bar resets to 0.
        if (pos <= 10 * 1000) {
            progressBar.setProgress(0);
            currentTimeText.setText(ms2string(0));
        } else {
            // The target can fall below zero: position 15000 with a step of 20000 gives -5000, and
            // the label shows 00:00.
            seekTo = pos - seekStep;
            final int progress = toProgress((int) seekTo);
            progressBar.setProgress(progress);
            if (seekTo <= 0L) {
                currentTimeText.setText("00:00");
            } else {
                currentTimeText.setText(ms2string(seekTo));
            }
        }
        if (!fromKeyDown) {
            messageHandler.removeMessages(MSG_WHAT_SEEK);
            messageHandler.removeMessages(MSG_WHAT_ERROR);
            Message message = Message.obtain(messageHandler);
            message.what = MSG_WHAT_SEEK;
            message.arg1 = (int) seekTo;
            messageHandler.sendMessageDelayed(message, 500);

            messageHandler.removeMessages(11);
            Message hideIconMessage = Message.obtain(messageHandler);
            hideIconMessage.what = 11;
            messageHandler.sendMessageDelayed(hideIconMessage, 500);
        }
    }

    /**
     * Converts milliseconds to bar units. The ratio to the duration is rounded HALF_UP to three
     * decimals, then multiplied by 1000: 130000/600000 becomes 0.217, then 217.
     */
    private int toProgress(int progress) {
        return BigDecimal.valueOf(progress * 1.0).divide(BigDecimal.valueOf(videoView.getDuration()), 3, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(1000)).intValue();
    }

    @Override
    public void onProgressUpdate(int pos, int duration) {
        // 5: playback completed
        if (!seeking && !seekPending && videoView.getCurrentState() != PreviewIjkVideoView.STATE_PLAYBACK_COMPLETED) {
            // A zero duration leaves the bar unchanged but still updates the time label.
            if (duration != 0) {
                int progress = BigDecimal.valueOf(pos * 1.0).divide(BigDecimal.valueOf(duration), 3, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(1000.0)).intValue();
                progressBar.setProgress(progress);
            }
            currentTimeText.setText(String.format(Locale.CHINA, "%s", ms2string(pos)));
        }
    }

    public String ms2string(long ms) {
        // Truncates to whole seconds. Hours appear only from one hour up: 3725000 ms gives
        // 01:02:05, and 65000 ms gives 01:05.
        long second = ms / 1000;
        long s = second % 60;
        long m = second / 60 % 60;
        long h = second / 3600;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", m, s);
        }
    }
}
