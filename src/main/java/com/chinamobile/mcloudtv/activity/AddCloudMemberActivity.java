/*
 * Lets the user type a phone number and add it as a member of a family cloud, reporting the
 * outcome through two text views. initView finds the views and sets focus and editor listeners,
 * initData picks the cloud id and creates the presenter, and a click on the add button runs the
 * checks in initMessageBoxView before handing the request to the presenter. The presenter answers
 * through addCloudMemberSuccess, addCloudMemberFail, notNet and the loading callbacks. A voice
 * scene is built in onCreate, initialised in onResume and released in onPause; its query returns
 * sceneJson and its execute callback handles spoken commands.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.contract.AddCloudMemberContract;
import com.chinamobile.mcloudtv.presenter.AddCloudMemberPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 添加亲情账号
 */
public class AddCloudMemberActivity extends BaseActivity implements AddCloudMemberContract.view, ISceneListener {
    /******
     * 从外部获取的数据
     ********/
    private String cloudId = "";
    /**
     * tipsText shows error messages and successTipsView the success message; each result path
     * makes one of them visible and hides the other.
     */
    private TextView titleView;
    private TextView addButton;
    private TextView tipsText;
    private TextView successTipsView;
    private EditText phoneInput;

    private AddCloudMemberPresenter presenter;

    /**
     * 小呀捷流程
     */
    private Scene scene;
    private Feedback feedback;
    /**
     * Scene description returned from onQuery, loaded in registerPushReceiver from XiriSceneUtil
     * under sceneTag.
     */
    private String sceneJson;
    /**
     * Tag passed to XiriSceneUtil both when loading the scene JSON and when matching executed
     * commands, so the two uses must agree.
     */
    private String sceneTag = "AddCloudMemberActivity";

    @Override
    public void addCloudMemberFail() {
        tipsText.setVisibility(View.VISIBLE);
        successTipsView.setVisibility(View.GONE);
        tipsText.setText(R.string.family_member_add_tips2);
    }

