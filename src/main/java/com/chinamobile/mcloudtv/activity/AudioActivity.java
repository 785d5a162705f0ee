/*
 * Drives a full-screen TV music page for the user's family cloud: it asks AudioPresenter for the
 * first page of tracks, then shows a paged track list with transport controls, an empty view with
 * an upload QR code, or an error view with a retry button. AudioPresenter calls back through the
 * AudioConctract.View methods to report list results, URL lookups, progress and failures, and this
 * class turns those into view updates. D-pad keys move focus between the controls through
 * DirectionKeyListener subclasses. Voice commands arrive through the Xiri scene in onExecute. The
 * shared leaving flag decides whether onPause ends the whole app or only lets another screen open.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.AudioPageAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.contract.AudioConctract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.presenter.AudioPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.receiver.HomeWatcherReceiver;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.PageRecyclerView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.Locale;

/**
 * 全屏音乐播放页面
 */
public class AudioActivity extends BaseActivity
                           implements
                          AudioConctract.View,
                          QrCodeCommonContract.view,
                           ISceneListener{
    /** 音乐信息Text显示控件*/
    private TextView musicInfoText;
    /** 播放进度Text显示控件*/
    private TextView progressTimeText;
    /** 总时间Text显示控件*/
    private TextView totalTimeText;
    /** 音乐列表视图控件*/
    private  PageRecyclerView musicList;
    /** 上一首*/
    private ImageButton prevButton;
    /** 下一首*/
    private ImageButton nextButton;
    /** 播放/暂停*/
    private ImageButton playPauseButton;
    /** 播放模式*/
    private ImageButton playModeButton;
    /** 页码指示器*/
    private TextView pageIndicatorText;
    /** 播放进度*/
    private ProgressBar progressBar;
    /**
     * 音乐列表适配器
     */
    private AudioPageAdapter pageAdapter;
    /**
     * 总页数
     */
    private int totalPages;
    /**
     * 当前页号
     */
    private int currentPage;
    /**
     * 有数据时的父布局
     */
    private View contentView;
    /**
     * 无数据时的布局
     */
    private View emptyView;
    /**
     * 无数据时的显示二维码的布局
     */
    private LinearLayout qrCodeContainer;
    /**
     * 无数据时的显示二维码的容器
     */
    private ImageView qrCodeImage;
    /**
     * 加一键播放控件
     */
    private FrameLayout playAllLayout;
    /**
     * 上传内容控件
     */
    private FrameLayout uploadLayout;
    /**
     * 请求二维码的P
     */
    private QrCodeCommonPresenter qrCodePresenter;
    /**
     * 请求失败的布局
     */
    private View errorView;
    /**
     * Loading overlay, created in onCreate and shown before the first music request; every list
     * success or failure path hides it again.
     */
    private AlbumLoadingView loadingView16;

    private Scene xiriScene;//语音场景
    private Feedback xiriFeedback;//反馈
    private String sceneJsonText;//与js交互的场景json
    /**音乐播放相关*/
    private AudioPresenter audioPresenter;
    /**
     * 家庭云id
     */
    private String familyCloudId;
    /**
     * Set to true on the first non-empty list result and never read in this class.
     */
    private boolean loaded;

    private String sceneTag = "AudioActivity";//场景tag

    private HomeWatcherReceiver homeWatcher;// Home键监听


    /**
     * 上一次通过语音播放的Item
     */
    private CloudContent lastPlayedContent = null;

    /**
     * True while this screen is being left on purpose (back, upload, home, error screens). onPause
     * checks it: when false, pausing is treated as leaving the app, so the app exits. onRestart
     * resets it.
     */
    private boolean leaving = false;

    /**
     * Retry buttons kept so focus can return to them when an already inflated error or empty view
     * is shown again.
     */
    private View errorRefreshButton;
    private View emptyRefreshButton;


    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onExecute(Intent intent) {
        // Starts the voice feedback session for this intent before XiriSceneUtil maps the command
        // to a key string.
        xiriFeedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String sceneInfo) {
                /**RecycleView中Item可以直接设置为焦点，
                 * 所以key1表示播放，判断当前焦点Item是否为播放中的Item
                 * 如果是就播放继续播放当前Item
                 * 如果不是播放当前焦点Item
                 * */
                if ("key1".equals(sceneInfo)) {
                    // Row and column of the focused list item; with currentPage they form the
                    // {page, row, column} triple the presenter uses to find a track.
                    int[] focusPosition = musicList.getFocusPosition();
                    if (focusPosition == audioPresenter.getPlayingPosition()) {
                        return;
                    }
                    // Example: focus at row 1, column 0 on the third page gives {2, 1, 0}.
                    int[] position = {currentPage, focusPosition[0], focusPosition[1]};
                    CloudContent itemInPosition = audioPresenter.getItemInPosition(position);
                    //判断是否是第一次打开页面
                    if (lastPlayedContent == null) {
                        lastPlayedContent = itemInPosition;
                    }else {
                        // Same track as the last voice play: resume it rather than restart it. If
                        // tryPlay fails it is started from scratch with playItem; if it is
                        // playable but paused, startOrPause resumes it.
                        if (lastPlayedContent.getContentID().equals(itemInPosition.getContentID())){
                            //尝试继续播放当前音乐，播放失败就播放
                            boolean b = audioPresenter.tryPlay();
                            if (!b) {
                                audioPresenter.playItem(itemInPosition);
                                playPauseButton.setImageLevel(1);
                            }else {
                                if (audioPresenter.isPaused()){
                                    boolean started = audioPresenter.startOrPause();
                                    playPauseButton.setImageLevel(started ? 2 : 3);
                                }
                            }
                            return;
                        }
                    }
                    // A different track from the last one, or the first command: record it so the
                    // next key1 can tell a repeat, then start it.
                    lastPlayedContent = itemInPosition;
                    audioPresenter.playItem(itemInPosition);
                    playPauseButton.setImageLevel(1);
                } else if ("key2".equals(sceneInfo)) {
                    //当前暂停，不做任何操作
                    if (audioPresenter.isPaused()){
                        return;
                    }
                    boolean playing = audioPresenter.startOrPause();
                    playPauseButton.setImageLevel(playing ? 2 : 3);
                } else if ("key3".equals(sceneInfo)) {
                    //当前播放不做任何操作
                    if (!audioPresenter.isPaused()){
                        return;
                    }
                    boolean playing = audioPresenter.startOrPause();
                    playPauseButton.setImageLevel(playing ? 2 : 3);
                } else if ("key31".equals(sceneInfo)) {
                    // key31 exits the whole application rather than just this screen.
                    BootApplication.getInstance().onEixt();
                }
            }
        });

    }

    /**
     * 显示描述音乐列表详情的方法
     * @param focusDirection 角标：0：表示向下键 他表示向上键
     */
    private void openMessageDetail(int focusDirection) {
        //获取音乐列表焦点
        musicList.requestFocus();
        //如果是向下键角标则使音乐列表第一个Item获取焦点
        if (focusDirection == 0) {
            // 0 comes from the top row (play all, upload), so focus lands on the first item; any
            // other value comes from the bottom controls and lands on the last item.
            musicList.focusToFirstElement();
        } else {//若果向是上键角标则让音乐列表最后一个Item获取焦点
            musicList.focusToLastElement();
        }


    }

    /**
     * 初始化正常查询到音乐信息时的视图
     */
    private void initContentView() {
        hideView(emptyView);
        hideView(errorView);
        // The content layout is a ViewStub, and a stub can be inflated only once;
        // getCloudMusicSuccess therefore calls this only while contentView is null, and every
        // control field below exists only after this runs.
        View contentAudioContainer = findViewById(R.id.vsb_default);
        ViewStub stub = (ViewStub) contentAudioContainer;
        contentView = stub.inflate();
        musicList = contentView.findViewById(R.id.rv_music);
        playAllLayout = contentView.findViewById(R.id.fl_play_all);
        uploadLayout = contentView.findViewById(R.id.fl_upload_music);
        prevButton = contentView.findViewById(R.id.ib_prev);
        nextButton = contentView.findViewById(R.id.ib_next);
        playPauseButton = contentView.findViewById(R.id.ib_play_pause);
        playModeButton = contentView.findViewById(R.id.ib_play_mode);
        musicInfoText = contentView.findViewById(R.id.tv_music_info);
        progressTimeText = contentView.findViewById(R.id.tv_progress_time);
        totalTimeText = contentView.findViewById(R.id.tv_total_time);
        pageIndicatorText = contentView.findViewById(R.id.tv_page_indicator);
        progressBar = contentView.findViewById(R.id.pb);


    }

    /**
     * 更新页码指示器
     * @param pageNumber 页码
     */
    private void updatePageIndicator(int pageNumber) {
        // Pages are zero-based internally but shown from 1; for example page 0 of 5 displays
        // "1/5".
        pageIndicatorText.setText(String.format(Locale.CHINA, "%d/%d", pageNumber + 1, totalPages));
    }

    /**
     * 初始化语音场景
     */
    private void initScene() {

        // The scene JSON is built once here and later returned from onQuery. xiriScene must exist
        // before onResume, which calls init on it.
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        // 创建场景技能
        xiriScene = new Scene(this);
        // 创建交互反馈接口
        xiriFeedback = new Feedback(this);
    }

    /**
     * 绑定点击监听
     * 其他布局直接绑定，音乐列表在{@link #bindRecyclerListeners()}绑定
     */
    private void bindKeyListeners() {
        //默认焦点位置为第一个音乐的位置
        musicList.requestFocus();

        /**加号播放控件的点击监听*/
        playAllLayout.setOnKeyListener(new DirectionKeyListener() {
            @Override
            void onSelect() {
                /**一键播放监听*/
                LogContentUploader.newBuilder().setKey("Tv.Family.Music.AllPlay.Click").setDefault(AudioActivity.this).build().send();
                audioPresenter.playAll();
                //播放全部后需要将播放模式控件设置为顺序播放
                playModeButton.setImageLevel(0);
            }

            @Override
            void onDown() {
                openMessageDetail(0);
            }

            @Override
            void onRight() {
                uploadLayout.requestFocus();
            }

            @Override
            void onUp() {

            }

            @Override
            void onLeft() {

            }


        });

        /**上传控件的点击监听*/
        uploadLayout.setOnKeyListener(new DirectionKeyListener() {
            @Override
            void onSelect() {
                // Set before starting the upload screen so the onPause that follows does not exit
                // the app.
                leaving = true;
                /**上传音乐的点击监听*/
                LogContentUploader.newBuilder().setKey("Tv.Family.Music.Upload.Click").setDefault(AudioActivity.this).build().send();
                Bundle b = new Bundle();
                b.putBoolean("downloadAppInstead", false);
                b.putInt("source", 1);
                b.putString("title", "通过下面方式上传音乐");
                b.putString("tip2", AudioActivity.this.getResources().getString(R.string.str_code_scan2));
                b.putString("modeType", "1");
                // The extras ask the upload screen for music upload (modeType "1", source 1) with
                // a custom title and scan tip, and not for the app download page.
                goNext(UpLoadContentActivity.class, b, null);
            }

            @Override
            void onLeft() {
                playAllLayout.requestFocus();
            }

            @Override
            void onDown() {
                openMessageDetail(0);
            }

            @Override
            void onUp() {

            }

            @Override
            void onRight() {

            }
        });

        /**上一个音乐控件的监听*/
        prevButton.setOnKeyListener(new DirectionKeyListener() {
            @Override
            void onSelect() {
                // If tryPlay reports that nothing can be played, the button does nothing.
                boolean b = audioPresenter.tryPlay();
                if (!b) {
                    return;
                }
                audioPresenter.playPrev();
            }

            @Override
            void onRight() {
                playPauseButton.requestFocus();
            }

            @Override
            void onUp() {
                openMessageDetail(1);
            }

            @Override
            void onDown() {

            }

            @Override
            void onLeft() {

            }
        });
        /**下一个音乐控件的监听*/
        nextButton.setOnKeyListener(new DirectionKeyListener() {
            @Override
            void onSelect() {
                boolean b = audioPresenter.tryPlay();
                if (!b) {
                    return;
                }
                audioPresenter.playNext();
            }

            @Override
            void onLeft() {
                playPauseButton.requestFocus();
            }

            @Override
            void onRight() {
                playModeButton.requestFocus();
            }

            @Override
            void onUp() {
                openMessageDetail(1);
            }

            @Override
            void onDown() {

            }
        });
        /**暂停/播放控件的监听*/
        playPauseButton.setOnKeyListener(new DirectionKeyListener() {
            @Override
            void onSelect() {
                // Play/pause toggles only when tryPlay reports that something is playable. The
                // icon then uses the focused levels 2 and 3, because the button has focus when it
                // is selected.
                boolean b = audioPresenter.tryPlay();
                if (!b) {
                    return;
                }
                boolean started = audioPresenter.startOrPause();
                // 2 播放图标
                // 3 暂停图标
                playPauseButton.setImageLevel(started ? 2 : 3);
            }

            @Override
            void onRight() {
                nextButton.requestFocus();
            }

            @Override
            void onLeft() {
                prevButton.requestFocus();
            }

            @Override
            void onUp() {
                openMessageDetail(1);
            }

            @Override
            void onDown() {

            }
        });
        // The play/pause button uses four image levels: 0 and 1 while unfocused, 2 and 3 while
        // focused, each pair picked by the paused state. Focus changes swap pairs so the icon
        // always matches the current playback state.
        playPauseButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean paused = audioPresenter.isPaused();
                if (hasFocus) {
                    playPauseButton.setImageLevel(paused ? 2 : 3);
                } else {
                    playPauseButton.setImageLevel(paused ? 0 : 1);
                }
            }
        });
        /**播放方式*/
        playModeButton.setOnKeyListener(new DirectionKeyListener() {
            @Override
            void onSelect() {
                // togglePlayMode returns the new mode index. The analytics value is mode + 1, so
                // mode 0 is reported as "1".
                int mode = audioPresenter.togglePlayMode();

                /**点击播放模式单击事件监听*/
                OptMap[] map = new OptMap[1];
                map[0] = new OptMap();
                map[0].optKey = "value";
                map[0].optValue = String.valueOf(mode + 1);
                LogContentUploader.newBuilder()
                        .setKey("Tv.Family.Music.PlayMode.Click")
                        .setOptMap(map)
                        .setDefault(AudioActivity.this)
                        .build().send();

                // Mode icons have one image level per mode while unfocused (level = mode) and a
                // shifted set while focused (level = mode + 3); for example mode 2 shows level 5
                // when focused and level 2 after focus leaves.
                playModeButton.setImageLevel(mode + 3);
            }

            @Override
            void onLeft() {
                nextButton.requestFocus();
            }

            @Override
            void onUp() {
                openMessageDetail(1);
            }

            @Override
            void onRight() {

            }

            @Override
            void onDown() {

            }
        });
        playModeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int mode = audioPresenter.getPlayMode();
                if (hasFocus) {
                    playModeButton.setImageLevel(mode + 3);
                } else {
                    playModeButton.setImageLevel(mode);
                }
            }
        });

    }

    /**
     * 绑定{@link #musicList}的相关监听
     */
    private void bindRecyclerListeners() {

        /**音乐列表的边界控制监听，向左向右时翻页，向上时焦点移到一键播放，向下时焦点移到上一首*/
        musicList.setBoundaryListener(new PageRecyclerView.BoundaryListener() {
            // Paging left only updates the page and indicator. Paging right also asks the
            // presenter to load music for the new page, so tracks are fetched as the user pages
            // forward.
            @Override
            public void toLeft(int page) {
                currentPage = page;
                updatePageIndicator(page);
            }

            @Override
            public void toRight(int page) {
                currentPage = page;
                updatePageIndicator(page);
                audioPresenter.getNextPageMusic(currentPage);
            }

            @Override
            public void toUp() {
                playAllLayout.requestFocus();
            }

            @Override
            public void toDown() {
                prevButton.requestFocus();
            }
        });

        /**音乐列表中Item的焦点变化监听*/
        musicList.setItemFocusChangeListener(new PageRecyclerView.ItemFocusChangeListener() {
            @Override
            public void onChange(boolean focused, View item) {
                if (focused) {
                    item.setBackground(getResources().getDrawable(R.drawable.bg_audio_item_focus));
                    item.clearAnimation();
                    item.animate().scaleX(1.02f).scaleY(1.02f).start();
                    TextView nameText = item.findViewById(R.id.tv_name);
                    nameText.setSelected(true);
                } else {
                    item.setBackground(getResources().getDrawable(R.drawable.bg_audio_item_default));
                    item.clearAnimation();
                    item.animate().scaleX(1.0f).scaleY(1.0f).start();
                    TextView nameText = item.findViewById(R.id.tv_name);
                    nameText.setSelected(false);
                }

            }
        });
        /**音乐列表中Item的点击监听*/
        musicList.setItemClickListener(new PageRecyclerView.ItemClickListener() {
            @Override
            public void onClick(int[] rowAndColumn) {
                // Builds the {page, row, column} triple. Arrays.equals compares the contents, so
                // clicking the track that is already playing does not restart it.
                int[] position = {currentPage, rowAndColumn[0], rowAndColumn[1]};
                if (Arrays.equals(position, audioPresenter.getPlayingPosition())) {
                    return;
                }
                CloudContent itemInPosition = audioPresenter.getItemInPosition(position);
                audioPresenter.playItem(itemInPosition);
                // Level 1 is the unfocused "playing" icon, since focus is on the list item and not
                // on the button.
                playPauseButton.setImageLevel(1);
            }


        });
    }

    /**
     * 更新音乐信息
     */
    private void updateMusicInfo() {
        musicInfoText.setText(audioPresenter.getCurrentAudioInfo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a family cloud ID nothing can be loaded, so the screen closes before any layout,
        // presenter or scene is created.
        if (CommonUtil.getFamilyCloud() != null) {
            familyCloudId = CommonUtil.getFamilyCloud().getCloudID();
        }
        if (TextUtils.isEmpty(familyCloudId)) {
            finish();
            return;
        }
        leaving = false;
        setContentLayout(R.layout.activity_audio);

        loadingView16 = new AlbumLoadingView(AudioActivity.this);
        // The loading view gets its own key listener built from DialogBackListener with this
        // activity and the argument 1.
        loadingView16.setOnKeyListener(new DialogBackListener(AudioActivity.this, 1));
        loadingView16.showLoading("正在获取数据，请稍候...");
        audioPresenter = new AudioPresenter(this, this);
        // The result comes back asynchronously through getCloudMusicSuccess or getCloudMusicFail.
        audioPresenter.getFirstPageMusic(familyCloudId);

        initScene();

        homeWatcher = new HomeWatcherReceiver(this);
        // Pressing Home pauses playback, finishes this screen and exits the app. leaving is set
        // first so the onPause that follows does not repeat the exit.
        homeWatcher.startObserver(new HomeWatcherReceiver.HomeWatcherListener() {
            @Override
            public void onHomePressed() {
                TvLogger.d("on home pressed");
                leaving = true;
                if (audioPresenter != null) {
                    audioPresenter.pause();
                }
                finish();
                BootApplication.getInstance().onEixt();
            }
        });
    }

    @Override
    public void setQrCodeView(Bitmap qRcode_img) {
        // Called with the QR bitmap that wechatInvitation in showEmptyView requested. It resizes
        // the container to a px360 square only when its size differs, then adds a white background
        // and padding so the code has a margin.
        hide();
        int padding = (int) getResources().getDimension(R.dimen.px10);
        int qrCodeBottom = (int) getResources().getDimension(R.dimen.px40);
        int qrCodeSize = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrCodeContainer.getLayoutParams();
        params.bottomMargin = qrCodeBottom;
        if (params.height != qrCodeSize || params.width != qrCodeSize) {
            params.width = qrCodeSize;
            params.height = qrCodeSize;
            qrCodeContainer.setLayoutParams(params);
        }
        qrCodeContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrCodeContainer.setPadding(padding, padding, padding, padding);
        qrCodeImage.setImageBitmap(qRcode_img);
    }

    @Override
    public void showLoading(boolean b) {
        if (b) {
            loadingView16.showLoading();
        } else {
            loadingView16.hideLoading();
        }
    }

    /**
     * 根据当前音乐播放模式返回播放失败的提示
     */
    private String removeMessageBox() {

        // The message depends on the play mode from the presenter: mode 1 says it is retrying,
        // modes 0 and 2 say it is moving to the next track, and any other value gives a plain
        // failure message.
        if (1 == audioPresenter.getPlayMode()) {
            return "播放失败,正在重试！";
        } else if (2 == audioPresenter.getPlayMode() || audioPresenter.getPlayMode() == 0) {
            return "播放失败,正在准备播放下一首！";
        }
        return "播放失败";
    }

    @Override
    protected void onDestroy() {
        // The Home-key observer is ended before the base teardown and before the presenter is
        // destroyed.
        initMessageBoxView();
        super.onDestroy();
        if (audioPresenter != null) {
            audioPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scene registration follows visibility: init in onResume, release in onPause.
        xiriScene.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        xiriScene.release();
        // If pausing was not caused by a deliberate navigation, it is treated as leaving the app:
        // audio pauses, the screen finishes and the app exits.
        if (!leaving) {
            if (audioPresenter != null) {
                audioPresenter.pause();
            }
            finish();
            BootApplication.getInstance().onEixt();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio is paused on every stop. The play/pause icon is reset to level 0, the unfocused
        // paused icon, when the button has been inflated.
        audioPresenter.pause();
        if (playPauseButton != null) {
            playPauseButton.setImageLevel(0);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        leaving = false;
    }

    /**
     * 返回方法监听
     */
    @Override
    public void onBackPressed() {
        // Set before the base call so the resulting onPause only closes this screen.
        leaving = true;
        super.onBackPressed();

    }

    /**
     * 播放失败时提示并切换下一首
     */
    @Override
    public void onPlayFail() {
        ToastUtils.show(removeMessageBox());
        // nextMusicForError is called after every playback failure; the toast text comes from the
        // current play mode.
        audioPresenter.nextMusicForError();
    }

    /**
     * 播放完成时记录日志
     */
    @Override
    public void onPlayCompleted() {

        TvLogger.d("onPlayCompleted");
    }

    /**
     * 当获取文件播放url失败时的处理
     *
     * @param error 错误信息的id
     */
    @Override
    public void onFileWatchUrlFailed(String error) {
        TvLogger.e("AudioActivity", "获取播放地址失败,错误码 " + error);
        // A null code is treated as a playback failure and skips ahead like onPlayFail. Two codes
        // open the error screen and finish this one, one code shows a "music deleted" toast, and
        // any other code is only logged.
        if (error != null) {
            if ("1809012303".equals(error)) {
                leaving = true;
                CloudErrorActivity.startFromDelete(AudioActivity.this);
                finish();
            } else if (CommonUtil.isUserNotMember(error)) {
                leaving = true;
                CloudErrorActivity.startFromNoMember(AudioActivity.this);
                finish();
            } else if ("1809111402".equals(error)) {
                ToastUtils.show("该音乐已被删除");
            }
        } else {
            ToastUtils.show(removeMessageBox());
            audioPresenter.nextMusicForError();
        }
    }

    @Override
    public void onFileWatchUrlSuccess(String playUrl) {
        // The URL lookup succeeded, so the presenter can start the player with the address it
        // returned.
        audioPresenter.play(playUrl);
    }

    @Override
    public void beforeGetFileWatchUrl(CloudContent content, int[] curPlayingPosition) {
        // Runs before each track's URL is fetched: the adapter highlights the new playing
        // position, and the info and progress display are reset to zero so the previous track's
        // times do not stay on screen.
        pageAdapter.onPlayPositionChange(curPlayingPosition);
        updateMusicInfo();
        progressTimeText.setText("00:00");
        totalTimeText.setText("/00:00");
        progressBar.setProgress(0);
    }

    /**
     * 获取播放列表失败
     * @param error 错误码
     */
    @Override
    public void getCloudMusicFail(String error) {

        // Three error codes move to the error screen after a 500 ms delay on a new main-thread
        // Handler. leaving is set right away so the onPause caused by the new screen does not exit
        // the app. Any other code shows the error view in place.
        if ("1809011505".equals(error)) {
            leaving = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView16.hideLoading();
                    goNext(CloudErrorActivity.class, null, AudioActivity.this);
                }
            }, 500);
        } else if ("1809012303".equals(error)) {
            leaving = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView16.hideLoading();
                    CloudErrorActivity.startFromDelete(AudioActivity.this);
                    AudioActivity.this.finish();
                }
            }, 500);
        } else if (CommonUtil.isUserNotMember(error)) {
            leaving = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView16.hideLoading();
                    CloudErrorActivity.startFromNoMember(AudioActivity.this);
                    AudioActivity.this.finish();
                }
            }, 500);
        } else {
            loadingView16.hideLoading();
            // The error view is inflated from its stub on the first failure only; after that it is
            // just made visible again and focus goes back to its retry button.
            if (errorView == null) {
                showErrorView();
            } else {
                errorView.setVisibility(View.VISIBLE);
                if (errorRefreshButton != null) {
                    errorRefreshButton.requestFocus();
                }
            }
            hideView(emptyView);
        }
    }

    private void hideView(View view) {
        // Only visible views are switched to GONE; a null view, meaning a stub not yet inflated,
        // is skipped.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示请求错误布局
     */
    private void showErrorView() {
        View errorContainer = findViewById(R.id.vsb_error);
        ViewStub stub = (ViewStub) errorContainer;
        errorView = stub.inflate();
        errorRefreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
        errorRefreshButton.requestFocus();
        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Retry repeats the initial request with the same family cloud ID, so success or
                // failure again goes through the two list callbacks.
                loadingView16.showLoading("正在获取数据，请稍候...");
                audioPresenter.getFirstPageMusic(familyCloudId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 无数据时显示的布局
     */
    private void showEmptyView() {
        View emptyContainer = findViewById(R.id.vsb_empty);
        ViewStub stub = (ViewStub) emptyContainer;
        emptyView = stub.inflate();
        TextView tv2Content = emptyView.findViewById(R.id.no_data_tv_two);
        tv2Content.setText(R.string.des_upload_music);
        TextView tv2Step = (TextView) emptyView.findViewById(R.id.tv_step_2);
        TextView tvStep1 = (TextView) emptyView.findViewById(R.id.tv_step_first);
        qrCodeContainer = (LinearLayout) emptyView.findViewById(R.id.ll_l);
        qrCodeImage = (ImageView) emptyView.findViewById(R.id.no_data_iv);
        //福建渠道:显示二维码logo
        if (CommonUtil.isFujianChannel()){
            qrCodeImage.setImageResource(R.drawable.ic_img_empty_fujian);
            tvStep1.setText(R.string.tip_upload_setp_1_fujian);
            tv2Content.setText(R.string.des_upload_music_fujian);
        }else {
            qrCodeImage.setImageResource(0);
            show();
            if (qrCodePresenter == null) {
                qrCodePresenter = new QrCodeCommonPresenter(this, this);
            }
            qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");
            tvStep1.setText(R.string.str_code_scan1_music);
            tv2Content.setText(R.string.des_upload_music);
        }
        emptyRefreshButton = emptyView.findViewById(R.id.album_detail_refresh_btn);
        emptyRefreshButton.requestFocus();
        emptyRefreshButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                loadingView16.showLoading("正在获取数据，请稍候...");
                audioPresenter.getFirstPageMusic(familyCloudId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String onQuery() {
        // Gives the voice framework the scene JSON that initScene built.
        return sceneJsonText;
    }

    /**
     * 初始化播放列表
     */
    @Override
    public void getCloudMusicSuccess() {
        loadingView16.hideLoading();
        // An empty result shows the empty view, inflating it only the first time, hides the error
        // view and returns before any list setup.
        if (audioPresenter.isAudioEmpty()) {
            if (emptyView == null){
                showEmptyView();
            }else {
                emptyView.setVisibility(View.VISIBLE);
                if (emptyRefreshButton != null) {
                    emptyRefreshButton.requestFocus();
                }
            }
            hideView(errorView);
            return;
        }

        if (!loaded) {
            loaded = true;
        }
        // First non-empty result: inflate the controls, set the progress scale to 1000 steps, bind
        // listeners, then restore the play mode saved under "<account>_play_mode". It defaults to
        // 0 when there is no account info or no saved value, and the player is set up with that
        // mode.
        if (contentView == null) {
            initContentView();
            progressBar.setMax(1000);
            bindRecyclerListeners();
            bindKeyListeners();

            CommonAccountInfo cai = CommonUtil.getCommonAccountInfo();
            int playMode = cai == null ? 0 : SharedPrefManager.
                    getInt(cai.account + "_play_mode", 0);
            playModeButton.setImageLevel(playMode);

            audioPresenter.initAudioPlayer(this, playMode);
        }
        RecyclerView.Adapter adapter = musicList.getAdapter();
        // The adapter is made once over the presenter's queried music list, with the page reset to
        // 0. Later results, such as the pages loaded by toRight, only call notifyDataSetChanged.
        if (adapter== null) {
            totalPages = audioPresenter.getTotalPages();
            currentPage = 0;
            updatePageIndicator(currentPage);
            musicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            AudioPageAdapter allQueriedMusic = new AudioPageAdapter(this, audioPresenter.getAllQueriedMusic());
            musicList.setAdapter(allQueriedMusic);
            pageAdapter = allQueriedMusic;
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放进度更新的方法
     * @param progress 当前播放进度（毫秒）
     */
    @Override
    public void onProgressUpdate(Integer progress) {
        // Positive progress updates the play/pause icon with the unfocused levels, skipped while
        // the button is focused so that its focused icon is kept.
        if (progress > 0) {
            boolean paused = audioPresenter.isPaused();
            if (!playPauseButton.isFocused()) {
                playPauseButton.setImageLevel(paused ? 0 : 1);
            }
        }
        int duration = audioPresenter.getDuration();
        TvLogger.d(String.format(Locale.CHINA, "progress:%d,duration:%d", progress, duration));
        if (duration != 0) {
            // Progress is scaled to the bar's 0..1000 range in long arithmetic so the
            // multiplication cannot overflow int; for example 90000 ms of 180000 ms gives 500. A
            // zero duration leaves the bar unchanged.
            progressBar.setProgress((int) (progress * 1000L / duration));
        }
        progressTimeText.setText(String.format(Locale.CHINA, "%s", ms2string(progress)));
        totalTimeText.setText(String.format(Locale.CHINA, "/%s", ms2string(duration)));
    }

    /**
     * 格式化时间
     * @param millies 毫秒数
     * @return mm:ss 或 hh:mm:ss 格式的时间
     */
    public String ms2string(int millies) {
        // Whole seconds are split into parts; for example 3725000 ms gives 3725 s, which is 1 h 2
        // min 5 s and shows as "01:02:05", while 125000 ms shows as "02:05" because the hours are
        // left out when zero.
        int all = millies / 1000;
        int seconds = all % 60;
        int minutes = all / 60 % 60;
        int hours = all / 3600;
        return hours > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 取消Home键监听
     */
    private void initMessageBoxView() {
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    /**
     * 方向键监听抽象类
     */
    abstract class DirectionKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // For select and the four arrow keys both DOWN and UP are consumed, so the default
            // focus search never moves focus. The callback fires once, on ACTION_UP. Other keys
            // return false and keep their default handling, such as Back.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onSelect();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onUp();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onDown();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onLeft();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onRight();
                }
                return true;
            }
            return false;
        }

        /**
         * 选择键的点击方法
         */
        abstract void onSelect();

        /**
         * 向上键的监听方法
         */
        abstract void onUp();

        /**
         * 向下键的监听方法
         */
        abstract void onDown();

        /**
         * 向左键的监听时间
         */
        abstract void onLeft();

        /**
         * 向右键的监听事件
         */
        abstract void onRight();
    }
}
