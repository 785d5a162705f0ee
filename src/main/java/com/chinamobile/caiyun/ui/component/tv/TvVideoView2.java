/*
 * Wraps an IjkVideoView in a TV player screen that plays a list of ContentInfo items, picks a
 * stream URL by definition, and drives a bottom progress bar, a loading overlay and a tabbed
 * settings panel from remote-control keys. init stores the list and calls prepareContentInfo,
 * which resolves the URL, builds the settings panel, sets the path and runs resetPlay; player
 * callbacks then hide loading, restore any saved position and start playback. A main-looper
 * Handler refreshes progress every 10 ms while playing and hides the controls after a timeout.
 * Left/right keys move only the progress bar while dragging is set, and the seek is committed when
 * the key is released. The panel's tabs are definition, speed, then each added SettingItem, and
 * they share the same label views and selection fields.
 */
package com.chinamobile.caiyun.ui.component.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.TvVideoViewBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.interfaces.OnVideoPlayingListener;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.ValueCacheUtil;
import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.chinamobile.caiyun.utils.ViewUtils;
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
 * TV 视频播放主控件，自定义view，包含播放画面和控制面板
 * 1、配合{@link com.chinamobile.caiyun.ui.component.ijkplayer.IjkVideoView}使用，实现视频播放
 * 2、清晰度、倍速、播放模式的选择
 */

public class TvVideoView2 extends FrameLayout {
    /**
     * Definition indices double as keys into definitionUrls and as indices into definitionViews: 0
     * holds the presentHURL stream, 1 presentURL, 2 presentLURL, and 3 and 4 are placeholder
     * slots.
     */
    public static final int DEFINITION_HIGH = 0;
    public static final int DEFINITION_3 = 3;
    public static final int DEFINITION_4 = 4;
    /**
     * Number of definition labels that navigation and highlighting walk on the definition and
     * speed tabs; getMaxSize returns it for tabs 0 and 1.
     */
    public static final int DEFINITION_MODE = 3;
    public static final int DEFINITION_UNDEFINE = -1;
    /**
     * Speed levels index speedViews and are mapped in playSpeedLevel to rates 0.5, 0.75, 1.0, 1.2,
     * 1.5 and 2.0.
     */
    public static final int PLAY_SPEED_HALF_SLOW = 0;
    public static final int PLAY_SPEED_SEVEN_SLOW = 1;
    public static final int PLAY_SPEED_NORMAL = 2;
    public static final int PLAY_SPEED_SMALL_FAST = 3;
    public static final int PLAY_SPEED_BIG_FAST = 4;
    public static final int PLAY_SPEED_SUPER_FAST = 5;
    /**
     * Navigation tab positions: 0 is the definition tab, 1 the speed tab, and every position from
     * 2 up selects settingItems[position - 2].
     */
    public static final int TV_NAV_HIGH = 0;
    public static final int TV_NAV_LOW = 2;
    public static final int TV_NAV_STANARE = 1;
    public static final int DEFINITION_STANDARD = 1;
    public static final int DEFINITION_LOW = 2;
    /**
     * Starting progress-bar maximum in seconds, used until initVideoView reads the real duration.
     */
    private static final int DEFAULT_CONTENT_DURATION = 1000;
    private static final String TAG = "TvVideoView";
    /**
     * Message codes for uiHandler: auto hide is posted with a delay by showControlWithTimeout,
     * progress reschedules itself, and update-seek commits a pending drag.
     */
    private static final int EVENT_AUTO_HIDE = 1;
    private static final int EVENT_UPDATE_PROGRESS = 2;
    private static final int EVENT_UPDATE_SEEK = 3;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Last player position in milliseconds, written by the progress loop.
     */
    private int currentPosition;
    /**
     * Media duration in milliseconds as read at initVideoView time; the seek and step maths divide
     * it by durationSeconds.
     */
    private int duration;
    private LinearLayout bottomControl;
    private FrameLayout loadingContainer;
    private ImageButton playPauseStateButton;
    private SeekBar progressBar;
    private SimpleDraweeView loadingImage;
    private TextView totalTimeText, currentTimeText, loadingPercentText;
    private FrameLayout playPauseContainer;
    private ImageButton playPauseButton;
    private TextView playPauseText;
    private IjkVideoView videoView;
    private ImageView frameImage;
    private LinearLayout definitionPanel, definitionLayout, speedLayout;
    private TextView[] moreSettingViews, definitionViews, quickDefinitionViews, speedViews;
    private OnSettingUpDate settingUpdateListener;
    private OnDurationListener durationListener;
    private OnNext nextListener;
    private OnComingNext comingNextListener;
    private OnComplete completeListener;

    private boolean loadingShown;
    private boolean quietLoading;
    /**
     * Progress-bar maximum in whole seconds of the duration, so each bar step stands for one
     * second of media.
     */
    private int durationSeconds = DEFAULT_CONTENT_DURATION;

    public boolean isShowVideoPreview = true;

    /**
     * Maps a definition index to a stream URL for the current item and is rebuilt by obtainUrl; a
     * missing key means no stream, while an empty string marks a placeholder.
     */
    private Map<Integer, String> definitionUrls = new HashMap<Integer, String>();
    /**
     * Index of the definition currently playing, chosen by obtainUrl or selectDefinition; it stays
     * -1 until a URL is resolved.
     */
    private int selectedDefinition = DEFINITION_UNDEFINE;
    /**
     * Applied speed level; selectSpeed holds the level that is only highlighted in the panel until
     * ENTER applies it.
     */
    private int speedLevel = PLAY_SPEED_NORMAL;
    private boolean definitionShowing = false;
    private boolean controlShowing = false;
    private TvNavigationView navigationView = null;
    private List<SettingItem> settingItems = new ArrayList<SettingItem>();
    private ArrayList<ContentInfo> contentList = new ArrayList<ContentInfo>();
    private int contentIndex =0;
    private ContentInfo contentInfo;
    private boolean playModeEnabled = true;
    /**
     * Decides, in setWatchFile and in the left/right handlers, whether definition slots without a
     * URL are skipped. obtainUrl sets it to true for local URLs and to hideNullDefinitions
     * otherwise.
     */
    private boolean localVideo = false;
    private boolean hideNullDefinitions = true;
    private boolean hardwareCodecSupported = true;
    private int forwardStep = 10;
    /**
     * The Handler runs on the main looper, so view updates made from posted messages happen on the
     * UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int progress;
            switch (msg.what) {
                case EVENT_AUTO_HIDE:
                    autoHideControl();
                    break;
                case EVENT_UPDATE_PROGRESS:
                    // Updates the bar and time texts, then keeps polling every 10 ms only while
                    // playing and not dragging. A pause, a completion or a drag ends the loop
                    // until showControlWithTimeout or commitSeek sends a fresh message.
                    progress = syncProgress();
                    if (!dragging && videoView.isPlaying()) {
                        sendMessageDelayed(obtainMessage(EVENT_UPDATE_PROGRESS), 10);
                        progress = videoView.getCurrentPosition();
                        currentPosition = progress;
                    }
                    break;
                case EVENT_UPDATE_SEEK:
                    commitSeek(true);
                    break;
                default:
                    break;
            }
        }
    };

    public TvVideoView2(@NonNull Context context) {
        super(context);
        // Each constructor inflates the layout and wires the player listeners before anything else
        // can touch the child views.
        initViews();
        initDefaults();
    }

    public TvVideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initDefaults();
    }

    public TvVideoView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initDefaults();
    }

    /**
     * Inflates layout_tv_video_view_new into this FrameLayout and caches the child views. The
     * settings-panel views are looked up later in onMaxAndSelectDefinitionConfirm, so they stay
     * null until the first prepare.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_tv_video_view_new, this);
        bottomControl = view.findViewById(R.id.bottom_control_ll);
        videoView = view.findViewById(R.id.ijk_video_view);
        frameImage = view.findViewById(R.id.iv_frame);
        progressBar = view.findViewById(R.id.progress_sb);
        totalTimeText = view.findViewById(R.id.total_tv);
        currentTimeText = view.findViewById(R.id.current_tv);
        loadingPercentText = view.findViewById(R.id.loading_percent_tv);
        playPauseContainer = view.findViewById(R.id.play_pause_btn_fl);
        playPauseButton = view.findViewById(R.id.play_pause_btn);
        playPauseText = view.findViewById(R.id.play_pause_tv);
        loadingContainer = findViewById(R.id.video_loading_ll);
        playPauseStateButton = findViewById(R.id.play_pause_state_btn);
        loadingImage = findViewById(R.id.video_loading_sdv);
        loadingImage.setDrawingCacheEnabled(true);
        loadingImage.buildDrawingCache();
        // The listeners are installed on videoView, so this call must come after videoView is
        // looked up above.
        setupPlayerListeners();
    }

    /**
     * 准备内容，从{@link ContentInfo}中获取需要播放的url地址，和视频文件进行初始化。
     * 调用此方法前大前提是通过后面的{@link TvVideoView2#init(List, int)}方法初始化控件
     */
    public boolean prepareContentInfo() {
        // obtainUrl also sets selectedDefinition and localVideo, which the panel setup below
        // reads.
        String url = obtainUrl();
        // 初始化清晰度、硬解码数据
        onMaxAndSelectDefinitionConfirm();
        // An empty URL, or a setVideoPath call that throws, falls through to the transcoding toast
        // and returns false without touching playback.
        if (setVideoPath(url)) {
            //启动播放
            resetPlay(0);
            return true;
        }
        showToast(getContext(), R.string.video_transcoding);
        return false;
    }

