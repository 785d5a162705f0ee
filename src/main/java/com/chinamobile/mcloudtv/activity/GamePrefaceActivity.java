/*
 * Shows a looping introduction video for a picture-book game, with a flickering help button that
 * leads on to ArPictureActivity. It also takes part in Xiri voice control: onCreate builds the
 * scene, feedback and scene JSON, onResume registers the scene, onPause releases it, and onQuery
 * hands back the JSON. onExecute maps spoken command keys either to exiting the app or to
 * returning to PictureBookActivity. The back key needs a quick repeated press before it leaves for
 * PictureBookActivity.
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

public class GamePrefaceActivity extends BaseActivity implements ISceneListener {

    private GameVideoView videoView;
    private ImageView helpButton;
    /*语音相关*/
    private String sceneJson;
    private Scene scene;
    private Feedback feedback;
    private String sceneName = "GamePrefaceActivity";

    @Override
    public void initData() {
        videoView.setLoop(true);
        // The video path is stored under the activity id with 8 appended, so id "A" gives key
        // "A8"; an absent key gives an empty path.
        videoView.setVideoPath(SharedPrefManager.getString(PictureBookUtil.getActivityId() + 8, ""));

    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.game_preface_video);
        helpButton = findViewById(R.id.btn_piuture_book_help);
        // The flicker starts as soon as the view exists and is stopped in the click handler,
        // before playback stops and the next screen opens.
        ViewUtils.startFlick(this, helpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ViewUtils.stopFlick(helpButton);
                videoView.stopPlayback();
                goNext(ArPictureActivity.class, null, GamePrefaceActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_preface);
        // Must run in onCreate, because onResume calls scene.init and onPause calls scene.release
        // on the objects created here.
        initMessageBoxView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public void onExecute(Intent intent) {
        // feedback.begin gets the intent first; XiriSceneUtil then matches it against this scene's
        // name and reports a command key, and keys other than key1 and key2 are ignored.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent,sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                if ("key1".equals(key)) {
                    BootApplication.getInstance().onEixt();

                } else if ("key2".equals(key)) {
                    // The video is released before navigating, the same as on the fast back-key
                    // path.
                    videoView.onDestroy();
                    goNext(PictureBookActivity.class, null, GamePrefaceActivity.this);

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A true from isFastExitClick releases the video and opens PictureBookActivity, then
            // the key still reaches super; otherwise a toast is shown and false is returned.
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
        // The scene is released on every pause and registered again in onResume, so voice commands
        // are only registered while this screen is in the foreground.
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
