/*
 * Runs the login screen, which shows either a QR-code login page or an account login page in one
 * container. initData builds both pages into a list (index 0 is QR, index 1 is account), clears
 * the stored cloud token and checks the network: offline shows an error layout whose refresh
 * button repeats the check, and online adds the QR page. Two flags record which page is active.
 * Key presses and callbacks from the account page go through openMessageDetail, which swaps pages
 * or leaves the app.
 */
package com.chinamobile.mcloudtv.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.fragment.LoginAccountFragment;
import com.chinamobile.mcloudtv.fragment.LoginQrCodeFragment;
import com.chinamobile.mcloudtv.interfaces.LoginByQrCodeListener;
import com.chinamobile.mcloudtv.interfaces.LoginGuideChangeListener;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginGuideActivity extends BaseActivity implements LoginByQrCodeListener,
        LoginGuideChangeListener {
    /**
     * The value 1 is compared directly against incoming codes in openMessageDetail. doChangeResult
     * forwards listener results there, so a result of 1 while the account page is active switches
     * back to the QR page.
     */
    public static final int KEYCODE_DPAD_UP = 1;
    private ArrayList<Fragment> fragments;
    /**
     * These flags are always set as a pair by goAcLogin, goQrLogin and the first branch of
     * openMessageDetail, so at most one page counts as active; the QR page starts active.
     */
    private boolean qrLoginActive = true;
    private boolean accountLoginActive = false;
    private RelativeLayout loginGuideLayout;
    private ImageView networkFailedIcon;
    private TextView networkFailedText;
    private TextView refreshButton;

    /**
     * Stored by doUpdataVersion and returned by getUpdateInfo; nothing else here reads it.
     */
    private ClientVersion updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login_guide);
        // 登录、首次进入时，token不是本地的
        com.chinamobile.mcloudtv.utils.SharedPrefManager.putBoolean("token_is_local", false);
        // Enabled on every channel except the demo one.
        SuicideDecider.getInstance().setSuicideEnable(!CommonUtil.isDemoChanel());
    }

    @Override
    public void initData() {
        // Every lookup depends on this order: index 0 is the QR page and index 1 is the account
        // page.
        fragments = new ArrayList<>();
        Fragment loginQrCodeFragment = new LoginQrCodeFragment();
        fragments.add(loginQrCodeFragment);
        LoginAccountFragment fragment = new LoginAccountFragment();
        // Only the account page gets this activity as its listener, so its results arrive in
        // doChangeResult.
        fragment.setLoginGuideChangeListener(this);
        fragments.add(fragment);

        // 清空已保存的token
        SharedPrefManager.putString(CaiyunConstant.TOKEN_CLOUD, "");
        // This call reads views assigned in initView, so initView must already have run.
        initMessageBoxView();
        TvLogger.d("loadDex", "LoginGuideActivity initend currentTime:" + System.currentTimeMillis());
    }


    @Override
    public void initView() {
        loginGuideLayout = findViewById(R.id.login_guide_layout);
        networkFailedIcon = loginGuideLayout.findViewById(R.id.network_failed_iv);
        networkFailedText = loginGuideLayout.findViewById(R.id.network_failed_tv);
        refreshButton = loginGuideLayout.findViewById(R.id.network_failed_refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Refreshing just repeats the network check; once connected, this hides the error
                // views and adds the QR page.
                LoginGuideActivity.this.initMessageBoxView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    private void initMessageBoxView() {
        // When offline, only the layout visibility and the text are set; the icon and button keep
        // whatever visibility they already have.
        if (!CommonUtil.isNetWorkConnected(this)) {
            loginGuideLayout.setVisibility(View.VISIBLE);
            networkFailedText.setText(getResources().getString(R.string.network_not));
            networkFailedText.setTextColor(0xffe34e4c);
        } else {
            loginGuideLayout.setVisibility(View.GONE);
            networkFailedIcon.setVisibility(View.GONE);
            networkFailedText.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            registerPushReceiver();
        }
    }


    private void registerPushReceiver() {
        // 显示扫码登录页面
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragments.get(0))
                .commit();
    }

    private void removeMessageBox() {
        // Sends a log event of type "5" with extInfo eventId "1"; no view is touched.
        LogContentUploader.Builder builder = LogContentUploader.newBuilder()
                .setEventType("5").setDefault(this);
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("eventId", "1");
        builder.setExtInfo(extInfo);
        builder.build().send();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态，不调用super
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (openMessageDetail(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TvLogger.d("tvdebug", "LoginGuideActivity:onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TvLogger.d("tvdebug", "LoginGuideActivity:onResume");
    }

    /**
     * A target that was never added is added; an added one is just shown. The source is only
     * hidden, so both pages stay attached and keep their state.
     */
    private void switchFragment(Fragment from, Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.container, to).commit();
        } else {
            transaction.hide(from).show(to).commit();
        }
    }

    /**
     * Branches are tried in order and the first match wins; true means the key is consumed. BACK
     * on the account page goes to QR and returns true. BACK on the QR page finishes and exits the
     * app but returns false, so super.onKeyDown also receives it.
     */
    private boolean openMessageDetail(int keyCode) {
        Fragment login_qr_code_fragment = fragments.get(0);
        Fragment loginAccountFragment = fragments.get(1);
        if (keyCode == KEYCODE_DPAD_UP && !qrLoginActive && accountLoginActive) {
            qrLoginActive = true;
            accountLoginActive = false;
            switchFragment(loginAccountFragment, login_qr_code_fragment);
            // Returning false lets the default key handling move focus within the QR page.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && qrLoginActive && !accountLoginActive) {
            // 扫码页面下按下键不在此处理
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && accountLoginActive) {
            goQrLogin();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && loginAccountFragment != null
                && accountLoginActive) {
            // On the account page, up leaves only when the phone field has focus; otherwise the
            // method falls through to false and normal focus movement runs.
            View view = loginAccountFragment.getView();
            View loginAcEdit = view.findViewById(R.id.login_ac_phone_edit);
            if (loginAcEdit.isFocused()) {
                goQrLogin();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            BootApplication.getInstance().onEixt();
        }
        return false;
    }

    @Override
    public void loginByQrCode(String userId) {
    }

    public void doUpdataVersion(ClientVersion info) {
        this.updateInfo = info;
    }

    public ClientVersion getUpdateInfo() {
        return updateInfo;
    }

    /**
     * 进入记录扫码登录用户输入手机号的操作
     */
    public void goAcLogin() {
        // The phone-login click is logged before the pages switch.
        com.chinamobile.caiyun.record.LogContentUploader.newBuilder()
                .setKey("Tv.Family.PhoneLogin.Click")
                .setDefault(this).build().send();

        Fragment login_qr_code_fragment = fragments.get(0);
        Fragment loginAccountFragment = fragments.get(1);
        qrLoginActive = false;
        accountLoginActive = true;
        switchFragment(login_qr_code_fragment, loginAccountFragment);
        TvLogger.d("loadDex", "LoginGuideActivity acEnd currentTime:" + System.currentTimeMillis());
    }

    public void goQrLogin() {
        Fragment login_qr_code_fragment = fragments.get(0);
        Fragment loginAccountFragment = fragments.get(1);
        qrLoginActive = true;
        accountLoginActive = false;
        // Logs an event, then calls setQRRequest on the QR page before it is shown again.
        removeMessageBox();
        if (login_qr_code_fragment instanceof LoginQrCodeFragment) {
            ((LoginQrCodeFragment) login_qr_code_fragment).setQRRequest();
        }
        switchFragment(loginAccountFragment, login_qr_code_fragment);
        TvLogger.d("loadDex", "LoginGuideActivity qrEnd currentTime:" + System.currentTimeMillis());
    }

    @Override
    public void doChangeResult(int result) {
        // The consumed flag is dropped, so the listener learns nothing of whether a switch
        // happened.
        openMessageDetail(result);
    }
}