    /**
     * 设置播放地址，地址为空或设置失败时返回false
     */
    public boolean setVideoPath(String path) {
        // An empty or null path is rejected before it reaches the player.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        TvLogger.e("tvlog", path);
        // Any exception from the player is caught and reported only as false.
        try {
            videoView.setVideoPath(path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 保存当前进度并重新播放
     */
    public void resetPlay() {
        // saveProgress records the bar position only while playing, so a paused player keeps any
        // earlier savedPosition.
        saveProgress();
        // Passes progress-bar seconds: resetPlay(int) puts them on the bar, and seekToPrev in
        // onPrepared converts them to milliseconds.
        resetPlay(savedPosition);
    }


    /**
     * 设置硬件解码功能
     * @param use  true表示使用硬解码，false表示不使用硬解码
     */
    public void setUsingMediaCodec(boolean use) {
        videoView.setUsingMediaCodec(use);
    }

    public boolean getUsingMediaCodec() {
        return videoView.getUsingMediaCodec();
    }


    /**
     * 正常恢复时播放
     */
    public void onStart(boolean showAnim) {
        // Starts the player and schedules the 5 s auto-hide of the controls (skipped for the mini
        // player). It then shows the playing icons, fading the big button when showAnim is true.
        videoView.start();
        if (!isMiniPlayer()) {
            scheduleAutoHide();
        }
        setPlayState(showAnim);
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Pausing shows the controls with timeout 0, which cancels auto hide so they stay up. It
        // also restarts the progress poll for one refresh.
        videoView.pause();
        showControlWithTimeout(0);
        showPlayingState();
    }

    /**
     * 设置播放链接内容
     *
     * @param contentInfoList    一组contentinfo列表
     * @param currentContentIndex 播放列表中的位置
     */
    public boolean init(List<ContentInfo> contentInfoList, int currentContentIndex) {
        // Items are appended, so calling init again extends the existing list instead of replacing
        // it. currentContentIndex must be a valid index into the combined list, or get throws.
        contentList.addAll(contentInfoList);
        contentIndex = currentContentIndex;
        contentInfo = contentList.get(contentIndex);
        return prepareContentInfo();
    }

    private boolean isMiniPlayer() {
        return false;
    }

    /**
     * 从contentinfo中获取需要播放的url地址
     */
    public String obtainUrl() {
        // The preferred definition is stored per account. With no account info it stays -1, which
        // matches no key and forces the fallback search below.
        int definition = -1;
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo != null) {
            definition = SharedPrefManager.getInt("prefer_definition_" + commonAccountInfo.account, -1);
        }
        // When ValueCacheUtil.isLocalVideoUrl accepts the parent catalog id, that id is copied
        // into presentLURL, so slot 2 carries it.
        if (ValueCacheUtil.isLocalVideoUrl(contentInfo.getParentCatalogId())){
            localVideo = true;
            contentInfo.setPresentLURL(contentInfo.getParentCatalogId());

        }else {
            localVideo = hideNullDefinitions;
        }
        // The map is rebuilt for each item, so URLs from the previous item cannot leak into the
        // definition panel.
        definitionUrls.clear();
        String url = "";
        if (!TextUtils.isEmpty(contentInfo.getPresentHURL())) {
            url = contentInfo.getPresentHURL();
            definitionUrls.put(TV_NAV_HIGH, url);
        }
        String highUrl = contentInfo.getPresentURL();
        if (!TextUtils.isEmpty(highUrl)) {
            definitionUrls.put(DEFINITION_STANDARD, contentInfo.getPresentURL());
        }
        String lowUrl = contentInfo.getPresentLURL();
        if (!TextUtils.isEmpty(lowUrl)) {
            definitionUrls.put(DEFINITION_LOW, lowUrl);
        }
        // 三，四有占位（暂无数据）
        definitionUrls.put(DEFINITION_3, "");
        definitionUrls.put(DEFINITION_4, "");
        // Example: a stored preference of 1 with only presentLURL set gives null here. The loop
        // then tries 0 (missing) and 1 (missing) and stops at 2, so selectedDefinition becomes 2.
        // A preference of 3 or 4 hits an empty placeholder and also falls back.
        url = definitionUrls.get(definition);
        selectedDefinition = definition;
        if (TextUtils.isEmpty(url)) {
            // The loop stops at index 2, so placeholders are never chosen. When no stream exists,
            // url ends up null and selectedDefinition ends at 2.
            for (int i = 0; i <= DEFINITION_LOW; i++) {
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
     * 根据播放模式播放下一个
     */
    public void playNextVideo() {
        // When play mode is disabled, and in no-repeat mode, contentIndex is set to -1; the
        // completion listener reads that value to show the finished state.
        if (!playModeEnabled){
            contentIndex = -1;
            hideVideoLoading();
            return;
        }
        // Single repeat rewinds the same stream in place without re-preparing, and resets the
        // speed to normal.
        if ("one_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
            videoView.seekTo(0);
            videoView.start();
            setPlaySpeedLevel(PLAY_SPEED_NORMAL);
        } else if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
            // List repeat wraps to 0 after the last item, tells nextListener, then re-prepares.
            // The speed is reset before prepare, so the new item starts at the normal rate.
            contentIndex++;
            if (contentIndex >= contentList.size()) contentIndex = 0;
            contentInfo = contentList.get(contentIndex);
            if(nextListener!=null)nextListener.call(contentInfo);
            setPlaySpeedLevel(PLAY_SPEED_NORMAL);
            prepareContentInfo();
        } else {
            contentIndex = -1;
            hideVideoLoading();
        }
    }

    /**
     * 释放视频资源
     */
    public void release(){
        // Stopping, releasing and shutting down background play are all delegated to the
        // IjkVideoView, in this order.
        videoView.stopPlayback();
        videoView.release(true);
        videoView.stopBackgroundPlay();
    }

    /**
     * 获取最大可显示的清晰度标签数目
     * @return 最大值
     */
    public int getMaxDefinition() {
        return definitionViews.length;
    }

    /**
     * 初始化设置项（硬件加速、播放模式）及清晰度、倍速面板
     */
    public void onMaxAndSelectDefinitionConfirm() {
        // The hardware-decoding tab is added only when acceleration is reported as supported;
        // option 0 turns MediaCodec on and option 1 turns it off.
        hardwareCodecSupported = VideoCodecUtil.isHardwareAccelerationSupport();
        if (navigationView == null && hardwareCodecSupported) {//如果硬件加速可用
            addSetting("硬件加速", Arrays.asList(getContext().getString(R.string.album_detail_menu_open_media_codec),
                    getContext().getString(R.string.album_detail_menu_close_media_codec)), new OnSettingSelect() {
                @Override
                public Void call(Integer integer) {
                    // The decoder choice takes effect only on a fresh prepare, so the position is
                    // saved and playback is restarted.
                    setUsingMediaCodec(integer==0);
                    saveProgress();
                    //无论是否切换硬解码，都要重新播放。
                    resetPlay();
                    return null;
                }
            }, new GetSelectIndex() {
                @Override
                public Integer call() {
                    // Maps the current decoder flag back to its option index so the panel can mark
                    // it.
                    return getUsingMediaCodec() ? 0 : 1;
                }
            });
        }
        // Play-mode options 0, 1 and 2 correspond to no_repeat, list_repeat and one_repeat in
        // changePlayMode and getPlayModeIndex.
        if (navigationView == null && playModeEnabled) {
            addSetting("播放模式", Arrays.asList(getContext().getString(R.string.mode_single_ones), getContext().getString(R.string.mode_list_loop),
                    getContext().getString(R.string.mode_single_loop)
            ), new OnSettingSelect() {
                @Override
                public Void call(Integer integer) {
                    changePlayMode(integer);
                    return null;
                }
            }, new GetSelectIndex() {
                @Override
                public Integer call() {
                    return getPlayModeIndex();
                }
            });
        }
        // The label arrays are recreated and their views looked up again on every call.
        definitionViews = new TextView[5];
        quickDefinitionViews = new TextView[3];
        // moreSettingViews is the same array as definitionViews. Extra setting tabs reuse the five
        // definition labels, so each tab switch must rewrite their text, which setWatchFile does.
        moreSettingViews = definitionViews;
        speedViews = new TextView[6];
        definitionLayout = (LinearLayout) findViewById(R.id.definition_3);
        definitionPanel = (LinearLayout) definitionLayout.findViewById(R.id.ll_definiton_1);
        definitionViews[0] = (TextView) definitionLayout.findViewById(R.id.tv_x_high);
        definitionViews[1] = (TextView) definitionLayout.findViewById(R.id.tv_high);
        definitionViews[2] = (TextView) definitionLayout.findViewById(R.id.tv_low);
        definitionViews[3] = (TextView) definitionLayout.findViewById(R.id.tv_setting4);
        definitionViews[4] = (TextView) definitionLayout.findViewById(R.id.tv_setting5);
        // quickDefinitionViews alias the first three definition labels so the speed tab can hide
        // them.
        quickDefinitionViews[0] = definitionViews[0];
        quickDefinitionViews[1] = definitionViews[1];
        quickDefinitionViews[2] = definitionViews[2];

        speedLayout = (LinearLayout) definitionLayout.findViewById(R.id.ll_definiton_2);
        speedViews[0] = (TextView) definitionLayout.findViewById(R.id.speed_half_slow);
        speedViews[1] = (TextView) definitionLayout.findViewById(R.id.speed_seven_slow);
        speedViews[2] = (TextView) definitionLayout.findViewById(R.id.speed_normal);
        speedViews[3] = (TextView) definitionLayout.findViewById(R.id.speed_small_fast);
        speedViews[4] = (TextView) definitionLayout.findViewById(R.id.speed_big_fast);
        speedViews[5] = (TextView) definitionLayout.findViewById(R.id.speed_super_fast);
        speedLayout.setVisibility(INVISIBLE);
        // The navigation tabs are built once, 500 ms after the first call, by which time
        // settingItems holds the tabs added above.
        if (navigationView == null) {
            navigationView = (TvNavigationView)findViewById(R.id.tv_navigation_view);
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTvNavigationView(definitionLayout);

                }
            },500);
        }
    }


    /**
     * 设置播放控件的各种监听
     */
    private void setupPlayerListeners() {
        // On error, the loading overlay is hidden. Playback then advances on a load timeout or on
        // any error in list-repeat mode; otherwise a toast is chosen by network state. The panel
        // is closed if it is open, and the listener returns false.
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                hideVideoLoading();
                if (what == -110) { // -110 加载超时
                    showToast(getContext(), R.string.video_load_timeout);
                    playNextVideo();
                } else if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
                    showToast(getContext(), R.string.video_load_error_next);
                    playNextVideo();
                } else {
                    if (!CommonUtil.isNetWorkConnected(getContext())) {
                        showToast(getContext(), R.string.video_load_error_net);
                    }else {
                        showToast(getContext(), R.string.video_load_error);
                    }

                }
                if (isDefinitionShowing()) {
                    hideDefinition();
                }
                return false;
            }
        });
        // Once prepared, loading is hidden and the bar is sized to the new duration. If a saved
        // position exists, seekToPrev seeks and starts; otherwise onStart begins from the top.
        setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                hideVideoLoading();
                initVideoView();
                if (!seekToPrev()) {
                    onStart(false);
                }
            }
        });
        // completeListener runs before playNextVideo; the finished state is drawn only when
        // playNextVideo has set contentIndex to -1.
        setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if(completeListener!=null)completeListener.call();
                playNextVideo();
                if (contentIndex == -1) {
                    TvVideoView2.this.onCompletion();
                }
            }
        });
        setOnDurationListener(new OnDurationListener() {
            private boolean comingNextNotified;

            @Override
            public void onDuration(int total, int current) {
                // Fires once when exactly 5 whole seconds remain in list-repeat mode. Progress is
                // refreshed every 10 ms, so the flag keeps the rest of that second quiet.
                if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert()) && playModeEnabled
                        && total - current == 5 && total > 0 && !comingNextNotified) {
                    if(comingNextListener!=null)comingNextListener.call(contentList.get(getNextIndex()));
                }
                comingNextNotified = total - current == 5;
            }
        });
        setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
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
            public void onPlaying(boolean isPlaying) {
                if (isPlaying) {
                    hideVideoLoading();
                } else {
                    showVideoLoading(false);
                }
            }
        });
        // The displayed buffer percent only rises, and lower updates are ignored. showVideoLoading
        // clears the text, which parses back to 0 for the next load.
        setOnBufferPercentListener(new IMediaPlayer.OnBufferPercentUpdateListener() {
            @Override
            public void onBufferPercentUpdate(IMediaPlayer iMediaPlayer, int percent) {
                int loadingPercent = getLoadingPercent();
                if (loadingPercent < percent) {
                    setLoadingPercent(percent);
                }
            }
        });
    }

    public void setOnVideoLoadingListener(OnVideoPlayingListener listener) {
    }

    /**
     * 根据视频时长初始化进度条和时间显示
     */
    public void initVideoView() {
        // The duration in milliseconds becomes whole seconds for the bar maximum; for example,
        // 125400 ms gives a maximum of 125.
        duration = videoView.getDuration();
        durationSeconds = duration / 1000;
        progressBar.setMax(durationSeconds);
        setTextViewTime(videoView.getCurrentPosition());
    }

    private int updateProgress(int position) {
        // Skip if media is currently seeking
        if (dragging) {
            return 0;
        }
        int duration = videoView.getDuration();
        if (progressBar != null && duration > 0) {
            // BigInteger keeps position times durationSeconds from overflowing an int. Example:
            // position 90500 ms, durationSeconds 600 and duration 600000 ms give 90500*600/600000
            // = 90.
            long pos = BigInteger.valueOf(position)
                    .multiply(BigInteger.valueOf(durationSeconds))
                    .divide(BigInteger.valueOf(duration)).longValue();
            // 进度过了
            if (progressBar.getProgress() == durationSeconds && !videoView.isPlaying()) {
                progressBar.setProgress(durationSeconds);
            } else {
                progressBar.setProgress((int) pos);
                // The listener gets whole seconds. The coming-next check depends on this 10 ms
                // poll seeing a remaining difference of exactly 5.
                if (durationListener != null)
                    durationListener.onDuration(duration / 1000, position / 1000);
            }
        }
        totalTimeText.setText(formatTime(duration));
        // 进度过了
        if (progressBar.getProgress() == durationSeconds && !videoView.isPlaying()) {
            currentTimeText.setText(formatTime(duration));
        } else {
            currentTimeText.setText(formatTime(position));
        }
        // Returns the input position, or 0 when the update was skipped for dragging.
        return position;
    }

    private void autoHideControl() {
        if (controlShowing) {
            hideControlWithAnim();
        }
    }

    private void initDefaults() {

    }

    public void showControlWithAnim() {
        // Does nothing while the settings panel is open.
        if (definitionShowing) return;
        controlShowing = true;
        bottomControl.setAlpha(0);
        bottomControl.animate().setDuration(500).alpha(1).start();
    }

    public void hideControlWithAnim() {
        // Clears controlShowing before the fade, so the next UP press shows the controls again.
        controlShowing = false;
        bottomControl.setAlpha(1);
        bottomControl.animate().setDuration(500).alpha(0).start();
    }

    public void showControl() {
        if (definitionShowing) return;
        controlShowing = true;
        bottomControl.setAlpha(1);
    }

    public void hideControl() {
        controlShowing = false;
        bottomControl.setAlpha(0);
    }

    public void showDefinitionWithAnim() {
        // Works only once the navigation view exists, which happens after the first prepare; the
        // panel content is then redrawn for the remembered tab.
        if (navigationView != null) {
            navigationFocused = false;
            setWatchFile(navPosition);
            ViewUtils.setViewFocus(navigationView.getTvTabLayout(), false);
            View tabView = null;
            if (navigationView.getTvTabLayout() != null) {
                tabView = navigationView.getTvTabLayout().getChildAt(navPosition);
            }
            // The panel becomes visible only if the tab at navPosition is a LinearLayout;
            // otherwise definitionShowing stays false.
            if (tabView != null && tabView instanceof LinearLayout) {
                View itemView = ((LinearLayout) tabView).getChildAt(0);
                TextView tvMenu = itemView.findViewById(R.id.tv_nav_title_item);
                ((ImageView) itemView.findViewById(R.id.iv_indicator)).setVisibility(View.INVISIBLE);
                tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                tvMenu.setTextColor(getResources().getColor(R.color.white));
                if (navBorderView != null) {
                    ViewUtils.setViewFocus(navBorderView, true);
                }
                // definitionShowing must be set before restoreNavFocus and the key handler read
                // it. The speed row is hidden here, and setWatchFile shows it again when the speed
                // tab is current.
                definitionShowing = true;
                navigationFocused = false;
                restoreNavFocus();
                definitionLayout.setVisibility(VISIBLE);
                definitionLayout.setAlpha(0);
                definitionLayout.animate().setDuration(500).alpha(1).start();
                speedLayout.setVisibility(INVISIBLE);
                setWatchFile(navPosition);
            }
        }
    }

    public void hideDefinitionWithAnim() {
        definitionLayout.setAlpha(1);
        definitionLayout.animate().setDuration(500).alpha(0).start();
        definitionLayout.setVisibility(GONE);
        // Clearing definitionShowing hands the arrow and ENTER keys back to seeking and play
        // control.
        definitionShowing = false;
        speedLayout.setVisibility(GONE);
    }

    public void showDefinition() {
        // Shows the panel without animation and marks the current definition with its icon and
        // highlight.
        definitionShowing = true;
        updateDefinitionIcons(true);
        definitionLayout.setVisibility(VISIBLE);
        definitionLayout.setAlpha(1);
        setWatchFile(navPosition);
    }

    public void hideDefinition() {
        // Closes the panel at once, speed row included; the error and completion paths use this.
        definitionLayout.setAlpha(0);
        definitionLayout.setVisibility(GONE);
        speedLayout.setAlpha(0);
        speedLayout.setVisibility(GONE);
        definitionShowing = false;
    }

    /**
     * Moves focus to the tab strip. navigationFocused sends LEFT/RIGHT to the tab layout and makes
     * DOWN close the panel, and the current option row loses its highlight.
     */
    public void setTvNavigationViewFocus() {
        if (navigationView != null) {
            navigationFocused = true;
            ViewUtils.setViewFocus(navigationView.getTvTabLayout(), true);
            highlightDefinitionWithBg();
        }

    }

    private boolean navigationFocused = false;

    public boolean isTvNavigationFocus() {
        return navigationFocused;
    }

    /**
     * Turns off both focus modes and removes focus from the video surface.
     */
    public void clearVideoFocus() {
        if (videoView != null) {
            videoView.setFocusable(false);
            videoView.setFocusableInTouchMode(false);
            videoView.clearFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled; every other action returns false.
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // 左右键松开时提交拖动进度
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    && !isDefinitionShowing()) {
                commitSeek(true);
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // BACK is consumed only to close the panel; otherwise false lets the host handle
                // it.
                case KeyEvent.KEYCODE_BACK:
                    if (isDefinitionShowing()) {
                        hideDefinitionWithAnim();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_MENU:
                    if (!isDefinitionShowing()) {
                        showDefinitionWithAnim();
                        setTvNavigationViewFocus();
                    } else {
                        hideDefinitionWithAnim();
                    }
                    return true;
                // With the panel closed, UP toggles the bottom controls with a 5 s auto hide. With
                // the panel open, it goes to normal focus handling.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!isDefinitionShowing()) {
                        if (!controlShowing) {
                            showControlWithTimeout(TIMEOUT_MS);
                        } else {
                            hideControl();
                        }
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                // DOWN opens the panel with tab focus, closes it when the tabs are focused, or
                // moves focus from the option row back to the tabs.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!isDefinitionShowing()) {
                        showDefinitionWithAnim();
                        setTvNavigationViewFocus();
                    } else if (isTvNavigationFocus()) {
                        hideDefinitionWithAnim();
                    } else {
                        setTvNavigationViewFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (isDefinitionShowing()) {
                        if (!isTvNavigationFocus()) {
                            // On the speed tab, LEFT moves the highlight one level slower and
                            // stops at level 0. It does not apply the speed until ENTER.
                            if (getTvNavigatinPosition() == TV_NAV_STANARE) {
                                int speed = getSelectSpeed() - 1;
                                if (speed >= PLAY_SPEED_HALF_SLOW && speed <= PLAY_SPEED_SUPER_FAST) {
                                    highlightSpeedWithBg(speed);
                                }
                                return true;
                            }
                            // Example: with localVideo and URLs only at slots 0 and 2, LEFT from 2
                            // skips 1 and highlights 0. When nothing is found, the highlight stays
                            // where it is.
                            if (localVideo && getTvNavigatinPosition() == TV_NAV_HIGH) {
                                // 跳过没有地址的清晰度
                                for (int i = getSelectPosition() - 1; i >= 0; i--) {
                                    if (!TextUtils.isEmpty(definitionUrls.get(i))) {
                                        highlightDefinitionWithBg(i);
                                        return true;
                                    }
                                }
                                return true;
                            }
                            // On other tabs, LEFT steps the highlight down and stops at 0.
                            int position = getSelectPosition() - 1;
                            if (position >= 0) {
                                highlightDefinitionWithBg(position);
                            }
                            return true;
                        }
                        // With tab focus, the key goes to normal dispatch so the tab layout can
                        // move.
                        return super.dispatchKeyEvent(event);
                    }
                    // Outside the panel, LEFT steps the bar back while the player is in a playback
                    // state and not exactly at the end; the real seek waits for key release.
                    if (videoView.isInPlaybackState() && videoView.getDuration() != videoView.getCurrentPosition()) {
                        onForward(false);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isDefinitionShowing()) {
                        if (!isTvNavigationFocus()) {
                            // RIGHT mirrors LEFT: one level faster up to level 5, or the next slot
                            // with a URL up to getMaxDefinition when localVideo is set, or the
                            // next option up to getMaxSize - 1.
                            if (getTvNavigatinPosition() == TV_NAV_STANARE) {
                                int speed = getSelectSpeed() + 1;
                                if (speed >= PLAY_SPEED_HALF_SLOW && speed <= PLAY_SPEED_SUPER_FAST) {
                                    highlightSpeedWithBg(speed);
                                }
                            } else {
                                if (localVideo && getTvNavigatinPosition() == TV_NAV_HIGH) {
                                    // 跳过没有地址的清晰度
                                    int maxDefinition = getMaxDefinition();
                                    for (int i = getSelectPosition() + 1; i < maxDefinition; i++) {
                                        if (!TextUtils.isEmpty(definitionUrls.get(i))) {
                                            highlightDefinitionWithBg(i);
                                            return true;
                                        }
                                    }
                                    return true;
                                }
                                int position = getSelectPosition() + 1;
                                if (position <= getMaxSize() - 1) {
                                    highlightDefinitionWithBg(position);
                                }
                            }
                            return true;
                        }
                        return super.dispatchKeyEvent(event);
                    }
                    if (videoView.isInPlaybackState() && videoView.getDuration() != videoView.getCurrentPosition()) {
                        onForward(true);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // In the option row, ENTER applies the highlighted choice and still passes the
                    // event to normal dispatch.
                    if (isDefinitionShowing()) {
                        if (!isTvNavigationFocus()) {
                            applyDefinitionSelection();
                        }
                        return super.dispatchKeyEvent(event);
                    }
                    // A duration of -1 is treated as no usable stream and triggers a full restart.
                    if (videoView.getDuration() == -1) {
                        resetPlay();
                    } else {
                        // Mid-stream, ENTER toggles between pause and play; when the bar or the
                        // player is at the end, it restarts. While dragging, it returns false
                        // without acting.
                        if (!isPlayComplete() && videoView.getDuration() != videoView.getCurrentPosition()) {
                            if (dragging) {
                                return false;
                            }
                            if (videoView.isPlaying()) {
                                onPause();
                            } else if (videoView.getCurrentState() == IjkVideoView.STATE_PAUSED || videoView.getCurrentState() == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                                // 4：暂停，5：播放完成
                                onStart(true);
                            }
                            return false;
                        }
                        resetPlay();
                    }
                    // After a restart the switch breaks and the method returns false.
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    public void setCurrentProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public boolean isPlayComplete() {
        // True when the bar sits at its maximum, that is, the last whole second of media; a
        // forward drag to the end also makes it true.
        return progressBar.getMax() == progressBar.getProgress();
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * needScale true fades the big button out with a 1.5x zoom, and false hides it at once. The
     * small state button shows the pause drawable.
     */
    public void setPlayState(boolean needScale) {
        showPlayPauseControls();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
        if (needScale) {
            playPauseContainer.animate().setDuration(500).alpha(0).scaleX(1.5f).scaleY(1.5f).start();
        } else {
            playPauseContainer.setAlpha(0);
        }
        // Paints an opaque black background behind the surface.
        setBackgroundColor(0xff000000);
    }

    public void onCompletion() {
        // Pushes the bar and time texts to the full duration, closes the panel, pins the controls
        // with no auto hide and shows the replay button.
        updateProgress(videoView.getDuration());
        hideDefinition();
        showControlWithTimeout(0);
        showPlayCompleteState();
    }

    /**
     * Resets the big button's alpha and scale so later animations start from 1. For the full-size
     * player it also removes the loading overlay.
     */
    private void showPlayPauseControls() {
        if (isMiniPlayer()) {
            playPauseButton.setVisibility(GONE);
            playPauseStateButton.setVisibility(GONE);
            playPauseText.setVisibility(GONE);
            playPauseContainer.setVisibility(GONE);
            bottomControl.setVisibility(GONE);
        } else {
            playPauseText.setVisibility(GONE);
            playPauseContainer.setVisibility(VISIBLE);
            loadingContainer.setVisibility(GONE);
        }
        playPauseContainer.setAlpha(1);
        playPauseContainer.setScaleX(1);
        playPauseContainer.setScaleY(1);
    }


    private void showPlayCompleteState() {
        // Zooms the replay button in from 1.5x to 1x while fading it to full alpha.
        playPauseText.setVisibility(VISIBLE);
        playPauseText.setText("");
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseContainer.setVisibility(View.VISIBLE);
        playPauseContainer.setScaleX(1.5f);
        playPauseContainer.setScaleY(1.5f);
        playPauseContainer.animate().setDuration(500).alpha(1).scaleX(1f).scaleY(1f).start();
    }

    /**
     * Shown on pause: the big button gets the pause drawable and fades out with a zoom, and the
     * small button gets the start drawable.
     */
    private void showPlayingState() {
        showPlayPauseControls();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
        playPauseContainer.animate().setDuration(500).alpha(0).scaleX(1.5f).scaleY(1.5f).start();
    }

    /**
     * 同步当前播放进度到进度条和时间显示
     */
    private int syncProgress() {
        return updateProgress(videoView.getCurrentPosition());
    }

    private void scheduleAutoHide() {
        // Shows the controls and hides them again after TIMEOUT_MS (5 s).
        showControlWithTimeout(TIMEOUT_MS);
    }

    /**
     * 重置播放，重新prepare
     */
    public void resetPlay(int position) {
        // While playing, a still frame is captured over the surface before stopping so the screen
        // is not blank; hideVideoLoading removes it once loading ends.
        if (isPlaying()) {
            //截取缩略图
            catchAndShowFrameImg();
            stopPlayback();
        }
        // Reopens the player and rebuilds the renders before prepare. onPrepared later calls
        // initVideoView again, which sets the real duration values.
        videoView.resume();
        resetRender();
        setCurrentProgress(position);
        initVideoView();
        // The loading overlay shows with its tip, the big button is hidden, the controls are shown
        // and the panel is closed before prepare begins.
        showVideoLoading(false);
        hidePlayOrPauseBtn();
        showControl();
        hideDefinitionWithAnim();
        isShowVideoPreview = false;
        prepare();
    }

    private void showControlWithTimeout(int msec) {
        // Shows the controls unless the panel is open, and restarts the progress poll. Any pending
        // auto hide is cancelled, and a new one is posted only for a nonzero timeout, so 0 keeps
        // the controls up.
        showControl();
        uiHandler.sendEmptyMessage(EVENT_UPDATE_PROGRESS);
        uiHandler.removeMessages(EVENT_AUTO_HIDE);
        if (msec != 0) {
            Message msg = uiHandler.obtainMessage(EVENT_AUTO_HIDE);
            uiHandler.sendMessageDelayed(msg, msec);
        }
    }

    public void clearHideControlMsg() {
        uiHandler.removeMessages(EVENT_AUTO_HIDE);
    }


    @SuppressLint("DefaultLocale")
    private String formatTime(long timeMs) {
        // Example: 3725000 ms is 3725 s and is shown as 01:02:05, while 65000 ms shows as 01:05.
        // Locale.US keeps the digits ASCII.
        long totalSeconds = timeMs / 1000;
        int seconds = (int) totalSeconds % 60;
        int minutes = (int) (totalSeconds / 60 % 60);
        int hours = (int) (totalSeconds / 3600);
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void setTextViewTime(long currentPosition) {
        // The current time is clamped to the duration, so the left text never passes the total.
        long total = duration;
        totalTimeText.setText(formatTime(total));
        long current = currentPosition;
        if (current >= duration) {
            current = duration;
        }
        currentTimeText.setText(formatTime(current));
    }

    /**
     * Saved resume point in progress-bar seconds; 0 means there is none.
     */
    private int savedPosition;

    public void saveProgress() {
        if (videoView.isPlaying()) {
            savedPosition = progressBar.getProgress();
        }
    }

    public boolean seekToPrev() {
        if (savedPosition > 0) {
            // Milliseconds per bar step are computed first with integer division, then multiplied.
            // Duration 600500 and durationSeconds 600 give 1000 ms per step, so savedPosition 90
            // seeks to 90000.
            long mnt = duration / durationSeconds * savedPosition;
            setCurrentProgress(savedPosition);
            setTextViewTime(mnt);
            scheduleAutoHide();
            videoView.seekTo((int) mnt);//mnt表示到播放到多少时间
            videoView.start();
            // Cleared after use, so the next prepare starts from the top unless saveProgress runs
            // again.
            savedPosition = 0;
            return true;
        }
        return false;
    }

    public void catchAndShowFrameImg() {
        // Nothing is captured before playback has advanced.
        if (videoView.getCurrentPosition() <= 0) return;
        Bitmap bitmap = videoView.obtainFrameBitmap();
        frameImage.setImageBitmap(bitmap);
        frameImage.setVisibility(VISIBLE);
    }

    public void hideFrameImg() {
        if (frameImage.getVisibility() == VISIBLE) {
            frameImage.setImageDrawable(null);
            frameImage.setVisibility(GONE);
        }
    }

    /**
     * 暂停或播放按钮显示方法
     */
    public void showPlayOrPauseBtn(boolean isPause) {
        // Hides the video surface but keeps this view visible. With isPause true, it also shows
        // the start button over the black area.
        hideVideoSurface();
        if (isPause) {
            playPauseContainer.setVisibility(View.VISIBLE);
            playPauseContainer.setAlpha(1f);
            playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
            playPauseText.setVisibility(View.VISIBLE);
            playPauseText.setText("");
        }
    }

    public int getLoadingPercent() {
        try {
            // Parses the text without its percent sign; empty or malformed text gives 0.
            return Integer.valueOf(loadingPercentText.getText().toString().replace("%", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public void setLoadingPercent(int percent) {
        loadingPercentText.setText(percent + "%");
    }

    public boolean isShowVideoLoading() {
        return loadingContainer.getVisibility() == VISIBLE;
    }

    /**
     * quiet hides the definition tip on the loading overlay.
     */
    public void showVideoLoading(boolean quiet) {
        quietLoading = quiet;
        showVideoLoading();
    }

    /**
     * 显示加载页面
     */
    public void showVideoLoading() {
        // Runs only when the overlay is not already visible, so repeated buffering events do not
        // restart the animation.
        if (loadingContainer.getVisibility() != VISIBLE) {
            TextView tipView = (TextView) loadingContainer.findViewById(R.id.tv_definition_tip);
            // After the first showing, every later showing sets 80 px padding on the overlay. The
            // tip's final visibility is still decided by quietLoading below.
            if (loadingShown) {
                tipView.setVisibility(GONE);
                loadingContainer.setPadding(80, 80, 80, 80);
            }
            loadingShown = true;
            loadingContainer.setVisibility(VISIBLE);

            if (!quietLoading) {
                tipView.setVisibility(VISIBLE);
            } else {
                tipView.setVisibility(GONE);
            }
            // Loads the drawable through Fresco with a res: URI so the loading GIF animates.
            loadLoadingImage(loadingImage, R.drawable.img_loading_caiyun);
            if (isMiniPlayer()) {
                loadingContainer.setVisibility(GONE);
            }
            // Clearing the percent text makes getLoadingPercent read 0 for the next buffering run.
            loadingPercentText.setText("");
            loadingPercentText.setVisibility(GONE);
        }
    }

    public void hideVideoLoading() {
        if (loadingContainer.getVisibility() != GONE) {
            loadingContainer.setVisibility(GONE);
        }
        // Also drops the captured still frame, uncovering the surface.
        hideFrameImg();
    }

    private void showVideoSurface() {
        videoView.setVisibility(VISIBLE);
    }

    private void hideVideoSurface() {
        setVisibility(VISIBLE);
        videoView.setVisibility(GONE);
    }

    private void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        videoView.setOnCompletionListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        videoView.setOnErrorListener(l);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        videoView.setOnInfoListener(l);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void resetPlaySpeedValue() {
        // Resets both the applied level and the panel highlight; it does not change the player's
        // rate.
        speedLevel = PLAY_SPEED_NORMAL;
        selectSpeed = PLAY_SPEED_NORMAL;
    }

    /**
     * 隐藏暂停或播放按钮
     */
    public void hidePlayBtn() {
        playPauseContainer.setVisibility(GONE);
    }

    public void hidePlayOrPauseBtn() {
        showVideoSurface();
        playPauseText.setVisibility(GONE);
        playPauseContainer.setVisibility(GONE);
        playPauseContainer.setAlpha(1);
        playPauseContainer.setScaleX(1);
        playPauseContainer.setScaleY(1);
    }


    /**
     * True between a left/right step and commitSeek; it stops progress polling so the bar keeps
     * the target.
     */
    private boolean dragging;

    public boolean isDragging() {
        return dragging;
    }

    public void onDestroy() {
        // Drops all pending auto-hide, progress and seek messages before releasing the player, so
        // no queued message runs against it afterwards.
        uiHandler.removeCallbacksAndMessages(null);
        release();
    }

    public void resetRender() {
        videoView.initRenders();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPrepared) {
        videoView.setOnPreparedListener(onPrepared);
    }

    public void prepare() {
        videoView.prepare();
    }

    public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener l) {
        videoView.setOnBufferPercentListener(l);
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        // Resets the bar and both time texts to 00:00 after stopping.
        resetProgressDisplay();
    }

    private void resetProgressDisplay() {
        progressBar.setProgress(0);
        totalTimeText.setText("00:00");
        currentTimeText.setText("00:00");
        playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
    }

    private void loadLoadingImage(SimpleDraweeView draweeView, int id) {
        // Uses the res: scheme with the resource id as the path, the form Fresco takes for local
        // resources.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(id))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true) //自动播放gif动画
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    /**
     * Moves only the bar and the time texts by a step in bar seconds; the player seeks later in
     * commitSeek. Steps are 10 in both directions, or 11 forward and 9 back while the loading
     * overlay is visible.
     */
    public void onForward(boolean forward) {
        int loadingStep = 11;
        int loadedStep = 9;
        int frontDefaultStep = 10;
        int backDefaultStep = 10;
        if (isShowVideoLoading()) {
            frontDefaultStep = loadingStep;
            backDefaultStep = loadedStep;
        }
        showControlWithTimeout(TIMEOUT_MS);
        showPlayPauseControls();
        // dragging freezes progress polling so the moved bar is not overwritten.
        dragging = true;
        int progress = progressBar.getProgress();
        // Converts bar seconds back to milliseconds: progress 100 with duration 600000 and
        // durationSeconds 600 gives 100000 ms, leaving 500000 ms.
        long currentTime = (long) (progress * 1.0 * duration / durationSeconds);
        long surplus = duration - currentTime;
        if (forward) {
            playPauseButton.setBackgroundResource(R.drawable.forward_big);
            // Within 10 s of the end, forward jumps straight to the last step. Otherwise progress
            // 100 becomes 110, and the text shows 1000*110 = 110000 ms.
            if (surplus <= 10000L) {
                setCurrentProgress(durationSeconds);
                setTextViewTime(duration);
            } else {
                progress += frontDefaultStep;
                long currentPos = duration / durationSeconds * progress;
                setCurrentProgress(progress);
                setTextViewTime(currentPos);
            }
        } else {
            playPauseButton.setBackgroundResource(R.drawable.backward_big);
            // Within the first 10 s, backward jumps to 0. Otherwise the bar steps down, and a time
            // text that would go below zero is clamped to 0.
            if (currentTime <= 10000L) {
                setCurrentProgress(0);
                setTextViewTime(0);
            } else {
                progress -= backDefaultStep;
                long currentPos = duration / durationSeconds * progress;
                setCurrentProgress(progress);
                if (currentPos <= 0) {
                    setTextViewTime(0);
                } else {
                    setTextViewTime(currentPos);
                }
            }
        }
        forwardStep = 10;

    }

    /**
     * Long-press variant with a fixed step of 10. It cancels any pending auto hide and queued seek
     * commit, so the controls stay up while the key repeats.
     */
    public void onForwardLongClick(boolean forward) {
        showControl();
        showPlayPauseControls();
        dragging = true;
        uiHandler.removeMessages(EVENT_AUTO_HIDE);
        uiHandler.removeMessages(EVENT_UPDATE_SEEK);
        int progress = progressBar.getProgress();
        long currentTime = (long) (progress * 1.0 * duration / durationSeconds);
        long surplus = duration - currentTime;
        if (forward) {
            playPauseButton.setBackgroundResource(R.drawable.forward_big);
            if (surplus <= 10000L) {
                setCurrentProgress(durationSeconds);
                setTextViewTime(duration);
            } else {
                progress += 10;
                long currentPos = duration / durationSeconds * progress;
                setCurrentProgress(progress);
                setTextViewTime(currentPos);
            }
        } else {
            playPauseButton.setBackgroundResource(R.drawable.backward_big);
            if (currentTime <= 10000L) {
                setCurrentProgress(0);
                setTextViewTime(0);
            } else {
                progress -= 10;
                long currentPos = duration / durationSeconds * progress;
                setCurrentProgress(progress);
                setTextViewTime(currentPos);
            }
        }
    }

    public boolean onKeyDownSelf(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }
        // LEFT is always accepted; RIGHT only while not complete, in a playback state and not
        // exactly at the end. The method returns false in every case, so the event is not
        // consumed.
        if ((!isPlayComplete() && videoView.isInPlaybackState()
                && videoView.getDuration() != videoView.getCurrentPosition())
                || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            onForwardLongClick(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
            forwardStep += 10;
            return false;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void commitSeek(boolean fireEvent) {
        // Clears dragging first and restarts polling, so the bar follows the player again.
        dragging = false;
        uiHandler.sendEmptyMessage(EVENT_UPDATE_PROGRESS);
        int value = progressBar.getProgress();
        // The long cast truncates milliseconds per step before multiplying: duration 600500 and
        // durationSeconds 600 give 1000, so value 110 seeks to 110000 ms.
        long newPosition = (long) (duration * 1.0 / durationSeconds) * value;
        String msg = "seekTo: newPosition" + newPosition + "    progress = " + value
                + ",totoal duration:" + duration;
        Log.e(TAG, msg);
        videoView.seekTo((int) newPosition);
        setTextViewTime(newPosition);
        // Brings the surface back and hides the forward/backward icon.
        hidePlayOrPauseBtn();
    }

    /**
     * Tab-panel state: navPosition is the current tab, selectPosition the highlighted option on
     * definition or setting tabs, and selectSpeed the highlighted speed.
     */
    private View navBorderView;
    private int navPosition = 0;
    private int selectPosition = 0;
    private int selectSpeed = 0;

    /**
     * Sets up the horizontal tab strip with the option row as border view and adds the tabs:
     * definition first, drawn as selected, then speed, then one tab per SettingItem, matching the
     * TV_NAV indices used elsewhere.
     */
    private void setTvNavigationView(View view) {
        navBorderView = view.findViewById(R.id.ll_definiton_1);

        navigationView.setIsHorizontal(true)
                .setBorderView(null, navBorderView, null, null)
                .setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                    @Override
                    public void onPositionChange(int position, int oldPosition) {
                        // Moving between tabs redraws the option row for the new tab.
                        setWatchFile(position);
                    }

                    @Override
                    public void onPositionClick(int position) {
                    }
                })
                .setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
                    @Override
                    public void onCrossBorder(int direction, int model, int index) {
                        TvLogger.d("TvVideoView", "onCrossBorder direction =" + direction);
                        // Crossing the border in direction 2 returns focus from the tabs to the
                        // option row and re-highlights its current choice.
                        if (direction == 2) {
                            navigationFocused = false;
                            restoreNavFocus();
                        }
                    }
                })
                .setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void resetViewFocusAnim(ViewGroup llTabs, int currentPos, int oldPos) {
                        View oldView = llTabs.getChildAt(oldPos);
                        if (oldView == null) return;
                        ViewGroup oldLayout = (ViewGroup) oldView;
                        TextView tvMenu = oldLayout.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                        ImageView ivIndicator = oldLayout.getChildAt(0).findViewById(R.id.iv_indicator);
                        // When the position is unchanged, the old tab keeps the large white style;
                        // otherwise it shrinks to px34 in half white. The indicator is hidden in
                        // both cases.
                        if (currentPos == oldPos) {
                            tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                            tvMenu.setTextColor(getResources().getColor(R.color.white));
                            ivIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px34));
                            tvMenu.setTextColor(getResources().getColor(R.color.half_white));
                            ivIndicator.setVisibility(View.INVISIBLE);
                        }
                    }

                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void setViewFocusAnim(ViewGroup llTabs, int currentPos, int oldPos) {
                        View curView = llTabs.getChildAt(currentPos);
                        if (curView == null) return;
                        ViewGroup curLayout = (ViewGroup) curView;
                        TextView tvMenu = curLayout.getChildAt(0).findViewById(R.id.tv_nav_title_item);
                        ImageView ivIndicator = curLayout.getChildAt(0).findViewById(R.id.iv_indicator);
                        // The newly focused tab gets the large white style and a visible
                        // indicator.
                        tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
                        tvMenu.setTextColor(getResources().getColor(R.color.white));
                        ivIndicator.setVisibility(View.VISIBLE);

                    }
                });

        TextView tvMenu = null;
        ImageView ivIndicator = null;

        View v = View.inflate(getContext(), R.layout.nav_title_item, null);
        tvMenu = v.findViewById(R.id.tv_nav_title_item);
        tvMenu.setText("清晰度");
        tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
        tvMenu.setTextColor(getResources().getColor(R.color.white));
        ivIndicator = v.findViewById(R.id.iv_indicator);
        navigationView.addViewToLayout(v, true);

        v = View.inflate(getContext(), R.layout.nav_title_item, null);
        tvMenu = v.findViewById(R.id.tv_nav_title_item);
        tvMenu.setText("播放速度");
        ivIndicator = v.findViewById(R.id.iv_indicator);
        navigationView.addViewToLayout(v);
        for (SettingItem settingItem : settingItems) {
            v = View.inflate(getContext(), R.layout.nav_title_item, null);
            tvMenu = v.findViewById(R.id.tv_nav_title_item);
            tvMenu.setText(settingItem.title);
            ivIndicator = v.findViewById(R.id.iv_indicator);
            navigationView.addViewToLayout(v);
        }


    }

    /**
     * Re-highlights the applied choice of the current tab: the definition, the speed, or the index
     * reported by the setting's callback.
     */
    private void restoreNavFocus() {
        if (navBorderView != null) {
            ViewUtils.setViewFocus(navBorderView, true);
            if (navPosition == TV_NAV_HIGH) {
                updateDefinitionIcons(true);
            } else if (navPosition == TV_NAV_STANARE) {
                updateSpeedIcons(true);
            } else if (navPosition >= TV_NAV_LOW) {
                setMoreSettingFocus(getMoreSettingIndex(), true);
            }
        }
    }


    private void setWatchFile(final int position) {
        // Does nothing until the panel views have been looked up by the first prepare.
        if (definitionViews == null) return;
        navPosition = position;
        if (position == TV_NAV_HIGH) {
            speedLayout.setVisibility(View.GONE);
            definitionPanel.setVisibility(View.VISIBLE);
            definitionViews[DEFINITION_HIGH].setText(R.string.definition_x_high);
            definitionViews[DEFINITION_STANDARD].setText(R.string.definition_high);
            definitionViews[DEFINITION_LOW].setText(R.string.definition_low);
            definitionViews[DEFINITION_3].setText("");
            definitionViews[DEFINITION_4].setText("");
            // With localVideo set, only slots missing from definitionUrls are hidden, so
            // placeholders 3 and 4 stay visible with empty text. Otherwise only empty-string slots
            // (the placeholders) are hidden, and missing ones stay visible.
            for (int i = 0; i < getMaxDefinition(); i++) {
                String url = definitionUrls.get(i);
                if (localVideo) {
                    if (url == null) {
                        definitionViews[i].setVisibility(View.GONE);
                    } else if (url.isEmpty()) {
                        definitionViews[i].setVisibility(View.VISIBLE);
                    } else
                        definitionViews[i].setVisibility(View.VISIBLE);
                } else {
                    if (url != null && url.isEmpty()) {
                        definitionViews[i].setVisibility(View.GONE);
                    } else
                        definitionViews[i].setVisibility(View.VISIBLE);
                }
            }
            // After 100 ms the border view is switched to the row that is now visible.
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationView.setBorderView(null, definitionPanel, null, null);
                }
            }, 100);
            // Marks the playing definition with its icon but leaves the highlight off while focus
            // is on the tabs.
            updateDefinitionIcons(false);
        } else if (position == TV_NAV_STANARE) {
            speedLayout.setVisibility(View.VISIBLE);
            speedLayout.setAlpha(1f);
            speedViews[0].setVisibility(View.VISIBLE);
            speedViews[1].setVisibility(View.VISIBLE);
            speedViews[2].setVisibility(View.VISIBLE);
            speedViews[3].setVisibility(View.VISIBLE);
            speedViews[4].setVisibility(View.VISIBLE);
            speedViews[5].setVisibility(View.VISIBLE);
            definitionPanel.setVisibility(View.GONE);
            // On the speed tab, the first three definition labels become INVISIBLE rather than
            // GONE.
            quickDefinitionViews[0].setVisibility(View.INVISIBLE);
            quickDefinitionViews[1].setVisibility(View.INVISIBLE);
            quickDefinitionViews[2].setVisibility(View.INVISIBLE);
            updateSpeedIcons(false);
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationView.setBorderView(null, speedLayout, null, null);
                }
            }, 100);
        } else {
            speedLayout.setVisibility(View.GONE);
            definitionPanel.setVisibility(View.VISIBLE);
            // Tabs from 2 up read settingItems[position - 2]. Labels beyond the item count are
            // hidden, and the rest take the option texts, reusing the definition label views.
            List<String> settings = settingItems.get(position - TV_NAV_LOW).items;
            for (int i = 0; i < getMaxDefinition(); i++) {
                if (i > settings.size() - 1) {
                    moreSettingViews[i].setVisibility(View.GONE);
                } else {
                    moreSettingViews[i].setText(settings.get(i));
                    moreSettingViews[i].setVisibility(View.VISIBLE);
                }
            }
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationView.setBorderView(null, definitionPanel, null, null);
                }
            }, 100);
            setMoreSettingFocus(getMoreSettingIndex(), false);
        }
    }

    private int getMoreSettingIndex() {
        // Asks the current tab's SettingItem which option is active; this is valid only when
        // navPosition is 2 or more.
        return settingItems.get(getTvNavigatinPosition() - TV_NAV_LOW).indexCallback.call();
    }

    public void selectDefinition(int selectedDefinition) {
        // Stores the choice under the account's key, which obtainUrl reads on the next prepare. It
        // then logs an event whose value is 1, 2 or 3 for definitions 0, 1 and 2; other indices
        // log nothing.
        this.selectedDefinition = selectedDefinition;
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo != null) {
            SharedPrefManager.putInt("prefer_definition_"+commonAccountInfo.account, selectedDefinition);
        }
        if(selectedDefinition==0){
            OptMap[] optMaps = {new OptMap()};
            optMaps[0].optKey = "value";
            optMaps[0].optValue = "1";
            LogContentUploader.newBuilder().setKey("Tv.Family.VideoMode.Schema.Click").setOptMap(optMaps).setDefault(getContext()).build().send();
        }else if(selectedDefinition==1){
            OptMap[] optMaps = {new OptMap()};
            optMaps[0].optKey = "value";
            optMaps[0].optValue = "2";
            LogContentUploader.newBuilder().setKey("Tv.Family.VideoMode.Schema.Click").setOptMap(optMaps).setDefault(getContext()).build().send();
        }else if(selectedDefinition==2){
            OptMap[] optMaps = {new OptMap()};
            optMaps[0].optKey = "value";
            optMaps[0].optValue = "3";
            LogContentUploader.newBuilder().setKey("Tv.Family.VideoMode.Schema.Click").setOptMap(optMaps).setDefault(getContext()).build().send();
        }
    }

    public void highlightDefinitionWithBg() {
        // Clears the backgrounds on the current row: all six speed labels on the speed tab,
        // otherwise the first getMaxSize labels.
        if (navPosition == TV_NAV_STANARE) {
            for (int i = 0; i < speedViews.length; i++) {
                speedViews[i].setBackground(null);
            }
        } else {
            for (int i = 0; i < getMaxSize(); i++) {
                definitionViews[i].setBackground(null);
            }
        }

    }

    /**
     * Records index as selectPosition and gives only that label the focus background; an index
     * past getMaxSize leaves every label cleared.
     */
    public void highlightDefinitionWithBg(int index) {
        selectPosition = index;
        int max = getMaxSize();
        for (int i = 0; i < max; i++) {
            TextView view = definitionViews[i];
            if (i == index) {
                view.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                view.setBackground(null);
            }
        }
    }


    private void applyDefinitionSelection() {
        // Acts on the highlighted option of the current tab; selectPosition and selectSpeed are
        // what the arrow keys moved.
        int selectPosition = getSelectPosition();
        int tvNavigatinPosition = getTvNavigatinPosition();
        TvLogger.d(TvVideoView2.class.getSimpleName(), "selectPosition : " + selectPosition + "  navPosition : " + tvNavigatinPosition);
        switch (tvNavigatinPosition) {
            case TV_NAV_HIGH:
                // Choosing the definition already playing does nothing, and choosing a slot
                // without a URL shows the transcoding toast. Otherwise the choice is stored, the
                // progress saved and the item re-prepared, resuming through seekToPrev.
                if (selectedDefinition != selectPosition) {
                    if (TextUtils.isEmpty(definitionUrls.get(selectPosition))) {
                        showToast(getContext(), R.string.video_transcoding);
                    } else {
                        selectDefinition(selectPosition);
                        saveProgress();
                        prepareContentInfo();

                    }
                }
                break;
            case TV_NAV_STANARE:
                setPlaySpeedLevel(getSelectSpeed());
                break;
            default:
                // Setting tabs pass the highlighted index to the item's callback, such as the
                // decoder or play-mode handler.
                this.settingItems.get(tvNavigatinPosition - TV_NAV_LOW).selectCallback.call(selectPosition);
                break;
        }
        // The panel closes afterwards, and the settings listener is notified if one is set.
        hideDefinitionWithAnim();
        if (settingUpdateListener != null) {
            settingUpdateListener.call();
        }
    }

    public void showToast(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void highlightSpeedWithBg(int index) {
        selectSpeed = index;
        int count = speedViews.length;
        for (int i = 0; i < count; i++) {
            TextView view = speedViews[i];
            if (i == index) {
                view.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
            } else {
                view.setBackground(null);
            }
        }
    }

    /**
     * Marks the applied speedLevel with the check icon and left alignment. When asked, it also
     * applies the highlight, which resets selectSpeed to speedLevel.
     */
    private void updateSpeedIcons(boolean highlight) {
        int count = speedViews.length;
        for (int i = 0; i < count; i++) {
            if (i == speedLevel) {
                speedViews[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                speedViews[i].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
            } else {
                speedViews[i].setGravity(Gravity.CENTER);
                speedViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        if (highlight) {
            highlightSpeedWithBg(speedLevel);
        }
    }

    /**
     * Applies the same marking for selectedDefinition across the first getMaxSize labels; with -1
     * no label is marked.
     */
    private void updateDefinitionIcons(boolean highlight) {
        int selected = getDefinitionIndex();
        int max = getMaxSize();
        for (int i = 0; i < max; i++) {
            if (i == selected) {
                definitionViews[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                definitionViews[i].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
            } else {
                definitionViews[i].setGravity(Gravity.CENTER);
                definitionViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        if (highlight) {
            highlightDefinitionWithBg(selected);
        }
    }

    private int getMaxSize() {
        // Returns 3 for the definition and speed tabs, otherwise the option count of the current
        // setting.
        return navPosition >= TV_NAV_LOW ? settingItems.get(navPosition - TV_NAV_LOW).items.size() : DEFINITION_MODE;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public int getSelectDefinition(){return selectedDefinition;}

    public int getSelectSpeed() {
        return selectSpeed;
    }

    public boolean isDefinitionShowing() {
        return definitionShowing;
    }

    private int getDefinitionIndex() {
        return selectedDefinition;
    }

    private void setSelectMode(int position) {
        selectPosition = position;
    }

    /**
     * Marks select with the icon, and with the background when needHLBG is true, and clears the
     * others. It stores select as selectPosition so ENTER applies it.
     */
    private void setMoreSettingFocus(int select, boolean needHLBG) {
        for (int i = 0; i < getMaxSize(); i++) {
            TextView view = moreSettingViews[i];
            if (i == select) {
                if (needHLBG)
                    view.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
                view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
            } else {
                view.setBackground(null);
                view.setGravity(Gravity.CENTER);
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        setSelectMode(select);
    }


    public int getNextIndex() {
        // Wraps to 0 after the last item; with 3 items, index 2 gives 0.
        return contentIndex+1>=contentList.size()?0:contentIndex+1;
    }

    /**
     * 设置播放速度等级
     */
    public void setPlaySpeedLevel(int speed) {
        // Stores the level, marks and highlights it in the panel, then applies the rate.
        speedLevel = speed;
        updateSpeedIcons(true);
        playSpeedLevel();
    }

    public void playSpeedLevel() {
        // The rate is applied only when the player is in a playback state; an unknown level plays
        // at 1.0.
        if(videoView.isInPlaybackState()){
            if (speedLevel==PLAY_SPEED_HALF_SLOW) {
                videoView.setSpeed(0.5f);
            } else if (speedLevel==PLAY_SPEED_SEVEN_SLOW) {
                videoView.setSpeed(0.75f);
            } else if (speedLevel==PLAY_SPEED_NORMAL) {
                videoView.setSpeed(1.0f);
            } else if (speedLevel==PLAY_SPEED_SMALL_FAST) {
                videoView.setSpeed(1.2f);
            } else if (speedLevel==PLAY_SPEED_BIG_FAST) {
                videoView.setSpeed(1.5f);
            } else if (speedLevel==PLAY_SPEED_SUPER_FAST) {
                videoView.setSpeed(2f);
            } else {
                videoView.setSpeed(1.0f);
            }
        }

    }

    public void addSetting(@NonNull String title, @NonNull List<String> settings, @NonNull OnSettingSelect settingSelect, @NonNull GetSelectIndex getSelectIndex) {
        // The call order decides the tab order: the n-th item added, counting from 0, becomes tab
        // n + 2. Items must be added before the tabs are built in setTvNavigationView.
        settingItems.add(new SettingItem(title, settings, settingSelect, getSelectIndex));
    }

    public int getTvNavigatinPosition() {
        return navPosition;
    }

    private int getPlayModeIndex() {
        // An unknown or unset mode reads as option 0.
        if ("no_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
            return 0;
        } else if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
            return 1;
        } else if ("one_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
            return 2;
        } else {
            return 0;
        }
    }

    public void changePlayMode(int type) {
        // Highlights the option and stores the mode string in TvVideoViewBean, which playNextVideo
        // and the error and duration listeners read. Indices outside 0..2 change nothing.
        setMoreSettingFocus(type,true);
        if(type == 0){
            TvVideoViewBean.setCurrentRepert("no_repeat");
        }else if(type == 1){
            TvVideoViewBean.setCurrentRepert("list_repeat");
        }else if(type == 2){
            TvVideoViewBean.setCurrentRepert("one_repeat");
        }
    }

    /**
     * One extra panel tab: title is the tab label, items the option texts, selectCallback applies
     * an index and indexCallback reports the active one.
     */
    private static class SettingItem {
        String title;
        List<String> items;
        OnSettingSelect selectCallback;
        GetSelectIndex indexCallback;

        public SettingItem(String title, List<String> items, OnSettingSelect selectCallback, GetSelectIndex indexCallback) {
            this.title = title;
            this.items = items;
            this.selectCallback = selectCallback;
            this.indexCallback = indexCallback;
        }
    }

    /**
     * The callback types extend RxJava Func0/Func1; those typed Void return null.
     */
    public interface OnSettingSelect extends Func1<Integer, Void> {
    }

    public interface GetSelectIndex extends Func0<Integer> {
    }

    public void setOnSettingUpDate(OnSettingUpDate onSettingUpDate) {
        settingUpdateListener = onSettingUpDate;
    }

    public void setOnDurationListener(OnDurationListener onDurationListener) {
        this.durationListener = onDurationListener;
    }

    public void setOnNext(OnNext onNext) {
        this.nextListener = onNext;
    }

    public void setOnComingNext(TvVideoView2.OnComingNext onComingNext) {
        this.comingNextListener = onComingNext;
    }

    public void setOnComplete(OnComplete onComplete){
        this.completeListener = onComplete;
    }

    public interface OnComingNext extends Func1<ContentInfo, Void> {
    }

    public interface OnNext extends Func1<ContentInfo, Void> {

    }

    public interface OnComplete extends Func0<Void> {

    }

    public interface OnSettingUpDate extends Func0<Void> {

    }

    public ContentInfo getContentInfo(){
        return contentInfo;
    }

    public int getCurrentState() {
        return videoView.getCurrentState();
    }

    public interface OnDurationListener {
        /**
         * Receives total and current whole seconds from each progress refresh.
         */
        void onDuration(int total, int current);
    }

    public void setHideNullDefinitions(boolean hideNullDefinitions) {
        // Feeds localVideo for non-local items on the next obtainUrl call, so it affects the
        // following prepare.
        this.hideNullDefinitions = hideNullDefinitions;
    }

    public void setHasPlayMode(boolean hasPlayMode) {
        // When false, the play-mode tab is not added on the first prepare, and playNextVideo stops
        // after each item.
        this.playModeEnabled = hasPlayMode;
    }

}
