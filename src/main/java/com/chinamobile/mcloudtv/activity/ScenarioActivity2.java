/*
 * Runs the second interactive picture-book story, driven by the same ScenarioPresenter. The screen
 * branches on the item id from PictureBookUtil. For "0020", onScenario plays the clip stored under
 * activityId + "4" and shows the choice panel when it completes. For any other item it shows the
 * pick_apple background and a flashing sheep button that opens ArPictureActivity2. onChoice plays
 * the clip stored under activityId + "5" or "6", and its completion opens GamePrefaceActivity2.
 * Xiri voice commands are set up in onCreate, active between onResume and onPause, and a long
 * left/right press restarts or stops the current clip.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.ScenarioContract;
import com.chinamobile.mcloudtv.presenter.ScenarioPresenter;
import com.chinamobile.mcloudtv.ui.component.FlickImageButton;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ScenarioActivity2 extends BaseActivity implements ScenarioContract.View, ISceneListener {
    // 内容布局
    private View contentView;
    // 视频播放控件
    private GameVideoView videoView;
    // 小羊帮助按钮
    private ImageView sheepButton;
    // 错误界面
    private View errorView;
    /**
     * Panel holding the two food options; it is shown only on the "0020" path.
     */
    private LinearLayout choiceLayout;
    // 控制器
    private ScenarioContract.Presenter presenter;

    /**
     * Same long-press tracking state as in the first scenario screen: start time of the current
     * left/right press, or 0, plus a count of short releases.
     */
    private long mPressTime = 0;
    private int mEventCount = 0;
    private String activityId = "";
    //视频地址id
    private String itemId = "";
    // 场景名
    private String sceneName = "ScenarioActivity2";
    /**
     * Set at start-up and on each food choice; key long-press handling is skipped for 3000 ms
     * after it.
     */
    private long lastChoiceTime;

    @Override
    public void initData() {
        activityId = PictureBookUtil.getActivityId();
        // itemId selects the branch in onScenario, and activityId prefixes the SharedPrefManager
        // keys that hold clip paths.
        itemId = PictureBookUtil.getItemId();
        presenter = new ScenarioPresenter(this);
        presenter.init(activityId);
        lastChoiceTime = System.currentTimeMillis();
    }

    @Override
    public void initView() {
        super.initView();
        contentView = findViewById(R.id.fl_content);
        videoView = (GameVideoView) findViewById(R.id.vv);
        View layoutScenario1 = findViewById(R.id.ll_scenario1);
        View layoutScenario2 = findViewById(R.id.ll_scenario2);

        errorView = findViewById(R.id.ll_error);
        // Before hiding the error panel, focus returns to the sheep button if it is showing, and
        // the current video is then reloaded.
        errorView.findViewById(R.id.ib_refresh).setOnClickListener(new View.OnClickListener() { // 刷新
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 错误界面隐藏前，重新获取焦点
               if (sheepButton.getVisibility() == View.VISIBLE) {
                    sheepButton.requestFocus();
                }
                errorView.setVisibility(View.GONE);
                videoView.reload();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoView.setAct2keyevent(true);
        // Returning true reports the error as handled by this listener, which shows the error
        // panel instead.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            // 视频播放出错
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showError();
                return true;
            }
        });
        sheepButton = (ImageView) findViewById(R.id.btn_piuture_book_help_sheep);
        // Clicking the sheep stops its flicker and opens ArPictureActivity2.
        sheepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ViewUtils.stopFlick(sheepButton);
                goNext(ArPictureActivity2.class, null, ScenarioActivity2.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        choiceLayout = (LinearLayout) findViewById(R.id.ll_choice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_scenario2);
        // Scene objects are created here, right after the layout is set, so they exist before
        // onResume calls scene.init.
        initSceneData();
    }

    @Override
    public void leave() { // 跳转至游戏
        // The help background is set before navigating to GamePrefaceActivity.
        contentView.setBackgroundResource(R.drawable.ic_picture_book_help_bg);
        goNext(GamePrefaceActivity.class, null, this);
    }

    @Override
    public void onBackPressed() { // 返回
        // Back needs two presses within DoubleClickUtil's window: the first shows a toast, the
        // second destroys the video and returns to PictureBookActivity.
        if (!DoubleClickUtil.isFastExitClick()) {
            ToastUtils.show(R.string.back_ar_game);
            return;
        }
        videoView.onDestroy();
        goNext(PictureBookActivity.class, null, this);
    }

    @Override
    public void onChoice(int scenario, int chossie, String path) { // 选择项
        videoView.setStopWhenTerminate(true); // 不回到初始状态
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() { // 播放完毕
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                goNext(GamePrefaceActivity2.class, null, ScenarioActivity2.this);
            }
        });
        if (videoView.isPlaying()) { // 播放中先停再播
            videoView.stopPlayback();
        }
        switch (chossie) {
            case 1:
                path = SharedPrefManager.getString(activityId + "5", "");
                break;
            case 2:
                path = SharedPrefManager.getString(activityId + "6", "");
                break;
        }
        videoView.setVideoPath(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public void onScenario(final int scenario, String path) { // 剧情
        // scenario is not used in this method. For item "0020" the presenter's path is replaced by
        // the stored value under activityId + "4", or "" if none is stored.
        videoView.setStopWhenTerminate(false); // 播放完毕恢复初始状态
        if ("0020".equals(itemId)) {
            path = SharedPrefManager.getString(activityId + "4", "");
        }
        if ("0020".equals(itemId)) {
            // 更换背景
            contentView.setBackgroundResource(R.drawable.choice);
        } else {
            // 更换背景
            contentView.setBackgroundResource(R.drawable.pick_apple);
            // On the non-"0020" path the sheep button is shown as soon as the clip starts, not
            // only after it ends; the visibility check keeps flicker and focus from being started
            // twice.
            if (sheepButton.getVisibility() != View.VISIBLE) {
                sheepButton.setVisibility(View.VISIBLE);
                ViewUtils.startFlick(this, sheepButton);
                sheepButton.requestFocus();
                requestSheepFocus();
            }
        }
        // On completion playback is restarted with start(). Then either the choice panel appears
        // (item "0020") or the sheep button is shown if it is not already visible.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() { // 播放完毕
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                videoView.start();
                if ("0020".equals(itemId)) {
                    showChoiceOptions();
                } else {
                    if (sheepButton.getVisibility() != View.VISIBLE) {
                        sheepButton.setVisibility(View.VISIBLE);
                        ViewUtils.startFlick(ScenarioActivity2.this, sheepButton);
                        sheepButton.requestFocus();
                        requestSheepFocus();
                    }
                }
            }
        });
        if (videoView.isPlaying()) { // 播放中先停再播
            videoView.stopPlayback();
        }
        videoView.setVideoPath(path);

    }

    private void requestSheepFocus() {
        // After 500 ms, focus is retried on the sheep only if it is visible, unfocused and the
        // error panel is hidden, so the refresh button keeps focus during errors.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sheepButton.getVisibility() == View.VISIBLE && !sheepButton.hasFocus() &&
                        errorView.getVisibility() != View.VISIBLE) {
                    //防止某种情况导致获取不到焦点的问题
                    sheepButton.requestFocus();
                }
            }
        }, 500);
    }

    private void requestChoiceFocus() {
        // Same delayed focus retry, applied to the choice panel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (choiceLayout.getVisibility() == View.VISIBLE && !choiceLayout.hasFocus() &&
                        errorView.getVisibility() != View.VISIBLE) {
                    //防止某种情况导致获取不到焦点的问题
                    choiceLayout.requestFocus();
                }
            }
        }, 500);
    }

    @Override
    public boolean noMsgBox() {
        return true;
    }

    /********************* Xiri分割线 *************************/
    private String sceneJson;
    private Scene scene;
    private Feedback feedback;

    protected void onResume() {
        super.onResume();
        // Scene registration is paired with release in onPause, so voice commands are only handled
        // while this screen is in the foreground.
        scene.init(this);
    }

    protected void onPause() {
        super.onPause();
        scene.release();
    }

    /********************* Xiri分割线 *************************/

    /**
     * 接收xiri指令
     */
    @Override
    public void onExecute(Intent intent) {
        // Feedback is started on the intent before XiriSceneUtil resolves it for this scene. key1
        // calls the application's onEixt, and key2 destroys the video and returns to
        // PictureBookActivity.
        feedback.begin(intent);

        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {

            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    BootApplication.getInstance().onEixt();

                } else if ("key2".equals(commands)) {
                    videoView.onDestroy();
                    goNext(PictureBookActivity.class, null, ScenarioActivity2.this);
                }
            }
        });
    }

    /**
     * 获取用户语义
     */
    @Override
    public String onQuery() {
        // Returns the scene JSON loaded in initSceneData during onCreate.
        return sceneJson;
    }

    /**
     * 初始化Scene
     */
    private void initSceneData() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    private void showChoiceOptions() {
        // The visibility check makes repeat calls no-ops while the panel is up, so listeners are
        // bound once per showing. The small-mushroom button gets initial focus.
        if (choiceLayout.getVisibility() != View.VISIBLE) {
            choiceLayout.setVisibility(View.VISIBLE);
            choiceLayout.requestFocus();
            FlickImageButton ib_small_mushroom = (FlickImageButton) choiceLayout.findViewById(R.id.ib_small_mushroom);
            ib_small_mushroom.requestFocus();
            // Each option sets its own background, hides the panel, and stops and resets the video
            // before passing choice 1 or 2 to the presenter. It also restarts the three-second key
            // lock. Only the mushroom button stops its flicker.
            ib_small_mushroom.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    contentView.setBackgroundResource(R.drawable.eat01);
                    ib_small_mushroom.stopFlick();
                    choiceLayout.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    videoView.resetRender();
                    presenter.choose(1);
                    lastChoiceTime = System.currentTimeMillis();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            choiceLayout.findViewById(R.id.ib_cheese).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    contentView.setBackgroundResource(R.drawable.eat02);
                    choiceLayout.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    videoView.resetRender();
                    presenter.choose(2);
                    lastChoiceTime = System.currentTimeMillis();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            requestChoiceFocus();
        }
    }

    private void showError() {
        // Focusing the error panel lets the D-pad reach its refresh button.
        errorView.setVisibility(View.VISIBLE);
        errorView.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events pass through unchanged within 3000 ms of the last choice or on a fast click.
        // Unlike the first screen, there is no check for the choice panel being visible. Example:
        // down at 10000 ms and up at 12500 ms is over 2000 ms, so right stops and resets the video
        // without calling the presenter, left seeks to 0, and the event is consumed. A shorter
        // hold bumps mEventCount, clears mPressTime and passes the event on.
        if (System.currentTimeMillis() - lastChoiceTime < 3000) {
            return super.dispatchKeyEvent(event);
        }
        if (DoubleClickUtil.isFastClick()) {  //快速点击
            return super.dispatchKeyEvent(event);
        }
        final int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (action == KeyEvent.ACTION_DOWN) {

                // Repeat downs from a held key keep the first start time.
                if (mPressTime == 0) {
                    mPressTime = System.currentTimeMillis();
                    isActivityClick = true;
                }
                mEventCount = 0;

            } else if (action == KeyEvent.ACTION_UP) {

                long cTime = System.currentTimeMillis();
                if (mPressTime != 0 && cTime - mPressTime > 2000) {
                    mPressTime = 0;
                    if (isActivityClick && mEventCount < 1) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                videoView.stopPlayback();
                                videoView.resetRender();
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                videoView.seekTo(0);
                                break;
                        }

                    }
                    isActivityClick = true;
                    mEventCount = 0;
                    return true;
                }
                // A short release clears the tracked press so its start time cannot carry over to
                // the next one.
                isActivityClick = true;
                mEventCount += 1;
                mPressTime = 0;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
