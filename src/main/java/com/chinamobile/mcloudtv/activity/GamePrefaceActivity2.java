/*
 * Runs the game introduction screen on the shared activity_game_preface layout, swapping in its
 * own background and button images; its button leads on to ArPictureActivity2. The looping video
 * path comes from preferences keyed by the activity id. Voice control follows the scene lifecycle:
 * built in onCreate, registered in onResume, released in onPause, queried through onQuery and
 * dispatched in onExecute. Both the back key and the key2 voice command release the video and
 * return to PictureBookActivity, while key1 exits the app.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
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

public class GamePrefaceActivity2 extends BaseActivity implements ISceneListener {
    private String activityId = "";

    private GameVideoView videoView;

    private ImageView helpButton;
    /*语音相关*/
    private Scene scene;
    private Feedback feedback;
    private String sceneJson;
    private String sceneName = "GamePrefaceActivity2";


    @Override
    public void initData() {
        // activityId is used only here, to build the key with 7 appended: id "A" gives "A7", and a
        // missing entry gives an empty path.
        activityId = PictureBookUtil.getActivityId();
        PictureBookUtil.getGameType();
        PictureBookUtil.getItemId();
        videoView.setLoop(true);
        videoView.setVideoPath(SharedPrefManager.getString(activityId + 7, ""));
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.game_preface_video);
        // Both image overrides replace what the shared layout sets, so the layout file alone does
        // not show how this screen looks.
        videoView.setBackgroundResource(R.drawable.my_gauntlet);
        helpButton = findViewById(R.id.btn_piuture_book_help);
        helpButton.setImageResource(R.drawable.my_try);
        ViewUtils.startFlick(this, helpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ViewUtils.stopFlick(helpButton);
                videoView.stopPlayback();
                // This click opens ArPictureActivity2; the flicker and playback are stopped before
                // the screen changes.
                goNext(ArPictureActivity2.class, null, GamePrefaceActivity2.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_preface);
        // Creates the scene, feedback and scene JSON that onResume, onPause, onQuery and onExecute
        // all use, so it has to run here, before any of them.
        initMessageBoxView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent,sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                if ("key1".equals(key)) {
                    BootApplication.getInstance().onEixt();

                } else if ("key2".equals(key)) {
                    videoView.onDestroy();
                    goNext(PictureBookActivity.class, null, GamePrefaceActivity2.this);

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, a true from isFastExitClick releases the video, opens PictureBookActivity and
        // still passes the key to super; otherwise a toast asks for another press and false is
        // returned.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (DoubleClickUtil.isFastExitClick()) {
                videoView.onDestroy();
                goNext(PictureBookActivity.class, null, this);
            } else {
                ToastUtils.show(R.string.back_ar_game);
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume runs scene.init again, so each pause and resume pair registers the scene anew.
        scene.release();
        videoView.stopVideo();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
        helpButton.setFocusable(true);
        helpButton.setFocusableInTouchMode(true);
        helpButton.requestFocus();
    }

    private void initMessageBoxView() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
}
