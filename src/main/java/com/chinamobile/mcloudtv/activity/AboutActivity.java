/*
 * Drives an About screen that shows the installed version, checks for a newer one through
 * AboutPresenter when the channel allows it, and offers a download and install through
 * VersionUpdataPresenter. The presenter callbacks (checkVersionSuccess, checkVersionFail,
 * onProgress, onDone, onFailure) all update the same bound views. The upgrade button's current
 * text decides whether a click rechecks or downloads. Two focusable rows open the user agreement
 * and privacy protocol screens, and D-pad listeners move focus between them and the button. A
 * voice scene is created in onCreate, initialised in onResume, released in onPause, and answers
 * queries with JSON loaded once.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.interfaces.DpadListener;
import com.chinamobile.mcloudtv.presenter.AboutPresenter;
import com.chinamobile.mcloudtv.presenter.VersionUpdataPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.AboutView;
import com.chinamobile.mcloudtv.view.VersionUpdataView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Acts as the view for both presenters and as the voice scene listener, so every callback here
 * runs against the same views bound in onCreate.
 */
public class AboutActivity extends BaseActivity implements AboutView, VersionUpdataView, ISceneListener {

    @BindView(R.id.person_logo)
    TextView personTitle;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.im_ver_pic)
    ImageView imVerPic;
    @BindView(R.id.tv_about_ver_tip)
    TextView tvAboutVerTip;
    @BindView(R.id.btn)
    TextView btnUpgrad;
    @BindView(R.id.tv_local_ver)
    TextView tvLocalVer;//当前版本
    @BindView(R.id.progressbar)
    ProgressBar progressbar;//进度条
    @BindView(R.id.tv_progress)
    TextView tvProgress;//进度
    @BindView(R.id.ll_downloading)
    LinearLayout llDownloading;
    @BindView(R.id.ll_checking)
    LinearLayout llChecking;
    @BindView(R.id.tv_appname)
    TextView tvAppName;
    @BindView(R.id.tv_qq_group)
    TextView tvQQGroupe;
    @BindView(R.id.view_line)
    View view_line;

    @BindView(R.id.ll_user_agreement)
    View mLlUserAgreement;
    @BindView(R.id.tv_user_agreement)
    TextView mTvUserAgreement;
    @BindView(R.id.tv_user_agreement_focus)
    TextView mTvUserAgreementFocus;
    @BindView(R.id.ll_privacy_protocol)
    View mLlPrivacyProtocol;
    @BindView(R.id.tv_privacy_protocol)
    TextView mTvPrivacyProtocol;
    @BindView(R.id.tv_privacy_protocol_focus)
    TextView mTvPrivacyProtocolFocus;
    /**
     * Set by ButterKnife.bind in onCreate and used in onDestroy to null the bound view fields
     * again.
     */
    Unbinder unbinder;
    AboutPresenter aboutPresenter;
    /**
     * Stays null until showUpdateDialog runs, so showDownloading and onDone depend on a check that
     * first reported a client version.
     */
    VersionUpdataPresenter versionUpdataPresenter;
    private String logTag = "AboutActivity";
    private AlbumDialogView dialogView;
    /**
     * Built in initScene before the layout is set; onResume calls init and onPause calls release,
     * so it is active only while the screen is in the foreground.
     */
    private Scene scene;
    private Feedback feedback;
    /**
     * Loaded once in initScene and returned unchanged by every onQuery call.
     */
    private String sceneJsonText;
    /**
     * Used both to load the scene JSON and to route commands in onExecute, so the two must agree
     * on this key.
     */
    private String sceneName = "AboutActivity";


    @Override
    public void checkVersionFail(String result) {
        // Presenter results can arrive after the activity has begun finishing, so UI updates are
        // skipped then.
        if (isFinishing()) {
            return;
        }
        TvLogger.e(logTag, result);
        tvAboutVerTip.setText(getString(R.string.person_about_get_version_fail));
        btnUpgrad.setText("");
        imVerPic.clearAnimation();
        imVerPic.setImageResource(R.drawable.mine_about_fail);
        // Turns the button into a "check" button and focuses it, so pressing OK goes through
        // onClick to initMessageBoxView and retries.
        btnUpgrad.setText(getString(R.string.person_about_btn_check));
        btnUpgrad.setVisibility(View.VISIBLE);
        btnUpgrad.requestFocus();
    }

    @Override
    public void checkVersionSuccess(final CheckVersionRsp checkVerRsp) {
        TvLogger.d(logTag, "checkVersionSuccess ");

        if (isFinishing()) {
            return;
        }
        // A response carrying a client version is treated as "newer version available"; a null
        // response or a missing version both mean the installed build is the latest.
        if (checkVerRsp != null && checkVerRsp.getClientVersion() != null) {
            showUpdateDialog(checkVerRsp);

        } else {
            imVerPic.clearAnimation();
            tvAboutVerTip.setText(getString(R.string.person_about_get_version_is_latest));
            imVerPic.setVisibility(View.GONE);
        }
    }

    /**
     * 有新版本
     */
    public void hasNewVersion(CheckVersionRsp checkVerRsp) {
        String temVer = checkVerRsp.getClientVersion().getVersion();
        StringBuffer curVer = new StringBuffer();
        if (!StringUtil.isEmpty(temVer)) {
            char[] chars = temVer.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                curVer.append(chars[i]);
                if (i < chars.length - 1) {
                    curVer.append(".");
                }
            }
        }
        tvAboutVerTip.setText(getString(R.string.person_about_get_version_new) + "V" + curVer.toString());
        imVerPic.clearAnimation();
        imVerPic.setImageResource(R.drawable.mine_about_new);
        btnUpgrad.setText(getString(R.string.person_about_btn_check));
        btnUpgrad.setVisibility(View.VISIBLE);
        btnUpgrad.requestFocus();
    }

    @OnClick({R.id.btn, R.id.ll_user_agreement, R.id.ll_privacy_protocol})
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; the three ids match the views listed in the
        // annotation above.
        switch (view.getId()) {
            case R.id.btn:
                // The action is chosen by comparing the button text with string resources, so
                // button text that matches neither string makes a click do nothing.
                String btnValue = btnUpgrad.getText().toString();
                if (btnValue.equals(getString(R.string.person_about_btn_update))) {//升级
                    showDownloading();
                } else if (btnValue.equals(getString(R.string.person_about_btn_check))) {//检查版本
                    initMessageBoxView();
                }
                break;
            case R.id.ll_user_agreement:
                removeMessageBox();
                break;
            case R.id.ll_privacy_protocol:
                registerPushReceiver();
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is tracked, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //讯飞场景命令监听初始化
        initScene();
        setContentLayout(R.layout.activity_about);
        // Must follow setContentLayout, because binding looks up the views of that layout.
        unbinder = ButterKnife.bind(this);
        aboutPresenter = new AboutPresenter(this, this);
        //当前版本
        String verName = CommonUtil.getVersionName(this);
        tvLocalVer.setText("V" + verName);

        //焦点
        mLlUserAgreement.requestFocus();
        // The "focus" text views get bold, underlined copies of the labels; the focus listeners
        // show them in place of the plain views while a row has focus.
        setBoldUnderlineText(mTvUserAgreementFocus, getString(R.string.person_about_user_agreement));
        setBoldUnderlineText(mTvPrivacyProtocolFocus, getString(R.string.person_about_privacy_protocol));
        //注册点击事件
        unregisterPushReceiver();

        // Shandong and Fujian channels hide the QQ group text and its divider; all other channels
        // show both.
        if (CommonUtil.isShanDongChannel() || CommonUtil.isFujianChannel()) {
            view_line.setVisibility(View.GONE);
            tvQQGroupe.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
            tvQQGroupe.setVisibility(View.VISIBLE);
        }

        TextPaint tp = personTitle.getPaint();
        tp.setFakeBoldText(true);

        TextPaint appNameTp = tvAppName.getPaint();
        appNameTp.setFakeBoldText(true);

        TextPaint verNameTp = tvLocalVer.getPaint();
        verNameTp.setFakeBoldText(true);

        // Channels that skip update checks hide the checking panel and never start a request.
        if (CommonUtil.isNotCheckVersion()) {//是否是不检查更新的渠道
            llChecking.setVisibility(View.GONE);
        } else {
            initMessageBoxView();
        }

        // The button has a background only while it has focus.
        btnUpgrad.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnUpgrad.setBackgroundResource(R.drawable.about_new);
                } else {
                    btnUpgrad.setBackground(null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls every bound view field, so anything that touches views after this point needs the
        // isFinishing guards used in the callbacks.
        unbinder.unbind();
    }

    @Override
    public void onDone() {
        if (isFinishing()) {
            return;
        }

        // Reached when the download finishes; installation is left to the presenter that was
        // created for the checked response.
        versionUpdataPresenter.installApk();
    }

    @Override
    public void onExecute(Intent intent) {
        // Starts voice feedback for the intent before the command is dispatched by scene name.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                // Only the "key1" command is handled; all other commands are ignored.
                if ("key1".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    public void onFailure(String message) {
        // Download and update failures are shown the same way as a failed version check, which
        // puts the "check" button back.
        checkVersionFail(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scene.release();
    }

    @Override
    public void onProgress(int currentLength, long totalLength) {
        if (isFinishing()) {
            return;
        }
        tvProgress.setText(getString(R.string.person_about_version_progressing) + currentLength + "%");
        progressbar.setProgress(currentLength);
    }

    @Override
    public String onQuery() {
        return sceneJsonText;
    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    public void installApk() {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    /**
     * 设置加粗下滑线字体
     */
    private void setBoldUnderlineText(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        UnderlineSpan underlineSpan = new UnderlineSpan();

        // Both spans cover the whole text from 0 to its length; the inclusive and exclusive flags
        // only matter if text is later inserted at either end.
        spannableString.setSpan(styleSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(underlineSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 检查版本UI界面
     */
    private void initMessageBoxView() {
        imVerPic.setVisibility(View.VISIBLE);
        if (CommonUtil.isNetWorkConnected(this)) {//有网络检查版本
            imVerPic.setImageResource(R.drawable.loading);
            btnUpgrad.setVisibility(View.GONE);
            tvAboutVerTip.setText(getString(R.string.person_about_get_version_checking));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
            imVerPic.setAnimation(animation);
            animation.start();
            aboutPresenter.checkVersion();
        } else {//无网络
            tvAboutVerTip.setText(getString(R.string.person_about_get_version_fail));
            imVerPic.setImageResource(R.drawable.mine_about_fail);
            btnUpgrad.setText(getString(R.string.person_about_btn_check));
            btnUpgrad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs focus and D-pad handling for the two protocol rows. Each row swaps between its
     * plain label and its bold, underlined label as focus changes. Up moves focus to the button,
     * but only while the button is visible. Left and right jump between the two rows.
     */
    private void unregisterPushReceiver() {
        mLlUserAgreement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlUserAgreement.requestFocus();
                    mTvUserAgreement.setVisibility(View.GONE);
                    mTvUserAgreementFocus.setVisibility(View.VISIBLE);
                } else {
                    mTvUserAgreementFocus.setVisibility(View.GONE);
                    mTvUserAgreement.setVisibility(View.VISIBLE);
                }
            }
        });

        mLlPrivacyProtocol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlPrivacyProtocol.requestFocus();
                    mTvPrivacyProtocol.setVisibility(View.GONE);
                    mTvPrivacyProtocolFocus.setVisibility(View.VISIBLE);
                } else {
                    mTvPrivacyProtocolFocus.setVisibility(View.GONE);
                    mTvPrivacyProtocol.setVisibility(View.VISIBLE);
                }
            }
        });

        mLlUserAgreement.setOnKeyListener(new DpadListener() {
            @Override
            public void onUp() {
                if (btnUpgrad.getVisibility() == View.VISIBLE) {
                    mLlUserAgreement.clearFocus();
                    btnUpgrad.requestFocus();
                }
            }

            @Override
            public void onCenter() {
                // Pressing centre on the user agreement row opens the same screen as clicking it.
                removeMessageBox();
            }

            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                mLlPrivacyProtocol.requestFocus();
                mTvPrivacyProtocol.setVisibility(View.GONE);
                mTvPrivacyProtocolFocus.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDown() {

            }
        });

        mLlPrivacyProtocol.setOnKeyListener(new DpadListener() {
            @Override
            public void onUp() {
                if (btnUpgrad.getVisibility() == View.VISIBLE) {
                    mLlPrivacyProtocol.clearFocus();
                    btnUpgrad.requestFocus();
                }
            }

            @Override
            public void onCenter() {
                // Pressing centre on the privacy row opens the same screen as clicking it.
                registerPushReceiver();
            }

            @Override
            public void onLeft() {
                mLlUserAgreement.requestFocus();
                mTvUserAgreement.setVisibility(View.GONE);
                mTvUserAgreementFocus.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRight() {

            }

            @Override
            public void onDown() {

            }
        });
    }

    private void registerPushReceiver() {
        // Opens PrivacyProtocolActivity with no extras.
        goNext(PrivacyProtocolActivity.class, null, null);
    }

    private void removeMessageBox() {
        Bundle bundle = new Bundle();
        // The "txtType" extra with value "typeUser_agreement" is what this screen passes to
        // UsageProtocolActivity.
        bundle.putString("txtType", "typeUser_agreement");
        goNext(UsageProtocolActivity.class, bundle, null);
    }

    /**
     * 显示更新dialog弹窗
     */
    private void showUpdateDialog(final CheckVersionRsp check) {
        if (check != null) {
            // The presenter keeps this response, so a later download and onDone act on the version
            // found by this check.
            versionUpdataPresenter = new VersionUpdataPresenter(this, this, check);
            dialogView = new AlbumDialogView(this, "检测到有最新版本，是否立即更新软件？");
            dialogView.resetBtnText("确定", "取消");
            dialogView.setOnItemClickListenter(new AlbumDialogView.OnItemClickListenter() {
                @Override
                public void onLeftItemClick(View view) {
                    // The confirm button starts the download; the cancel button only shows the
                    // new-version state.
                    showDownloading();
                    dialogView.hideDialog();
                }

                @Override
                public void onRightItemClick(View view) {
                    hasNewVersion(check);
                    dialogView.hideDialog();
                }
            });
            dialogView.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog in any way also leaves the screen in the new-version
                    // state, with the "check" button focused.
                    hasNewVersion(check);
                }
            });
            dialogView.showDialog();

        }
    }

    /**
     * 开始更新
     */
    private void showDownloading() {
        // Swaps the checking panel for the download panel before starting; progress then arrives
        // through onProgress and completion through onDone.
        llDownloading.setVisibility(View.VISIBLE);
        llChecking.setVisibility(View.GONE);
        versionUpdataPresenter.startDownload();
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * 讯飞场景命令监听初始化
     */
    private void initScene() {
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
}
