/*
 * Drives sign-in on the login guide screen with a phone number and an SMS code. Tapping the
 * get-code button starts a 60-second countdown and asks LoginAccountPresenter for a code. Tapping
 * login waits one second and then asks the presenter to verify the phone and code. After a
 * successful login the fragment sets up the CaUIKit and analytics SDKs, requests user info, and
 * stores the face-check flag from the service config before it opens the cloud home. Presenter
 * results come back through the LoginAccountView and ChooseAlbumContract.View callbacks. Those
 * callbacks update the error line, the countdown button and the keyboard focus.
 */
package com.chinamobile.mcloudtv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.caiyun.CaUIKit;
import com.chinamobile.caiyun.bean.CaiYunConfig;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.CloudIndexActivity;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.activity.NoNetWorkActivity;
import com.chinamobile.mcloudtv.activity.PrivacyProtocolActivity;
import com.chinamobile.mcloudtv.activity.UsageProtocolActivity;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.contract.ChooseAlbumContract;
import com.chinamobile.mcloudtv.interfaces.LoginGuideChangeListener;
import com.chinamobile.mcloudtv.presenter.ChooseAlbumPresenter;
import com.chinamobile.mcloudtv.presenter.LoginAccountPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.view.LoginAccountView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;

/**
 * Acts as the view for both presenters and as the click handler for the get-code and login
 * buttons. It expects its host activity to be a LoginGuideActivity, because several paths cast to
 * that type.
 */
