/*
 * Shows the user agreement or the privacy policy as plain text read from a bundled asset file,
 * chosen by an extra passed through start. onCreate picks the file name and title first, reads the
 * asset into the text view, then builds the voice-scene objects. Those objects are tied to
 * visibility: onResume initializes the scene and onPause releases it. The voice command "key1"
 * calls the application's onEixt. The base class's message-box prompt is suppressed when the
 * caller passes false for "isShowMessageBox".
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UsageProtocolActivity extends BaseActivity implements ISceneListener {

    private TextView contentView;
    private TextView titleView;

    private Scene scene;
    private Feedback feedback;
    private String sceneJson;
    /**
     * Default asset name, kept only when the intent carries no extras; otherwise
     * initMessageBoxView replaces it with a string resource.
     */
    private String protocolFileName = "用户使用协议.txt";
    private String sceneName = "UsageProtocolActivity";


    /**
     * Concatenates every line with a trailing newline, so a two-line file "a\nb" comes back as
     * "a\nb\n"; an empty stream gives "".
     */
    private String readStream(InputStream is) throws Exception {
        InputStreamReader in = new InputStreamReader(is);
        BufferedReader bufReader = new BufferedReader(in);
        String line = "";
        StringBuilder result = new StringBuilder("");
        while ((line = bufReader.readLine()) != null)
            result.append(line).append("\n");
        return result.toString();
    }

    /**
     * Any type other than TYPE_PRIVACY_PROTOCOL, including a missing or null type, selects the
     * user agreement. With no extras at all, both the default file name and the layout's title are
     * left unchanged.
     */
    private void initMessageBoxView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String txtType = bundle.getString(TXT_TYPE);
            if (TYPE_PRIVACY_PROTOCOL.equals(txtType)) {
                protocolFileName = getString(R.string.str_privacy_protocol);
                titleView.setText(getString(R.string.person_privacy_protocol_name));
            } else {
                protocolFileName = getString(R.string.str_user_agreement);
                titleView.setText(getString(R.string.person_user_protocol_name));
            }
        }
    }

    /**
     * Must run in onCreate, before onResume calls scene.init and before any onExecute uses
     * feedback.
     */
    private void registerPushReceiver() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    /**
     * Reads the selected asset through readStream. On any failure it logs the message and returns
     * whatever result holds, which is "" when open or read throws. The stream is closed in finally
     * whether or not reading succeeded.
     */
    private String removeMessageBox() {
        String result = "";
        InputStream is = null;
        try {
            is = getAssets().open(protocolFileName);
            result = readStream(is);
        } catch (Exception e) {
            TvLogger.e("UsageProtocolActivity", e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    TvLogger.e("UsageProtocolActivity", e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Reads whether the base class may show its reading prompt; the flag defaults to true when the
     * extra is absent.
     */
    @Override
    public void initData() {
        //是否显示弹框阅读提示
        messageBoxEnabled = getIntent().getBooleanExtra("isShowMessageBox", true);
    }

    private boolean messageBoxEnabled = true;

    public static final String TXT_TYPE = "txtType";
    public static final String TYPE_PRIVACY_PROTOCOL = "typePrivacyProtocol";
    public static final String TYPE_USER_AGREEMENT = "typeUser_agreement";

    /**
     * Passes both values as extras that are read back in initMessageBoxView and initData.
     */
    public static void start(Context context, String type, boolean isShowMessageBox) {
        Intent i = new Intent(context, UsageProtocolActivity.class);
        i.putExtra(TXT_TYPE, type);
        i.putExtra("isShowMessageBox", isShowMessageBox);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_protocol);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_protocolContent);
        // Needs titleView already found, because it sets the title. It must also run before the
        // asset is read, since it picks protocolFileName.
        initMessageBoxView();
        contentView.setText(removeMessageBox());
        registerPushReceiver();
    }

    /**
     * Returning false vetoes the prompt; when enabled, the base class decides.
     */
    @Override
    public boolean isShowMessageBox() {
        if (!messageBoxEnabled)
            return false;

        return super.isShowMessageBox();
    }

    /**
     * Starts voice feedback for the incoming intent, then lets XiriSceneUtil map it to a command
     * for this scene name; only "key1" is acted on here.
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

    /**
     * Returns the scene description loaded in registerPushReceiver, so the voice service sees this
     * screen's commands.
     */
    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }
}