    @Override
    public void addCloudMemberSuccess() {
        tipsText.setVisibility(View.GONE);
        successTipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (phoneInput.hasFocus()) {
                phoneInput.requestFocus();
                ((InputMethodManager)phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneInput, 0);
                return true;
            } else {
                boolean dispatchKeyEvent = super.dispatchKeyEvent(event);
                return dispatchKeyEvent;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void hideLoading() {
        hide();
    }

    @Override
    public void initData() {
        // With no extras the id comes from the shared family cloud id; extras that lack "CloudId"
        // make Bundle.getString return null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            cloudId = bundle.getString("CloudId");
        } else {
            cloudId = CommonUtil.getFamilyCloudId();
        }
        presenter = new AddCloudMemberPresenter(this, this);
        // Relies on initView having already found these views, since the visibility calls and
        // listeners below use them.
        tipsText.setVisibility(View.GONE);
        successTipsView.setVisibility(View.INVISIBLE);
        addButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the field resets both messages so an old result isn't shown against a
                // new number; other edits leave the messages as they are.
                if (StringUtil.isEmpty(s.toString())) {
                    tipsText.setVisibility(View.GONE);
                    successTipsView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_phonelogin_title);
        titleView.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.add_cloud_member_edit);
        // 焦点变化监听
        phoneInput.setBackgroundResource(R.drawable.login_text_focus);
        // Swaps the field's background between the focus and normal drawables; the call above
        // gives it the focused look before any focus event arrives.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获取焦点
                if (hasFocus) {
                    phoneInput.setBackgroundResource(R.drawable.login_text_focus);
                } else { // 失去焦点
                    phoneInput.setBackgroundResource(R.drawable.login_text_normal);

                }
            }
        });
        phoneInput.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.add_cloud_member_btn);
        tipsText = (TextView) findViewById(R.id.add_cloud_member_tips1);
        successTipsView = (TextView) findViewById(R.id.add_cloud_member_tips2);
        // The keyboard's Next action hides the keyboard and moves focus to the add button,
        // consuming the action; any other action returns false for default handling.
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        CommonUtil.closeKeybord(AddCloudMemberActivity.this);
                        phoneInput.clearFocus();
                        addButton.requestFocus();
                        return true;
                }
                return false;
            }
        });
        //除 MagicBox_M16S 外，默认隐藏软键盘
        TvLogger.d("Build.PRODUCT = ", Build.PRODUCT);
        TvLogger.d("Build.MODEL = ", Build.MODEL);
        // Only when both model and product equal that string is the soft input mode left
        // unchanged; on every other device the keyboard stays hidden until shown explicitly, as
        // dispatchKeyEvent and the title click do.
        if ("MagicBox_M16S".equals(Build.MODEL) && "MagicBox_M16S".equals(Build.PRODUCT)) {

        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void notNet() {
        // Shows the no-network text in place of any success message.
        tipsText.setVisibility(View.VISIBLE);
        successTipsView.setVisibility(View.GONE);
        tipsText.setText(R.string.family_member_add_tips3);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A title click hands focus to the phone field and shows the keyboard, the same result as
        // pressing Enter on the field.
        switch (view.getId()) {
            case R.id.add_cloud_member_btn:
                initMessageBoxView();
                break;

            case R.id.tv_phonelogin_title:
                //手机登录点击事件
                titleView.clearFocus();
                phoneInput.requestFocus();
                ((InputMethodManager)phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneInput, 0);
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is reported to the analytics helper, including
        // clicks on unhandled views.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_cloud_member);

        // Creates scene and feedback here so they exist before onResume and onExecute use them.
        registerPushReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the layout's background drawable after teardown so the view no longer holds it.
        findViewById(R.id.login_content).setBackground(null);
    }

    @Override
    public void onExecute(Intent intent) {
        // feedback.begin sees the intent first; XiriSceneUtil then maps it to a command string for
        // sceneTag, and only "key1" acts, calling the application's onEixt.
        feedback.begin(intent);//执行内置规则,如果是内置规则instruction返回支持的指令
        XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String cmd) {
                if ("key1".equals(cmd)) {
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
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with release in onPause, so the scene is only initialised while the activity is
        // in the foreground.
        scene.init(this);
    }

    @Override
    public void showLoading() {
        show();
    }

    /**
     * 判断号码是否已是家庭成员
     *
     * @param phone
     */
    private boolean showToastMessage(String phone) {
        // Returns true when any cached member's account equals phone exactly; members without
        // account info are skipped.
        List<CloudMember> list = CommonUtil.getCloudMembers();
        for (CloudMember mem : list) {
            if (mem.getCommonAccountInfo() != null && phone.equals(mem.getCommonAccountInfo().getAccount())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 校验输入的号码并添加成员
     */
    private void initMessageBoxView() {
        // Without the logged-in account info or the input field, the generic failure message is
        // shown.
        if (null != CommonUtil.getCommonAccountInfo() && null != phoneInput) {
            String self = CommonUtil.getCommonAccountInfo().account;
            String account = phoneInput.getText().toString();
            if (StringUtil.isEmpty(account)) {
                tipsText.setVisibility(View.VISIBLE);
                successTipsView.setVisibility(View.GONE);
                tipsText.setText(R.string.family_member_add_tips6);
            } else if (account.startsWith("1") && account.length() >= 11) {
                // Entering your own account or an existing member's shows tips5 and sends no
                // request.
                if (self.equals(account)||showToastMessage(account)) {
                    tipsText.setVisibility(View.VISIBLE);
                    successTipsView.setVisibility(View.GONE);
                    tipsText.setText(R.string.family_member_add_tips5);
                } else {
                    presenter.addCloudMember(self, account, cloudId);
                }
            } else {
                tipsText.setVisibility(View.VISIBLE);
                successTipsView.setVisibility(View.GONE);
                tipsText.setText(R.string.family_member_add_tips4);
            }
        } else {
            addCloudMemberFail();
        }
    }

    private void registerPushReceiver() {
        // Loads the scene JSON for sceneTag and builds the Scene and Feedback objects used by the
        // lifecycle and voice callbacks; no receiver is registered here.
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        //小雅捷流程put
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
}
