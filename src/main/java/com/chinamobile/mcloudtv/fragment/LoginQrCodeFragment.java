/*
 * Runs the TV QR-code login screen. It builds a login URL from a fresh UUID, shows it as a QR code
 * through LoginQrCodePresenter, and starts a delayed token request for that same UUID. When the
 * token arrives, getTokenSuccess fetches user info, sets up the cloud and tracking SDKs from the
 * stored token, schedules a service-config lookup one second later, and moves to
 * CloudIndexActivity. Meanwhile, advert requests supply a looping background video and an optional
 * banner image. The video listeners must be attached before loadQrCode runs, because the video
 * advert result calls playVideo.
 */
package com.chinamobile.mcloudtv.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chinamobile.caiyun.CaUIKit;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.bean.CaiYunConfig;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.ChooseAlbumActivity;
import com.chinamobile.mcloudtv.activity.CloudIndexActivity;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.activity.NoNetWorkActivity;
import com.chinamobile.mcloudtv.activity.PrivacyProtocolActivity;
import com.chinamobile.mcloudtv.activity.UsageProtocolActivity;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.QrCode;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.contract.ChooseAlbumContract;
import com.chinamobile.mcloudtv.contract.IAdvertInfoContract;
import com.chinamobile.mcloudtv.interfaces.OnVideoPlayingListener;
import com.chinamobile.mcloudtv.presenter.ChooseAlbumPresenter;
import com.chinamobile.mcloudtv.presenter.IAdverInfoPresenter;
import com.chinamobile.mcloudtv.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.ui.component.tv.TvVideoViewLogin;
import com.chinamobile.mcloudtv.utils.CertifyUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.LoginQrCodeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as the view for four contracts: album checks, QR login, advert results and click
 * handling. Every presenter callback lands on one of the overrides below.
 */
public class LoginQrCodeFragment extends BaseFragment implements ChooseAlbumContract.View, LoginQrCodeView, View.OnClickListener, IAdvertInfoContract.view {


    /**
     * Holds the last bitmap passed to setLoginQrCodeView. The full-screen dialog in onClick reuses
     * it, so it stays null until the first QR code has been rendered.
     */
    private Bitmap qrCodeBitmap;

    private TextView versionText;

    private RelativeLayout qrLayout;
    private TextView qrLoginTitle;
    private LinearLayout phoneLoginLayout;
    private TextView phoneLoginText;
    private ImageView qrCodeImage;

    private TextView userAgreement;

    private TextView privacyAgreement;

    private LoginQrCodePresenter presenter;

    /**
     * Holds the payload returned by the QR-code service. When it is non-empty, it replaces the
     * locally built login URL as the QR content.
     */
    private String qrCodeData;

    /**
     * Created once per loadQrCode call and shared by the QR URL and the token request. Both
     * requests carry the same identifier.
     */
    private String uuid;

    /**
     * Counts consecutive "not playing" reports from the video view. It resets to 0 on any
     * "playing" report.
     */
    private int retryCount;
    private TvVideoViewLogin videoView;
    private ImageView adImage;
    /**
     * Placeholder view that is shown whenever the login advert image is absent or fails to load.
     */
    private View tempView;

