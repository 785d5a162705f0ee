/*
 * Plays the fourth-act scenario video with three choice buttons that initData shows immediately
 * through handleStep(1). The right button for the current item stops the video and jumps onward,
 * while any other button shows an album dialog that a delayed handler message hides after five
 * seconds. initData reads the activity and item ids, restyles the buttons for item "0020" and
 * creates a ScenarioPresenter4, whose onScenario callback sets the background and starts a looping
 * video. While the options are hidden, holding left or right for over two seconds replays the
 * video or asks the presenter for the next scenario. Key handling is suspended for three seconds
 * after each jump time stamp.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.ScenarioContract;
import com.chinamobile.mcloudtv.presenter.ScenarioPresenter4;
import com.chinamobile.mcloudtv.ui.component.AlbumArDialogView;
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

/**
 * 情景剧第四幕
 */
public class ScenarioActivity4 extends BaseActivity implements ScenarioContract.View, ISceneListener {

    private GameVideoView videoView;
    private View scenarioOptionsLayout;
    private View errorView;

    private ScenarioContract.Presenter presenter;
    //讯飞语音
    private Scene scene;
    private Feedback feedback;
    private String sceneJson;
    private String sceneTag = "ScenarioActivity4";
    private View contentFrame;
    private String activityId = "";//活动id
    private String itemId = "";
    private int scenarioType = 1;
    /**
     * Shown after a wrong choice and hidden again by dialogHandler.
     */
    private AlbumArDialogView albumDialog;
    private DialogHideHandler dialogHandler;
    /**
     * 0 means no left/right press is being timed; it holds the time of the first ACTION_DOWN
     * otherwise.
     */
    private long keyDownTime;
    /**
     * Reset on every ACTION_DOWN and counted up on each short release.
     */
    private int pressCount;
    /**
     * Set when initData runs and when a correct choice jumps away; dispatchKeyEvent ignores the
     * long-press logic for 3000 ms after it.
     */
    private long lastJumpTime;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For example, a key pressed 1200 ms after lastJumpTime goes straight to normal dispatch.
        if (System.currentTimeMillis() - lastJumpTime < 3000) {
            return super.dispatchKeyEvent(event);
        }
        if (DoubleClickUtil.isFastClick()) {
            return super.dispatchKeyEvent(event);
        }
        // While the choice buttons are visible, keys go to normal dispatch so the D-pad moves
        // focus between them.
        if (scenarioOptionsLayout.getVisibility() == View.VISIBLE ||
                scenarioOptionsLayout.getVisibility() == View.VISIBLE) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Only the first ACTION_DOWN is timed; auto-repeat DOWN events while the key is
                // held keep the original start time. isActivityClick is a field inherited from
                // BaseActivity.
                if (keyDownTime == 0) {
                    keyDownTime = System.currentTimeMillis();
                    isActivityClick = true;
                }
                pressCount = 0;
            } else if (action == KeyEvent.ACTION_UP) {
                // 长按超过2秒：左键重播，右键跳到下一幕
                if (System.currentTimeMillis() - keyDownTime > 2000) {
                    keyDownTime = 0;
                    if (pressCount < 1) {
                        if (isActivityClick) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                videoView.seekTo(0);
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                videoView.stopPlayback();
                                videoView.resetRender();
                                presenter.jump2NextScenario();
                            }
                        }
                    }
                    isActivityClick = true;
                    pressCount = 0;
                    return true;
                }
                isActivityClick = true;
                pressCount++;
                keyDownTime = 0;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {
        activityId = PictureBookUtil.getActivityId();
        itemId = PictureBookUtil.getItemId();
        if ("0020".equals(itemId)) {
            // Item "0020" gets its own video background and button drawables; the choice logic
            // below also treats it differently.
            videoView.setBackground(getResources().getDrawable(R.drawable.bg_ar_supermom_2));
            scenarioType = 2;
            scenarioOptionsLayout.findViewById(R.id.ib_btn1).setBackground(getResources().getDrawable(R.drawable.selector_ar_supermom_btn4));
            scenarioOptionsLayout.findViewById(R.id.ib_btn2).setBackground(getResources().getDrawable(R.drawable.selector_ar_supermom_btn5));
            scenarioOptionsLayout.findViewById(R.id.ib_btn3).setBackground(getResources().getDrawable(R.drawable.selector_ar_supermom_btn6));
        }
        presenter = new ScenarioPresenter4(this, scenarioType);
        presenter.init(activityId);
        // Starts the three-second key guard as soon as the screen is set up.
        lastJumpTime = System.currentTimeMillis();

        //初始化错误界面网络监听
        errorView.findViewById(R.id.ib_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Focus returns to the options layout if it is showing, because showErrorView
                // moved focus onto the error panel.
                if (scenarioOptionsLayout.getVisibility() == View.VISIBLE){
                    scenarioOptionsLayout.requestFocus();
                }
                errorView.setVisibility(View.GONE);
                videoView.reload();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        videoView.setAct2keyevent(true);
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showErrorView();
                return true;
            }
        });
        albumDialog = new AlbumArDialogView(this);
        albumDialog.isCancelable(true);
        // The handler must exist before any button click calls startDialogTimer.
        dialogHandler = new DialogHideHandler();
        handleStep(1);
    }


    @Override
    public void initView() {
        super.initView();
        contentFrame = findViewById(R.id.fl_content);
        videoView = findViewById(R.id.vv);
        scenarioOptionsLayout = findViewById(R.id.ll_scenario1);
        errorView = findViewById(R.id.ll_error);
    }

    @Override
    public void onBackPressed() {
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
        setContentLayout(R.layout.activity_scenario4);
        initScene();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String lable) {
                // "key1" exits the whole application and "key2" returns to the picture book after
                // destroying the video; other labels are ignored.
                if ("key1".equals(lable)){//退出界面
                    BootApplication.getInstance().onEixt();
                }else if ("key2".equals(lable)){
                    videoView.onDestroy();
                    goNext(PictureBookActivity.class,null,ScenarioActivity4.this);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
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

        // State 2 and state 1 select the two supermom backgrounds; any other state keeps the
        // current one.
        switch (scenarioState) {
            case 2:
                contentFrame.setBackground(getResources().getDrawable(R.drawable.bg_ar_supermom_2));
                break;
            case 1:
                contentFrame.setBackground(getResources().getDrawable(R.drawable.bg_ar_supermom_1));
                break;
            default:
                break;
        }
        // Restarting on completion loops the video until a choice or a jump ends it.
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
    public void onChoice(int CHOICE_STEP, int boxId, String boxName) {
    }

    @Override
    public void leave() {

    }

    /**
     * Item "0010" is switched to "0020" and sent to the picture-book preface, so the story is
     * replayed as the second item; every other item goes to the end screen.
     */
    private void jumpAfterChoice(){
        if ("0010".equals(itemId)){
            PictureBookUtil.setItemId("0020");
            goNext(PictureBookPrefaceActivity.class,null,ScenarioActivity4.this);
        }else {
            goNext(PictureBookEndActivity2.class,null,ScenarioActivity4.this);
        }
    }

    /**
     * After 500 ms the options layout gets focus back only if it is visible, does not already have
     * focus and the error panel is not showing, so an error panel keeps focus.
     */
    private void delayRequestFocus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scenarioOptionsLayout.getVisibility() == View.VISIBLE) {
                    if (!scenarioOptionsLayout.hasFocus()) {
                        if (errorView.getVisibility() != View.VISIBLE) {
                            scenarioOptionsLayout.requestFocus();
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * 初始化语音
     */
    private void initScene() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    /**
     * Hides the album dialog on message 0, checking for null and for isShowing so a message that
     * arrives after the dialog is closed does nothing.
     */
    private class DialogHideHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && albumDialog != null && albumDialog.isShowing()){
                albumDialog.hideDialog();
            }
        }
    }
    @Override
    public boolean noMsgBox() {
        return true;
    }

    /**
     * Queues message 0 to hide the dialog 5000 ms later; each wrong choice queues a new message.
     */
    private void startDialogTimer(){
        Message msg = new Message();
        msg.what = 0;
        dialogHandler.sendMessageDelayed(msg,5000);
    }

    private void showErrorView(){
        errorView.setVisibility(View.VISIBLE);
        errorView.requestFocus();
    }

    private void showOptions(){
        // The guard means listeners and focus are set only when the layout turns visible, not on
        // each call.
        if (scenarioOptionsLayout.getVisibility() != View.VISIBLE){
            scenarioOptionsLayout.setVisibility(View.VISIBLE);
            scenarioOptionsLayout.requestFocus();
            // The first button gets initial focus so the remote starts on it.
            FlickImageButton btn1 = scenarioOptionsLayout.findViewById(R.id.ib_btn1);
            btn1.requestFocus();

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Button 1 is the right choice only for item "0020"; for other items it opens
                    // the timed album dialog.
                    if ("0020".equals(itemId)){
                        scenarioOptionsLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        videoView.resetRender();
                        lastJumpTime = System.currentTimeMillis();
                        jumpAfterChoice();
                    }else {
                        albumDialog.showDialog();
                        startDialogTimer();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            scenarioOptionsLayout.findViewById(R.id.ib_btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Button 2 is the right choice only for item "0010"; the steps match button 1,
                    // including setting lastJumpTime for the key guard.
                    if ("0010".equals(itemId)){
                        scenarioOptionsLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        videoView.resetRender();
                        lastJumpTime = System.currentTimeMillis();
                        jumpAfterChoice();
                    }else {
                        albumDialog.showDialog();
                        startDialogTimer();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            scenarioOptionsLayout.findViewById(R.id.ib_btn3).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Button 3 is never a right choice; it only opens the timed album dialog.
                    albumDialog.showDialog();
                    startDialogTimer();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            delayRequestFocus();
        }
    }

    /**
     * Only step 1 has an effect, showing the choice buttons; other values do nothing.
     */
    private void handleStep(int step){
       if (step == 1){
            showOptions();
        }
    }
}
