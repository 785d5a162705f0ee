/*
 * Runs an interactive picture-book story video on a TV screen, driven by a ScenarioContract
 * presenter. onScenario plays a story clip, and when that clip completes the option panel for that
 * scenario appears. Clicking an option calls presenter.choose, and the clip that onChoice then
 * plays hands control back through presenter.nextScenario when it completes. leave switches to
 * GamePrefaceActivity. Playback errors bring up a refresh panel that reloads the video, voice
 * commands arrive through a Xiri Scene that is active only between onResume and onPause, and
 * holding left or right for over two seconds restarts or skips the current clip.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.ScenarioContract;
import com.chinamobile.mcloudtv.presenter.ScenarioPresenter;
import com.chinamobile.mcloudtv.ui.component.FlickImageButton;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ScenarioActivity extends BaseActivity implements ScenarioContract.View, ISceneListener {

    // 剧情1、2选项布局
    private View scenario1View;
    private View scenario2View;
    // 内容布局
    private View contentView;
    // 视频播放控件
    private GameVideoView videoView;
    // 错误界面
    private View errorView;

    // 控制器
    private ScenarioContract.Presenter presenter;

    /**
     * Time of the first left/right ACTION_DOWN of the current press, or 0 when no press is being
     * tracked; a non-zero value stops later repeat downs from moving the start time.
     */
    private long mPressTime = 0;
    /**
     * Reset to 0 on every left/right down and incremented on each short release; a long-press
     * action only fires while it is below 1.
     */
    private int mEventCount = 0;
    private String activityId = "";
    /**
     * Set at start-up and on every scenario-1 option click; dispatchKeyEvent skips its long-press
     * handling for 3000 ms after this time.
     */
    private long lastChoiceTime;

    @Override
    public void initData() {
        // Creates the scene JSON, Scene and Feedback that onResume, onQuery and onExecute rely on,
        // then builds the presenter for the current activity id.
        initSceneData();
        activityId = PictureBookUtil.getActivityId();
        presenter = new ScenarioPresenter(this);
        presenter.init(activityId);
        // Starting the timer here means key presses in the first three seconds go straight to
        // default dispatch.
        lastChoiceTime = System.currentTimeMillis();
    }

    @Override
    public void initView() {
        super.initView();
        contentView = findViewById(R.id.fl_content);
        videoView = (GameVideoView) findViewById(R.id.vv);
        scenario1View = findViewById(R.id.ll_scenario1);
        scenario2View = findViewById(R.id.ll_scenario2);
        errorView = findViewById(R.id.ll_error);
        // Before hiding the error panel, focus moves back to whichever option panel is visible so
        // the D-pad does not stay on a gone view; the current video is then reloaded.
        errorView.findViewById(R.id.ib_refresh).setOnClickListener(new View.OnClickListener() { // 刷新
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 错误界面隐藏前，重新获取焦点
                if (scenario1View.getVisibility() == View.VISIBLE) {
                    scenario1View.requestFocus();
                }
                if (scenario2View.getVisibility() == View.VISIBLE) {
                    scenario2View.requestFocus();
                }
                errorView.setVisibility(View.GONE);
                videoView.reload();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 事件透视
        videoView.setAct2keyevent(true);
        // Returning true reports the error as handled by this listener, which replaces playback
        // with the error panel.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            // 视频播放出错
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showErrorView();
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_scenario);

    }

    @Override
    public void leave() { // 跳转至游戏
        // The help background is set before navigating so it shows while GamePrefaceActivity
        // opens.
        contentView.setBackgroundResource(R.drawable.ic_picture_book_help_bg);
        goNext(GamePrefaceActivity.class, null, this);
    }

    @Override
    public void onBackPressed() { // 返回
        // Back only exits on the second press within DoubleClickUtil's window; the first press
        // just shows a toast. The video is destroyed before returning to PictureBookActivity.
        if (!DoubleClickUtil.isFastExitClick()) {
            ToastUtils.show(R.string.back_ar_game);
            return;
        }
        videoView.onDestroy();
        goNext(PictureBookActivity.class, null, this);
    }

    @Override
    public void onChoice(int scenario, int chossie, String path) { // 选择项
        // 选择时视频播放完毕不回到初始状态
        videoView.setStopWhenTerminate(true); // 设置不回到初始状态
        // scenario and chossie pick one of four backgrounds, e.g. (2, 1) shows scenario2_choice1;
        // any other value leaves the background unchanged while the video still plays.
        if (scenario == 1) {
            switch (chossie) {
                case 1: {
                    contentView.setBackgroundResource(R.drawable.scenario1_choice1);
                    break;
                }
                case 2: {
                    contentView.setBackgroundResource(R.drawable.scenario1_choice2);
                    break;
                }
            }
        } else if (scenario == 2) {
            switch (chossie) {
                case 1: {
                    contentView.setBackgroundResource(R.drawable.scenario2_choice1);
                    break;
                }
                case 2: {
                    contentView.setBackgroundResource(R.drawable.scenario2_choice2);
                    break;
                }
            }
        }

        // When the choice clip ends, the renderer is reset and the presenter is asked for the next
        // scenario, which returns control to onScenario or leave.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() { // 播放完毕
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                videoView.resetRender();
                presenter.nextScenario();
            }
        });
        if (videoView.isPlaying()) { // 播放中先停再播
            videoView.stopPlayback();
        }
        videoView.setVideoPath(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public void onScenario(int scenario, String path) { // 剧情
        // 剧情播放完后无需恢复设置状态
        videoView.setStopWhenTerminate(false); // 不设置播放完毕恢复初始状态
        // 更换背景
        if (scenario == 1) {
            contentView.setBackgroundResource(R.drawable.scenario1);
        } else if (scenario == 2) {
            contentView.setBackgroundResource(R.drawable.scenario2);
        }
        // On completion start() is called again and the option panel for this scenario is shown,
        // so the options appear over the video only after the story clip has ended once.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() { // 播放完毕
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                videoView.start();
                dispatchScenario(scenario);
            }
        });
        if (videoView.isPlaying()) { // 播放中先停再播
            videoView.stopPlayback();
        }
        videoView.setVideoPath(path);
    }

    @Override
    public boolean noMsgBox() {
        return true;
    }

    /**
     * Only scenarios 1 and 2 have a panel; any other number shows nothing.
     */
    private void dispatchScenario(int scenario) { // 调度剧情
        switch (scenario) {
            case 1:
                showScenario1Options();
                break;
            case 2:
                showScenario2Options();
                break;
        }
    }

    private void showScenario1Options() { // 显示剧情1选项
        // The visibility check turns repeat calls into no-ops while the panel is up, so listeners
        // are bound and focus requested only when the panel first appears.
        if (scenario1View.getVisibility() != View.VISIBLE) {
            scenario1View.setVisibility(View.VISIBLE);
            scenario1View.requestFocus();
            FlickImageButton ib_chrysanthemum = (FlickImageButton) scenario1View.findViewById(R.id.ib_chrysanthemum);
            // The chrysanthemum button gets focus first, making it the default choice on the
            // D-pad.
            ib_chrysanthemum
                    .requestFocus();
            // Each option click hides the panel, stops and resets the video before passing choice
            // 1 or 2 to the presenter, and restarts the three-second key lock. Only this button
            // also stops its flicker.
            ib_chrysanthemum.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ib_chrysanthemum.stopFlick();
                    scenario1View.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    videoView.resetRender();
                    presenter.choose(1);
                    lastChoiceTime = System.currentTimeMillis();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            scenario1View.findViewById(R.id.ib_sunflower).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    scenario1View.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    videoView.resetRender();
                    presenter.choose(2);
                    lastChoiceTime = System.currentTimeMillis();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Queues a second focus attempt in case the immediate requests above did not take.
            requestScenario1Focus();
        }
    }

    private void requestScenario1Focus() {
        // After 500 ms, focus is requested again only if the panel is still visible, still lacks
        // focus and the error panel is hidden, so it never takes focus from the refresh button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scenario1View.getVisibility() == View.VISIBLE && !scenario1View.hasFocus() &&
                        errorView.getVisibility() != View.VISIBLE) {
                    //防止某种情况导致获取不到焦点的问题
                    scenario1View.requestFocus();
                }
            }
        }, 500);
    }

    private void showScenario2Options() {
        // Mirrors showScenario1Options with choices 1 and 2, but no button gets initial focus, and
        // these clicks do not update lastChoiceTime.
        if (scenario2View.getVisibility() != View.VISIBLE) { // 显示剧情2选项
            scenario2View.setVisibility(View.VISIBLE);
            scenario2View.requestFocus();
            FlickImageButton ib_hide = (FlickImageButton) scenario2View.findViewById(R.id.ib_hide);
            ib_hide.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ib_hide.stopFlick();
                    scenario2View.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    videoView.resetRender();
                    presenter.choose(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            scenario2View.findViewById(R.id.ib_run).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    scenario2View.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    videoView.resetRender();
                    presenter.choose(2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            requestScenario2Focus();
        }
    }


    private void requestScenario2Focus() {
        // Same delayed focus retry as requestScenario1Focus, applied to the scenario-2 panel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scenario2View.getVisibility() == View.VISIBLE && !scenario2View.hasFocus() &&
                        errorView.getVisibility() != View.VISIBLE) {
                    //防止某种情况导致获取不到焦点的问题
                    scenario2View.requestFocus();
                }
            }
        }, 500);
    }

    /********************* Xiri分割线 *************************/
    private String sceneJson;
    /**
     * Scene and Feedback are built in initSceneData; sceneName is the key XiriSceneUtil uses for
     * both the scene JSON and command lookup.
     */
    private Scene scene;
    private Feedback feedback;
    // 场景名
    private String sceneName = "PictureBookPrefaceActivity";

    /**
     * Registering the scene here and releasing it in onPause limits voice handling to while this
     * screen is in the foreground.
     */
    protected void onResume() {
        super.onResume();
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
        // Feedback is started on the intent first, and XiriSceneUtil then resolves it to a command
        // string for this scene. key1 and key2 toggle playback, key3 destroys the video and
        // returns to PictureBookActivity, and key31 calls the application's onEixt.
        feedback.begin(intent);

        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {

            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands) || "key2".equals(commands)) {
                    if (videoView != null) {
                        videoView.toggle();
                    }

                } else if ("key3".equals(commands)) {
                    if (videoView != null) {
                        videoView.onDestroy();
                    }
                    goNext(PictureBookActivity.class, null, ScenarioActivity.this);

                } else if ("key31".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }

            }
        });
    }

    /**
     * 获取用户语义
     */
    @Override
    public String onQuery() {
        // Returns the JSON loaded by initSceneData, which stays null until initData has run.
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

    private void showErrorView() {
        // Focusing the error panel lets the D-pad reach its refresh button.
        errorView.setVisibility(View.VISIBLE);
        errorView.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Three early exits pass the event on unchanged, in order: within 3000 ms of the last
        // choice, a fast click per DoubleClickUtil, or either option panel being visible. Only
        // then are left/right presses timed. Example: down at 10000 ms and up at 12500 ms is 2500
        // > 2000, so right stops and resets the video and jumps to the next scenario, left seeks
        // to 0, and the up event is consumed. An up at 11000 ms counts as short, so mEventCount
        // becomes 1, mPressTime goes back to 0, and the event passes on.
        if (System.currentTimeMillis() - lastChoiceTime < 3000) {
            return super.dispatchKeyEvent(event);
        }
        if (DoubleClickUtil.isFastClick()) {  //快速点击
            return super.dispatchKeyEvent(event);
        }
        if(scenario1View.getVisibility() == View.VISIBLE
                || scenario2View.getVisibility() == View.VISIBLE){
            return super.dispatchKeyEvent(event);
        }
        final int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (action == KeyEvent.ACTION_DOWN) {

                // Held keys send repeated downs, and only the first one records the start time.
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
                                presenter.jump2NextScenario();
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
                // A short release clears the press and bumps the count, so a stale start time
                // cannot turn a later release into a long press.
                isActivityClick = true;
                mEventCount += 1;
                mPressTime = 0;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
