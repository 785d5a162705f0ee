/*
 * Runs the SMS-code login screen. initView wires the views, initData creates the presenter and
 * shows the masked cloud account, and onClick routes the get-code and login buttons to presenter
 * calls. The presenter reports back through the getDyncPasswd* and getThirdLogin* callbacks, each
 * of which hides the loading view and then shows an error, starts the resend countdown or opens
 * the main screen. LoginCountDown drives updateGetCodeButton on each tick, and onClick checks its
 * remaining time before asking for another code. isSendLoginCode is set only by a successful code
 * request, and without it a login result cannot lead to CaiYunMainActivity.
 */
package com.chinamobile.caiyun.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.contract.CaiYunLoginContract;
import com.chinamobile.caiyun.net.rsp.ThirdLoginRsp;
import com.chinamobile.caiyun.presenter.CaiYunLoginPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.KeyboardUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CaiYunLoginActivity extends CaiYunBaseActivity implements
        CaiYunLoginContract.view, KeyboardUtil.OnSoftKeyboardChangeListener {

    private TextView accountText;
    private ScaleTextView getCodeButton;
    private TextView errorText;
    private LinearLayout codeLayout;
    private EditText codeEdit;
    private ScaleTextView loginButton;
    /**
     * Created once by restartCountDown and then reused, so the first call fixes its duration; it
     * stays null until a code request has returned.
     */
    private LoginCountDown countDownTimer;
    private CheckBox keepLoginCheckBox;
    private CaiYunLoginPresenter presenter;
    /**
     * Runs the delayed keyboard-open task posted by getDyncPasswdSuccess; onDestroy clears it so a
     * pending task does not run after the activity is gone.
     */
    private Handler handler = new Handler();
    //判断验证码是否发送
    private boolean isSendLoginCode = false;

    /**
     * Returned by KeyboardUtil.observeSoftKeyboard in onCreate and kept so that onDestroy can pass
     * it back for removal.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnSoftKeyboardChangeListener;

    @Override
    public void getDyncPasswdFail(String errorMsg) {
        hide();
        showErrorMsg(errorMsg);
        // The countdown started here is cancelled at once by updateGetCodeButton(0, true), which
        // also sets its remaining time to 0, so the button ends up enabled with the re-get label
        // and onClick accepts the next press.
        restartCountDown(60000, 1000);
        updateGetCodeButton(0, true);
        ViewUtils.setViewFocus(getCodeButton, true);
    }

    @Override
    public void getDyncPasswdSuccess() {
        hide();
        // Nothing shown resets this flag, so after one successful code request it stays true for
        // the life of this activity.
        isSendLoginCode = true;
        restartCountDown(60 * 1000, 1000);
        // 60000 / 1000 makes the button read 60s until the first tick replaces the text.
        updateGetCodeButton(60000, false);
        // After 2000 ms this highlights the code field, focuses it and opens the soft keyboard;
        // onDestroy removes the task if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeLayout.setBackgroundResource(R.drawable.login_text_focus);
                codeEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) CaiyunBootApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(codeEdit, 0);
            }
        }, 2000);
    }

    @Override
    public void getThirdLoginFail(String errorMsg) {
        hide();
        // If no code request has succeeded, the local no-verification-code text replaces the
        // server's message.
        if (!isSendLoginCode) {
            // not send login code
            showErrorMsg(getString(R.string.str_login_fail_no_get_verification_code));
            return;
        }
        showErrorMsg(errorMsg);
    }

    @Override
    public void getThirdLoginFailNet(String errorMsg) {
        hide();
        showErrorMsg(errorMsg);
    }

    @Override
    public void getThirdLoginSuccess(ThirdLoginRsp rsp) {
        hide();
        // A successful login response is still shown as an error when no code was requested in
        // this activity, and the user stays on this screen.
        if (!isSendLoginCode) {
            showErrorMsg(getString(R.string.str_login_fail_no_get_verification_code));
            return;
        }
        CommonUtil.closeKeybord(this);
        goNext(CaiYunMainActivity.class, null, this);

    }

    @Override
    public void initData() {
        presenter = new CaiYunLoginPresenter(this, this);
        // With no stored account the label keeps its layout text; when there is one, the number is
        // masked before it is shown.
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            String phone = CommonUtil.setPhoneNumberToAsterisk(CommonUtil.getAccountCloud());
            accountText.setText(String.format(getString(R.string.str_login_account), phone));
        }
    }

    @Override
    public void initView() {
        accountText = findViewById(R.id.tv_login_account);
        getCodeButton = findViewById(R.id.login_ac_getcode_btn);
        getCodeButton.setOnClickListener(this);
        errorText = findViewById(R.id.login_ac_error_tv);
        codeLayout = findViewById(R.id.ll_login_ac_code);
        TextView codeText = findViewById(R.id.login_ac_code_tv);
        codeEdit = findViewById(R.id.login_ac_code_edit);
        // Gaining focus highlights the field and opens the keyboard only while the network is
        // connected; losing focus always restores the normal background.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (CommonUtil.isNetWorkConnected(CaiYunLoginActivity.this)) {
                        codeLayout.setBackgroundResource(R.drawable.login_text_focus);
                        codeEdit.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) CaiyunBootApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(codeEdit, 0);
                    }

                } else {
                    codeLayout.setBackgroundResource(R.drawable.login_text_normal);
                }
            }
        });
        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                codeEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) CaiyunBootApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(codeEdit, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only Enter key-down events act here, and returning true marks the editor action
                // as handled.
                if (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
                    // On these two Build.MODEL values, Enter reopens the keyboard on the code
                    // field instead of logging in.
                    if ("we30s".equals(Build.MODEL) || "MagicBox_M18S".equals(Build.MODEL)) {
                        codeEdit.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) CaiyunBootApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(codeEdit, 0);
                    } else {
                        hideErrorMsg();
                        doLogin();//点击回车登录
                    }
                    return true;
                }
                // NEXT moves focus from the code field to the login button and closes the keyboard
                // 300 ms later.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    codeEdit.clearFocus();
                    loginButton.requestFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.closeKeybord(CaiYunLoginActivity.this);
                        }
                    }, 300);
                    return true;
                }

                return false;
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the code hides the error left by a previous attempt.
                hideErrorMsg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginButton = findViewById(R.id.login_ac_login_btn);
        loginButton.setOnClickListener(this);
        keepLoginCheckBox = findViewById(R.id.checkbox_keep);
        // The box starts checked when the preference has never been saved.
        keepLoginCheckBox.setChecked(SharedPrefManager.getBoolean(CaiyunConstant.KEEP_LOGIN, true));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.login_ac_getcode_btn) {
            hideErrorMsg();
            // A request during an active countdown is ignored. One is allowed in the last tick
            // (for example 900 ms left), after finish or reset (0), and on a timer that is built
            // but has not ticked yet, because that timer holds 1000 and 1000 > 1000 is false.
            if (countDownTimer != null && countDownTimer.getRemaining() > 1000) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The old code is cleared before a new one is requested.
            codeEdit.setText("");
            hideErrorMsg();
            show();
            // The result arrives through getDyncPasswdSuccess or getDyncPasswdFail.
            presenter.getDyncPasswd(CommonUtil.getAccountCloud());
            LogContentUploader.newBuilder().setKey("Tv.Personage.verification.Click").setDefault(this).build().send();
        } else if (view.getId() == R.id.login_ac_login_btn) {
            hideErrorMsg();
            doLogin();
            LogContentUploader.newBuilder().setKey("Tv.Personage.LoginBtn.Click").setDefault(this).build().send();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_caiyun_login);
        mOnSoftKeyboardChangeListener = KeyboardUtil.observeSoftKeyboard(this, this);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops ticks from updating the views of a destroyed activity.
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        KeyboardUtil.removeSoftKeyboardObserver(this, mOnSoftKeyboardChangeListener);
        super.onDestroy();
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {

    }

    public void showErrorMsg(String errorMsg) {
        // The null check covers calls made before initView has found errorText.
        if (null != errorText) {
            errorText.setText(errorMsg);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorMsg() {
        if (null != errorText) {
            // INVISIBLE rather than GONE keeps the message's space, so the layout does not shift
            // when the error appears or disappears.
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    private void doLogin() {
        // With no stored account nothing happens and no error is shown.
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud()) && null != codeEdit) {
            String smsCode = codeEdit.getText().toString();
            if (StringUtil.isEmpty(smsCode)) {
                showErrorMsg(getString(R.string.sync_pwd_empty));
                return;
            }
            show();
            // Sends the version code as a string and the keep-login choice; the result arrives
            // through getThirdLoginSuccess, getThirdLoginFail or getThirdLoginFailNet.
            presenter.thirdLogin(CommonUtil.getAccountCloud(), smsCode, CommonUtil.getVersionCode(this) + "", keepLoginCheckBox.isChecked());
        }
    }

    /**
     * Copies the timer's time left into remaining, because CountDownTimer has no getter for it, so
     * that onClick can read it.
     */
    class LoginCountDown extends CountDownTimer {
        private long remaining;

        public LoginCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The field starts from the tick interval rather than the duration, so getRemaining
            // reports 1000 until the first onTick.
            remaining = countDownInterval;
        }

        @Override
        public void onFinish() {
            remaining = 0;
            // Finishing restores the normal get-code label, not the re-get one.
            updateGetCodeButton(0, false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 59400 ms left is stored here and shown as 59s through
            // updateGetCodeButton.
            remaining = millisUntilFinished;
            updateGetCodeButton(millisUntilFinished, false);
        }

        public void setRemaining(long remaining) {
            this.remaining = remaining;
        }

        public long getRemaining() {
            return remaining;
        }
    }

    /**
     * Sets the get-code button from a time in ms: a positive value shows the whole seconds left, 0
     * re-enables it, and a negative value shows the in-progress label. Each case also passes
     * viewFocusControl a neighbour array for codeEdit, and only the 0 case puts getCodeButton in
     * it.
     */
    private void updateGetCodeButton(long remaining, boolean isReGet) {
        if (remaining > 0) {
            // The button is still focusable only on the first positive call, so focus moves to the
            // code field once rather than on every tick.
            if (getCodeButton.isFocusable()) {
                ViewUtils.setViewFocus(codeEdit, true);
            }
            getCodeButton.setFocusable(false);
            getCodeButton.setEnabled(false);
            // Integer division truncates, so 59999 ms shows as 59s.
            getCodeButton.setText((remaining / 1000) + "s");
            ViewUtils.viewFocusControl(codeEdit, new View[]{null, null, null, loginButton});
        } else if (remaining == 0) {
            getCodeButton.setFocusable(true);
            getCodeButton.setEnabled(true);
            if (isReGet) {
                getCodeButton.setText(R.string.str_login_password_re_get);
            } else {
                getCodeButton.setText(R.string.str_login_password);
            }
            // Cancelling the timer and zeroing its remaining time let onClick's guard pass at
            // once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.setRemaining(0);
            }
            ViewUtils.viewFocusControl(codeEdit, new View[]{null, getCodeButton, null, loginButton});
        } else if (remaining < 0) {
            getCodeButton.setFocusable(false);
            getCodeButton.setEnabled(false);
            getCodeButton.setText(getString(R.string.str_login_password_ing));
            ViewUtils.viewFocusControl(codeEdit, new View[]{null, null, null, loginButton});
        }
    }

    private void restartCountDown(long millisUntilFinished, long countDownInterval) {
        // Only the first call's duration and interval are used; later calls restart the same timer
        // from its full length.
        if (countDownTimer == null) {
            countDownTimer = new LoginCountDown(millisUntilFinished, countDownInterval);
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }
}
