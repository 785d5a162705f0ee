/*
 * Wraps an IjkVideoView in a remote-control player view with a progress bar, a centre play/pause
 * overlay, a loading screen and a settings panel. The panel's tabs hold definition choices, six
 * playback speeds and any options registered through addSetting. init stores a list of ContentInfo
 * items, and prepareContentInfo picks a URL from the saved definition preference, rebuilds the
 * panel and reopens the player. The player's prepared, info, error and completion callbacks drive
 * loading, resuming and moving on, following the repeat mode held in TvVideoViewBean. A
 * main-looper Handler refreshes progress every 10 ms while playing, and dispatchKeyEvent turns
 * D-pad keys into bar seeking (committed on key release) or panel navigation.
 */
package com.chinamobile.mcloudtv.ui.component.tv;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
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
import android.widget.Toast;

import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.bean.TvVideoViewBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.interfaces.OnVideoPlayingListener;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Func0;
import rx.functions.Func1;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Player view whose playback, progress display and settings panel are all driven from key events,
 * since it is operated with a remote rather than touch.
 */
public class TvVideoView2 extends FrameLayout {

    /**
     * Slots 3 and 4 of the definition row are kept only so extra setting tabs can show up to five
     * options; obtainUrl always maps them to an empty URL.
     */
    public static final int DEFINITION_3 = 3;
    public static final int DEFINITION_4 = 4;
    /**
     * Tab indexes in the navigation bar: 0 is the definition tab, 1 the speed tab, and 2 is where
     * tabs added through addSetting start, so settingItems index equals tab index minus 2.
     */
    public static final int TV_NAV_HIGH = 0;
    public static final int TV_NAV_STANARE = 1;
    public static final int TV_NAV_LOW = 2;
    /**
     * Speed levels are indexes into speedTexts; playSpeedLevel maps them to rates 0.5, 0.75, 1.0,
     * 1.2, 1.5 and 2.0.
     */
    public static final int PLAY_SPEED_HALF_SLOW = 0;
    public static final int PLAY_SPEED_SEVEN_SLOW = 1;
    public static final int PLAY_SPEED_NORMAL = 2;
    public static final int PLAY_SPEED_SMALL_FAST = 3;
    public static final int PLAY_SPEED_BIG_FAST = 4;
    public static final int PLAY_SPEED_SUPER_FAST = 5;
    /**
     * Definition ids double as keys in definitionUrls and as indexes into definitionTextViews.
     */
    public static final int DEFINITION_UNDEFINE = -1;
    public static final int DEFINITION_HIGH = 0;
    public static final int DEFINITION_STANDARD = 1;
    public static final int DEFINITION_LOW = 2;
    public static final int DEFINITION_MODE = 3;
    /**
     * Handler message codes: fade the bottom controls, refresh progress in a self-rescheduling
     * loop, and commit a seek from the bar position.
     */
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_SEEK_TO_PROGRESS = 3;
    //进度条最大值
    private int maxProgress = 1000;
    /**
     * Set to false by every resetPlay; it is public so the host can read or set it.
     */
    public boolean isShowVideoPreview = true;
    private IjkVideoView videoView;
    private ImageView frameImage;
    private SeekBar progressBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private TextView loadingPercentText;
    private FrameLayout playPauseLayout;
    private ImageButton playPauseButton;
    private TextView playPauseText;
    private LinearLayout bottomControl;
    private FrameLayout loadingLayout;
    private SimpleDraweeView loadingImage;
    private LinearLayout definitionLayout;
    private ImageButton playPauseStateButton;

    /**
     * Holds the first three definition views, the same objects as definitionTextViews[0..2];
     * setWatchFile hides them when the speed tab is shown.
     */
    private TextView[] highDefinitionTexts;
    /**
     * Assigned the same array as definitionTextViews in onMaxAndSelectDefinitionConfirm, so both
     * names address the same five views.
     */
    private TextView[] definitionTexts;
    /**
     * Six speed option views, indexed by the PLAY_SPEED_* levels.
     */
    private TextView[] speedTexts;
    //高标清总布局
    private LinearLayout definitionListLayout;
    /**
     * After the first showing of the loading screen, the definition tip is hidden and the padding
     * changed before the tip's own visibility rule is applied.
     */
    private boolean loadingShown;
    /**
     * Five option views shared by the definition tab and every extra setting tab; setWatchFile
     * rewrites their text for the tab in front.
     */
    private TextView[] definitionTextViews;
    //记录播放资源标清高清等对应的播放地址
    private Map<Integer, String> definitionUrls = new HashMap<>();
    //记录画质选中位置，默认为-1
    private int selectedDefinition = DEFINITION_UNDEFINE;
    //倍速布局
    private LinearLayout speedLayout;

    //当前播放的播放速度(默认是正常)
    private int speedLevel = PLAY_SPEED_NORMAL;
    //标清，高清，流畅是否展示
    private boolean definitionShowing = false;
    //播放控制条是否展示
    private boolean controlShowing = false;

    /**
     * Null until the first onMaxAndSelectDefinitionConfirm; that null check is also what limits
     * the built-in settings to being registered once.
     */
    private TvNavigationView navigationView = null;

    /**
     * True for a local file, and otherwise a copy of hideNullDefinitions; when true, definition
     * levels with no URL are hidden and skipped by left/right navigation.
     */
    private boolean localVideo;

    //设置列表
    private List<SettingItem> settingItems = new ArrayList<>();
    //媒体列表
    private ArrayList<ContentInfo> contentList = new ArrayList<>();
    /**
     * Item currently loaded; obtainUrl reads its URLs and may overwrite its low-definition URL for
     * a local file.
     */
    private ContentInfo contentInfo;

    /**
     * Position in contentList of the playing item; playNextVideo sets it to -1 to signal that
     * playback should stop at the end.
     */
    private int currentIndex = 0;
    private OnComplete completeListener;
    private OnNext nextListener;

    /**
     * When false, no play-mode tab is added, the coming-next notice is never sent and completion
     * always stops playback.
     */
    private boolean hasPlayMode = true;

    private OnDurationListener durationListener;
    private OnComingNext comingNextListener;
    private OnSettingUpDate settingUpdateListener;
    //视频总时长（毫秒）
    private int duration;
    /**
     * Copied into localVideo for non-local content, so it chooses whether missing levels are
     * hidden.
     */
    private boolean hideNullDefinitions = true;
    /**
     * Refreshed on every onMaxAndSelectDefinitionConfirm, but only the first call's value decides
     * whether the hardware-acceleration tab exists.
     */
    private boolean mediaCodecSupported = true;
    /**
     * The definition list container; panel focus is returned to it when focus leaves the
     * navigation bar.
     */
    private View definitionView;

    /**
     * Progress-bar position in bar units, not milliseconds, captured before a reload and consumed
     * once by seekToPrev after the player is prepared.
     */
    private int savedProgress;
    /**
     * Reset to 10 by onForward and raised by 10 on each onKeyDownSelf call.
     */
    private int seekStep = 10;
    //当前播放位置
    private int currentPosition;

    /**
     * Every constructor inflates the layout and wires the player listeners, so the view is ready
     * for init right after construction.
     */
    public TvVideoView2(@NonNull Context context) {
        super(context);
        initViews();
        setupDefaults();
    }

