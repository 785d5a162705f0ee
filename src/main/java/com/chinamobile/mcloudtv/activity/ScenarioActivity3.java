/*
 * Plays a looping scenario video and lets the user move on to the AR picture screen with Enter,
 * the D-pad center key or the flashing sunflower button. onCreate builds the voice-scene objects;
 * initData reads the activity and item ids, starts the flashing and creates a ScenarioPresenter3
 * that calls back onScenario with a state and a video path. initData uses views looked up in
 * initView, so initView has to run first. onScenario swaps the background and plays the video,
 * restarting it each time it completes. The voice scene is registered in onResume and released in
 * onPause, and a playback error shows a refresh panel that reloads the video.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.ScenarioContract;
import com.chinamobile.mcloudtv.presenter.ScenarioPresenter3;
import com.chinamobile.mcloudtv.ui.component.FlickImageButton;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 *  情景剧第三幕
 */
public class ScenarioActivity3 extends BaseActivity implements ScenarioContract.View, ISceneListener {

    private GameVideoView videoView;
    private FlickImageButton sunflowerButton;
    private View errorView;

    private ScenarioContract.Presenter presenter;
    private View contentFrame;
    //讯飞语音
    private Scene scene;
    private Feedback feedback;
    private String sceneJson;
    /**
     * Key used both to load the voice-scene JSON and to match incoming voice commands, so the two
     * calls must pass the same value.
     */
    private String sceneTag = "ScenarioActivity3";
    /**
     * Picks the background drawables in onScenario; an id matching neither of the two known ids
     * leaves the background unchanged.
     */
    private String activityId = "";//活动id
    private String itemId = "";
    /**
     * Stays 1 unless the item id is "0020", in which case initData sets it to 2 before handing it
     * to the presenter.
     */
    private int scenarioType = 1;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When DoubleClickUtil.isFastClick() returns true, the key skips the jump logic and goes
        // to normal dispatch.
        if (DoubleClickUtil.isFastClick()) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only the ACTION_DOWN of Enter or center triggers the jump; returning true stops the
        // press from reaching the focused view as well.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && action == KeyEvent.ACTION_DOWN) {
            jumpToArPicture();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {
        activityId = PictureBookUtil.getActivityId();
        itemId = PictureBookUtil.getItemId();
        // Item "0020" selects scenario type 2 for the presenter.
        if ("0020".equals(itemId)){
            scenarioType = 2;
        }
        presenter = new ScenarioPresenter3(this, scenarioType);
        presenter.init(activityId);
        long firstJumpTime = System.currentTimeMillis();
        ViewUtils.startFlick(this,sunflowerButton);
        //跳转到AR活动
        sunflowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                jumpToArPicture();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //初始化错误界面网络监听
        errorView.findViewById(R.id.ib_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Focus goes back to the sunflower button, because showErrorView moved it onto the
                // error panel, which is hidden on the next line.
                if (sunflowerButton.getVisibility() == View.VISIBLE){
                    sunflowerButton.requestFocus();
                }
                errorView.setVisibility(View.GONE);
                videoView.reload();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        videoView.setAct2keyevent(false);
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Returning true tells the player the error has been handled.
                showErrorView();
                return true;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        contentFrame = findViewById(R.id.fl_content);
        videoView = findViewById(R.id.vv);
        sunflowerButton = findViewById(R.id.ib_sunflower);
        errorView = findViewById(R.id.ll_error);
    }

    @Override
    public void leave() {
        goNext(GamePrefaceActivity.class,null,this);
    }

    @Override
    public void onBackPressed() {
        // Unless DoubleClickUtil.isFastExitClick() returns true, back only shows a hint toast;
        // otherwise the video is destroyed before returning to the picture book.
        if (!DoubleClickUtil.isFastExitClick()){
            ToastUtils.show(R.string.back_ar_game);
            return;
        }
        videoView.onDestroy();
        goNext(PictureBookActivity.class,null,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_scenario3);
        // The scene and feedback objects are created here so they exist before onResume calls
        // scene.init.
        initScene();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public void onExecute(Intent intent) {
        // "key1" exits the whole application through BootApplication; "key2" destroys the video
        // and returns to the picture book; other labels do nothing here.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String lable) {
                if ("key1".equals(lable)){//退出界面
                    BootApplication.getInstance().onEixt();
                }else if ("key2".equals(lable)){
                    videoView.onDestroy();
                    goNext(PictureBookActivity.class,null,ScenarioActivity3.this);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with scene.init in onResume, so voice commands are registered only while this
        // screen is in the foreground.
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    public void onScenario(int scenarioState, String videoPath) {
        videoView.setStopWhenTerminate(false);

        // State 2 and state 1 each pick a background variant for each known activity id; for
        // example state 1 with the second id sets bg_ar_new4_1, while any other state keeps the
        // current background.
        switch (scenarioState) {
            case 2:
                if ("20190722".equals(activityId)){
                    contentFrame.setBackground(getResources().getDrawable(R.drawable.bg_ar_new3_2));
                }else if ("20190723".equals(activityId)){
                    contentFrame.setBackground(getResources().getDrawable(R.drawable.bg_ar_new4_2));
                }
                break;
            case 1:
                if ("20190722".equals(activityId)){
                    contentFrame.setBackground(getResources().getDrawable(R.drawable.bg_ar_new3_1));
                }else if ("20190723".equals(activityId)){
                    contentFrame.setBackground(getResources().getDrawable(R.drawable.bg_ar_new4_1));
                }
                break;
            default:
                break;
        }
        // Restarting on completion makes the video loop until the user leaves.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                videoView.start();
            }
        });
        //如果正在播放，先停掉
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(videoPath);
    }

    @Override
    public void onChoice(int choice, int defaultChoice, String title) {

    }

    /**
     * goNext runs at once, while stopping the flicker and playback and resetting the render are
     * posted on the content frame to run 500 ms later.
     */
    private void jumpToArPicture(){
        contentFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                sunflowerButton.stopFlick();
                videoView.stopPlayback();
                videoView.resetRender();
            }
        },500);
        goNext(ArPictureActivity.class,null,this);
    }

    /**
     * 初始化语音
     */
    private void initScene() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    @Override
    public boolean noMsgBox() {
        return true;
    }

    private void showErrorView(){
        // Moves focus onto the panel so the remote can reach its refresh button.
        errorView.setVisibility(View.VISIBLE);
        errorView.requestFocus();
    }
}