public class LoginAccountFragment extends BaseFragment implements ChooseAlbumContract.View, LoginAccountView, View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeBtn;
    private TextView loginBtn;
    private TextView errorText;
    /**
     * Created on the first get-code click and reused afterwards. It stays null until then, and the
     * click gate treats null as "code may be requested".
     */
    private ResendCodeTimer resendTimer;
    /**
     * Set on every focus change of the phone field, both gain and loss, and never reset.
     */
    private boolean phoneFocused;
    private AlbumLoadingView loadingView;
    private LoginAccountPresenter loginPresenter;
    private TextView userAgreement;
    private TextView privacyAgreement;
    private Dialog albumFailDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_login_account, null);
        initViews(root);
        return root;
    }

    private void initViews(final View root) {

        phoneEdit = (EditText) root.findViewById(R.id.login_ac_phone_edit);
        codeEdit = (EditText) root.findViewById(R.id.login_ac_code_edit);
        getCodeBtn = (TextView) root.findViewById(R.id.login_ac_getcode_btn);
        loginBtn = (TextView) root.findViewById(R.id.login_ac_login_btn);
        errorText = (TextView) root.findViewById(R.id.login_ac_error_tv);
        TextView tvPhoneLoginTitle = (TextView) root.findViewById(R.id.tv_phonelogin_title);
        userAgreement = (TextView) root.findViewById(R.id.user_agreement);
        privacyAgreement = (TextView) root.findViewById(R.id.user_agreement2);

        userAgreement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    root.findViewById(R.id.user_agreement_underline).setVisibility(View.VISIBLE);
                } else {
                    root.findViewById(R.id.user_agreement_underline).setVisibility(View.INVISIBLE);
                }
            }
        });
        privacyAgreement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    root.findViewById(R.id.user_agreement_underline2).setVisibility(View.VISIBLE);
                } else {
                    root.findViewById(R.id.user_agreement_underline2).setVisibility(View.INVISIBLE);

                }
            }
        });
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageProtocolActivity.start(getActivity(), "typeUser_agreement", false);
            }
        });
        privacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyProtocolActivity.start(getActivity(), false);
            }
        });

        getCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        // Sets the focus neighbours of the code field, with getCodeBtn in the third slot.
        // updateCountdown later swaps this array depending on whether the button is enabled.
        ViewUtils.viewFocusControl(codeEdit, new View[]{phoneEdit, phoneEdit, getCodeBtn, loginBtn});

        loadingView = new AlbumLoadingView(getActivity());

        initListeners();
        initPresenters();
    }

    private void initPresenters() {
        loginPresenter = new LoginAccountPresenter(mActivity, this);
        // The ChooseAlbumPresenter instance is not kept in a field. Its results arrive through
        // isHadAlbum and the create-album callbacks below.
        new ChooseAlbumPresenter(mActivity,this);
    }

    private void initListeners() {
        // Gives the phone field initial focus, so a remote-control user starts typing the number
        // first.
        phoneEdit.requestFocus();
        CommonUtil.setEditTextInputSpecialType(phoneEdit);
        // Records any focus change, including losing focus, so phoneFocused only means focus has
        // moved through the field at least once.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneFocused = true;
            }
        });
        phoneEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneEdit.requestFocus();
                // Clicking only focuses the field on a TV. Showing the soft keyboard explicitly
                // lets the user type into it.
                InputMethodManager inputMethodManager = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(phoneEdit, 0);
            }
        });
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 5 is EditorInfo.IME_ACTION_NEXT. On "next" the keyboard closes and focus jumps
                // to the get-code button instead of the default next field. Returning true
                // consumes the action.
                if (actionId == 5) {
                    CommonUtil.closeKeybord(getActivity());//隐藏键盘
                    phoneEdit.clearFocus();
                    codeEdit.clearFocus();
                    getCodeBtn.requestFocus();
                    return true;
                }
                return false;

            }
        });

        CommonUtil.setEditTextInputSpecialType(codeEdit);
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        codeEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                codeEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) codeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(codeEdit, 0);
            }
        });
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On IME "next" in the code field, the keyboard closes and focus goes straight to
                // the login button.
                if (actionId == 5) {
                    CommonUtil.closeKeybord(getActivity());//隐藏键盘
                    codeEdit.clearFocus();
                    loginBtn.requestFocus();
                    return true;
                }
                return false;

            }
        });
    }

    /**
     * Returns "" rather than null when the view is not yet created, so the presenter always
     * receives a string.
     */
    private String getCodeText(){
        if(codeEdit != null){
            return codeEdit.getText().toString();
        }
        return "";
    }
    
    private String getPhoneText(){
        if(phoneEdit != null){
            return phoneEdit.getText().toString();
        }
        return "";
    }

    @Override
    public void getDyncPasswdSuccess(String message) {
        // do nothing
    }

    @Override
    public void getDyncPasswdFail(String error) {
        // Passing 0 takes the reset branch of updateCountdown. It re-enables the button and zeroes
        // the timer, so the user can ask again at once instead of waiting out the 60 seconds.
        updateCountdown(0);
        showErrorMsg(error);
        // Only the two phone-related messages send focus back to the phone field. Any other
        // non-empty message parks focus on the get-code button for a retry. An empty message
        // leaves focus alone.
        if (!StringUtil.isEmpty(error)) {
            if (error.equals(getString(R.string.phone_empty))
                    || error.equals(getString(R.string.phone_error))) {
                focusPhoneEdit(false);
            } else {
                ViewUtils.setViewFocus(getCodeBtn, true);
            }
        }
    }

    @Override
    public void getSysCfgSuccess(GetServiceCfgRsp rsp) {
        // Only a config value of exactly "1" turns face check on. A null response, any other
        // value, or the failure callback all store false. Every path then opens the home screen.
        if (rsp != null) {
            String isOpen = rsp.getCfgValue();
            if ("1".equals(isOpen)) {
                SharedPrefManager.putBoolean("is_open_check_face", true);
            } else {
                SharedPrefManager.putBoolean("is_open_check_face", false);
            }
        } else {
            SharedPrefManager.putBoolean("is_open_check_face", false);
        }
        goToCloudIndex();
    }

    @Override
    public void getSysCfgFail(String error) {
        SharedPrefManager.putBoolean("is_open_check_face", false);
        goToCloudIndex();
    }


    @Override
    public void loginAccountSuccess(ClientVersion appVersion) {
        loadingView.hideLoading();

        // SDK setup is skipped when no token is stored. Navigation still continues through
        // fetchUserInfo either way.
        if (!StringUtil.isEmpty(SharedPrefManager.getString("token", ""))) {
            CaiYunConfig mconfig = new CaiYunConfig();
            mconfig.account = CommonUtil.getCommonAccountInfo().account;
            mconfig.token = SharedPrefManager.getString("token", "");
            mconfig.xDeviceInfo = Constant.xDeviceInfo;
            mconfig.xhuaweichannedSrc = Constant.xhuaweichannedSrc;
            mconfig.xmmSource = Constant.xmmSource;
            mconfig.xUserAgent = Constant.xUserAgent;
            CaUIKit.setDeviceId(CommonUtil.getDeviceId(getActivity()));
            CaUIKit.init(BootApplication.getAppContext(), mconfig);
            // Exceptions from the proxy lookup or the analytics SDK init are printed and
            // swallowed, so a failure there cannot stop the login flow.
            try {
                // When a system proxy is present, its host and port are passed to the analytics
                // SDK before it is initialised.
                if (com.chinamobile.caiyun.utils.CommonUtil.isProxyExist()) {
                    String host = com.chinamobile.caiyun.utils.CommonUtil.getProxyHost();
                    String port = String.valueOf(com.chinamobile.caiyun.utils.CommonUtil.getProxyPort());
                    TvLogger.d("isProxyExist", "HecaiyunAndoidBuryPointUtil setProxy-----------------host:" + host + ",port:" + port);
                    HecaiyunAndoidBuryPointUtil.setProxy(host, port);
                } else {
                    TvLogger.d("isProxyExist", "HecaiyunAndoidBuryPointUtil null---------------------------------------");
                }
                HecaiyunAndoidBuryPointUtil.initBuryPointSDK(BootApplication.getAppContext(), mconfig.account, mconfig.xmmSource, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TvLogger.e("devlog", "Login AC tokenStr is null --------------------");
        }
        // Both branches fetch user info. A non-null version is first handed to the host activity's
        // doUpdataVersion.
        if (null != appVersion) {
            TvLogger.d("client version form login account success");
            ((LoginGuideActivity) getActivity()).doUpdataVersion(appVersion);
            fetchUserInfo();
        } else {
            fetchUserInfo();
        }
    }

    @Override
    public void loginAccountFail(String error) {
        loadingView.hideLoading();

        // This one error string opens the album-failure dialog instead of the inline error text
        // and the focus handling.
        if ("1809011126".equals(error)) {
            albumFailDialog = ShowUtil.createAlbumFailtDialog(getActivity(), true);
            albumFailDialog.show();
        } else {
            showErrorMsg(error);
            // Focus follows the error: phone errors go to the phone field, and an empty-code error
            // goes to the code field. A wrong-code error clears the code field and leaves focus
            // where it is.
            if (!StringUtil.isEmpty(error)) {
                if (error.equals(getString(R.string.phone_empty))
                        || error.equals(getString(R.string.phone_error))) {
                    focusPhoneEdit(false);
                } else if (error.equals(getString(R.string.sync_pwd_empty))) {
                    ViewUtils.setViewFocus(codeEdit, true);
                } else if (getString(R.string.sync_pwd_input_err).equals(error)) {
                    codeEdit.setText("");
                }
            }
        }
    }

    public void setLoginGuideChangeListener(LoginGuideChangeListener listener) {

    }

    @Override
    public void isHadAlbum(String hadAlbum) {
        // HAD_ALBUM goes to the home screen through the activity, carrying the pending update
        // info. HAD_NO_ALBUM goes there with no bundle. Any other value opens the no-network
        // screen.
        if (hadAlbum.equals(ChooseAlbumPresenter.HAD_ALBUM)) {
            LoginGuideActivity loginGuideActivity = (LoginGuideActivity) getActivity();
            loginGuideActivity.goNext(CloudIndexActivity.class, updateInfoBundle(), getActivity());

        } else if (hadAlbum.equals(ChooseAlbumPresenter.HAD_NO_ALBUM)) {
            goNext(CloudIndexActivity.class, null, getActivity());
        } else {
            goNext(NoNetWorkActivity.class, null, getActivity());
        }
    }

    @Override
    public void createAlbumFail(String error) {

    }

    @Override
    public void createAlbumSuccess() {

    }

    public void showErrorMsg(String error) {
        if (errorText != null) {
            // Writes the message and then makes the line visible. hideErrorMsg only hides it, so
            // the old text stays until it is overwritten.
            errorText.setText(error);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorMsg() {
        if (errorText != null) {
            // Uses INVISIBLE rather than GONE, so the error line keeps its space and the layout
            // does not shift.
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取发送短信验证码
     */
    private void requestVerifyCode() {
        loginPresenter.getDyncPasswd(getPhoneText());
    }

    /**
     * Keeps the last remaining time in remainingMillis so the get-code click can decide whether a
     * new request is allowed. Each tick and the final finish call are forwarded to updateCountdown
     * to redraw the button.
     */
    class ResendCodeTimer extends CountDownTimer {
        private long remainingMillis;

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Starts from the tick interval, for example 1000 for a 1000 ms interval. The first
            // onTick overwrites it once the timer runs.
            remainingMillis = countDownInterval;
        }

        public long getRemainingMillis() {
            return remainingMillis;
        }

        @Override
        public void onFinish() {
            // Zero lets the next get-code click pass the at-most-1000 check.
            remainingMillis = 0;
            updateCountdown(remainingMillis);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            updateCountdown(millisUntilFinished);
        }

        public void setRemainingMillis(long remainingMillis) {
            this.remainingMillis = remainingMillis;
        }
    }

    @Override
    public void onDestroy() {
        if (resendTimer != null) {
            // Stops pending ticks so updateCountdown is not run against this fragment's views
            // after it is destroyed.
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void focusPhoneEdit(boolean isHidden) {
        // Focus is requested only when the fragment is being shown (isHidden false). The focusable
        // flags are set again first so requestFocus can succeed.
        if (phoneEdit != null && !isHidden) {
            phoneEdit.setFocusable(true);
            phoneEdit.setFocusableInTouchMode(true);
            phoneEdit.requestFocus();
        }
    }

    private void startCountdown(long millisUntilFinished, long countDownInterval) {
        // The timer is built once with the first arguments. Later calls cancel it and restart the
        // same timer from its full original duration.
        if (resendTimer == null) {
            resendTimer = new ResendCodeTimer(millisUntilFinished, countDownInterval);
        }
        resendTimer.cancel();
        resendTimer.start();
    }

    /**
     * 根据剩余时间更新获取验证码按钮，剩余时间不大于0时恢复按钮并重置定时器
     *
     * @param resendTime 剩余毫秒数
     */
    private void updateCountdown(long resendTime) {
        if (resendTime > 0) {
            // On the first tick the button is still focusable. Focus moves to the code field
            // because the button is about to lose focusability.
            if (getCodeBtn.isFocusable()) {
                ViewUtils.setViewFocus(codeEdit, true);
            }
            getCodeBtn.setFocusable(false);
            getCodeBtn.setEnabled(false);
            // Integer division turns milliseconds into whole seconds. For example, 59400 gives
            // "再次发送 59s" and 60000 gives 60s.
            getCodeBtn.setText("再次发送 " + resendTime / 1000 + "s");
            // While counting down, the third neighbour of the code field becomes loginBtn instead
            // of the disabled get-code button.
            ViewUtils.viewFocusControl(codeEdit, new View[]{null, phoneEdit, loginBtn, loginBtn});
        } else {
            getCodeBtn.setFocusable(true);
            getCodeBtn.setEnabled(true);
            getCodeBtn.setText(R.string.login_account_tips3);
            if (resendTimer != null) {
                resendTimer.cancel();
            }

            // Zeroing the stored time keeps the click gate open even though the timer was
            // cancelled before it finished.
            if (resendTimer != null) {
                resendTimer.setRemainingMillis(0);
            }
            ViewUtils.viewFocusControl(codeEdit, new View[]{null, phoneEdit, getCodeBtn, loginBtn});
        }
    }


    @Override
    public void onClick(View v) {
        // Any click on the two buttons clears a previous error first.
        hideErrorMsg();
        switch (v.getId()) {
            case R.id.login_ac_getcode_btn:
                // A new code is allowed only before the first request, or once the countdown has
                // reached its last second or been reset to 0. Because the button is disabled while
                // the count is above 0, this mainly guards repeat clicks.
                if (resendTimer == null || resendTimer.getRemainingMillis() <= 1000) {
                    //  Tv.Family.verification.Click 验证码获取
                    LogContentUploader.newBuilder()
                            .setKey("Tv.Family.verification.Click")
                            .setDefault(getActivity())
                            .build()
                            .send();
                    codeEdit.setText("");
                    // Updates the button right away so it shows 60s and disables itself before the
                    // timer's first tick arrives.
                    updateCountdown(60000);
                    startCountdown(60000, 1000);
                    hideErrorMsg();
                    requestVerifyCode();

                }
                break;
            case R.id.login_ac_login_btn:
                // Tv.Family.LoginBtn.Click 登录
                LogContentUploader.newBuilder()
                        .setKey("Tv.Family.LoginBtn.Click")
                        .setDefault(getActivity())
                        .build()
                        .send();
                hideErrorMsg();
                verifyLogin();
                break;
            default:
                break;
        }
    }

    private void verifyLogin() {
        // Only an empty phone number is caught here. It reuses the code-request failure path for
        // its message and phone focus. The code itself is not checked before verifyDyncPasswd.
        if (TextUtils.isEmpty(getPhoneText())) {
            getDyncPasswdFail(getString(R.string.phone_empty));
        } else {
            loadingView.showLoading("正在登录中,请稍后...");
            // The verify call runs one second after the loading view appears. The phone and code
            // are read when the Runnable runs, not at click time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginPresenter.verifyDyncPasswd(getPhoneText(),getCodeText());
                }
            }, 1000);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passing the hidden flag means the phone field gets focus only when the fragment becomes
        // visible again.
        focusPhoneEdit(hidden);
    }

    /**
     * 跳转至主页
     */
    private void goToCloudIndex() {
        // Navigates only when hosted by LoginGuideActivity. Otherwise the call does nothing.
        if (mActivity instanceof LoginGuideActivity) {
            ((LoginGuideActivity) mActivity).goNext(CloudIndexActivity.class, updateInfoBundle(), ((LoginGuideActivity) mActivity));
        }
    }

    /**
     * The client version offered at sign-in (LoginGuideActivity.getUpdateInfo), for the home's update dialog; null
     * when none was offered.
     */
    private Bundle updateInfoBundle() {
        // Casts without a check, so it must only run while hosted by LoginGuideActivity, as in
        // goToCloudIndex and the HAD_ALBUM branch.
        ClientVersion updateInfo = ((LoginGuideActivity) mActivity).getUpdateInfo();
        if (updateInfo == null) {
            return null;
        }
        Bundle data = new Bundle();
        data.putParcelable("client_version", updateInfo);
        return data;
    }

    private void fetchUserInfo() {
        getUserInfo();
    }

    public void getUserInfo() {
        // Requests user info for the phone number currently in the field. The success path ends in
        // getSysCfgSuccess or getSysCfgFail, which both open the home screen.
        loginPresenter.getUserInfo(getPhoneText());
    }

}
