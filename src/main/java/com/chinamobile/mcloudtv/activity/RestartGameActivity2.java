/*
 * Shows a restart screen with one blinking restart button, and also takes voice commands through
 * an iFlytek Xiri scene. Clicking restart opens the preface screen with the current activity id.
 * Voice command key1 opens the preface with no extras after clearing the stored item id, key2
 * returns to the picture-book home screen, and key31 exits the app. initView has to run before
 * onResume, which relies on the restart button having been found.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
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

public class RestartGameActivity2 extends BaseActivity implements ISceneListener {
    private ImageView restartImage;
    private String activityId = "";
    /**
     * 语音
     */
    private String sceneJsonText;
    /**
     * Scene name passed to XiriSceneUtil both for building the scene JSON and for matching
     * incoming commands.
     */
    private String sceneName = "RestartGameActivity2";
    private Feedback feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_picture_book_restart);
    }


    @Override
    public void initView() {
        //检查网络连接
        if (!CommonUtil.isNetWorkConnected(this)) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
        // Builds the voice scene JSON and Feedback before any voice intent can reach onExecute,
        // which uses feedback.
        initMessageBoxView();

        restartImage = findViewById(R.id.iv_piuture_book_restart);

        ViewUtils.startFlick(this, restartImage);
        restartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ViewUtils.stopFlick(restartImage);
                Bundle bundle = new Bundle();
                // activityId is read when the button is clicked, so it already holds the value
                // assigned at the end of initView.
                bundle.putString("activityId", activityId);
                goNext(PictureBookPrefaceActivity.class, bundle, RestartGameActivity2.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        activityId = PictureBookUtil.getActivityId();
    }


    @Override
    protected void onResume() {
        super.onResume();
        restartImage.setFocusable(true);
        restartImage.setFocusableInTouchMode(true);
        // Focus is set on every resume so the remote lands on restart after returning to this
        // screen.
        restartImage.requestFocus();
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    ViewUtils.stopFlick(restartImage);
                    PictureBookUtil.setItemId("");
                    goNext(PictureBookPrefaceActivity.class, null, RestartGameActivity2.this);
                } else if ("key2".equals(commands)) {
                    goNext(PictureBookActivity.class, null, RestartGameActivity2.this);
                } else if ("key31".equals(commands)) {//退出应用
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }


    /**
     * 监听back键，返回绘本活动主页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only shows a hint; a fast second press goes to
            // PictureBookActivity and then still reaches the superclass handler.
            if (!DoubleClickUtil.isFastExitClick()) {
                ToastUtils.show(R.string.back_ar_game);
                return false;
            } else {
                goNext(PictureBookActivity.class, null, RestartGameActivity2.this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean noMsgBox() {
        return true;
    }

    @Override
    public String onQuery() {
        // Gives the voice service the scene JSON built in initMessageBoxView.
        return sceneJsonText;
    }


    /**
     * 初始化语音场景
     */
    private void initMessageBoxView() {
        // Builds the scene JSON, a Scene and the Feedback that onExecute uses.
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        new Scene(this);
        feedback = new Feedback(this);
    }

}
