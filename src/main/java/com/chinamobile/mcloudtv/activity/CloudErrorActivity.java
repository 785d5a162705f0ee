/*
 * Shows an error screen whose tip text depends on an error type passed in the extras. One
 * focusable button asks for confirmation and then logs out through LogoutPresenter; the other
 * closes the main screen and opens MyCloudActivity. The static starters build those extras, and a
 * non-empty source extra makes back open MyCloudActivity. Voice control uses a Xiri Scene
 * initialised in onResume and released in onPause, answering onQuery with scene JSON built in
 * onCreate.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.contract.LogoutContract;
import com.chinamobile.mcloudtv.presenter.LogoutPresenter;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.VOIPUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloudErrorActivity extends BaseActivity implements View.OnFocusChangeListener,
        LogoutContract.LogoutView, ShowUtil.TipsClickListener, ISceneListener {

    private ScaleLinearLayout toFamilyLayout;
    private ScaleLinearLayout switchLayout;
    private TextView toFamilyText;
    private TextView switchText;
    private LogoutPresenter logoutPresenter;
    private Dialog tipsDialog;
    private String source;
    /**
     * Extras key for the error type. TYPE_HIDE is the value used when no extras or no type are
     * passed and keeps the layout's own tip text; TYPE_DEL and TYPE_NO_MEMBER replace it.
     */
    public static final String KEY_ERROR_TYPE = "error_type";
    public static final int TYPE_HIDE = 0;
    public static final int TYPE_DEL = 1;
    public static final int TYPE_NO_MEMBER = 2;
    private Feedback xiriFeedback;
    private Scene xiriScene;
    private String sceneJson;
    /**
     * Tag used both to build the scene JSON and to match commands in onExecute.
     */
    private String sceneTag = "CloudErrorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cloud_error);
        initMessageBoxView();
    }

    private void initMessageBoxView() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        xiriScene = new Scene(this);
        xiriFeedback = new Feedback(this);
    }

    public static void startFromDelete(BaseActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_TYPE, TYPE_DEL);
        activity.goNext(CloudErrorActivity.class, bundle, null);
    }

    /**
     * Unlike the other starters, the caller picks any error type here, and the source string is
     * what switches onBackPressed to MyCloudActivity.
     */
    public static void startFromDelete(BaseActivity activity, String source, int errorType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_TYPE, errorType);
        bundle.putString("source", source);
        activity.goNext(CloudErrorActivity.class, bundle, null);
    }

    public static void startFromNoMember(BaseActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_TYPE, TYPE_NO_MEMBER);
        activity.goNext(CloudErrorActivity.class, bundle, null);
    }

    @Override
    public void initData() {
        toFamilyLayout.setOnFocusChangeListener(this);
        switchLayout.setOnFocusChangeListener(this);
        // One listener serves both buttons; onClick and onFocusChange tell them apart by view id.
        switchLayout.setOnClickListener(this);
        toFamilyLayout.setOnClickListener(this);

        logoutPresenter = new LogoutPresenter(this, this);
        // The confirmation dialog is built once with this activity as its listener, so its OK
        // button lands in onOk.
        tipsDialog = ShowUtil.createTipsDialog(this, getString(R.string.person_logout_tips), this);
    }

    @Override
    public void initView() {
        switchLayout = (ScaleLinearLayout) findViewById(R.id.fl_switch);
        toFamilyLayout = (ScaleLinearLayout) findViewById(R.id.fl_to_family);
        toFamilyText = (TextView) findViewById(R.id.tv_to_family);
        switchText = (TextView) findViewById(R.id.tv_switch);
        TextView hideText = (TextView) findViewById(R.id.tv_error_tip);

        Bundle bundle = getIntent().getExtras();
        int errorType = 0;
        if (bundle != null) {
            errorType = bundle.getInt(KEY_ERROR_TYPE, 0);
            source = bundle.getString("source");
        }
        if (errorType == TYPE_DEL) {
            hideText.setText(getString(R.string.str_family_delete));
        }
        if (errorType == TYPE_NO_MEMBER) {
            hideText.setText(getString(R.string.str_no_member));
        }
        // Marks in a global flag on Constant that this screen has been built.
        Constant.isCloudErrorActivity = true;
    }

    @Override
    public void onBackPressed() {
        // TextUtils.isEmpty treats null and empty alike, so only the three-argument starter with a
        // non-empty source redirects back.
        if (!TextUtils.isEmpty(source)) {
            goNext(MyCloudActivity.class, null, this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.fl_switch:
                if (hasFocus) {
                    // A focused button's label turns white and an unfocused one half white, so
                    // remote focus is visible.
                    switchText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    switchText.setTextColor(getResources().getColor(R.color.half_white));
                }
                break;
            case R.id.fl_to_family:
                if (hasFocus) {
                    toFamilyText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    toFamilyText.setTextColor(getResources().getColor(R.color.half_white));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void logoutFail(String result, String msgInfo) {
        hide();
        ToastUtils.show(getString(R.string.net_error));
    }

    @Override
    public void logoutSuccess() {
        hide();
        // On success the VOIP session is logged out as well before the login guide opens.
        VOIPUtil.doLogout(this);
        goNext(LoginGuideActivity.class, null, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_switch:
                // Switching account only opens the confirmation dialog; the logout itself starts
                // in onOk.
                if (tipsDialog != null) {
                    tipsDialog.show();
                }
                break;
            case R.id.fl_to_family:
                // Closes the main screen through the application object first, then opens
                // MyCloudActivity.
                BootApplication.getInstance().finishMainActivity();
                goNext(MyCloudActivity.class, null, this);
                break;
            default:
                break;
        }
        // Reports every click to the Sensors analytics SDK, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onOk() {
        // Offline, no logout is attempted and only a toast appears. Online, show() runs before the
        // request and both logoutSuccess and logoutFail call hide().
        if (CommonUtil.isNetWorkConnected(this)) {
            show();
            logoutPresenter.logout();
        } else {
            ToastUtils.show(getString(R.string.net_error));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onExecute(Intent data) {
        // Feedback is begun with the incoming intent before matching; only the command key1 has an
        // effect, exiting the application.
        xiriFeedback.begin(data);
        XiriSceneUtil.onExecute(data, sceneTag, new XiriSceneUtil.onCommandsResult() {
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
        // Release here pairs with init in onResume, so the scene is registered only while this
        // screen is in the foreground.
        xiriScene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        xiriScene.init(this);
    }
}