    private IAdverInfoPresenter advertPresenter;//广告栏位


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets BaseFragment run its own setup before this fragment's layout is inflated.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root element's layout_ attributes are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_login_qrcode, null);
        // Besides binding views, initViews starts the QR, token and advert requests through
        // loadQrCode.
        initViews(view);
        return view;
    }

    /**
     * Lets the host move remote-control focus back to the QR area. requestFocus only succeeds
     * while the layout is focusable, which initViews already sets.
     */
    public void setQRRequest(){
        qrLayout.requestFocus();
        qrLayout.setFocusable(true);
    }


    private void loadQrCode() {
        // A new UUID on every call means any token request from an earlier call refers to a
        // different identifier.
        uuid = CommonUtil.getUUID();
        // The UUID fills the first placeholder of the URL template, followed by the channel source
        // and the mm source.
        String url = String.format(Constant.LOGIN_QR_URL, uuid, Constant.xhuaweichannedSrc, Constant.xmmSource);
        TvLogger.d("loginUrl=" + url);
        // The presenter must exist before requestToken and before any later call in this class,
        // because every one of them dereferences this field.
        presenter = new LoginQrCodePresenter(mContext, this);
        // The same method later receives the server payload in getQrCodeSeccuss, so the initial QR
        // shows the locally built URL.
        presenter.setLoginQrCode(url);
        requestToken();
        versionText.setText("V" + CommonUtil.getVersionName(getActivity()) + "-" + Constant.xmmSource);
        // Registers this fragment as the album-check view. Its results come back through
        // isHadAlbum, createAlbumSuccess and createAlbumFail.
        new ChooseAlbumPresenter(mActivity, this);
        advertPresenter = new IAdverInfoPresenter(this);
        // Requests the background video advert. Its success and failure are told apart from the
        // image advert because they do not carry the "ad_login" tag.
        advertPresenter.getAdvertLoginVideo("3015","");
        // Requests the banner image, tagged "ad_login". The province code falls back to an empty
        // string when none is stored.
        advertPresenter.getAdvert("3022", SharedPrefManager.getString("prov_code", ""), "ad_login");
        // The loading overlay stays up until onPrepared hides it.
        videoView.showVideoLoading();

    }

    /**
     * Called from every onResume, so each return to this screen sends another show event of type 5
     * with the channel and source attached.
     */
    private void reportLoginShow() {
        com.chinamobile.mcloudtv.record.LogContentUploader.Builder builder = com.chinamobile.mcloudtv.record.LogContentUploader.newBuilder().setEventType("5").setDefault(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("eventId", "1");
        map.put("channelSrc", Constant.xhuaweichannedSrc);
        map.put("mmSource", Constant.xmmSource);
        builder.setExtInfo(map);
        builder.build().send();
    }

    /**
     * Sends a type-5 event with its own event id, once per getTokenSuccess call.
     */
    private void reportLoginSuccess() {
        com.chinamobile.mcloudtv.record.LogContentUploader.Builder builder = com.chinamobile.mcloudtv.record.LogContentUploader.newBuilder().setEventType("5").setDefault(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("eventId", "3");
        builder.setExtInfo(map);
        builder.build().send();
    }

    /**
     * Attaches every player callback. It runs from initViews before loadQrCode, so the listeners
     * are in place before any advert result calls prepare.
     */
    private void setVideoListeners() {

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                TvLogger.d("onError = " + what);
                // Error code -110 is only logged. Any other code restarts playback with a toast,
                // and only when the video has not finished.
                if (what != -110) {
                    if (videoView.isPlayComplete() == false) {
                        Toast.makeText(mContext, mContext.getString(R.string.video_load_error), Toast.LENGTH_SHORT).show();
                        restartVideo(videoView);
                    }
                    TvLogger.e("LoginQrCodeFragment", "onError: ");
                }
                return false;
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Takes focus off the video so the QR layout can hold it. Focus is only requested
                // while the fragment is visible, to avoid stealing focus from another screen.
                videoView.clearVideoFocus();
                if (isVisibleToUser() ){
                    qrLayout.requestFocus();
                }
                qrLayout.setFocusable(true);
                videoView.hideVideoLoading();

                videoView.initVideoView();
                // Playback starts from onStart(true) only when seekToPrev reports false.
                if (!videoView.seekToPrev()){
                    videoView.onStart(true);
                }
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                TvLogger.d("LoginQrCodeFragment", "onCompletion: ");
                // Restarts the video after each completion, so the background video loops for as
                // long as the screen is open.
                restartVideo(videoView);
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                                        @Override
                                        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                                            TvLogger.d("LoginQrCodeFragment", "onInfo: what = " + what);
                                            // Rendering start marks the view as playing. Buffering
                                            // start and end show and hide the loading overlay, and
                                            // buffering end also restarts a video that has not
                                            // completed.
                                            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                                videoView.setPlayState(true);
                                            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                                videoView.showVideoLoading();

                                            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                                TvLogger.d("LoginQrCodeFragment", "onInfo: 702   " + videoView.isPlayComplete());
                                                if (!videoView.isPlayComplete()) {
                                                    restartVideo(videoView);
                                                }
                                                videoView.hideVideoLoading();
                                            }

                                            return false;
                                        }
                                    }

        );

        videoView.setOnVideoLoadingListener(new OnVideoPlayingListener() {
            @Override
            public void onPlaying(boolean isPlaying) {
                TvLogger.d("LoginQrCodeFragment", "onInfo: isPlaying = " + isPlaying);
                // Transient stalls are ignored. For example, after 20 consecutive false reports
                // nothing changes, the 21st shows the loading overlay, and one true report hides
                // it again and resets the count.
                if (isPlaying) {
                    videoView.hideVideoLoading();
                    retryCount = 0;
                } else {
                    retryCount++;
                    if (retryCount > 20) {
                        videoView.showVideoLoading();
                    }
                }
            }
        });
        videoView.setOnBufferPercentListener(new IMediaPlayer.OnBufferPercentUpdateListener() {
            @Override
            public void onBufferPercentUpdate(IMediaPlayer mp, int percent) {
                TvLogger.d("LoginQrCodeFragment", "onBufferPercentUpdate: percent = " + percent);

            }
        });
    }

    /**
     * Reads the stored environment index, which defaults to 0, and shows a toast for values 0 to
     * 9. Any other value shows no toast but is still passed to CaUIKit.initEnv.
     */
    private void showCurrentEnv(){
        int env = SharedPrefManager.getInt(Config.ENV_STRING, 0);
        if ((env == 0)){
            Toast.makeText(getContext(),"当前为：现网https环境",Toast.LENGTH_LONG).show();
        }else if (env == 1){
            Toast.makeText(getContext(),"当前为：体验http环境",Toast.LENGTH_LONG).show();
        }else if (env == 2){
            Toast.makeText(getContext(),"当前为：联调http环境",Toast.LENGTH_LONG).show();
        }else if (env == 3){
            Toast.makeText(getContext(),"当前为：现网体验http环境",Toast.LENGTH_LONG).show();
        }else if (env == 4){
            Toast.makeText(getContext(),"当前为：镜像http环境",Toast.LENGTH_LONG).show();
        }else if (env == 5){
            Toast.makeText(getContext(),"当前为：ipv6 http环境",Toast.LENGTH_LONG).show();
        }else if (env == 6){
            Toast.makeText(getContext(),"当前为：现网http环境",Toast.LENGTH_LONG).show();
        }
        if (env == 7){
            Toast.makeText(getContext(),"当前为：体验https环境",Toast.LENGTH_LONG).show();
        }
        if (env == 8){
            Toast.makeText(getContext(),"当前为：联调https环境",Toast.LENGTH_LONG).show();
        }
        if (env == 9){
            Toast.makeText(getContext(),"当前为：镜像https环境",Toast.LENGTH_LONG).show();
        }

        CaUIKit.initEnv(env);
        //加载环境后，打印环境地址
        TvLogger.d("huangjing", "使用的环境为:" + env + "\r\n家庭云PSBO地址:" + Constant.BASE_HOST_URL + "\r\n家庭云H5地址:"
                + Constant.H5_BASE_URL + "\r\n家庭云广告地址:" + Constant.AD_BASE_URL + "\r\n家庭云ESBO地址:" + Constant.BASE_ESBO_HOST_URL + "\r\n个人云AAS地址:"
                + com.chinamobile.caiyun.base.CaiyunConstant.BASE_HOST_URL + "\r\n个人云OSE地址:" + CaiyunConstant.Base_OSE_URL
                + "\r\n个人云PSBO地址:" + CaiyunConstant.BASE_PSBO_URL + "\r\n个人云ISBO地址:" + CaiyunConstant.BASE_ISBO_URL);

    }

    /**
     * 获取token
     */
    private void requestToken() {
        // The token request carries the same UUID that was encoded into the QR URL.
        GetTokenReq req = new GetTokenReq();
        req.setGuid(uuid);
        // The first token request is held back 5000 ms. Any repetition is left to the presenter.
        presenter.delayGetToken(req, 5 * 1000);
    }

    /**
     * Binds the views, wires their listeners and channel-specific text, and then calls loadQrCode
     * last, so that every view is bound before the requests that update them start.
     */
    private void initViews(final View root) {

        tempView = root.findViewById(R.id.view_temp);
        videoView = (TvVideoViewLogin) root.findViewById(R.id.tv_video_view);
        versionText = (TextView) root.findViewById(R.id.tv_version);

        adImage = (ImageView) root.findViewById(R.id.iv_login_ad);
        // The ad image stays invisible until getIAdvertSuccess or getIAdvertFail decides between
        // it and tempView.
        adImage.setVisibility(View.INVISIBLE);
        videoView.setFrameImageRes(R.drawable.login_img_bg);
        // Chooses hardware decoding only when the device reports support for it.
        videoView.setUsingMediaCodec(VideoCodecUtil.isHardwareAccelerationSupport());
        setVideoListeners();
        videoView.setVisibility(View.VISIBLE);

        qrCodeImage = (ImageView) root.findViewById(R.id.login_qr_qrcode_iv);

        phoneLoginLayout = (LinearLayout) root.findViewById(R.id.btn_use_phone_login);
        phoneLoginText = root.findViewById(R.id.tv_phone_login);

        //扫描登录tips
        qrLoginTitle = (TextView) root.findViewById(R.id.tv_qrlogin_title);
        qrLayout = (RelativeLayout) root.findViewById(R.id.login_qr_layout);
        userAgreement = (TextView) root.findViewById(R.id.user_agreement);
        privacyAgreement = (TextView) root.findViewById(R.id.user_agreement2);
        // The underline beneath each agreement link follows that link's focus, because a TV remote
        // gives no other highlight.
        userAgreement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    root.findViewById(R.id.user_agreement_underline).setVisibility(View.VISIBLE);
                } else {
                    root.findViewById(R.id.user_agreement_underline).setVisibility(View.INVISIBLE);
                }
            }
        });
        privacyAgreement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    root.findViewById(R.id.user_agreement_underline2).setVisibility(View.VISIBLE);
                } else {
                    root.findViewById(R.id.user_agreement_underline2).setVisibility(View.INVISIBLE);
                }
            }
        });
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user agreement. The privacy link below opens the privacy protocol, and
                // both pass false as their last argument.
                UsageProtocolActivity.start(getActivity(), "typeUser_agreement",false);
            }
        });
        privacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyProtocolActivity.start(getActivity(), false);
            }
        });

        // The Fujian and Guangdong OTT channels hide the title and show the fujian_ll_tips block
        // instead. Jiangxi shows a plain string, and every other channel gets the styled text from
        // buildTipText.
        if (CommonUtil.isFujianChannel()) {
            qrLoginTitle.setText(getString(R.string.login_qr_code_tips10));
            qrLoginTitle.setVisibility(View.GONE);
            root.findViewById(R.id.fujian_ll_tips).setVisibility(View.VISIBLE);
            phoneLoginText.setText(getString(R.string.login_qr_code_tips3));
        } else if (CommonUtil.isJiangXiChannel()) {
            qrLoginTitle.setVisibility(View.VISIBLE);
            qrLoginTitle.setText(getString(R.string.login_qr_code_tips_jiangxi4));
        } else if (CommonUtil.isGuangdongOttChannel()) {
            qrLoginTitle.setVisibility(View.GONE);
            root.findViewById(R.id.fujian_ll_tips).setVisibility(View.VISIBLE);
        } else {
            qrLoginTitle.setVisibility(View.VISIBLE);
            qrLoginTitle.setText(buildTipText());
        }
        // Every channel except Jiangxi draws the title in fake bold.
        if (!CommonUtil.isJiangXiChannel()) {
            qrLoginTitle.getPaint().setFakeBoldText(true);
        }

        // onClick acts only on the phone-login and QR-layout ids.
        phoneLoginLayout.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        qrLayout.setOnClickListener(this);
        videoView.clearVideoFocus();
        qrLayout.requestFocus();
        qrLayout.setFocusable(true);
        // Left, right and up are consumed on the QR layout, so focus can only leave it downward.
        // The key is still reported as unhandled afterwards, so default handling continues.
        qrLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //屏蔽此处遥控器按键
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }

                // The digit shortcuts work only in a debug build on the test channel, and only on
                // key-down, so each press switches once. Digit n stores environment n; for
                // example, KEYCODE_3 evaluates 4-1 and stores 3.
                if (CertifyUtil.isApkInDebug(getContext()) && CommonUtil.isTestHuangjingChannel() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_0:
                            Toast.makeText(getContext(), "切换到现网https环境,重新启动中", Toast.LENGTH_LONG).show();
                            switchEnv(1-1);
                            break;
                        case KeyEvent.KEYCODE_1:
                            Toast.makeText(getContext(), "切换到体验http环境，重新启动中", Toast.LENGTH_LONG).show();
                            switchEnv(2-1);
                            break;
                        case KeyEvent.KEYCODE_2:
                            Toast.makeText(getContext(), "切换到联调http环境，重新启动中", Toast.LENGTH_LONG).show();
                            switchEnv(3-1);
                            break;
                        case KeyEvent.KEYCODE_3:
                            Toast.makeText(getContext(), "切换到现网体验环境，重新启动中", Toast.LENGTH_LONG).show();
                            switchEnv(4-1);
                            break;
                        case KeyEvent.KEYCODE_4:
                            Toast.makeText(getContext(), "切换到镜像http环境，重新启动中", Toast.LENGTH_LONG).show();
                            switchEnv(5-1);
                            break;
                        case KeyEvent.KEYCODE_5:
                            switchEnv(6-1);
                            break;
                        case KeyEvent.KEYCODE_6:
                            Toast.makeText(getContext(), "切换到现网http环境", Toast.LENGTH_LONG).show();
                            switchEnv(7-1);
                            break;
                        case KeyEvent.KEYCODE_7:
                            Toast.makeText(getContext(), "切换到体验https环境", Toast.LENGTH_LONG).show();
                            switchEnv(8-1);
                            break;
                        case KeyEvent.KEYCODE_8:
                            Toast.makeText(getContext(), "切换到联调https环境", Toast.LENGTH_LONG).show();
                            switchEnv(9-1);
                            break;
                        case KeyEvent.KEYCODE_9:
                            Toast.makeText(getContext(), "切换到镜像https环境", Toast.LENGTH_LONG).show();
                            switchEnv(10-1);
                            break;
                    }

                }
                return false;
            }
        });

        // Called only after every view above is bound, because the requests it starts touch
        // videoView and versionText.
        loadQrCode();

        // On the same debug and test-channel condition, the active environment is shown and
        // applied at startup.
        if (CommonUtil.isTestHuangjingChannel() && CertifyUtil.isApkInDebug(getContext())){
            showCurrentEnv();
        }
    }

    private void showToast(String toastStr) {
        Toast.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * Persists the new environment index and exits the app 4000 ms later. The value takes effect
     * through showCurrentEnv on the next launch.
     */
    private void switchEnv(int env) {
        SharedPrefManager.putInt(Config.ENV_STRING, env);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TvLogger.d("LoginTrace", "-------------getToken--postDelayed---------5000s----");
                //推出app
                BootApplication.getInstance().onEixt();
            }
        }, 4 * 1000);
    }

    /**
     * 登录二维码和 输入账号密码登录 字样颜色显示
     */
    private SpannableString buildTipText() {
        String tipTextString = getString(R.string.login_qr_code_tips8);
        SpannableString span = new SpannableString(tipTextString);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qr_login_text)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qr_login_text_black)), 2, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.px28)), 2, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qr_login_text)), 10, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qr_login_text_black)), 11, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.px28)), 11, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qr_login_text)), 13, tipTextString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    @Override
    public void getQrCodeSeccuss(Object qrCode) {

        if (qrCode != null) {
            qrCodeData = ((QrCode) qrCode).getData();
            if (!StringUtil.isEmpty(qrCodeData)) {
                presenter.setLoginQrCode(qrCodeData);
            }
        } else
        {
            TvLogger.d("LoginQrCodeFragment", "获取验证码接口成功，但返回null");
        }
    }

    @Override
    public void getQrCodeFail(String errorMsg) {
        TvLogger.d("LoginQrCodeFragment", "获取验证码失败: " + errorMsg);
    }


    @Override
    public void onClick(View view) {
        // The phone-login branch casts the host to LoginGuideActivity, so the fragment must be
        // hosted there or a ClassCastException follows.
        switch (view.getId()) {
            case R.id.btn_use_phone_login:
                ((LoginGuideActivity) getActivity()).goAcLogin();
                break;

            case R.id.login_qr_layout:
                // The enlarged QR dialog opens only when the QR layout actually holds focus, and
                // it uses the bitmap stored by setLoginQrCodeView.
                if (qrLayout.isFocused()) {
                    final View bigPicView = LayoutInflater.from(mContext).inflate(R.layout.dialog_big_qrcode, null);
                    final Dialog bigDialog = new Dialog(mContext, R.style.album_dialog);
                    bigDialog.setContentView(bigPicView);
                    Display d = bigDialog.getWindow().getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lp = bigDialog.getWindow().getAttributes();
                    // Sizes the dialog window to the whole display so the QR code fills the
                    // screen.
                    lp.width = d.getWidth();
                    lp.height = d.getHeight();
                    bigDialog.getWindow().setAttributes(lp);
                    final ImageView qrcode = (ImageView) bigPicView.findViewById(R.id.login_big_qrcode_iv);
                    qrcode.setImageBitmap(qrCodeBitmap);
                    bigDialog.show();

                    // A click on the enlarged image dismisses the dialog, which is the only
                    // dismissal path wired here.
                    qrcode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bigDialog != null && bigDialog.isShowing()) {
                                bigDialog.dismiss();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean isVisibleToUser() {
        // Fragment.isVisible is true only when the fragment is added, not hidden, and its view is
        // attached and visible. onPrepared uses it to decide whether to grab focus.
        return isVisible();
    }

    @Override
    public void isHadAlbum(String result) {
        // HAD_ALBUM leaves the user on this screen, HAD_NO_ALBUM opens ChooseAlbumActivity, and
        // any other value opens NoNetWorkActivity. The result must not be null.
        if (!result.equals(ChooseAlbumPresenter.HAD_ALBUM)) {
            if (result.equals(ChooseAlbumPresenter.HAD_NO_ALBUM)) {
                goNext(ChooseAlbumActivity.class, null, getActivity());
            } else {
                goNext(NoNetWorkActivity.class, null, getActivity());
            }
        }
    }

    @Override
    public void loginFail(String des) {
        TvLogger.d("LoginQrCodeFragment", "loginFail-----------------------des:" + des);
        // Only a message containing "failed to connect to" shows the timeout toast. Every other
        // failure is only logged.
        if (!TextUtils.isEmpty(des) && des.contains("failed to connect to")) {
            showToast(getString(R.string.login_timeout));
        }
    }

    @Override
    public void getSysCfgSuccess(GetServiceCfgRsp response) {
        TvLogger.d("LoginTrace", "-----------------getSysCfgSuccess---------------");
        // Face checking is switched on only when the config value is exactly "1". A null response,
        // any other value, or a failed request stores false.
        if (response != null && "1".equals(response.getCfgValue())) {
            SharedPrefManager.putBoolean("is_open_check_face", true);
        } else {
            SharedPrefManager.putBoolean("is_open_check_face", false);
        }
    }

    @Override
    public void getSysCfgFail(String des) {
        TvLogger.d("LoginTrace", "-----------------getSysCfg fail---------------");
        SharedPrefManager.putBoolean("is_open_check_face", false);
    }

    @Override
    public void getTokenSuccess() {
        getUserInfo();//获取用户信息
        showToast("登录成功");

        reportLoginSuccess();

        LogContentUploader.newBuilder().setKey("Tv.Family.Scan.Click").setDefault(getActivity()).build().send();


        //根据token初始化彩云SDK
        String tokenStr = SharedPrefManager.getString("token", "");
        // The SDK setup reads the token that the presenter has stored. When no token is stored,
        // the SDK setup is skipped but navigation still happens.
        if (!StringUtil.isEmpty(tokenStr)) {
            CaiYunConfig caiYunConfig = new CaiYunConfig();
            CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
            caiYunConfig.account = commonAccountInfo.account;
            caiYunConfig.token = SharedPrefManager.getString("token", "");
            caiYunConfig.xDeviceInfo = Constant.xDeviceInfo;
            caiYunConfig.xhuaweichannedSrc = Constant.xhuaweichannedSrc;
            caiYunConfig.xmmSource = Constant.xmmSource;
            caiYunConfig.xUserAgent = Constant.xUserAgent;
            //这里先重新设置设备id
            CaUIKit.setDeviceId(CommonUtil.getDeviceId(getActivity()));
            CaUIKit.init(BootApplication.getAppContext(), caiYunConfig);
            //数据上报sdk初始化
            try {
                // Proxy lookup and tracking SDK setup share one try block, so a failure there is
                // printed and does not stop navigation.
                if (com.chinamobile.caiyun.utils.CommonUtil.isProxyExist()) {
                    //有抓包代理 数据上报sdk设置代理地址。
                    final String host = com.chinamobile.caiyun.utils.CommonUtil.getProxyHost();
                    final String portStr = String.valueOf(com.chinamobile.caiyun.utils.CommonUtil.getProxyPort());
                    TvLogger.d("isProxyExist", "HecaiyunAndoidBuryPointUtil setProxy-----------------host:" + host + ",port:" + portStr);
                    HecaiyunAndoidBuryPointUtil.setProxy(host, portStr);
                } else {
                    TvLogger.d("isProxyExist", "HecaiyunAndoidBuryPointUtil null---------------------------------------");
                }
                HecaiyunAndoidBuryPointUtil.initBuryPointSDK(BootApplication.getAppContext(), caiYunConfig.account, caiYunConfig.xmmSource, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TvLogger.d("LoginQrCodeFragment", "tokenStr is null --------------------");
        }

        // The service-config lookup runs 1000 ms later on the fragment handler. Its result arrives
        // in getSysCfgSuccess or getSysCfgFail.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getSysCfg("1", CommonUtil.getCommonAccountInfo());
            }
        }, 1 * 1000);
        TvLogger.d("LoginQrCodeFragment", "getTokenSuccess ----------------goNext---");
        // Navigation errors are logged rather than thrown, so a failure here leaves the user on
        // the login screen.
        try{
            goNext(CloudIndexActivity.class, null, getActivity());

        }catch (Exception e){
            e.printStackTrace();
            TvLogger.e("LoginQrCodeFragment", "goNext  CloudIndexActivity----------------Exception---:"+e.toString());
        }

    }

    /**
     * Builds a one-element account list from the stored account info and requests user info for
     * service 1.
     */
    public void getUserInfo() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        List<CommonAccountInfo> arr = new ArrayList<>();
        arr.add(commonAccountInfo);
        GetUserInfoReq req = new GetUserInfoReq();
        req.setCommonAccountInfoList(arr);
        req.setService(1);
        req.setCommonAccountInfoList(arr);
        presenter.getUserInfo(req);
    }

    @Override
    public void createAlbumSuccess() {
    }

    @Override
    public void createAlbumFail(String des) {
    }

    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean advertInfoBean, String adType) {
    }

    @Override
    public void getIAdvertSuccess(final String adType, final String... urls) {
        // Results are applied on the UI thread. A result that arrives after the fragment is
        // detached is dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second null check runs inside the posted task, because the fragment can detach
                // between posting and running.
                if (getActivity() == null) {
                    return;
                }
                // An "ad_login" result with a URL swaps the placeholder for the Glide-loaded
                // image, and an empty URL keeps the placeholder. Any other tag is treated as the
                // login video.
                if ("ad_login".equals(adType)) {
                    if (!StringUtil.isEmpty(urls[0])) {
                        tempView.setVisibility(View.GONE);
                        adImage.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(urls[0]).into(adImage);
                    } else {
                        adImage.setVisibility(View.GONE);
                        tempView.setVisibility(View.VISIBLE);
                    }
                } else {
                    playVideo(urls[0]);
                }
            }
        });
    }


    @Override
    public void getIAdvertFail(final String adType) {
        // The try also absorbs the NullPointerException that getActivity() throws when the
        // fragment is already detached.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("ad_login".equals(adType)) {
                        if (adImage != null) {
                            adImage.setVisibility(View.GONE);
                        }
                        if (tempView != null) {
                            tempView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Each failure schedules another video request 5000 ms later, with no
                        // upper limit on retries while the view exists. The retry handler is
                        // cleared when the view is destroyed.
                        retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A retry that fires after the view is gone does nothing, which
                                // complements the cleanup in onDestroyView.
                                if (getView() == null) {
                                    return;
                                }
                                advertPresenter.getAdvertLoginVideo("3015","");
                            }
                        }, 5 * 1000);

                    }
                }
            });
        } catch (Exception e) {
            TvLogger.e("LoginQrCodeFragment",e.getMessage());
        }

    }

    /**
     * Resets the render and progress before prepare. Playback itself starts only in onPrepared,
     * which was wired in setVideoListeners.
     */
    private void playVideo(String path) {
        videoView.setVideoPath(path);
        videoView.resetRender();
        videoView.setCurrentProgress(0);
        videoView.hidePlayOrPauseBtn();
        videoView.isShowVideoPreview = false;
        videoView.prepare();
    }

    /**
     * Shared by the error, completion and buffering-end paths. It rebuilds the renders and then
     * restarts with onStart(false).
     */
    private void restartVideo(TvVideoViewLogin videoView) {
        videoView.initRenders();
        videoView.onStart(false);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It runs the
     * environment-switch exit and the delayed service-config lookup.
     */
    private Handler handler = new Handler();

    /**
     * Kept separate so that onDestroyView can drop pending video retries without touching the
     * other delayed tasks.
     */
    private final Handler retryHandler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        TvLogger.d("LoginTrace", "LoginQrCode--------------------onPause---------------");
        if (videoView != null) {
            TvLogger.d("LoginTrace", "LoginQrCode-------------------- mTvVideoView.onPause()");
            // Pauses the video while the screen is not in front. onResume resumes it.
            videoView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback, releases the player, cancels pending video retries and flags the
        // presenter as destroyed before the view goes away. onResume clears that flag again.
        if (videoView.isPlaying()) {
            videoView.onPause();
        }
        videoView.onDestroy();
        retryHandler.removeCallbacksAndMessages(null);
        presenter.setDestroy(true);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.setDestroy(false);
        }
        TvLogger.d("LoginTrace", "LoginQrCode--------------------onResume---------------");
        if (videoView != null) {
            videoView.onResume();
        }
        // Each resume reports another screen show.
        reportLoginShow();
    }

    @Override
    public void setLoginQrCodeView(Bitmap bitmap) {
        qrCodeImage.setVisibility(View.VISIBLE);
        qrCodeImage.setBackground(new BitmapDrawable(bitmap));
        qrCodeBitmap = bitmap;
    }

}
