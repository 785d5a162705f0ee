/*
 * Plays an ending video after a picture book and moves on to RestartGameActivity, either when the
 * video completes or when the right key is held for more than 1500 ms. initView finds the video
 * view and attaches the completion handler. initData sets up the voice scene and picks the video
 * path from SharedPrefManager using the activity id from PictureBookUtil. The back key returns to
 * PictureBookActivity only when DoubleClickUtil.isFastExitClick returns true; otherwise it shows a
 * toast. Voice commands toggle playback, go back to the list or exit.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PictureBookEndActivity extends BaseActivity implements ISceneListener {

    private String sceneJson;
    private Scene scene;
    private Feedback feedback;
    private GameVideoView videoView;
    private String sceneName = "PictureBookEndActivity";
    private String activityId = "";
    /**
     * Time of the first key down of a held left or right key; 0 means no press is being timed.
     */
    private long lastKeyDownTime = 0;
    /**
     * Once this is above 1, dispatchKeyEvent skips its press timing and passes every key straight
     * on.
     */
    int exitCount = 0;
    private int shortPressCount = 0;

    /**
     * Called on video completion and on a long right press: the video is hidden before
     * RestartGameActivity opens.
     */
    private void registerPushReceiver() {
        videoView.setVisibility(View.GONE);
        goNext(RestartGameActivity.class, null, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (exitCount > 1) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (action == KeyEvent.ACTION_DOWN) {
                // Key repeats send more ACTION_DOWN events, and only the first one sets the time,
                // so the duration is measured from the initial press.
                if (lastKeyDownTime == 0) {
                    lastKeyDownTime = System.currentTimeMillis();
                    isActivityClick = true;
                }
                shortPressCount = 0;
            }
            else {
                if (action == KeyEvent.ACTION_UP) {
                    // A press held for more than 1500 ms counts as long. For example, pressing
                    // right at t=0 and releasing at t=2000 calls openMessageDetail, and the up
                    // event is consumed. A 300 ms tap takes the else branch, counts a short press
                    // and passes the event on.
                    if (System.currentTimeMillis() - lastKeyDownTime > 1500) {
                        lastKeyDownTime = 0;
                        if (shortPressCount < 1 && isActivityClick) {
                            openMessageDetail(keyCode);
                        }
                        isActivityClick = true;
                        shortPressCount = 0;
                        return true;
                    } else {
                        isActivityClick = true;
                        shortPressCount++;
                        lastKeyDownTime = 0;
                    }
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {
        initMessageBoxView();
        // The preference key is activityId plus a suffix: "6" for this one id and "10" for every
        // other id. A missing entry gives an empty path.
        if("20190722".equals(activityId)){
            videoView.setVideoPath(SharedPrefManager.getString(activityId + "6", ""));
        }else {
            videoView.setVideoPath(SharedPrefManager.getString(activityId + "10", ""));
        }
    }

    @Override
    public void initView() {

        activityId = PictureBookUtil.getActivityId();
        // Without a network connection, a toast warns the user and setup continues.
        if (!CommonUtil.isNetWorkConnected(this)) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
        View root = findViewById(R.id.book_end_layout);
        root.setBackgroundResource(R.drawable.ic_picture_book_end);

        videoView = (GameVideoView) findViewById(R.id.game_restart_video);
        videoView.setAct2keyevent(true);
        // When playback ends, the restart screen opens through registerPushReceiver.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                registerPushReceiver();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_picture_book_end);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String arg) {
                // key1 and key2 toggle playback, key3 stops the video and returns to
                // PictureBookActivity, and key31 exits the app.
                if ("key1".equals(arg) || "key2".equals(arg)) {
                    if(videoView != null) {
                        videoView.toggle();
                    }
                } else if ("key3".equals(arg)) {
                    if(videoView != null) {
                        videoView.onDestroy();
                    }
                    goNext(PictureBookActivity.class, null, PictureBookEndActivity.this);
                } else if ("key31".equals(arg)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback restarts when the screen comes back from the background, after onPause stopped
        // it.
        videoView.reStartVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.stopVideo();
        scene.release();
    }

    private void openMessageDetail(int keycode) {
        // Only a long right press leaves for the restart screen; a long left press does nothing.
        if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            videoView.onDestroy();
            registerPushReceiver();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            // When isFastExitClick returns false, a toast is shown and false is returned without
            // calling super, so the screen stays open.
            if (!DoubleClickUtil.isFastExitClick()) {
                ToastUtils.show(R.string.back_ar_game);
                return false;
            } else {
                videoView.onDestroy();
                // After opening PictureBookActivity, the event still falls through to
                // super.onKeyDown.
                goNext(PictureBookActivity.class, null, this);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the voice scene objects; onResume and onExecute use scene and feedback, so initData
     * must have run before them.
     */
    private void initMessageBoxView() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
}
