/*
 * Shows the voice-assistant help page and makes it answer voice queries with this scene's command
 * description. The Scene is initialized in onResume and released in onPause, so it is active only
 * while the page is visible. An executed "key1" command calls the application's onEixt.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

public class XiriSceneHelpActivity extends BaseActivity implements ISceneListener {

    private Scene scene;
    private Feedback feedback;
    private String sceneJson;
    private String sceneName = "XiriSceneHelpActivity";

    /**
     * Must run in onCreate, before onResume uses scene and before onExecute uses feedback.
     */
    private void initMessageBoxView() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_xifi_scene_help);
        initMessageBoxView();
    }

    /**
     * Opens feedback for the intent, then lets XiriSceneUtil resolve the command for this scene
     * name.
     */
    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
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
        // Returns the JSON loaded in initMessageBoxView, describing the commands this screen
        // accepts.
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

}
