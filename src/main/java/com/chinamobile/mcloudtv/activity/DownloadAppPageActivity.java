/*
 * Shows a QR-code screen for downloading the app and exposes it as a voice-control scene through
 * the iFlytek Xiri SDK. onCreate picks the QR image by distribution channel and then builds the
 * scene JSON, the Scene and the Feedback objects. The scene is registered in onResume and released
 * in onPause, and onQuery returns the prepared JSON. onExecute starts feedback for the incoming
 * intent and passes it to XiriSceneUtil, which calls BootApplication's onEixt when the command is
 * "key1".
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

public class DownloadAppPageActivity extends BaseActivity implements ISceneListener {
    private ImageView qrCodeView;
    private String sceneJsonText;
    private Scene scene;
    private Feedback mFeedback;
    /**
     * The simple class name is the key that both the scene JSON lookup and XiriSceneUtil.onExecute
     * use.
     */
    private String sceneName = DownloadAppPageActivity.class.getSimpleName();

    /**
     * Runs from onCreate, so scene and mFeedback already exist when onResume, onPause or onExecute
     * use them.
     */
    private void initMessageBoxView() {
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        mFeedback = new Feedback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_download_app_page);
        qrCodeView = (ImageView) findViewById(R.id.iv);
        if (CommonUtil.isHuaWeiChannel()) {
            qrCodeView.setImageResource(R.drawable.qr_code_app_medium_huawei);
        } else {
            qrCodeView.setImageResource(R.drawable.qr_code_app_medium);
        }

        initMessageBoxView();
    }

    @Override
    public void onExecute(Intent intent) {
        mFeedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName,
            new XiriSceneUtil.onCommandsResult() {
                @Override
                public void onCommands(String command) {
                    if ("key1".equals(command)) {
                        BootApplication.getInstance().onEixt();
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
        return sceneJsonText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scene is registered on every resume and released on every pause, so it answers voice
        // queries only while this screen is in the foreground.
        scene.init(this);
    }
}