    public TvVideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupDefaults();
    }

    public TvVideoView2(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupDefaults();
    }

    private void setupDefaults() {

    }

    /**
     * Connects player events to the UI; it must run after videoView is found, because each setter
     * forwards to videoView.
     */
    private void initPlayerListeners() {
        // Picks one message and next step for each failure: the -110 code or list-repeat mode
        // moves on to the next item, and otherwise the message depends on network state.
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp,int what, int extra) {
                // The loading screen is removed first so the toast is not hidden behind it.
                hideVideoLoading();
                // With what equal to -110 the timeout message is shown and playback moves on,
                // whatever the repeat mode.
                if (what == -110) {
                    showToast(getContext(), R.string.video_load_timeout);
                    playNextVideo();
                } else if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
                    showToast(getContext(), R.string.video_load_error_next);
                    playNextVideo();
                } else if (!CommonUtil.isNetWorkConnected(getContext())) {
                    showToast(getContext(), R.string.video_load_error_net);
                } else {
                    showToast(getContext(), R.string.video_load_error);
                }
                // An open settings panel is closed so the failure state is visible.
                if (isDefinitionShowing()) {
                    hideDefinition();
                }
                // The error is reported as unhandled to the player.
                return false;
            }
        });
        // On prepare, the bar is sized to the new duration before seekToPrev runs, because the
        // resume position is converted through maxProgress.
        setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                hideVideoLoading();
                // initVideoView sets duration and maxProgress; seekToPrev divides by them, so it
                // must come first.
                initVideoView();
                // seekToPrev seeks and starts on its own when there is saved progress; only when
                // it returns false is playback started here from the beginning.
                if (!seekToPrev()) {
                    onStart(false);
                }
            }
        });
        // On completion the host hears first, then playNextVideo chooses what follows.
        setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completeListener != null) {
                    completeListener.call();
                }
                // playNextVideo either restarts, loads the next item, or sets currentIndex to -1.
                playNextVideo();
                // currentIndex is -1 only when no next item was started, so the completed-state
                // overlay appears just in that case.
                if (currentIndex == -1) {
                    TvVideoView2.this.onCompletion();
                }
            }
        });
        setOnDurationListener(new OnDurationListener() {
            // Remembers whether the previous call already had exactly 5 seconds left, so the
            // notice fires once per stretch.
            private boolean comingNextNotified;

            @Override
            public void onDuration(int duration, int currentDuration){
                // Announces the next item once when exactly 5 s remain, only in list-repeat mode
                // and only with the play-mode setting enabled.
                if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
                    // The listener is fed whole seconds from updateProgress about every 10 ms, so
                    // the 5-second condition holds for many calls. For example, with duration 120
                    // it fires on the first call with current 115 and is blocked on later calls
                    // while current stays 115.
                    if (hasPlayMode && duration - currentDuration == 5 && duration > 0
                            && comingNextListener != null && !comingNextNotified) {
                        comingNextListener.call(contentList.get(getNextIndex()));
                    }
                }
                // Updated in every mode, so the flag follows the clock even when no notice is due.
                comingNextNotified = duration - currentDuration == 5;
            }
        });
        // Maps player info codes to the UI: the first rendered frame fades out the overlay, and
        // buffering start and end show and hide the loading screen.
        setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
               switch (what) {
                   case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                       // Passing true makes setPlayState fade and grow the overlay instead of
                       // hiding it at once.
                       setPlayState(true);
                       break;
                   case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                       showVideoLoading(false);
                       break;
                   case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                       hideVideoLoading();
                       break;
               }
               return false;
            }
        });
        setOnVideoLoadingListener(new OnVideoPlayingListener() {
            @Override
            public void onPlaying(boolean loadingState) {
                if (loadingState) {
                    hideVideoLoading();
                } else {
                    showVideoLoading(false);
                }
            }
        });
        // Buffer updates only ever raise the shown percentage, so a lower report never makes the
        // number go back.
        setOnBufferPercentListener(new IMediaPlayer.OnBufferPercentUpdateListener() {
            @Override
            public void onBufferPercentUpdate(IMediaPlayer mp,int percent) {
                // getLoadingPercent returns 0 when the text is empty, as it is right after
                // showVideoLoading, so the first update always shows.
                if (getLoadingPercent() < percent) {
                    setLoadingPercent(percent);
                }
            }
        });
    }

    public void setOnVideoLoadingListener(OnVideoPlayingListener onVideoPlayingListener) {
    }

    /**
     * Records the highlighted option index, which applyDefinitionSelection and left/right
     * navigation read.
     */
    private void setSelectMode(int select) {
        this.selectPosition = select;
    }

    /**
     * Number of option slots on the current tab: three definition levels for tabs 0 and 1, or the
     * option count of the setting item behind an extra tab.
     */
    private int getMaxSize() {
        // Tabs 2 and up belong to settingItems, offset by TV_NAV_LOW; for example tab 3 reads
        // settingItems[1].
        if (getTvNavigatinPosition() >= TV_NAV_LOW) {
            int navPosition = getTvNavigatinPosition() - TV_NAV_LOW;
            return settingItems.get(navPosition).options.size();
        } else {
            return 3;
        }
    }

    private void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    /**
     * Always 5 once the panel views are bound, because definitionTextViews is created with five
     * slots.
     */
    public int getMaxDefinition() {
        return definitionTextViews.length;
    }

    public int getTvNavigatinPosition() {
        return navPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Writes the total from duration and the current time from the given millisecond value.
     */
    private void setTextViewTime(long time) {
        totalTimeText.setText(formatTime(duration));
        // Clamps the current time so a seek past the end never shows more than the total.
        if (time >= duration) {
            time = duration;
        }
        currentTimeText.setText(formatTime(time));
    }

    /**
     * Converts milliseconds to mm:ss, or hh:mm:ss from one hour on; for example 3725000 ms is 3725
     * s, shown as 01:02:05, and 59000 ms is 00:59.
     */
    private String formatTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ?
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Configures the tab bar and adds its tabs in a fixed order: definition, speed, then one per
     * settingItems entry. That order is what makes tab index minus 2 the settingItems index
     * everywhere else.
     */
    private void setTvNavigationView(View view) {
        definitionView = view.findViewById(R.id.ll_definiton_1);
        // The horizontal tab bar uses the definition list as its border view; a tab change redraws
        // the panel through setWatchFile.
        navigationView.setIsHorizontal(true)
                .setBorderView(null, definitionView, null, null)
                .setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                    @Override
                    public void onPositionClick(int position) {

                    }

                    @Override
                    public void onPositionChange(int newPosition, int oldPosition) {
                        setWatchFile(newPosition);
                    }
                })
                .setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
                    @Override
                    public void onCrossBorder(int position, int focusIndex, int clickIndex) {
                        TvLogger.d("TvVideoView", "onCrossBorder direction =" + position);
                        // Position 2 from the tab bar hands focus back to the option list and
                        // restores its highlight.
                        if (position == 2) {
                            navigationFocused = false;
                            restoreDefinitionFocus();
                        }
                    }
                })
                .setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                    // Restyles one tab: the focused one gets the large white text, others small
                    // half-white text, and the indicator is hidden on all of them.
                    @Override
                    public void resetViewFocusAnim(ViewGroup viewGroup, int focusId, int index) {
                        View childAt = viewGroup.getChildAt(index);
                        if (childAt == null) {
                            return;
                        }
                        ViewGroup childGroup = (ViewGroup) childAt;
                        TextView navItem = (TextView) childGroup.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                        ImageView indicator = (ImageView) childGroup.getChildAt(0).findViewById(R.id.iv_indicator);
                        if (focusId == index) {
                            navItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                            navItem.setTextColor(getResources().getColor(R.color.white));
                            indicator.setVisibility(INVISIBLE);
                        } else {
                            navItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px34));
                            navItem.setTextColor(getResources().getColor(R.color.half_white));
                            indicator.setVisibility(INVISIBLE);
                        }
                    }

                    // Restyles the newly focused tab with large white text and shows its
                    // indicator.
                    @Override
                    public void setViewFocusAnim(ViewGroup viewGroup, int focusId, int index) {
                        View childAt = viewGroup.getChildAt(focusId);
                        if (childAt == null) {
                            return;
                        }
                        ViewGroup childGroup = (ViewGroup) childAt;
                        TextView navItem = (TextView) childGroup.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                        ImageView indicator = (ImageView) childGroup.getChildAt(0).findViewById(R.id.iv_indicator);
                        navItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                        navItem.setTextColor(getResources().getColor(R.color.white));
                        indicator.setVisibility(VISIBLE);
                    }
                });
        //清晰度
        View definitionTab = View.inflate(getContext(), R.layout.nav_title_item, null);
        // The definition tab starts in the focused style because it is the first tab and
        // navPosition defaults to it.
        TextView navItem = (TextView) definitionTab.findViewById(R.id.tv_nav_title_item);
        navItem.setText("清晰度");
        navItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
        navItem.setTextColor(getResources().getColor(R.color.white));
        ImageView indicator = (ImageView) definitionTab.findViewById(R.id.iv_indicator);
        // The extra true argument is passed only for the first tab.
        navigationView.addViewToLayout(definitionTab, true);
        //播放速度
        View speedTab = View.inflate(getContext(), R.layout.nav_title_item, null);
        TextView speedTitle = (TextView) speedTab.findViewById(R.id.tv_nav_title_item);
        speedTitle.setText("播放速度");
        ImageView speedIndicator = (ImageView) speedTab.findViewById(R.id.iv_indicator);
        // Speed tab is second, matching TV_NAV_STANARE.
        navigationView.addViewToLayout(speedTab);
        //其他新增TAB项
        for (SettingItem item : settingItems) {
            View settingTab = View.inflate(getContext(), R.layout.nav_title_item, null);
            TextView navText = (TextView) settingTab.findViewById(R.id.tv_nav_title_item);
            navText.setText(item.label);
            ImageView settingIndicator = (ImageView) settingTab.findViewById(R.id.iv_indicator);
            navigationView.addViewToLayout(settingTab);
        }
    }

    /**
     * Stores the chosen definition, saves it under a per-account key so obtainUrl prefers it next
     * time, and reports the choice.
     */
    public void selectDefinition(int id) {
        selectedDefinition = id;
        // Without account info the choice applies only to this view and is not saved.
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (null != commonAccountInfo) {
            SharedPrefManager
                    .putInt("prefer_definition_" + commonAccountInfo.account, id);
        }
        // Definitions 0, 1 and 2 are reported as values "1", "2" and "3"; other ids send nothing.
        if (id == 0) {
            OptMap[] optMaps = {new OptMap()};
            optMaps[0].optKey = "value";
            optMaps[0].optValue = "1";
            LogContentUploader.newBuilder()
                    .setKey("Tv.Family.VideoMode.Schema.Click")
                    .setOptMap(optMaps)
                    .setDefault(getContext())
                    .build().send();
        } else if (id == 1) {
            OptMap[] optMaps = {new OptMap()};
            optMaps[0].optKey = "value";
            optMaps[0].optValue = "2";
            LogContentUploader.newBuilder()
                    .setKey("Tv.Family.VideoMode.Schema.Click")
                    .setOptMap(optMaps)
                    .setDefault(getContext())
                    .build().send();
        } else if (id == 2) {
            OptMap[] optMaps = {new OptMap()};
            optMaps[0].optKey = "value";
            optMaps[0].optValue = "3";
            LogContentUploader.newBuilder()
                    .setKey("Tv.Family.VideoMode.Schema.Click")
                    .setOptMap(optMaps)
                    .setDefault(getContext())
                    .build().send();
        }
    }

    //当前选中的清晰度、倍速按钮id
    private int selectPosition = 0;
    //导航焦点默认在0的位置
    private int navPosition = TV_NAV_HIGH;
    /**
     * True while the remote focus is on the tab bar rather than the option list; several key
     * branches test it to decide whether to move the highlight or pass the key on.
     */
    private boolean navigationFocused = false;

    /**
     * Redraws the panel for the given tab: definition levels, the six speeds, or the options of a
     * registered setting. It also records the tab as navPosition.
     */
    private void setWatchFile(int index) {
        // Views are bound by onMaxAndSelectDefinitionConfirm; before that the panel cannot be
        // drawn.
        if (definitionTextViews == null) {
            return;
        }
        // navPosition decides how getMaxSize, key handling and applyDefinitionSelection read the
        // panel, so it is updated before anything else.
        navPosition = index;
        if (index == TV_NAV_HIGH) {
            speedLayout.setVisibility(GONE);
            definitionListLayout.setVisibility(VISIBLE);
            // Restores the definition labels, since an extra setting tab may have written its own
            // option text into the same views.
            definitionTextViews[0].setText(R.string.definition_x_high);
            definitionTextViews[1].setText(R.string.definition_high);
            definitionTextViews[2].setText(R.string.definition_low);
            // Slots 3 and 4 are blanked, since only three definition levels exist.
            definitionTextViews[3].setText("");
            definitionTextViews[4].setText("");
            // Visibility per slot depends on localVideo. With it set, only a slot with no map
            // entry (null) is hidden. Without it, only an empty-string entry is hidden, which
            // hides slots 3 and 4 but leaves a missing level visible.
            for (int i = 0; i < getMaxDefinition(); i++) {
                String definitionUrl = definitionUrls.get(i);
                if (localVideo) {
                    if (definitionUrl == null) {
                        definitionTextViews[i].setVisibility(GONE);
                    }else if (definitionUrl.isEmpty()) {
                        definitionTextViews[i].setVisibility(VISIBLE);
                    } else {
                        definitionTextViews[i].setVisibility(VISIBLE);
                    }
                } else {
                    // 如果地址为空字符串，隐藏档位
                    if (definitionUrl != null && definitionUrl.isEmpty()) {
                        definitionTextViews[i].setVisibility(GONE);
                    } else {
                        definitionTextViews[i].setVisibility(VISIBLE);
                    }
                }
            }
            // The border view is switched after 100 ms, once the visibility changes made here have
            // been applied.
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationView.setBorderView(null, definitionListLayout, null, null);
                }
            }, 100);

            // Marks the active definition with the tick without giving it a focus background.
            updateDefinitionViews(false);
        } else if (index == TV_NAV_STANARE) {
            // Speed tab: shows all six speeds and hides the definition list.
            speedLayout.setVisibility(VISIBLE);
            speedLayout.setAlpha(1.0f);
            speedTexts[0].setVisibility(VISIBLE);
            speedTexts[1].setVisibility(VISIBLE);
            speedTexts[2].setVisibility(VISIBLE);
            speedTexts[3].setVisibility(VISIBLE);
            speedTexts[4].setVisibility(VISIBLE);
            speedTexts[5].setVisibility(VISIBLE);
            definitionListLayout.setVisibility(GONE);
            // The first three definition views are made invisible as well, so nothing of the
            // definition row is left on this tab.
            highDefinitionTexts[0].setVisibility(INVISIBLE);
            highDefinitionTexts[1].setVisibility(INVISIBLE);
            highDefinitionTexts[2].setVisibility(INVISIBLE);
            // Marks the current speed with the tick without moving the focus background.
            updateSpeedViews(false);
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationView.setBorderView(null, speedLayout, null, null);
                }
            }, 100);
        } else {
            // Extra setting tab: reuses the definition views for the setting's options.
            speedLayout.setVisibility(GONE);
            definitionListLayout.setVisibility(VISIBLE);
            // Tab index minus 2 selects the setting, matching the tab order built in
            // setTvNavigationView.
            List<String> options = settingItems.get(index - 2).options;
            for (int i = 0; i < getMaxDefinition(); i++) {
                // Slots past the option count are hidden; for example a two-option setting shows
                // slots 0 and 1 only.
                if (i > options.size() -1) {
                    definitionTexts[i].setVisibility(GONE);
                } else {
                    definitionTexts[i].setText(options.get(i));
                    definitionTexts[i].setVisibility(VISIBLE);
                }
            }
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationView.setBorderView(null, definitionListLayout, null,null);
                }
            }, 100);
            // The setting's own index callback supplies the current choice, so the tick follows
            // state kept outside this view.
            highlightDefinitionItem(getMoreSettingIndex(), false);
        }

    }

    /**
     * Asks the current extra tab's setting for its selected option index; valid only while
     * navPosition is 2 or more.
     */
    private int getMoreSettingIndex() {
        return settingItems.get(getTvNavigatinPosition() - TV_NAV_LOW).indexCallback.call();
    }

    /**
     * isPause is stored as loadingTipHidden, so passing true shows the loading screen without the
     * definition tip.
     */
    public void showVideoLoading(boolean isPause) {
        loadingTipHidden = isPause;
        showVideoLoading();
    }

    //设置选中速度
    private int selectSpeed = PLAY_SPEED_NORMAL;
    /**
     * Read by showVideoLoading to choose whether the definition tip is shown.
     */
    private boolean loadingTipHidden = false;

    /**
     * Puts the tick on the speed in effect (speedLevel); with resetFocus it also moves the focus
     * background there.
     */
    private void updateSpeedViews(boolean resetFocus) {
        int length = speedTexts.length;
        for (int i = 0; i < length; i++) {
            if (i == speedLevel) {
                speedTexts[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                speedTexts[i].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet),
                        null, null, null);
            } else {
                speedTexts[i].setGravity(Gravity.CENTER);
                speedTexts[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // highlightSpeedWithBg also sets selectSpeed, so the pending choice snaps back to the
        // active speed.
        if (resetFocus) {
            highlightSpeedWithBg(speedLevel);
        }

    }

    /**
     * Moves the focus background to a speed and records it as the pending choice that enter
     * applies; the speed itself is not changed here.
     */
    public void highlightSpeedWithBg(int pos) {
        //保存选中速度
        selectSpeed = pos;
        int length = speedTexts.length;
        for (int i = 0; i < length; i++) {
            TextView textView = speedTexts[i];
            if (i == pos) {
                textView.setBackground(this.getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                textView.setBackground(null);
            }
        }
    }

    public int getSelectSpeed() {
        return selectSpeed;
    }

    /**
     * Only sets the player option; the hardware-acceleration setting follows it with a reload so
     * the change takes effect.
     */
    public void setUsingMediaCodec(boolean useMediaCodec) {
        videoView.setUsingMediaCodec(useMediaCodec);
    }

    private void showVideoView() {
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * One extra settings tab: its label, its option texts, a callback run with the chosen option
     * index on enter, and a callback that reports the current index for the tick.
     */
    private static class SettingItem {
        String label;
        List<String> options;
        OnSettingSelect selectCallback;
        GetSelectIndex indexCallback;

        public SettingItem(String label, List<String> options,
                OnSettingSelect selectCallback, GetSelectIndex indexCallback) {
            this.label = label;
            this.options = options;
            this.selectCallback = selectCallback;
            this.indexCallback = indexCallback;
        }
    }

    /**
     * Receives the index of the chosen option; the Void result is not used by the panel.
     */
    public static interface OnSettingSelect extends Func1<Integer, Void> {

    }

    /**
     * Returns the index of the option currently in effect.
     */
    public static interface GetSelectIndex extends Func0<Integer> {

    }

    /**
     * Covers the video with its current frame so a reload does not show a blank surface;
     * hideVideoLoading removes it.
     */
    public void catchAndShowFrameImg() {
        // At position 0 there is no frame worth showing, so the cover is skipped.
        if (videoView.getCurrentPosition() > 0) {
            frameImage.setImageBitmap(videoView.obtainFrameBitmap());
            frameImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Also drops the bitmap reference so the captured frame can be freed.
     */
    public void hideFrameImg() {
        if (frameImage.getVisibility() == VISIBLE) {
            frameImage.setImageDrawable(null);
            frameImage.setVisibility(GONE);
        }
    }


    /**
     * Returns the bar and both time texts to zero and the small button to its pause icon.
     */
    private void resetProgressDisplay() {
        progressBar.setProgress(0);
        totalTimeText.setText("00:00");
        currentTimeText.setText("00:00");
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
    }

    /**
     * Appends the items to the list and loads the one at index; index must be within the combined
     * list, and calling again adds to the existing list.
     */
    public boolean init(List<ContentInfo> contentInfo, int index) {
        // addAll keeps earlier items, so a second init makes the list longer rather than replacing
        // it.
        contentList.addAll(contentInfo);
        currentIndex = index;
        this.contentInfo = contentList.get(currentIndex);
        return prepareContentInfo();
    }

    /**
     * Loads contentInfo: chooses a URL, rebuilds the panel, sets the path and restarts the player.
     * It returns false and shows the transcoding message when no usable URL exists.
     */
    public boolean prepareContentInfo() {
        String url = obtainUrl();
        // The panel is rebuilt before playback because obtainUrl has just refreshed definitionUrls
        // and selectedDefinition, which it shows.
        onMaxAndSelectDefinitionConfirm();
        boolean suc = setVideoPath(url);
        if (suc) {
            // The bar starts at 0; any resume position comes from savedProgress in the prepared
            // callback, not from this argument.
            resetPlay(0);
            return true;
        } else {
            showToast(getContext(), R.string.video_transcoding);
            return false;
        }
    }

    /**
     * Resets both the active and the pending speed to normal without applying a rate to the
     * player.
     */
    public void resetPlaySpeedValue() {
        speedLevel = PLAY_SPEED_NORMAL;
        selectSpeed = PLAY_SPEED_NORMAL;
    }

    private int getDefinitionIndex() {
        return selectedDefinition;
    }

    /**
     * Resumes at savedProgress after a reload and clears it so it is used once. It returns true
     * when it seeked and started, which tells the prepared callback not to start again.
     */
    public boolean seekToPrev() {
        if (savedProgress > 0) {
            // Converts bar units to milliseconds using whole milliseconds per unit. For example
            // duration 95500 gives maxProgress 95, duration / maxProgress is 1005, and progress 30
            // becomes 30150 ms.
            long newPos = (duration / maxProgress) * savedProgress;
            setCurrentProgress(savedProgress);
            setTextViewTime(newPos);
            showControlTimed();
            videoView.seekTo((int) newPos);
            videoView.start();
            // Cleared so later prepares, such as the next list item, start from the beginning.
            savedProgress = 0;
            return true;
        }
        return false;
    }

    /**
     * Shows the bottom controls and starts the progress loop; a delay of 0 leaves them up until
     * something else hides them.
     */
    private void showControlForDelay(int delay) {
        showControl();
        // Starts the 10 ms refresh loop in the handler, which keeps running only while playing and
        // not dragging.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        handler.removeMessages(MSG_FADE_OUT);
        // Any earlier fade is cancelled first, so only the newest delay counts.
        if (delay != 0) {
            Message msg = handler.obtainMessage(MSG_FADE_OUT);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private void showControlTimed() {
        showControlForDelay(5 * 1000);
    }

    /**
     * Puts the tick on the active definition; with resetFocus it also moves the focus background
     * there and records it as the highlighted position.
     */
    private void updateDefinitionViews(boolean resetFocus) {
        int index = getDefinitionIndex();
        // Loops over getMaxSize slots, which depends on the current tab, not always the three
        // definition levels.
        int maxSize = getMaxSize();
        for (int i = 0; i < maxSize; i++) {
            if (i == index) {
                definitionTextViews[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                definitionTextViews[i].setCompoundDrawablesWithIntrinsicBounds(getResources()
                                .getDrawable(R.drawable.icon_mussic_current_seclet), null, null,
                        null);
            } else {
                definitionTextViews[i].setGravity(Gravity.CENTER);
                definitionTextViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        null);
            }
        }
        if (resetFocus) {
            highlightDefinitionWithBg(index);
        }
    }

    /**
     * Builds definitionUrls from the item's three URLs and returns the one to play: the account's
     * saved preference if it has a URL, otherwise the first of high, standard and low that is
     * non-empty.
     */
    public String obtainUrl() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        int defId = -1;
        if (null != commonAccountInfo) {
            // -1 means no preference, which never matches a map key and so falls through to the
            // scan.
            defId = SharedPrefManager
                    .getInt("prefer_definition_" + commonAccountInfo.account, -1);
        }
        // For a local video the parent catalog id is itself the file location; it is copied into
        // the low-definition URL so it appears as a level.
        if (ValueCacheUtil.isLocalVideoUrl(contentInfo.getParentCatalogId())) {
            localVideo = true;
            contentInfo.setPresentLURL(contentInfo.getParentCatalogId());
        } else {
            // Non-local content takes hideNullDefinitions as localVideo, which only changes how
            // missing levels are shown and navigated.
            localVideo = hideNullDefinitions;
        }

        // Cleared so URLs from the previous item do not linger for levels the new item lacks.
        definitionUrls.clear();
        String defUrl = contentInfo.getPresentHURL();
        if (!TextUtils.isEmpty(defUrl)) {
            // Slots 0, 1 and 2 match DEFINITION_HIGH, DEFINITION_STANDARD and DEFINITION_LOW.
            // Empty URLs are not stored, so a missing level stays null.
            definitionUrls.put(DEFINITION_HIGH, defUrl);
        }
        defUrl = contentInfo.getPresentURL();
        if (!TextUtils.isEmpty(defUrl)) {
            definitionUrls.put(DEFINITION_STANDARD, defUrl);
        }
        defUrl = contentInfo.getPresentLURL();
        if (!TextUtils.isEmpty(defUrl)) {
            definitionUrls.put(DEFINITION_LOW, defUrl);
        }
        // Empty strings in slots 3 and 4 keep those slots hidden for remote content and
        // unreachable by local-video left/right navigation.
        definitionUrls.put(DEFINITION_3, "");
        definitionUrls.put(DEFINITION_4, "");
        // selectedDefinition follows whichever slot is finally chosen so the tick matches what
        // plays.
        String url = definitionUrls.get(defId);
        //记录选中画质
        selectedDefinition = defId;
        // The scan keeps selectedDefinition at the slot it stopped on. For example with only a
        // standard URL it ends at 1, and with no URLs it ends at 2 and returns an empty value,
        // which setVideoPath rejects.
        if (TextUtils.isEmpty(url)) {
            for (int i = 0; i <= 2; i++) {
                url = definitionUrls.get(i);
                selectedDefinition = i;
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
        }
        return url;
    }

    /**
     * Binds the panel views on every call, but registers the built-in settings and schedules the
     * tab-bar setup only on the first call, when navigationView is still null.
     */
    public void onMaxAndSelectDefinitionConfirm() {
        // Hardware-acceleration support is checked here before deciding whether to offer that
        // setting.
        mediaCodecSupported = VideoCodecUtil.isHardwareAccelerationSupport();
        // The hardware-acceleration tab is added before the play-mode tab, so when both exist they
        // are tabs 2 and 3.
        if (navigationView == null && mediaCodecSupported) {
            addSetting("硬件加速", Arrays
                            .asList(getContext().getString(R.string.album_detail_menu_open_media_codec),
                                    getContext().getString(
                                            R.string.album_detail_menu_close_media_codec)),
                    new OnSettingSelect() {
                        @Override
                        public Void call(Integer args) {
                            // Option 0 turns media codec use on. The progress is saved and the
                            // player reopened so the change applies and playback resumes near the
                            // same point.
                            setUsingMediaCodec(args == 0);
                            TvVideoView2.this.saveProgress();
                            TvVideoView2.this.resetPlay();
                            return null;
                        }
                    }, new GetSelectIndex() {
                        @Override
                        public Integer call() {
                            return getUsingMediaCodec() ? 0 : 1;
                        }
                    });
        }
        // Play-mode options map in order to no_repeat, list_repeat and one_repeat through
        // changePlayMode and getPlayModeIndex.
        if (navigationView == null && hasPlayMode) {
            addSetting("播放模式", Arrays
                            .asList(getContext().getString(R.string.mode_single_ones),
                                    getContext().getString(R.string.mode_list_loop),
                                    getContext().getString(R.string.mode_single_loop)),
                    new OnSettingSelect() {
                        @Override
                        public Void call(Integer args) {
                            changePlayMode(args);
                            return null;
                        }
                    }, new GetSelectIndex() {
                        @Override
                        public Integer call() {
                            return getPlayModeIndex();
                        }
                    });
        }
        // Fresh arrays are created on every call and filled from the same layout.
        definitionTextViews = new TextView[5];
        highDefinitionTexts = new TextView[3];
        // The extra setting tabs write into the same five views as the definition tab.
        definitionTexts = definitionTextViews;
        speedTexts = new TextView[6];
        definitionLayout = (LinearLayout) findViewById(R.id.definition_3);
        definitionListLayout = definitionLayout.findViewById(R.id.ll_definiton_1);
        definitionTextViews[DEFINITION_HIGH] = definitionLayout.findViewById(R.id.tv_x_high);
        definitionTextViews[DEFINITION_STANDARD] = definitionLayout.findViewById(R.id.tv_high);
        definitionTextViews[DEFINITION_LOW] = definitionLayout.findViewById(R.id.tv_low);
        definitionTextViews[DEFINITION_3] = definitionLayout.findViewById(R.id.tv_setting4);
        definitionTextViews[DEFINITION_4] = definitionLayout.findViewById(R.id.tv_setting5);
        // The first three slots are shared with highDefinitionTexts.
        highDefinitionTexts[0] = definitionTextViews[0];
        highDefinitionTexts[1] = definitionTextViews[1];
        highDefinitionTexts[2] = definitionTextViews[2];

        speedLayout = definitionLayout.findViewById(R.id.ll_definiton_2);
        speedTexts[0] = definitionLayout.findViewById(R.id.speed_half_slow);
        speedTexts[1] = definitionLayout.findViewById(R.id.speed_seven_slow);
        speedTexts[2] = definitionLayout.findViewById(R.id.speed_normal);
        speedTexts[3] = definitionLayout.findViewById(R.id.speed_small_fast);
        speedTexts[4] = definitionLayout.findViewById(R.id.speed_big_fast);
        speedTexts[5] = definitionLayout.findViewById(R.id.speed_super_fast);

        // The speed row stays invisible until setWatchFile shows it for the speed tab.
        speedLayout.setVisibility(INVISIBLE);
        // Tabs are built after 500 ms, so showDefinitionWithAnim before then finds an empty tab
        // bar and does not open the panel.
        if (navigationView == null) {
            navigationView = findViewById(R.id.tv_navigation_view);
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TvVideoView2.this.setTvNavigationView(definitionLayout);
                }
            }, 500);
        }
    }

    /**
     * Maps the shared repeat mode to the play-mode option index; an unknown or unset mode counts
     * as 0.
     */
    private int getPlayModeIndex() {
        String currentRepert = TvVideoViewBean.getCurrentRepert();
        if ("no_repeat".equals(currentRepert)) {
            return 0;
        } else if ("list_repeat".equals(currentRepert)) {
            return 1;
        } else if ("one_repeat".equals(currentRepert)) {
            return 2;
        }
        return 0;
    }

    /**
     * Moves the tick and focus background to the chosen option, then stores the matching repeat
     * mode; an index outside 0 to 2 leaves the mode unchanged.
     */
    public void changePlayMode(int args) {
        highlightDefinitionItem(args, true);
        if (args == 0) {
            TvVideoViewBean.setCurrentRepert("no_repeat");
        } else if (args == 1) {
            TvVideoViewBean.setCurrentRepert("list_repeat");
        } else if (args == 2) {
            TvVideoViewBean.setCurrentRepert("one_repeat");
        }
    }

    public boolean getUsingMediaCodec() {
        return videoView.getUsingMediaCodec();
    }

    /**
     * Marks the chosen option on an extra setting tab with the tick and, when resetFocus is set,
     * the focus background. It clears both from every other slot and records pos as the
     * highlighted position.
     */
    private void highlightDefinitionItem(int pos, boolean resetFocus) {
        int maxSize = getMaxSize();
        for (int i = 0; i < maxSize; i++) {
            TextView textView = definitionTexts[i];
            if (i == pos) {
                // Without resetFocus the chosen slot keeps no background, because the loop clears
                // backgrounds on the others but leaves this one unchanged.
                if (resetFocus) {
                    textView.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
                }
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                .getDrawable(R.drawable.icon_mussic_current_seclet), null, null,
                        null);
            } else {
                textView.setBackground(null);
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // Recorded so enter applies this index through the setting's callback.
        setSelectMode(pos);
    }

    public int getSelectDefinition() {
        return selectedDefinition;
    }

    /**
     * Also removes the captured frame, which was there only to cover the reload.
     */
    public void hideVideoLoading() {
        if (loadingLayout.getVisibility() != GONE) {
            loadingLayout.setVisibility(GONE);
        }
        hideFrameImg();
    }

    /**
     * Pauses, keeps the controls up with no fade timer, and shows the paused overlay.
     */
    public void onPause() {
        videoView.pause();
        showControlForDelay(0);
        showPausedState();
    }

    /**
     * Besides stopping, puts the bar and time texts back to zero.
     */
    public void stopPlayback() {
        videoView.stopPlayback();
        resetProgressDisplay();
    }

    public void prepare() {
        videoView.prepare();
    }

    /**
     * Reopens the current source and resumes near the present position; the position is captured
     * only while playing.
     */
    public void resetPlay() {
        saveProgress();
        resetPlay(savedProgress);
    }

    /**
     * Reopens the player and shows the loading state. The progress argument only sets the bar; the
     * actual resume point after prepare comes from savedProgress.
     */
    public void resetPlay(int progress) {
        // While playing, the current frame is captured before stopping so the screen is not blank
        // during the reload.
        if (isPlaying()) {
            catchAndShowFrameImg();
            stopPlayback();
        }
        // The video is reopened and the renderers rebuilt before prepare is requested.
        videoView.openVideo();
        resetRender();
        setCurrentProgress(progress);
        // Reads duration and position from the player at this point to size the bar; the prepared
        // callback reads them again once the new source is ready.
        initVideoView();
        showVideoLoading(false);
        hidePlayOrPauseBtn();
        showControl();
        hideDefinitionWithAnim();
        isShowVideoPreview = false;
        // Asynchronous: onPrepared later hides the loading screen and resumes or starts playback.
        prepare();
    }

    public void resetRender() {
        videoView.initRenders();
    }

    /**
     * Stores the bar position only while playing; otherwise the last saved value is left as it
     * was.
     */
    public void saveProgress() {
        if (videoView.isPlaying()) {
            savedProgress = progressBar.getProgress();
        }
    }

    public void setCurrentProgress(int newPos) {
        progressBar.setProgress(newPos);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Brings the video surface back and hides the centre overlay, resetting its alpha and scale so
     * the next animation starts from normal size.
     */
    public void hidePlayOrPauseBtn() {
        showVideoView();
        playPauseText.setVisibility(GONE);
        playPauseLayout.setVisibility(GONE);
        playPauseLayout.setAlpha(1.0f);
        playPauseLayout.setScaleX(1.0f);
        playPauseLayout.setScaleY(1.0f);
    }

    /**
     * Starts the player and shows the controls for 5 seconds except on the login guide. anim
     * chooses between fading the overlay out and hiding it at once.
     */
    public void onStart(boolean anim) {
        videoView.start();
        // 登录引导界面不显示底部控制栏
        if (!isLoginGuideContext()) {
            showControlTimed();
        }

        setPlayState(anim);
    }

    /**
     * Fills the bar to the full duration, closes the panel, keeps the controls up and shows the
     * replay overlay.
     */
    public void onCompletion() {
        updateProgress(videoView.getDuration());
        hideDefinition();
        showControlForDelay(0);
        showPlayCompletedState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The login guide screen uses this view without any controls, so several methods check this
     * before showing UI.
     */
    private boolean isLoginGuideContext() {
        if (videoView.getContext() instanceof LoginGuideActivity) {
            return true;
        }
        return false;
    }

    /**
     * Must be set before the first prepareContentInfo, since the play-mode tab is added only on
     * that first call.
     */
    public void setHasPlayMode(boolean hasPlayMode) {
        this.hasPlayMode = hasPlayMode;
    }

    /**
     * Read by obtainUrl on each load, so it takes effect from the next item.
     */
    public void setHideNullDefinitions(boolean hideNullDefinitions) {
        this.hideNullDefinitions = hideNullDefinitions;
    }

    /**
     * Called when an item finishes, before the next item is chosen.
     */
    public interface OnComplete extends Func0<Void> {

    }

    /**
     * Receives the item about to play when list-repeat moves on.
     */
    public interface OnNext extends Func1<ContentInfo, Void> {

    }

    /**
     * Receives the next item 5 seconds before the current one ends in list-repeat mode.
     */
    public interface OnComingNext extends Func1<ContentInfo, Void> {

    }

    /**
     * Called after any panel choice is applied.
     */
    public interface OnSettingUpDate extends Func0<Void> {

    }

    public void setOnNext(OnNext onNext) {
        nextListener = onNext;
    }

    /**
     * isPause chooses the animation only. true fades the overlay out while growing it to 1.5x over
     * 500 ms, and false hides it at once. Either way the icons are set for the playing state.
     */
    public void setPlayState(boolean isPause) {
        updateControlVisibility();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
        // updateControlVisibility has just reset alpha and scale to 1, so the animation always
        // starts from full size.
        if (isPause) {
            playPauseLayout.animate().setDuration(500).alpha(0.0f).scaleX(1.5f)
                    .scaleY(1.5f).start();
        } else {
            playPauseLayout.setAlpha(0.0f);
        }
        // Black behind the video surface so letterboxed areas are black.
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Shows the overlay with the start icon, shrinking from 1.5x to normal while fading in, so
     * enter invites a replay.
     */
    private void showPlayCompletedState() {
        playPauseText.setVisibility(VISIBLE);
        playPauseText.setText("");
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseLayout.setVisibility(VISIBLE);
        playPauseLayout.setScaleX(1.5f);
        playPauseLayout.setScaleY(1.5f);
        playPauseLayout.animate().setDuration(500).alpha(1.0f).scaleX(1f)
                .scaleY(1f).start();
    }

    /**
     * Hides all play controls on the login guide; elsewhere shows the overlay and removes the
     * loading screen. In both cases the overlay alpha and scale are reset to 1.
     */
    private void updateControlVisibility() {
        // 登录引导界面不显示底部播放栏、暂停图标和loading图标
        if (isLoginGuideContext()) {
            playPauseButton.setVisibility(GONE);
            playPauseStateButton.setVisibility(GONE);
            playPauseText.setVisibility(GONE);
            playPauseLayout.setVisibility(GONE);
            bottomControl.setVisibility(GONE);
        } else {
            playPauseText.setVisibility(GONE);
            playPauseLayout.setVisibility(VISIBLE);
            loadingLayout.setVisibility(GONE);
        }

        // Callers then animate from this known state.
        playPauseLayout.setAlpha(1.0f);
        playPauseLayout.setScaleX(1.0f);
        playPauseLayout.setScaleY(1.0f);
    }

    /**
     * Feeds the player's current position into updateProgress; used by the handler's refresh loop.
     */
    private int updateProgressFromPlayer() {
        return updateProgress(videoView.getCurrentPosition());
    }

    /**
     * Converts a millisecond position to bar units and refreshes the time texts and the duration
     * listener. It returns the position, or 0 without touching the UI while the user is dragging.
     */
    private int updateProgress(int position) {
        // 保证拖动时不去刷新界面
        if (dragging) {
            return 0;
        }
        int dur = videoView.getDuration();
        if (progressBar != null) {
            if (dur > 0) {
                // BigInteger keeps position × maxProgress from overflowing int on long videos. For
                // example 60000 ms of a 120000 ms video with maxProgress 120 gives 60.
                long seekBarPosition = BigInteger.valueOf(position).multiply(BigInteger.valueOf(
                        maxProgress)).divide(BigInteger.valueOf(dur)).longValue();
                // Once the bar is full and the player has stopped, it stays full rather than being
                // pulled back by a slightly short position.
                if (progressBar.getProgress() == maxProgress && !videoView.isPlaying()) {
                    progressBar.setProgress(maxProgress);
                } else {
                    progressBar.setProgress((int) seekBarPosition);
                    if (durationListener != null) {
                        // Both values are passed in whole seconds, which the 5-second check in the
                        // duration listener relies on.
                        durationListener.onDuration(dur / 1000, position / 1000);
                    }
                }
            }
        }
        totalTimeText.setText(formatTime(dur));
        // After completion the current time shows the full duration so both texts match.
        if (progressBar.getProgress() == maxProgress && !videoView.isPlaying()) {

            currentTimeText.setText(formatTime(dur));
        } else {
            currentTimeText.setText(formatTime(position));
        }
        return position;
    }

    public void showToast(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loading screen only if it is not already visible, resetting the percentage text
     * and restarting the loading animation.
     */
    public void showVideoLoading() {
        if (!(loadingLayout.getVisibility() == VISIBLE)) {
            TextView loadingDefinitionTipText = loadingLayout
                    .findViewById(R.id.tv_definition_tip);
            // From the second showing on, the tip is hidden and the padding fixed at 80 px before
            // the loadingTipHidden rule below applies.
            if (loadingShown) {
                loadingDefinitionTipText.setVisibility(GONE);
                loadingLayout.setPadding(80, 80, 80, 80);
            }
            loadingShown = true;
            loadingLayout.setVisibility(VISIBLE);
            // loadingTipHidden comes from the showVideoLoading(boolean) argument.
            if (!loadingTipHidden) {
                loadingDefinitionTipText.setVisibility(VISIBLE);
            } else {
                loadingDefinitionTipText.setVisibility(GONE);
            }
            loadResourceImage(loadingImage, R.drawable.img_loading);
            // 登录引导界面不显示加载图
            if (isLoginGuideContext()) {
                // Hidden again right after being set up, so the login guide never shows the
                // loading screen.
                loadingLayout.setVisibility(GONE);
            }
            loadingPercentText.setText("");
            loadingPercentText.setVisibility(View.GONE);
        }
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        videoView.setOnInfoListener(onInfoListener);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        videoView.setOnPreparedListener(onPreparedListener);
    }

    /**
     * Parses the shown "NN%" text; empty or non-numeric text counts as 0.
     */
    public int getLoadingPercent() {
        try {
            return Integer.valueOf(loadingPercentText.getText().toString().replace("%", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sizes the bar to one unit per second of the current duration, then refreshes the time texts.
     */
    public void initVideoView() {
        duration = videoView.getDuration();
        // For example a 95500 ms duration gives maxProgress 95, so one bar unit is about one
        // second and the 10-unit seek step is about 10 seconds.
        maxProgress = duration / 1000;
        progressBar.setMax(maxProgress);
        setTextViewTime(videoView.getCurrentPosition());
    }

    public void setLoadingPercent(int percent) {
        loadingPercentText.setText(percent + "%");
    }

    public void setOnBufferPercentListener(
            IMediaPlayer.OnBufferPercentUpdateListener bufferPercentUpdateListener) {
        videoView.setOnBufferPercentListener(bufferPercentUpdateListener);
    }

    public void hidePlayBtn() {
        playPauseLayout.setVisibility(GONE);
    }

    /**
     * True when the bar is full, which is how enter decides to replay and how right-seeking is
     * blocked.
     */
    public boolean isPlayComplete() {
        return progressBar.getMax() == progressBar.getProgress();
    }

    /**
     * Switches the overlay to the pause icon and the small button to start, then fades the overlay
     * out while growing it.
     */
    private void showPausedState() {
        updateControlVisibility();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseLayout.animate().setDuration(500).alpha(0.0f)
                .scaleX(1.5f).scaleY(1.5f).start();
    }

    /**
     * Drops pending handler messages first so no refresh or fade runs against a released player.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        release();
    }

    /**
     * Stops and releases the player and its background playback.
     */
    public void release() {
        videoView.stopPlayback();
        videoView.release(true);
        videoView.stopBackgroundPlay();

    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Runs on the main thread so UI work in the handler is done on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_OUT:
                    hideControlIfShowing();
                    break;

                case MSG_SHOW_PROGRESS:
                    // The loop reschedules itself every 10 ms only while playing and not dragging;
                    // pausing or seeking ends it until something sends MSG_SHOW_PROGRESS again.
                    updateProgressFromPlayer();
                    // currentPosition is refreshed only in this branch.
                    if (!dragging && videoView.isPlaying()) {
                        Message newMsg = handler.obtainMessage(MSG_SHOW_PROGRESS);
                        handler.sendMessageDelayed(newMsg, 10);
                        currentPosition = videoView.getCurrentPosition();
                    }
                    break;

                case MSG_SEEK_TO_PROGRESS:
                    seekToCurrentProgress(true);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Starts the fade only when the controls are up, so a late fade message does nothing
     * otherwise.
     */
    private void hideControlIfShowing() {
        if (controlShowing) {
            hideControlWithAnim();
        }
    }

    public void clearHideControlMsg() {
        handler.removeMessages(MSG_FADE_OUT);
    }

    /**
     * True between a left/right key press and its release. It blocks updateProgress from
     * overwriting the bar and stops the refresh loop, and seekToCurrentProgress clears it.
     */
    private boolean dragging;
    /**
     * Moves the bar one step on a single left/right press and updates the time text. The player
     * seek is left to the key release, which calls seekToCurrentProgress.
     */
    public void onForward(boolean forward) {
        int step = 10, stepMax = 10;
        // While the loading screen shows, the steps become 11 forward and 9 back instead of 10
        // each way.
        if (isShowVideoLoading()) {
            step = 11;
            stepMax = 9;
        }
        showControlForDelay(5 * 1000);
        updateControlVisibility();
        // Set before reading the bar so the refresh loop cannot change it during this update.
        dragging = true;
        int progress = progressBar.getProgress();
        // Bar position to milliseconds; for example progress 100 of maxProgress 600 with duration
        // 600000 is 100000 ms.
        long position = (long) (progress * (double) duration / maxProgress);
        long rest = duration - position;
        if (forward) {
            playPauseButton.setBackgroundResource(R.drawable.forward_big);
            // Within 10 seconds of the end the bar jumps to full instead of stepping.
            if (rest <= 10000) {
                //如果不足10秒 则直接前进到最后
                setCurrentProgress(maxProgress);
                setTextViewTime(duration);
            } else {
                // Continuing the example: progress 110 maps to 1000 × 110 = 110000 ms, shown as
                // 01:50.
                progress = progress + step;
                // Uses whole milliseconds per unit, as seekToPrev does.
                long newPos = (duration / maxProgress) * progress;
                setCurrentProgress(progress);
                setTextViewTime(newPos);
            }
        } else {
            playPauseButton.setBackgroundResource(R.drawable.backward_big);
            // Within 10 seconds of the start the bar goes to 0.
            if (position <= 10000) {
                //如果不足10秒 则直接返回到0点
                setCurrentProgress(0);
                setTextViewTime(0);
            } else {
                progress = progress - stepMax;
                long newPos = (duration / maxProgress) * progress;
                setCurrentProgress(progress);
                if(newPos <= 0){
                    setTextViewTime(0);
                }else{
                    setTextViewTime(newPos);
                }

            }
        }
        // Each single press resets the step count that onKeyDownSelf raises.
        seekStep = 10;
    }

    /**
     * Same stepping as onForward for repeated key-down calls, but the controls stay up with no
     * fade timer and any pending seek message is cancelled.
     */
    public void onForwardLongClick(boolean forward) {
        int step = 10, stepMax = 10;
        showControl();
        updateControlVisibility();
        dragging = true;
        // Both fade and queued seek messages are removed so only the key release commits the final
        // position.
        handler.removeMessages(MSG_FADE_OUT);
        handler.removeMessages(MSG_SEEK_TO_PROGRESS);
        int progress = progressBar.getProgress();
        long position = (long) (progress * (double) duration / maxProgress);
        long rest = duration - position;

        if (forward) {
            playPauseButton.setBackgroundResource(R.drawable.forward_big);
            if (rest <= 10000) {
                //如果不足10秒 则直接前进到最后
                setCurrentProgress(maxProgress);
                setTextViewTime(duration);
            } else {
                progress = progress + step;
                long newPos = (duration / maxProgress) * progress;
                setCurrentProgress(progress);
                setTextViewTime(newPos);
            }
        } else {
            playPauseButton.setBackgroundResource(R.drawable.backward_big);
            if (position <= 10000) {
                //如果不足10秒 则直接返回到0点
                setCurrentProgress(0);
                setTextViewTime(0);
            } else {
                progress = progress - stepMax;
                long newPos = (duration / maxProgress) * progress;
                setCurrentProgress(progress);
                setTextViewTime(newPos);
            }
        }
    }
    /**
     * Commits the bar position to the player and restarts the progress loop.
     */
    private void seekToCurrentProgress(boolean forceSeek) {
        // dragging is cleared first so updateProgress and the loop may update the bar again.
        dragging = false;
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        int progress = progressBar.getProgress();
        // Milliseconds per unit are cut to a whole number before multiplying; for example 95500 /
        // 95 is 1005.26, so progress 30 seeks to 30150 ms.
        long newPosition = (long)(duration / (double)maxProgress) * progress;
        Log.e("TvVideoView", "seekTo: newPosition" + newPosition + "    progress = " + progress
                + ",totoal duration:" + duration);
        videoView.seekTo((int) newPosition);
        setTextViewTime(newPosition);
        hidePlayOrPauseBtn();
    }
    public boolean isShowVideoLoading() {
        return loadingLayout.getVisibility() == VISIBLE;
    }

    /**
     * Registers an extra settings tab. It only appears if added before the first
     * prepareContentInfo, because the tab bar is built once, 500 ms after that call.
     */
    public void addSetting(@NonNull String label, @NonNull List<String> options,
            @NonNull OnSettingSelect selectCallback, @NonNull GetSelectIndex indexCallback) {
        settingItems.add(new SettingItem(label, options, selectCallback, indexCallback));
    }

    /**
     * Does nothing while the settings panel is open, so the bar never overlaps the panel.
     */
    public void showControl() {
        //设置面板展示时不显示控制条
        if (definitionShowing) {
            return;
        }
        controlShowing = true;
        bottomControl.setAlpha(1);
    }

    public void hideControl() {
        controlShowing = false;
        bottomControl.setAlpha(0);
    }

    /**
     * Alpha is set to 1 before fading to 0, so the fade always starts from fully shown.
     */
    public void hideControlWithAnim() {
        controlShowing = false;
        bottomControl.setAlpha(1);
        bottomControl.animate().setDuration(500).alpha(0.0f).start();
    }

    /**
     * Gives focus back to the option list and redraws the highlight for the current tab, moving
     * the focus background onto the value in effect.
     */
    private void restoreDefinitionFocus() {
        if (definitionView != null) {
            ViewUtils.setViewFocus(definitionView, true);
            if (getTvNavigatinPosition() == TV_NAV_HIGH) {
                updateDefinitionViews(true);
            } else if (getTvNavigatinPosition() == TV_NAV_STANARE) {
                updateSpeedViews(true);
            } else if (getTvNavigatinPosition() >= 2) {
                highlightDefinitionItem(getMoreSettingIndex(), true);
            }
        }
    }

    public void showControlWithAnim() {
        if (definitionShowing) {
            return;
        }
        controlShowing = true;
        bottomControl.setAlpha(0);
        bottomControl.animate().setDuration(500).alpha(1.0f).start();
    }

    /**
     * Stores the level, marks it in the speed row and applies it to the player at once.
     */
    public void setPlaySpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
        updateSpeedViews(true);
        playSpeedLevel();
    }

    /**
     * Sets the player rate for speedLevel; any value outside 0 to 5 plays at 1.0.
     */
    public void playSpeedLevel() {
        // Outside a playback state nothing is applied; speedLevel still holds the choice.
        if (videoView.isInPlaybackState()) {
            if (speedLevel == PLAY_SPEED_HALF_SLOW) {
                videoView.setSpeed((float) 0.5);
            } else if (speedLevel == PLAY_SPEED_SEVEN_SLOW) {
                videoView.setSpeed((float) 0.75);
            } else if (speedLevel == PLAY_SPEED_NORMAL) {
                videoView.setSpeed((float) 1.0);
            } else  if (speedLevel == PLAY_SPEED_SMALL_FAST) {
                videoView.setSpeed((float) 1.2);
            } else if (speedLevel == PLAY_SPEED_BIG_FAST) {
                videoView.setSpeed((float) 1.5);
            } else if (speedLevel == PLAY_SPEED_SUPER_FAST) {
                videoView.setSpeed((float) 2.0);
            } else {
                videoView.setSpeed((float) 1.0);
            }
        }
    }

    public boolean isDefinitionShowing() {
        return definitionShowing;
    }

    /**
     * Opens the panel at once and redraws it for the current tab.
     */
    public void showDefinition() {
        definitionShowing = true;
        updateDefinitionViews(true);
        definitionLayout.setVisibility(VISIBLE);
        definitionLayout.setAlpha(1.0f);
        setWatchFile(navPosition);
    }

    /**
     * Closes the panel and the speed row at once and clears definitionShowing so the bottom
     * controls can show again.
     */
    public void hideDefinition() {
        definitionLayout.setAlpha(0.0f);
        definitionLayout.setVisibility(GONE);
        speedLayout.setAlpha(0.0f);
        speedLayout.setVisibility(GONE);
        definitionShowing = false;
    }

    /**
     * Handles repeated left/right presses from outside. Left always steps back. Right steps
     * forward only while not complete, in a playback state and not at the end. It always returns
     * false, so the caller still sees the key as unhandled.
     */
    public boolean onKeyDownSelf(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            // The second part of the condition lets left through even when the video has finished.
            if ((!isPlayComplete() && videoView.isInPlaybackState() && videoView.getDuration() != videoView.getCurrentPosition())
                    || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                onForwardLongClick(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                seekStep += 10;
                // The key is reported as unhandled even after seeking.
                return false;
            }
            // 如果视频播放完毕无法继续长按右键向右
            return false;
        }
        return false;
    }

    /**
     * Central remote handler. Key releases commit seeks, and key presses either control playback
     * or, while the panel is open, move the highlight and apply choices. Returns true when the key
     * was consumed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean keyUp = false;
        int code = event.getKeyCode();

        // Releasing left or right commits the bar position to the player, but only while the panel
        // is closed. Every release returns false without reaching the superclass.
        if (KeyEvent.ACTION_UP == event.getAction()) {
            if ((code == KeyEvent.KEYCODE_DPAD_RIGHT) || (code == KeyEvent.KEYCODE_DPAD_LEFT)) {
                if (!isDefinitionShowing()) {
                    seekToCurrentProgress(true);
                }
            }
            return keyUp;
        }
        // Only key-down events continue; other actions return false without reaching the
        // superclass.
        if (KeyEvent.ACTION_DOWN != event.getAction()) {
            return keyUp;
        }
        switch (code) {
            // Back is consumed only to close an open panel; otherwise it is left for the host.
            case KeyEvent.KEYCODE_BACK:
                // 如果标清高清界面显示处于展开状态，优先关闭
                if (isDefinitionShowing()) {
                    hideDefinitionWithAnim();
                    keyUp = true;
                }
                break;
            // Enter applies the highlighted panel option, or with the panel closed acts as
            // play/pause/replay.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (isDefinitionShowing()) {
                    // With focus on the tab bar, enter does not apply anything; the event still
                    // goes on to the superclass.
                    if (!isTvNavigationFocus()) {
                        applyDefinitionSelection();
                     }
                    // The result of super decides whether enter counts as consumed.
                    keyUp = super.dispatchKeyEvent(event);
                } else {
                    // A duration of -1 makes enter reopen the current source.
                    if (videoView.getDuration() == -1) {
                        resetPlay();
                    } else if (isPlayComplete() || videoView.getDuration() == videoView.getCurrentPosition()) {
                        resetPlay();
                    } else if (dragging) {
                        keyUp = false;
                    } else if (videoView.isPlaying()) {
                        onPause();
                        keyUp = false;
                    } else if ((videoView.getCurrentState() == IjkVideoView.STATE_PAUSED)
                            || (videoView.getCurrentState() == IjkVideoView.STATE_PLAYBACK_COMPLETED)) {
                        onStart(true);
                        keyUp = false;
                    }
                }
                break;
            // Menu toggles the panel; opening it puts focus on the tab bar.
            case KeyEvent.KEYCODE_MENU:
                if (!isDefinitionShowing()) {
                    showDefinitionWithAnim();
                    setTvNavigationViewFocus();
                } else {
                    hideDefinitionWithAnim();
                }
                keyUp = true;
                break;
            // With the panel closed, up toggles the bottom controls, and showing them starts a
            // 5-second fade timer.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!isDefinitionShowing()) {
                    if (!controlShowing) {
                        showControlForDelay(5 * 1000);
                    } else {
                        hideControl();
                    }
                    keyUp = true;
                } else {
                    keyUp = super.dispatchKeyEvent(event);
                }
                break;
            // Down opens the panel onto the tab bar. With the panel open, it closes the panel from
            // the tab bar, or otherwise moves focus from the option list to the tab bar.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!isDefinitionShowing()) {
                    showDefinitionWithAnim();
                    setTvNavigationViewFocus();
                    keyUp = true;
                } else {
                    // navigationFocused tells which of the two panel areas has focus.
                    if (isTvNavigationFocus()) {
                        hideDefinitionWithAnim();
                    } else {
                        setTvNavigationViewFocus();
                    }
                    keyUp = true;
                }
                break;
            // Right moves the panel highlight or, with the panel closed, steps the bar forward; it
            // is always consumed except when the tab bar handles it.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isDefinitionShowing()) {
                    if (!isTvNavigationFocus()) {
                        if (getTvNavigatinPosition() == TV_NAV_STANARE) {
                            // Only levels 0 to 5 are reachable; at 5 the highlight stays put.
                            if (selectSpeed + 1 >= PLAY_SPEED_HALF_SLOW && selectSpeed + 1 <= PLAY_SPEED_SUPER_FAST) {
                                highlightSpeedWithBg(selectSpeed + 1);
                            }
                        } else {
                            // With localVideo on the definition tab, right skips slots with no
                            // URL, so missing levels and the empty slots 3 and 4 are never
                            // highlighted.
                            if (localVideo && getTvNavigatinPosition() == TV_NAV_HIGH) {
                                int maxDefinition = getMaxDefinition();
                                for (int i = getSelectPosition() + 1; i < maxDefinition; i++) {
                                    if (!TextUtils.isEmpty(definitionUrls.get(i))) {
                                        highlightDefinitionWithBg(i);
                                        break;
                                    }
                                }
                            } else {
                                // Other tabs move one slot at a time up to the last slot
                                // getMaxSize reports.
                                if (getSelectPosition() + 1 <= getMaxSize() - 1) {
                                    highlightDefinitionWithBg(getSelectPosition() + 1);
                                }
                            }
                        }
                        keyUp = true;
                    } else {
                        keyUp = super.dispatchKeyEvent(event);
                    }
                } else {
                    // Seeking needs a playback state and a position short of the end.
                    if (videoView.isInPlaybackState() && videoView.getDuration() != videoView.getCurrentPosition()) {
                        onForward(true);
                    }
                    keyUp = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isDefinitionShowing()) {
                    if (!isTvNavigationFocus()) {
                        if (getTvNavigatinPosition() == TV_NAV_STANARE) {
                            // Mirror of the right-key speed bound; at 0 the highlight stays.
                            if (selectSpeed - 1 >= PLAY_SPEED_HALF_SLOW && selectSpeed - 1 <= PLAY_SPEED_SUPER_FAST) {
                                highlightSpeedWithBg(selectSpeed - 1);
                            }
                        } else {
                            // Same skipping as the right key, scanning down toward slot 0.
                            if (localVideo && getTvNavigatinPosition() == TV_NAV_HIGH) {
                                for (int i = (getSelectPosition() - 1); i >= 0 ; i--) {
                                    if (!TextUtils.isEmpty(definitionUrls.get(i))) {
                                        highlightDefinitionWithBg(i);
                                        break;
                                    }
                                }
                            } else {
                                // Stops at slot 0, the lowest index.
                                if (getSelectPosition() - 1 >= DEFINITION_HIGH) {
                                    highlightDefinitionWithBg(getSelectPosition() - 1);
                                }
                            }
                        }
                        keyUp = true;
                    } else {
                        keyUp = super.dispatchKeyEvent(event);
                    }
                } else {
                    if (videoView.isInPlaybackState() && videoView.getDuration() != videoView.getCurrentPosition()) {
                        onForward(false);
                    }
                    keyUp = true;
                }
                break;
            // Other keys are not passed to the superclass and are reported as unhandled.
            default:
                keyUp = false;
                break;
        }
        return keyUp;
    }

    // 确认设置面板中当前高亮的选项
    private void applyDefinitionSelection() {
        // Reads the highlighted option and the current tab to decide which kind of choice to
        // apply.
        int position = getSelectPosition();
        int tabPosition = getTvNavigatinPosition();
        TvLogger.d(TvVideoView2.class.getSimpleName(),
                "selectPosition : " + position + "  navPosition : " + tabPosition);
        // On the definition tab, choosing the level already playing does nothing but close the
        // panel.
        if (tabPosition == TV_NAV_HIGH) {
            // A different level with no URL only shows the transcoding message. A level with a URL
            // is saved as the preference, the position is kept and the item is reloaded at that
            // level.
            if (selectedDefinition != position) {
                // Remote content can show a slot whose URL is null, so this check is what stops
                // such a choice.
                if (TextUtils.isEmpty(definitionUrls.get(position))) {
                    showToast(getContext(), R.string.video_transcoding);
                } else {
                    selectDefinition(position);
                    saveProgress();
                    prepareContentInfo();
                }
            }
        } else if (tabPosition == TV_NAV_STANARE) {
            setPlaySpeedLevel(getSelectSpeed());
        } else {
            // Extra tabs hand the index to their setting's callback; tab index minus 2 picks the
            // setting.
            settingItems.get(tabPosition - 2).selectCallback.call(position);
        }
        // The panel closes after every choice, valid or not, and the host is told afterwards.
        hideDefinitionWithAnim();
        if (settingUpdateListener != null) {
            settingUpdateListener.call();
        }
    }

    /**
     * Moves the focus background to one option and records it as the highlighted position; the
     * tick is left unchanged.
     */
    public void highlightDefinitionWithBg(int pos) {
        setSelectMode(pos);
        int maxSize = getMaxSize();
        for (int i = 0; i < maxSize; i++) {
            TextView textView = definitionTextViews[i];
            if (i == pos) {
                textView.setBackground(this.getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                textView.setBackground(null);
            }
        }
    }

    /**
     * Clears the focus background from the speed row or the option slots while focus moves to the
     * tab bar.
     */
    public void highlightDefinitionWithBg() {
        if (navPosition == TV_NAV_STANARE) {
            int length = speedTexts.length;
            for (int i = 0; i < length; i++) {
                speedTexts[i].setBackground(null);
            }
        } else {
            int maxSize = getMaxSize();
            for (int i = 0; i < maxSize; i++) {
                definitionTextViews[i].setBackground(null);
            }
        }
    }

    /**
     * Starts a 500 ms fade but sets the panel GONE in the same call, so the panel leaves at once.
     * showDefinitionWithAnim resets alpha before fading in again.
     */
    public void hideDefinitionWithAnim() {
        definitionLayout.setAlpha(1.0f);
        definitionLayout.animate().setDuration(500).alpha(0.0f).start();
        // definitionShowing is cleared here, which lets showControl work again.
        definitionLayout.setVisibility(GONE);
        definitionShowing = false;
        speedLayout.setVisibility(GONE);
    }

    /**
     * Opens the panel with a fade on the current tab. It needs the tab bar to have been built, and
     * only proceeds when the tab at navPosition is a LinearLayout.
     */
    public void showDefinitionWithAnim() {
        if (navigationView == null) {
            return;
        }
        navigationFocused = false;
        // Drawn once before the tab check so the option list matches the tab even if the panel is
        // not opened.
        setWatchFile(navPosition);
        ViewUtils.setViewFocus(navigationView.getTvTabLayout(), false);
        View indexChild = null;
        if (navigationView.getTvTabLayout() != null) {
            indexChild = navigationView.getTvTabLayout().getChildAt(navPosition);
        }
        // The tab's first child holds its title and indicator, as laid out in setTvNavigationView.
        if (indexChild != null && indexChild instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) indexChild;
            View indexLayout = linearLayout.getChildAt(0);
            TextView navItem = indexLayout.findViewById(R.id.tv_nav_title_item);
            ImageView indicator = indexLayout.findViewById(R.id.iv_indicator);
            indicator.setVisibility(INVISIBLE);
            navItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.px45));
            navItem.setTextColor(getResources().getColor(R.color.white));
            if (definitionView != null) {
                ViewUtils.setViewFocus(definitionView, true);
            }
            definitionShowing = true;
            navigationFocused = false;
            // Restores the highlight on the value in effect so the panel opens pointing at the
            // current choice.
            restoreDefinitionFocus();

            definitionLayout.setVisibility(VISIBLE);
            definitionLayout.setAlpha(0);
            definitionLayout.animate().setDuration(500).alpha(1.0f).start();
            // The speed row is first made invisible, then setWatchFile shows it again only when
            // the speed tab is current.
            speedLayout.setVisibility(INVISIBLE);
            setWatchFile(navPosition);
        }
    }

    /**
     * Moves focus to the tab bar and clears option backgrounds so no option looks selected while
     * choosing a tab.
     */
    public void setTvNavigationViewFocus() {
        if (navigationView != null) {
            navigationFocused = true;
            ViewUtils.setViewFocus(navigationView.getTvTabLayout(),true);
            highlightDefinitionWithBg();
        }
    }

    public boolean isTvNavigationFocus() {
        return navigationFocused;
    }

    public void setOnSettingUpDate(OnSettingUpDate onSettingUpDate) {
        settingUpdateListener = onSettingUpDate;
    }

    public void setOnDurationListener(OnDurationListener durationListener) {
        this.durationListener = durationListener;
    }

    public void setOnComplete(OnComplete onComplete) {
        this.completeListener = onComplete;
    }

    public void setOnComingNext(OnComingNext onComingNext) {
        this.comingNextListener = onComingNext;
    }

    /**
     * Receives total and current playback time in whole seconds, about every 10 ms while the
     * refresh loop runs.
     */
    public static interface OnDurationListener {

        void onDuration(int duration, int currentDuration);
    }

    public int getCurrentState() {
        return videoView.getCurrentState();
    }

    //播放下一个视频  列表循环下自动播放其他视频
    public void playNextVideo() {
        // Without play modes there is no next item; -1 tells the completion handler to show the
        // finished state.
        if (!hasPlayMode) {
            currentIndex = -1;
            hideVideoLoading();
            return;
        }
        // Single repeat restarts the same item from 0 at normal speed without reloading it.
        if ("one_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
            videoView.seekTo(0);
            videoView.start();
            setPlaySpeedLevel(PLAY_SPEED_NORMAL);
        } else if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
            // List repeat wraps past the last item to the first; for example index 2 of 3 items
            // goes to 0.
            if (++currentIndex >= contentList.size()) {
                currentIndex = 0;
            }
            contentInfo = contentList.get(currentIndex);
            if (nextListener != null) {
                nextListener.call(contentInfo);
            }
            //播放速度默认正常
            setPlaySpeedLevel(PLAY_SPEED_NORMAL);
            prepareContentInfo();
        } else {
            // Any other mode stops; -1 again tells the completion handler to show the finished
            // state.
            currentIndex = -1;
            hideVideoLoading();
        }
    }

    /**
     * Index that list repeat would play next, wrapping to 0; for example 2 of 3 items gives 0, and
     * -1 gives 0.
     */
    public int getNextIndex() {
        int index = currentIndex + 1;
        if (index >= contentList.size()) {
            return 0;
        }
        return index;
    }

    /**
     * Makes the video surface unfocusable so remote focus stays on other views.
     */
    public void clearVideoFocus() {
        if (videoView != null) {
            videoView.setFocusable(false);
            videoView.setFocusableInTouchMode(false);
            videoView.clearFocus();
        }
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * Inflates the layout into this view and binds the controls, then wires the player listeners.
     */
    private void initViews() {
        View parent = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_tv_video_view, this);
        bottomControl = (LinearLayout) parent.findViewById(R.id.bottom_control_ll);
        videoView = (IjkVideoView) parent.findViewById(R.id.ijk_video_view);
        frameImage = (ImageView) parent.findViewById(R.id.iv_frame);
        progressBar = (SeekBar) parent.findViewById(R.id.progress_sb);
        totalTimeText = (TextView) parent.findViewById(R.id.total_tv);
        currentTimeText = (TextView) parent.findViewById(R.id.current_tv);
        loadingPercentText = (TextView) parent.findViewById(R.id.loading_percent_tv);
        playPauseLayout = (FrameLayout) parent.findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) parent.findViewById(R.id.play_pause_btn);
        playPauseText = (TextView) parent.findViewById(R.id.play_pause_tv);
        loadingLayout = (FrameLayout) findViewById(R.id.video_loading_ll);
        playPauseStateButton = (ImageButton) findViewById(R.id.play_pause_state_btn);
        loadingImage = (SimpleDraweeView) findViewById(R.id.video_loading_sdv);
        loadingImage.setDrawingCacheEnabled(true);
        loadingImage.buildDrawingCache();
        // Listeners are attached last because they forward to videoView, which is bound just
        // above.
        initPlayerListeners();
    }


    /**
     * Loads a drawable resource through Fresco by its id so animated images play; the old
     * controller is passed in so the view's controller is replaced, not stacked.
     */
    private void loadResourceImage(SimpleDraweeView simpleDraweeView, int imgId) {
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(imgId)).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * Returns false for an empty path or if the player throws, which prepareContentInfo reports as
     * transcoding.
     */
    public boolean setVideoPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        TvLogger.e("tvlog", path);
        // Exceptions from setting the path are turned into a false result.
        try {
            videoView.setVideoPath(path);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Makes this view visible but hides the video surface; with show true it also displays the
     * start overlay.
     */
    public void showPlayOrPauseBtn(boolean show) {
        showVideoViewNow();
        if (show) {
            playPauseLayout.setVisibility(VISIBLE);
            playPauseLayout.setAlpha(1.0f);
            playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
            playPauseText.setVisibility(VISIBLE);
            playPauseText.setText("");
        }
    }

    /**
     * Shows the container while keeping the video surface hidden, so only overlays appear until
     * hidePlayOrPauseBtn brings the surface back.
     */
    private void showVideoViewNow() {
        setVisibility(VISIBLE);
        videoView.setVisibility(GONE);
    }

}
