/*
 * Runs the TV home screen for a family cloud account. onCreate picks one of three layouts by
 * channel, initView binds the tiles and their focus and key listeners, and initData creates the
 * presenters and starts the user benefit, advert and family list queries. A family list result
 * with code "0" reaches onCloudListLoaded, which chooses the current cloud, shows the content and
 * requests recommendations for the banner, with retries and a local fallback image. Advert results
 * post their UI work through handler4, which exists from initData until onDestroy. Remote keys go
 * to onKey for focus limits and row scrolling, onKeyDown for the double-press exit, and onExecute
 * for voice commands.
 */
package com.chinamobile.mcloudtv.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.CaUIKit;
import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.bean.CaiYunConfig;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.caiyun.receiver.HomeWatcherReceiver;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.utils.X5Util;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.MarketBean;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.contract.CloudIndex3PictureContract;
import com.chinamobile.mcloudtv.contract.FamilyCloudContract;
import com.chinamobile.mcloudtv.contract.IAdvertInfoContract;
import com.chinamobile.mcloudtv.contract.LogoutContract;
import com.chinamobile.mcloudtv.contract.MemberBenefitContract;
import com.chinamobile.mcloudtv.presenter.CloudIndex3PicturePresenter;
import com.chinamobile.mcloudtv.presenter.FamilyCloudPresenter;
import com.chinamobile.mcloudtv.presenter.IAdverInfoPresenter;
import com.chinamobile.mcloudtv.presenter.LaunchPresenter;
import com.chinamobile.mcloudtv.presenter.LogoutPresenter;
import com.chinamobile.mcloudtv.presenter.MemberBenefitPresenter2;
import com.chinamobile.mcloudtv.ui.component.AlbumUpdataDialogView;
import com.chinamobile.mcloudtv.ui.component.ChangeFamilyDialogView;
import com.chinamobile.mcloudtv.ui.component.CloudIndexItemView;
import com.chinamobile.mcloudtv.ui.component.GlideRoundTransform;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.caiyun.ui.component.anim.ScaleRelativeLayout;
import com.chinamobile.mcloudtv.ui.component.banner.CustomBanner;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.VOIPUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 我的云端主页面-家庭云
 * 使用微动效
 */
public class CloudIndexActivity
        extends BaseActivity
        implements FamilyCloudContract.View, CloudIndex3PictureContract.View, LogoutContract.LogoutView, ShowUtil.TipsClickListener,
        ISceneListener, View.OnKeyListener, IAdvertInfoContract.view, MemberBenefitContract.View, MemberBenefitContract.View2 {

    /**
     * Extras key under which handleClientVersion reads a parcelable ClientVersion from the
     * launching intent; when one is present, an update dialog is shown at start-up.
     */
    public static final String CLIENT_VERSION = "client_version";

    // 家庭相册
    private ScaleRelativeLayout familyAlbumLayout;
    private CloudIndexItemView familyAlbumItem;
    // 音乐
    private ScaleLinearLayout musicLayout;
    private CloudIndexItemView musicItem;

    /**
     * Created lazily on the first showChangeFamilyDialog call and reused afterwards, so its click
     * and create-family listeners are attached only once.
     */
    private ChangeFamilyDialogView changeFamilyDialog;
    // 发现生活
    private ScaleRelativeLayout lifeRelativeLayout;
    /**
     * initView assigns only one of lifeRelativeLayout and lifeLayout, depending on the channel.
     * Both refer to the view with id ll_life, whose class differs between the layouts chosen in
     * onCreate.
     */
    private ScaleLinearLayout lifeLayout;
    private CloudIndexItemView lifeItem;

    //家庭最近 轮播图
    private List<View> recommendViews;

    private CloudIndexItemView fileItem;
    /**
     * Both drawables are rounded outlines with radius 50 built in initView: focusDrawable has a 5
     * px white stroke and defaultDrawable a transparent stroke of the same width, over a
     * transparent fill.
     */
    private GradientDrawable focusDrawable;
    private GradientDrawable defaultDrawable;

    private ScaleLinearLayout smartLayout;
    private CloudIndexItemView smartItem;
    /**
     * Bound to the looper of the thread that runs initData. It is created there and set to null in
     * onDestroy, so advert callbacks that arrive after destruction see null and skip their post.
     */
    private Handler handler4;
    // 儿童空间
    private ScaleRelativeLayout childLayout;
    /**
     * Only looked up on the Zhejiang variant layout and stays null elsewhere; onKeyDown checks for
     * null before hiding the voice hint.
     */
    private FrameLayout xiriSceneLayout;

    private Dialog advertDialog;
    private IAdverInfoPresenter advertPresenter;
    private CustomBanner adverBanner;
    /**
     * Rebuilt from the pairs in args on every member or marketing advert success, then handed to
     * setBanner.
     */
    private ArrayList<MarketBean> marketBeans;
    private RelativeLayout adverLayout;
    private ScaleLinearLayout fileLayout;
    private CustomBanner recentBanner;
    private TextView recentText;


    //账号是否被注销   注销后关闭主页
    private IntentFilter logoutFilter;
    private CloudIndexItemView childItem;
    /**
     * Scene name given to XiriSceneUtil both to load the scene JSON that onQuery returns and to
     * route commands in onExecute.
     */
    private String xiriSceneName = "CloudIndexActivity";

    /**
     * Preferences key recording whether the voice hint overlay should still appear. It defaults to
     * true, and the first key press handled in onKeyDown sets it to false.
     */
    private String xiriSceneTag = "xiri_scene_tag";
    private String xiriSceneJson;

    /**
     * Receives each voice intent in onExecute before that intent's command is dispatched.
     */
    private Feedback xiriFeedback;

    private RelativeLayout albumLayout;
    private LinearLayout loadingLayout;
    private SimpleDraweeView loadingImage;
    private TextView toFamilyText;
    private TextView switchText;
    private LinearLayout personCloudLayout;
    /**
     * 自适应的家庭-我的云盘按钮
     */
    private ScaleLinearLayout personCloudScaleLayout;
    private LinearLayout cloudNameContainer;
    private ScaleLinearLayout centerLayout;
    private FamilyCloud currentFamilyCloud;
    private FamilyCloudPresenter familyCloudPresenter;
    private CloudIndex3PicturePresenter cloudIndexPresenter;
    private LogoutPresenter logoutPresenter;
    private Scene xiriScene;
    private MemberBenefitPresenter2 memberBenefitPresenter;
    private Dialog tipsDialog;
    private LinearLayout memberLayout;
    private ScaleLinearLayout tempLayout;
    private TextView memberTagText;
    private ImageView memberTagImage;
    /**
     * Empty until onQueryUserBenefitsSuccess finds a level; focusMemberTag and unfocusMemberTag
     * return early while it is empty. A length over 6 characters triggers truncation and the focus
     * hand-off to tempLayout.
     */
    private String memberLevelName = "";
    /**
     * Passed to CloudIndexHandler; returning false lets every message fall through to the
     * handler's own handleMessage.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    private TextView albumNameText;

    /**
     * The three position tags are sent with each getAdvert request and come back as
     * sourceLocation. getIAdvertSuccess and getIAdvertFail use them to tell the dialog, member and
     * marketing advert slots apart.
     */
    private String adDialogPosition = "Ad_Dialog";
    private String adMemberPosition = "Ad_Member";
    private String adMarketingPosition = "Ad_Marketing_Member";
    private LinearLayout emptyLayout;
    private HorizontalScrollView scrollView;
    private ScaleLinearLayout toFamilyLayout;
    private ScaleLinearLayout switchLayout;
    private RelativeLayout networkFailLayout;
    /**
     * Request codes for the member benefit and personal center screens; onActivityResult matches
     * on them to decide when to re-query user benefits.
     */
    private int memberRequestCode = 21;
    private int personRequestCode = 22;
    /**
     * pageNum is reset to 1 on each cloud list load before loadRecommend. familyPageNum is the
     * page queryFamilyClouds requests; querySuccess advances it and resetFamilyPage sets it back
     * to 1.
     */
    private int pageNum = 1;
    private int familyPageNum = 1;
    /**
     * Registered with the local broadcast manager in onCreate for action_person_logout and
     * unregistered in onDestroy. On that action it closes this screen unless the screen is already
     * finishing.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_person_logout":
                    if (!isFinishing()) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Read from the launch extras in onCreate. selectDefaultCloud honours it at most once, keeping
     * the stored cloud even when that cloud is missing from the fetched list, and then clears it.
     */
    private boolean fromCloudList = false;

    /**
     * Glide options with a radius-10 rounded transform; loadImage applies them to the marketing
     * banner images.
     */
    private RequestOptions roundedOptions = new RequestOptions().transform(new GlideRoundTransform(this, 10));
    private ImageView shareHomeImage;
    private ImageView arNewImage;
    /**
     * Shared by the loading dialog's key listener and onKeyDown. A back press within 2000 ms of
     * the last recorded one exits; otherwise the press only shows a hint and records its time.
     */
    private long lastBackPressTime = 0;

    /**
     * Called when creating a family fails. The spinner is hidden first. The four listed codes open
     * the token-failure dialog and return early; any other code is shown raw in a toast.
     */
    @Override
    public void createFail(String errorCode) {
        hide();
        if ("4006".equals(errorCode) || "1809111401".equals(errorCode) || "1809010032".equals(errorCode) ||
                "1809010036".equals(errorCode)) {
            CommonUtil.showDialogFormTokenFailure(this, errorCode);
            return;
        }
        showToastMessage(errorCode);
    }

    @Override
    public void createSuccess() {
        // Reloads the family list after a family is created, so the new family can be picked up.
        queryFamilyClouds();
    }

    @Override
    public void finish() {
        // Sets a fade transition before finishing, so every path that calls finish() on this
        // screen fades out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.finish();
    }

    @Override
    public void getIAdvertFail(String sourceLocation) {
        // The stored advert URL is cleared on any advert failure. In the Fujian channel a failed
        // marketing slot leaves the advert area empty, so it is made unfocusable and focus links
        // go directly between the personal cloud button and the center button.
        SharedPrefManager.removeValue("advert_url");
        if (CommonUtil.isFujianChannel() && adMarketingPosition.equals(sourceLocation)) {
            if (handler4 != null) {
                handler4.post(new Runnable() {
                    @Override
                    public void run() {
                        adverLayout.setFocusable(false);
                        personCloudScaleLayout.setNextFocusRightId(R.id.ll_center);
                        centerLayout.setNextFocusLeftId(R.id.sll_person_cloud);
                    }
                });
            }
        }
    }

    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean advertInfosX5Bean, String sourceLocation) {

    }

    @Override
    public void getIAdvertSuccess(String sourceLocation, String... args) {
        // Routes the result by sourceLocation. For the dialog slot, args[0] goes to
        // createAdvertDialog; the dialog is created at most once per activity, and setting
        // BootApplication.ADVERTSHOW stops loadAdverts from requesting that slot again. For the
        // member and marketing slots, args holds pairs.
        if (adDialogPosition.equals(sourceLocation)) {
            if (handler4 != null) {
                handler4.post(new Runnable() {
                    @Override
                    public void run() {
                        if (advertDialog == null) {
                            advertDialog = ShowUtil.createAdvertDialog(CloudIndexActivity.this, args[0]);
                            advertDialog.show();
                            BootApplication.ADVERTSHOW = true;
                        }
                    }
                });
            }
        } else if (adMemberPosition.equals(sourceLocation) || adMarketingPosition.equals(sourceLocation)) {
            if (handler4 != null) {
                handler4.post(new Runnable() {
                    @Override
                    public void run() {
                        marketBeans = new ArrayList<>();
                        // Each pair (args[i], args[i+1]) becomes MarketBean(args[i+1], args[i]),
                        // with the order swapped; for example {a, b, c, d} gives beans (b, a) and
                        // (d, c). An odd args length would throw at args[i + 1].
                        for (int i = 0; i < args.length; i += 2) {
                            marketBeans.add(new MarketBean(args[i + 1], args[i]));
                            TvLogger.d("CloudIndexActivity", "ad url =" + args[i] + "      " + args[i + 1]);
                        }
                        setBanner(marketBeans);
                    }
                });
            }
        }
    }

    /**
     * Fills the static tiles, then creates the presenters before any query that reports back to
     * them. handler4 is created before loadAdverts because advert callbacks post through it and
     * drop their result while it is null. The family list query at the end drives the rest of the
     * screen through the family callbacks.
     */
    @Override
    public void initData() {
        familyAlbumItem.setImageResource(R.drawable.home_menu_icon_album);
        familyAlbumItem.setText(R.string.cloud_family_album);
        familyAlbumItem.setTvContent(R.string.cloud_family_album_content);

        fileItem.setImageResource(R.drawable.home_menu_icon_file);
        fileItem.setText(R.string.cloud_family_file);

        lifeItem.setImageResource(R.drawable.home_menu_icon_life);
        lifeItem.setText(R.string.cloud_family_life);
        lifeItem.setTvContent(R.string.cloud_family_life_content);

        musicItem.setImageResource(R.drawable.home_menu_icon_music);
        musicItem.setText(R.string.cloud_family_music);

        childItem.setImageResource(R.drawable.home_menu_icon_ar);
        childItem.setText(R.string.cloud_family_child);
        childItem.setTvContent(R.string.cloud_family_child_content);

        smartItem.setImageResource(R.drawable.home_menu_icon_smart);
        smartItem.setText(R.string.cloud_family_smart);
        smartItem.setTvContent(R.string.cloud_family_smart_content);

        // 家庭最近
        recommendViews = new ArrayList<>();

        familyCloudPresenter = new FamilyCloudPresenter(this, this);
        cloudIndexPresenter = new CloudIndex3PicturePresenter(this, this);
        logoutPresenter = new LogoutPresenter(this, this);
        memberBenefitPresenter = new MemberBenefitPresenter2(this);
        memberBenefitPresenter.queryUserBenefits(0);
        tipsDialog = ShowUtil.createTipsDialog(this, getString(R.string.person_logout_tips), this);
        handler4 = new CloudIndexHandler(this, handlerCallback);
        loadAdverts();
        VOIPUtil.loginVoip(this);

        queryFamilyClouds();

        // Starts the animated loading drawable in the page's own loading view.
        loadResourceImage(loadingImage, R.drawable.img_loading);
    }

    /**
     * Binds the views and wires the click, key and focus listeners. It has to run before initData,
     * which writes to the item views found here.
     */
    @Override
    public void initView() {
        focusDrawable = new GradientDrawable();
        focusDrawable.setCornerRadius(50.f);
        focusDrawable.setStroke(5, getResources().getColor(R.color.white));
        focusDrawable.setColor(getResources().getColor(R.color.transparent));

        defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadius(50.f);
        defaultDrawable.setStroke(5, getResources().getColor(R.color.transparent));
        defaultDrawable.setColor(getResources().getColor(R.color.transparent));
        // Back-key handling while the loading dialog is showing mirrors onKeyDown, but only
        // ACTION_UP counts, and a second press also flushes the log uploader before finishing and
        // exiting. It returns true for both down and up back events, so the dialog never handles
        // back itself.
        setLoadingKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        // For example, a first press at t=10000 with lastBackPressTime 0 gives
                        // 10000 > 2000, so the hint shows and 10000 is recorded. A press at 11500
                        // then gives 1500 and exits; a press at 12500 instead would give 2500 and
                        // show the hint again.
                        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                            Toast.makeText(CloudIndexActivity.this, getString(R.string.str_press_again_to_exit), Toast.LENGTH_SHORT).show();
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            LogContentUploader.getInstance().flush();
                            finish();
                            BootApplication.getInstance().onEixt();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Shows the loading dialog until data arrives; the result callbacks call hide().
        show();
        personCloudLayout = findViewById(R.id.ll_person_cloud);
        personCloudScaleLayout = findViewById(R.id.sll_person_cloud);
        familyAlbumItem = findViewById(R.id.cv_family_album);
        fileItem = findViewById(R.id.cv_file);
        lifeItem = findViewById(R.id.cv_life);
        musicItem = findViewById(R.id.cv_music);
        childItem = findViewById(R.id.cv_child);
        smartItem = findViewById(R.id.cv_smart);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingLayout.setVisibility(View.GONE);
        loadingImage = findViewById(R.id.iv_loading);
        TextView loadingText = findViewById(R.id.tv_loading);
        familyAlbumLayout = findViewById(R.id.ll_family_album);

        // The life tile is a ScaleRelativeLayout in the variant and Henan/Ningxia layouts and a
        // ScaleLinearLayout otherwise. These checks have to match the ones in onCreate that choose
        // the layout, or the assignment from findViewById fails with a class cast error.
        if (isLayoutVariantChannel() || isHenanOrNingxiaChannel()) {
            lifeRelativeLayout = findViewById(R.id.ll_life);
            lifeRelativeLayout.setOnClickListener(this);
            lifeRelativeLayout.setOnKeyListener(this);
            lifeRelativeLayout.setSkinRes(R.drawable.home_menu_bg_family_life_focus,
                    R.drawable.home_menu_bg_family_life_default);
        } else {
            lifeLayout = findViewById(R.id.ll_life);
            lifeLayout.setOnClickListener(this);
            lifeLayout.setOnKeyListener(this);
        }
        fileLayout = findViewById(R.id.ll_file);
        //最近
        albumLayout = findViewById(R.id.ll_album);
        musicLayout = findViewById(R.id.ll_music);
        toFamilyText = findViewById(R.id.tv_to_family);
        switchText = findViewById(R.id.tv_switch);
        cloudNameContainer = findViewById(R.id.ll_cloud_name);
        childLayout = findViewById(R.id.ll_child);
        cloudNameLayout = findViewById(R.id.sll_cloud_name);
        ImageView titleLogo = findViewById(R.id.title_bar_logo_iv);
        emptyLayout = findViewById(R.id.ll_empty);
        centerLayout = findViewById(R.id.ll_center);
        memberLayout = findViewById(R.id.ll_member);
        tempLayout = findViewById(R.id.ll_temp);
        adverLayout = findViewById(R.id.rl_adver);
        adverBanner = findViewById(R.id.banner_adver);
        memberTagImage = findViewById(R.id.iv_member_tag);
        memberTagText = findViewById(R.id.tv_member_tag);
        albumNameText = findViewById(R.id.tv_album_name);
        scrollView = findViewById(R.id.hs_view);
        scrollView.setVisibility(View.GONE);
        toFamilyLayout = findViewById(R.id.fl_to_family);
        switchLayout = findViewById(R.id.fl_switch);
        smartLayout = findViewById(R.id.ll_smart);
        networkFailLayout = findViewById(R.id.network_outside_fail);
        arNewImage = findViewById(R.id.iv_ar_new);
        //家庭最近，轮播图
        recentBanner = findViewById(R.id.banner);
        recentText = findViewById(R.id.tv_recent);

        //设置AR图标的显示状态
        if (SharedPrefManager.getBoolean("MainARNewTag", true)) {
            arNewImage.setVisibility(View.VISIBLE);
            arNewImage.setImageResource(R.drawable.ic_ar_icon_new);
        } else {
            arNewImage.setVisibility(View.INVISIBLE);
        }

        //LinearLayout 触屏焦点控制
        albumLayout.requestFocus();
        albumLayout.setFocusable(true);

        //自适应的家庭-我的云盘按钮
        personCloudScaleLayout.setOnClickListener(this);
        cloudNameLayout.setOnClickListener(this);
        toFamilyLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        familyAlbumLayout.setOnClickListener(this);
        fileLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        musicLayout.setOnKeyListener(this);
        smartLayout.setOnClickListener(this);
        familyAlbumLayout.setOnKeyListener(this);
        memberLayout.setOnKeyListener(this);
        centerLayout.setOnKeyListener(this);
        smartLayout.setOnKeyListener(this);
        childLayout.setOnClickListener(this);
        cloudNameLayout.setOnKeyListener(this);
        albumLayout.setOnKeyListener(this);
        childLayout.setSkinRes(R.drawable.home_menu_bg_life_focus,
                R.drawable.home_menu_bg_life_default);
        familyAlbumLayout.setSkinRes(R.drawable.home_menu_bg_family_album_focus, R.drawable.home_menu_bg_family_album_default);

        toFamilyLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    toFamilyText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    toFamilyText.setTextColor(getResources().getColor(R.color.half_white));
                }
            }
        });

        switchLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    switchText.setTextColor(getResources().getColor(R.color.half_white));
                }
            }
        });


        // The recent tile took focus above before its focus listener was attached, so no focus
        // callback fired for it. Its focused look (scale 1.05 and the focus background) is
        // therefore applied here by hand.
        animateScale(1.0F, 1.05F, albumLayout);
        albumLayout.setBackgroundResource(R.drawable.ic_recent_bg_foc2);
        // On focus the tile grows to 1.05 and, if the scroll view can still scroll right,
        // arrowScroll(FOCUS_LEFT) moves the row back toward its start. On blur the highlight moves
        // to the banner's background and the tile shrinks back to 1.0.
        albumLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    albumLayout.setBackgroundResource(R.drawable.ic_recent_bg_foc2);
                    recentBanner.setBackgroundResource(0);
                    animateScale(1.0F, 1.05F, albumLayout);
                    if (scrollView.canScrollHorizontally(1)) {
                        scrollView.arrowScroll(View.FOCUS_LEFT);
                    }
                } else {
                    albumLayout.setBackgroundResource(0);
                    recentBanner.setBackgroundResource(R.drawable.ic_recent_bg);
                    animateScale(1.05F, 1.0F, albumLayout);
                }
            }
        });
        // Switches the member button's background and the level text between marquee while focused
        // and truncated while not focused.
        memberLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    memberLayout.setBackgroundResource(R.drawable.top_btn_focus);
                    focusMemberTag();
                } else {
                    memberLayout.setBackgroundResource(R.drawable.top_btn_default);
                    unfocusMemberTag();
                }
            }
        });
        // Only the Shandong channel shows the extra location label.
        if (CommonUtil.isShanDongChannel()) {
            findViewById(R.id.tv_location_family).setVisibility(View.VISIBLE);
        }
        shareHomeImage = findViewById(R.id.iv_share_home);
        fileLayout.setOnKeyListener(this);
        Glide.with(shareHomeImage).load(R.drawable.right_arrow).into(shareHomeImage);
    }

    /**
     * Any logout failure is shown as the generic network error, whatever errorCode is.
     */
    @Override
    public void logoutFail(String errorCode, String msg) {
        hide();
        showToastMessage(getString(R.string.net_error));
    }

    /**
     * The VOIP logout runs before navigating to the login guide.
     */
    @Override
    public void logoutSuccess() {
        hide();
        VOIPUtil.doLogout(this);
        goNext(LoginGuideActivity.class, null, CloudIndexActivity.this);
    }

    /**
     * Request 10 with result 11 reloads the current cloud and its recommendations, and request 100
     * with result 101 reloads adverts. A return from the member screen re-queries benefits
     * whatever its result; the personal center triggers that re-query only on result 1000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 11) {
            currentFamilyCloud = CommonUtil.getFamilyCloud();
            showCloudName(currentFamilyCloud);
            cloudIndexPresenter.queryRecommend();
        } else if (requestCode == 100 && resultCode == 101) {
            loadAdverts();
        } else if (requestCode == memberRequestCode) {
            // Pairs with the ll_member click. For level text over 6 characters, focus was parked
            // on tempLayout before launching; it is handed back after 300 ms, so the member
            // button's focus listener runs again and restarts the marquee.
            if (!StringUtil.isEmpty(memberTagText.getText().toString()) && memberTagText.getText().toString().length() > 6) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tempLayout.clearFocus();
                        memberLayout.requestFocus();
                    }
                }, 300);
            }
            memberBenefitPresenter.queryUserBenefits(0);
        } else if (requestCode == personRequestCode && resultCode == 1000) {
            memberBenefitPresenter.queryUserBenefits(0);
        }
    }

    /**
     * Each tile logs its own click key before navigating. initLoadMore resets the shared
     * LoadMoreUtil parameters before the album, life and recent screens, and the file screen
     * re-triggers X5 preloading. Every click, handled or not, is then passed to the analytics
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_family_album:
                initLoadMore();
                LogContentUploader.newBuilder().setKey("Tv.Family.Album.Click").setDefault(this).build().send();
                goNext(AlbumActivity.class, null, null);
                break;
            case R.id.ll_life:
                initLoadMore();
                LogContentUploader.newBuilder().setKey("Tv.Family.Story.Click").setDefault(this).build().send();
                goNext(DiscoverLifeActivity2.class, null, null);
                break;
            case R.id.ll_child:
                LogContentUploader.newBuilder().setKey("Tv.Family.Fairyland.Click").setDefault(this).build().send();
                goNext(PictureBookMainActivity.class, null, null);
                break;
            case R.id.ll_album:
                //最近
                initLoadMore();
                LogContentUploader.newBuilder().setKey("Tv.Family.Recently.Click").setDefault(this).build().send();
                goNext(RecentActivity.class, null, null);
                break;
            case R.id.ll_music:
                LogContentUploader.newBuilder().setKey("Tv.Family.Music.Click").setDefault(this).build().send();
                goNext(AudioActivity.class, null, null);
                break;
            case R.id.ll_file:
                LogContentUploader.newBuilder().setKey("Tv.Family.File.Click").setDefault(this).build().send();
                initX5Tabs();
                goNext(FileActivity.class, null, null);
                break;
            case R.id.sll_cloud_name:
                LogContentUploader.newBuilder().setKey("Tv.Family.Switchover.Click").setDefault(this).build().send();
                showChangeFamilyDialog();
                break;
            case R.id.sll_person_cloud:
                LogContentUploader.newBuilder().setKey("Tv.Family.PersonalCloud.Click").setDefault(this).build().send();
                openCaiYunCloud();
                break;
            case R.id.ll_smart:

                LogContentUploader.newBuilder().setKey("Tv.Family.ProjectionScreen.Click").setDefault(this).build().send();
                goNext(SmartActivity.class, null, null);
                break;
            case R.id.fl_to_family:

                // Shows the spinner while the family is created; createSuccess reloads the list
                // and createFail hides the spinner.
                show();
                familyCloudPresenter.createFamilyCloud("我的家庭");
                break;
            case R.id.fl_switch:
                // The switch button only opens the logout tips dialog; confirming it leads to
                // onOk, which performs the logout.
                if (tipsDialog != null) {
                    tipsDialog.show();
                }
                break;
            case R.id.ll_center:
                openPersonCenter();
                break;
            case R.id.ll_member:
                // Parks focus on tempLayout for long level names so the marquee stops while the
                // member screen is open; onActivityResult hands focus back.
                if (!StringUtil.isEmpty(memberTagText.getText().toString()) && memberTagText.getText().toString().length() > 6) {
                    memberLayout.clearFocus();
                    tempLayout.requestFocus();
                }
                goNextForResult(MemberBenefitActivity.class, null, memberRequestCode);
                break;
            case R.id.network_failed_refresh_btn:
                // Network retry: recreates the benefit presenter if needed and re-runs both the
                // benefit query and the family list query behind the spinner.
                show();
                if (memberBenefitPresenter == null)
                    memberBenefitPresenter = new MemberBenefitPresenter2(this);
                memberBenefitPresenter.queryUserBenefits(0);
                queryFamilyClouds();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Loads the voice scene JSON that onQuery later returns and creates the Scene and Feedback
     * objects. It then picks one of three layouts by channel; the Zhejiang hint overlay is looked
     * up only after its layout is set. The caiyun library's self-termination switch is enabled
     * everywhere except the demo channel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载语音助手需要的数据
        loadXiriSceneJson();
        SuicideDecider.getInstance().setSuicideEnable(!CommonUtil.isDemoChanel());
        xiriScene = new Scene(CloudIndexActivity.this);
        xiriFeedback = new Feedback(CloudIndexActivity.this);

        initX5Tabs();

        if (isLayoutVariantChannel()) {
            setContentLayout(R.layout.activity_cloud_index3);
            // 浙江：语音悬浮提示
            if (CommonUtil.isZheJiangChannel()) {
                xiriSceneLayout = (FrameLayout) findViewById(R.id.bg_xiriscene_fl);
                // The hint overlay stays visible until the first key press clears this preference
                // in onKeyDown.
                if (SharedPrefManager.getBoolean(xiriSceneTag, true)) {
                    xiriSceneLayout.setVisibility(View.VISIBLE);
                } else {
                    xiriSceneLayout.setVisibility(View.GONE);
                }
            }
        } else if (isHenanOrNingxiaChannel()) {
            setContentLayout(R.layout.activity_cloud_index2);
        } else {
            setContentLayout(R.layout.activity_cloud_index);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fromCloudList = bundle.getBoolean("fromCloudList");
            }
        }
        handleClientVersion();
        logoutFilter = new IntentFilter("action_person_logout");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, logoutFilter);

        // 接入dpush云服务
        startDpushService();
    }

    @Override
    protected void onDestroy() {
        // After pending posts are removed, handler4 is set to null, so later advert callbacks skip
        // their UI work.
        super.onDestroy();
        if (logoutReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        TvLogger.d("CloudIndexActivity", "onDestroy");
        handler4.removeCallbacksAndMessages(null);
        handler4 = null;

    }

    /**
     * The voice intent goes to Feedback first, then XiriSceneUtil maps it to a key for this scene.
     * Most keys mirror the click handler, including its log key. key4 exits the app, key5 opens
     * MyCloudActivity, key11 opens the message box menu, and key12 to key16 open message details 0
     * to 4. A key with no branch does nothing.
     */
    @Override
    public void onExecute(final Intent intent) {
        xiriFeedback.begin(intent);
        XiriSceneUtil.onExecute(intent, xiriSceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                if ("key1".equals(key)) {
                    LogContentUploader.newBuilder().setKey("Tv.Family.Album.Click").setDefault(CloudIndexActivity.this).build().send();
                    goNext(AlbumActivity.class, null, null);
                } else if ("key2".equals(key)) {
                    LogContentUploader.newBuilder().setKey("Tv.Family.Story.Click").setDefault(CloudIndexActivity.this).build().send();
                    goNext(DiscoverLifeActivity2.class, null, null);
                } else if ("key3".equals(key)) {
                    LogContentUploader.newBuilder().setKey("Tv.Family.Fairyland.Click").setDefault(CloudIndexActivity.this).build().send();
                    goNext(PictureBookActivity.class, null, null);
                } else if ("key4".equals(key)) {
                    BootApplication.getInstance().onEixt();
                } else if ("key5".equals(key)) {
                    LogContentUploader.newBuilder().setKey("Tv.Family.Switchover.Click").setDefault(CloudIndexActivity.this).build().send();
                    goNext(MyCloudActivity.class, null, CloudIndexActivity.this);
                } else if ("key6".equals(key)) {
                    openPersonCenter();
                } else if ("key7".equals(key)) {
                    // 最近
                    LogContentUploader.newBuilder().setKey("Tv.Family.Recently.Click").setDefault(CloudIndexActivity.this).build().send();
                    goNext(RecentActivity.class, null, null);

                } else if ("key9".equals(key)) {
                    LogContentUploader.newBuilder().setKey("Tv.Family.Music.Click").setDefault(CloudIndexActivity.this).build().send();
                    goNext(AudioActivity.class, null, null);
                } else if ("key10".equals(key)) {
                    LogContentUploader.newBuilder().setKey("Tv.Family.File.Click").setDefault(CloudIndexActivity.this).build().send();
                    goNext(FileActivity.class, null, null);
                } else if ("key17".equals(key)) {
                    goNext(XiriSceneHelpActivity.class, null, null);
                } else if ("key11".equals(key)) {
                    initMessageBoxsMenuView();
                } else if ("key12".equals(key)) {
                    gotoMsgDetail(0);
                } else if ("key13".equals(key)) {
                    gotoMsgDetail(1);
                } else if ("key14".equals(key)) {
                    gotoMsgDetail(2);
                } else if ("key15".equals(key)) {
                    gotoMsgDetail(3);
                } else if ("key16".equals(key)) {
                    gotoMsgDetail(4);
                } else if ("key18".equals(key)) {
                }
            }
        });
    }


    /**
     * Returning true consumes the key for both down and up events. The cloud name button swallows
     * up, the center button swallows right and the recent tile swallows down, so focus cannot
     * leave in those directions.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.sll_cloud_name:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
                break;
            case R.id.ll_center:
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                break;
            case R.id.ll_album:
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                break;
            case R.id.ll_music:
            case R.id.ll_file:
            case R.id.ll_life:
            case R.id.ll_smart:
                // 第一个按钮不处理向右翻页
                boolean handleRight;
                // handleRight is false for life in Henan/Ningxia, for music in the variant layout,
                // and for both life and music in the default layout. On those tiles the right
                // arrow falls through to normal focus search.
                if (isHenanOrNingxiaChannel()) {
                    handleRight = id != R.id.ll_life;
                } else if (isLayoutVariantChannel()) {
                    handleRight = id != R.id.ll_music;
                } else {
                    handleRight = id != R.id.ll_life && id != R.id.ll_music;
                }
                // On the other tiles, right scrolls the row while the scroll view reports it can
                // still scroll. Once it cannot, only the down event opens AlbumShareActivity; the
                // up event is consumed too, so one press opens that screen once.
                if (handleRight && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (scrollView.canScrollHorizontally(0)) {
                        scrollView.arrowScroll(View.FOCUS_RIGHT);
                    } else {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            goNext(AlbumShareActivity.class, null, null);
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * While the voice hint overlay is showing, any key hides it and records that it was seen. Only
     * when the overlay is not showing does back run the double-press exit shared with the loading
     * dialog. The method returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (xiriSceneLayout != null && xiriSceneLayout.getVisibility() == View.VISIBLE) {
            xiriSceneLayout.setVisibility(View.GONE);
            SharedPrefManager.putBoolean(xiriSceneTag, false);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getString(R.string.str_press_again_to_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                BootApplication.getInstance().onEixt();
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the intent arrives with isAlumMusicSelect true, family paging restarts at page 1
        // and the no-family view is shown.
        if (intent != null) {
            boolean isALL = intent.getBooleanExtra("isAlumMusicSelect", false);
            if (isALL) {
                resetFamilyPage();
                setContentVisibility(View.GONE);
            }
        }
    }

    /**
     * Confirm handler of the tips dialog: it logs out only when online; offline it shows the
     * network error toast and leaves the spinner as it is.
     */
    @Override
    public void onOk() {
        if (CommonUtil.isNetWorkConnected(this)) {
            show();
            logoutPresenter.logout();
        } else {
            showToastMessage(getString(R.string.net_error));
        }
    }

    @Override
    protected void onPause() {
        // The voice scene is released here and initialized again in onResume, so it is active only
        // while this screen is in front.
        super.onPause();
        // 释放语音助手
        xiriScene.release();
    }

    @Override
    public String onQuery() {
        // Returns the scene JSON loaded in onCreate.
        return xiriSceneJson;
    }

    @Override
    public void onQueryUserBenefitsFailed(String errorCode) {
        TvLogger.e("CloudIndexActivity", "onQueryUserBenefitsFailed");
    }

    /**
     * Picks the highest member level and its name. The name loop has no break, so among entries
     * that tie for the highest level the last one's name wins: levels [2, 5, 5] give maxLevel 5
     * and the name from index 2. The level also selects the tag image's drawable level. A null or
     * empty list leaves the tag unchanged.
     */
    @Override
    public void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp queryUserBenefitsRsp) {
        TvLogger.d("CloudIndexActivity", "onQueryUserBenefitsSuccess" + queryUserBenefitsRsp.toString());
        List<MemberShipInfo> memberShipInfoList = queryUserBenefitsRsp.getMemberShipInfoList();
        if (memberShipInfoList != null && !memberShipInfoList.isEmpty()) {
            Integer maxLevel = memberShipInfoList.get(0).getMemberLevel();
            for (int i = 1; i < memberShipInfoList.size(); i++) {
                maxLevel = Math.max(maxLevel, memberShipInfoList.get(i).getMemberLevel());
            }
            for (int i = 0; i < memberShipInfoList.size(); i++) {
                if (maxLevel == memberShipInfoList.get(i).getMemberLevel()) {
                    memberLevelName = memberShipInfoList.get(i).getMemberLvName();
                }
            }
            memberTagText.setText(memberLevelName);
            memberTagImage.setImageLevel(maxLevel);
            unfocusMemberTag();
        }
    }

    /**
     * Refreshes the AR badge after returning from another screen. Fujian skips the check and keeps
     * the state that initView set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //福建渠道不检查
        if (!CommonUtil.isFujianChannel()) {
            //设置AR图标的显示状态
            if (SharedPrefManager.getBoolean("MainARNewTag", true)) {
                arNewImage.setVisibility(View.VISIBLE);
                arNewImage.setImageResource(R.drawable.ic_ar_icon_new);
            } else {
                arNewImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setBackGround();
        xiriScene.init(CloudIndexActivity.this);
        // A one-shot flag that is cleared here. The cloud and its recommendations are reloaded
        // only if this screen already had a cloud and a presenter.
        if (Constant.isCloudErrorActivity) {
            Constant.isCloudErrorActivity = false;
            // CloudErrorActivity恢复的情况处理
            if (currentFamilyCloud != null && cloudIndexPresenter != null) {
                currentFamilyCloud = CommonUtil.getFamilyCloud();
                showCloudName(currentFamilyCloud);
                cloudIndexPresenter.queryRecommend();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TvLogger.d("CloudIndexActivity", "Service onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        TvLogger.d("CloudIndexActivity", "onStop");
    }

    /**
     * Code "0" is handled as the loaded case. A non-empty presenter list goes through
     * onCloudListLoaded and the user guide; an empty list shows the no-family view and removes the
     * stored cloud. The token codes open the failure dialog and, since they are not "0", also
     * reach the network error view. Any other code only shows the network error view.
     */
    @Override
    public void queryCloudFail(String errorCode) {
        hide();
        if ("1809111401".equals(errorCode) || "1809010032".equals(errorCode) ||
                "4006".equals(errorCode) || "1809010036".equals(errorCode)) {
            CommonUtil.showDialogFormTokenFailure(this, errorCode);
        }
        if ("0".equals(errorCode)) {
            if (familyCloudPresenter.getDataList().size() > 0) {
                onCloudListLoaded(familyCloudPresenter.getDataList());
                showUserGuide();
            } else {
                setContentVisibility(View.GONE);
                SharedPrefManager.removeValue("family_cloud_list");
            }
        } else {
            showNetworkError();
        }
    }

    // 失败次数
    private int recommendFailCount = 0;

    /**
     * Three codes map to specific toasts and go straight to the fallback image. Any other code
     * retries until the third failure: counts 1 and 2 re-query, and count 3 shows the generic
     * toast and the fallback.
     */
    @Override
    public void queryRecommendFail(String code) {
        String tips = null;
        recommendFailCount++;
        if ("1809012303".equals(code)) {
            tips = getString(R.string.str_family_delete);
        } else if ("1809010133".equals(code)) {
            tips = getString(R.string.str_family_hide);
        } else if ("1809010041".equals(code)) {
            tips = getString(R.string.str_no_member);
        } else {
            tips = null;
        }
        if (!TextUtils.isEmpty(tips)) {
            showToast(tips);
            showRecommendFallback();
        } else if (recommendFailCount < 3) {
            cloudIndexPresenter.queryRecommend();
        } else {
            showToast("数据请求失败，请重试");
            showRecommendFallback();
        }
    }

    @Override
    public void queryRecommendSuccess(List<AIAlbum> recommends) {
        // Non-empty results replace the banner pages; a null or empty list shows the local
        // fallback instead.
        if (recommends != null && recommends.size() > 0) {
            hide();
            recommendViews.clear();
            initRecommendBanner(recommends);
        } else {
            showRecommendFallback();
        }
    }

    @Override
    public void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp queryOutPutData) {
        // contractSubscriptions has to be non-null. Any subscription in its list sets the tag
        // image to level 8, overriding the level set from user benefits.
        List<QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription> ContractSubscriptionList = queryOutPutData.contractSubscriptions.contractSubscription;
        if (ContractSubscriptionList != null && ContractSubscriptionList.size() > 0) {
            memberTagImage.setImageLevel(8);
        }
    }

    @Override
    public void querySubscribeRelationFailed(String errorCode) {
    }

    @Override
    public void querySuccess(List<FamilyCloud> dataList, PageInfo pageInfo) {
        // When the presenter's item count equals pageInfo.getCache(), familyPageNum advances and
        // the next page is requested. For example, on page 1 with the count equal to the cache
        // value, page 2 is queried. Otherwise this callback does nothing.
        if (familyCloudPresenter.countItem() == pageInfo.getCache()) {
            familyPageNum++;
            pageInfo.setPageNum(familyPageNum);
            queryFamilyClouds();
        }
    }

    /**
     * 从彩云SDK启动彩云空间
     */
    private void openCaiYunCloud() {
        // Builds the SDK config from the account, the saved token and the shared header constants.
        // It then calls initEnv, setDeviceId, init, the home listener and startCaiYun, in that
        // order. getTvDeviceId can return an empty string and fire a permission request when
        // phone-state permission is missing.
        CaiYunConfig caiYunConfig = new CaiYunConfig();
        caiYunConfig.account = CommonUtil.getCommonAccountInfo().account;
        caiYunConfig.token = SharedPrefManager.getString("token", "");
        caiYunConfig.xDeviceInfo = Constant.xDeviceInfo;
        caiYunConfig.xhuaweichannedSrc = Constant.xhuaweichannedSrc;
        caiYunConfig.xmmSource = Constant.xmmSource;
        caiYunConfig.xUserAgent = Constant.xUserAgent;

        CaUIKit.initEnv(Config.env);
        CaUIKit.setDeviceId(getTvDeviceId());
        CaUIKit.init(BootApplication.getAppContext(), caiYunConfig);
        //设置监听
        CaUIKit.initHomeWatcherListener(homeWatcherListener);
        CaUIKit.startCaiYun();
    }

    //home键监听
    private HomeWatcherReceiver.HomeWatcherListener homeWatcherListener = new HomeWatcherReceiver.HomeWatcherListener() {
        @Override
        public void onHomePressed() {
            // Pressing home while the cloud SDK screen is open finishes this screen and exits the
            // whole app.
            finish();
            BootApplication.getInstance().onEixt();
        }
    };

    private void startDpushService() {
        // Registers the push service with the TV device id, which is empty when phone-state
        // permission has not been granted.
        CommonUtil.initDpushService(BootApplication.getAppContext(), getTvDeviceId());
    }

    private void initLoadMore() {
        // Resets the shared LoadMoreUtil singleton's parameters before a list screen opens.
        LoadMoreUtil.getInstance().initSomeParameter();
    }

    /**
     * 预加载X5 TBS
     */
    private void initX5Tabs() {
        // Runs X5 initialization on a new thread on each call, so the calling thread is not
        // blocked. It is called from onCreate and again on each file click.
        new Thread(new Runnable() {
            @Override
            public void run() {
                X5Util.initX5Tabs(BootApplication.getAppContext());
            }
        }).start();

    }

    /**
     * 加载语音助手需要的场景数据
     */
    private void loadXiriSceneJson() {
        xiriSceneJson = XiriSceneUtil.onSceneJsonText(this, xiriSceneName);
    }

    /**
     * 是否是河南/宁夏渠道
     */
    private boolean isHenanOrNingxiaChannel() {
        return CommonUtil.isHenanChannel() || CommonUtil.isNingxiaChannel();
    }

    /**
     * 是否是特别布局渠道，代理入口同样使用该布局
     */
    private boolean isLayoutVariantChannel() {
        // Returns true for the listed channels, or when the caiyun library's CommonUtil, a
        // different class from this package's CommonUtil, reports a proxy. This result selects
        // activity_cloud_index3 and changes how life and music handle the right key.
        if (CommonUtil.isJiangSuChannel() || CommonUtil.isShanDongChannel() || CommonUtil.isHeiLongJiangChannel() || CommonUtil.isFujianRealChannel() || CommonUtil.isALiChannel()
                || CommonUtil.isHuaWeiChannel() || CommonUtil.isZheJiangChannel() || CommonUtil.isYunNanChannel())
        {
            return true;
        }

        if (com.chinamobile.caiyun.utils.CommonUtil.isProxyExist()) {
            return true;
        }

        return false;
    }

    private void openPersonCenter() {
        LogContentUploader.newBuilder()
                .setKey("Tv.Family.PersonalCenter.Click")
                .setDefault(this)
                .build()
                .send();
        // Zhejiang opens the voice variant of the personal center. Both screens use
        // personRequestCode, and a result of 1000 re-queries benefits.
        if (CommonUtil.isZheJiangChannel()) {
            goNextForResult(PersonVoiceActivity.class, null, personRequestCode);
        } else {
            goNextForResult(PersonActivity.class, null, personRequestCode);
        }
    }

    /**
     * 加载广告
     */
    private void loadAdverts() {
        // The presenter is created on first use and reused. Fujian requests its marketing slot and
        // other channels the member slot. The dialog slot is requested only while the static
        // BootApplication.ADVERTSHOW is false, that is, until a dialog advert has been shown in
        // this process.
        if (advertPresenter == null) {
            advertPresenter = new IAdverInfoPresenter(this);
        }

        if (CommonUtil.isFujianChannel()) {
            advertPresenter.getAdvert("3031", SharedPrefManager.getString("prov_code", ""), adMarketingPosition);
        } else {
            advertPresenter.getAdvert("3017", SharedPrefManager.getString("prov_code", ""), adMemberPosition);
        }
        if (!BootApplication.ADVERTSHOW) {
            advertPresenter.getAdvert("3007", SharedPrefManager.getString("prov_code", ""), adDialogPosition);
        }
    }

    private void loadRecommend() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(pageNum);
        cloudIndexPresenter.queryRecommend();
    }

    // 无推荐数据时显示本地占位图
    private void showRecommendFallback() {
        hide();
        recommendViews.clear();
        recommendViews.addAll(new ArrayList());

        List<AIAlbum> recommends = new ArrayList<>();
        AIAlbum album = new AIAlbum();
        album.setContUrl("res://com.chinamobile.mcloudtv/2131100162");
        recommends.add(album);
        initRecommendBanner(recommends);
    }

    private void resetFamilyPage() {
        familyPageNum = 1;
    }

    /**
     * 加载家庭云列表
     */
    private void queryFamilyClouds() {
        // Offline, it hides the spinner and shows the network error view and a toast without
        // querying. Online, it requests page familyPageNum with page size 99 and object id 0.
        if (!CommonUtil.isNetWorkConnected(this)) {
            hide();
            showNetworkError();
            showToastMessage(getString(R.string.net_error));
            return;
        }
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(familyPageNum);
        pageInfo.setObjectId(0L);
        familyCloudPresenter.queryFamilyCloud("", pageInfo);
    }

    private void showNetworkError() {
        // Hides all content and moves focus to the refresh button, whose click goes to the
        // network_failed_refresh_btn case in onClick. Focus on the scroll view and the recent tile
        // is cleared first.
        networkFailLayout.setVisibility(View.VISIBLE);
        personCloudLayout.setVisibility(View.GONE);
        centerLayout.setVisibility(View.GONE);
        adverLayout.setVisibility(View.GONE);
        tempLayout.setVisibility(View.GONE);
        cloudNameContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        scrollView.clearFocus();
        albumLayout.clearFocus();
        TextView fail = findViewById(R.id.network_failed_refresh_btn);
        fail.setFocusable(true);
        fail.setFocusableInTouchMode(true);
        fail.requestFocus();
        fail.setOnClickListener(this);
    }

    /**
     * 图标状态样式
     */
    private void unfocusMemberTag() {
        // Names over 6 characters are capped at 5 ems with an end ellipsis, so an 8-character name
        // is cut. Clearing the selection stops any running marquee.
        if (StringUtil.isEmpty(memberLevelName)) {
            return;
        }
        if (memberLevelName.length() > 6) {
            memberTagText.setMaxEms(5);
            memberTagText.setEllipsize(TextUtils.TruncateAt.END);
        }
        memberTagText.setSelected(false);
    }

    /**
     * 焦点字跑马灯文字样式
     */
    private void focusMemberTag() {
        // The marquee runs only while the TextView is selected; a repeat limit of -1 makes it
        // repeat indefinitely.
        if (StringUtil.isEmpty(memberLevelName)) {
            return;
        }
        memberTagText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        memberTagText.setHorizontallyScrolling(true);
        memberTagText.setMarqueeRepeatLimit(-1);
        memberTagText.setSelected(true);
    }

    /**
     * dialogClick refuses when offline; otherwise it reloads the cloud now stored by CommonUtil
     * and that cloud's recommendations. After a family is created, the list restarts at page 1.
     * The dismiss listener is replaced on every show; if the dialog closes without a family having
     * been created, the no-family view is shown.
     */
    private void showChangeFamilyDialog() {
        if (changeFamilyDialog == null) {
            changeFamilyDialog = new ChangeFamilyDialogView(this);
            changeFamilyDialog.setOnDialogClickListener(new ChangeFamilyDialogView.OnDialogClickListener() {
                @Override
                public void dialogClick() {
                    if (!CommonUtil.isNetWorkConnected(CloudIndexActivity.this)) {
                        ToastUtils.show("网络异常，请重试");
                        return;
                    }
                    currentFamilyCloud = CommonUtil.getFamilyCloud();
                    showCloudName(currentFamilyCloud);
                    show();
                    cloudIndexPresenter.queryRecommend();
                }
            });
            changeFamilyDialog.setOnCreateFamilyListener(new ChangeFamilyDialogView.OnCreateFamilyListener() {
                @Override
                public void onShowNoFamilyView() {
                    ToastUtils.show("创建家庭成功");
                    resetFamilyPage();
                    queryFamilyClouds();
                }
            });
        }
        changeFamilyDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!changeFamilyDialog.getCreated()) {
                    resetFamilyPage();
                    setContentVisibility(View.GONE);
                }
            }
        });
        changeFamilyDialog.showDialog();
    }

    /**
     * Wraps the passed ClientVersion in a CheckVersionRsp for the update dialog. The left button
     * downloads and logs a click. The right button exits the app when forceupdate is "1" and
     * otherwise just hides the dialog.
     */
    private void handleClientVersion() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        final ClientVersion clientVersion = bundle.getParcelable(CLIENT_VERSION);
        if (clientVersion == null) {
            return;
        }
        final CheckVersionRsp checkVersionRsp = new CheckVersionRsp();
        checkVersionRsp.setClientVersion(clientVersion);
        final AlbumUpdataDialogView albumDialog = new AlbumUpdataDialogView(this, null, checkVersionRsp);
        albumDialog.setOnItemClickListenter(new AlbumUpdataDialogView.OnItemClickListenter() {
            @Override
            public void onLeftItemClick(View v) {
                albumDialog.download();
                sendUpdateLog(checkVersionRsp, true);
            }

            @Override
            public void onRightItemClick(View v) {
                if ("1".equals(clientVersion.getForceupdate())) {
                    BootApplication.getInstance().onEixt();
                } else {
                    albumDialog.hideDialog();
                }
            }
        });
        albumDialog.showDialog(false);
    }

    private void showUserGuide() {
        // Runs only while cloud_index_guide_show is false, its default. The single entry is {1,
        // centerX, centerY} of the personal cloud button on screen: at location (100, 40) with
        // size 200 by 60, the entry is {1, 200, 70}.
        if (SharedPrefManager.getBoolean("cloud_index_guide_show", false)) {
            return;
        }
        List<int[]> buttonAreaList = new ArrayList<int[]>(1);
        int[] loc = new int[2];
        personCloudLayout.getLocationOnScreen(loc);
        int[] item = {1, loc[0] + personCloudLayout.getWidth() / 2, loc[1] + personCloudLayout.getHeight() / 2};
        buttonAreaList.add(item);
        UserGuideActivity.start(this, 7, buttonAreaList, false);
    }

    private String getTvDeviceId() {
        // Without READ_PHONE_STATE it requests that permission with GET_DEVICE_ID and returns ""
        // at once. If the device id comes back empty, it builds one from whole hours since the
        // epoch written twice: an hour count of 480000 gives "480000480000".
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, GET_DEVICE_ID);
            return "";
        } else {
            String ret = tm.getDeviceId();
            if (TextUtils.isEmpty(ret)) {
                String ts = Long.toString((System.currentTimeMillis() / 3600000));
                ret = ts + ts;
            }
            return ret;
        }
    }

    /**
     * clouds has to be non-empty because of get(0). The stored cloud is kept if its id is in the
     * list; otherwise it is kept once anyway after a launch from the cloud list. Failing both, the
     * first cloud is taken, marked default and stored.
     */
    private void selectDefaultCloud(List<FamilyCloud> clouds) {
        currentFamilyCloud = CommonUtil.getFamilyCloud();
        boolean exist = false;
        if (currentFamilyCloud != null) {
            for (FamilyCloud cloud : clouds) {
                if (cloud.getCloudID().equals(currentFamilyCloud.getCloudID())) {
                    exist = true;
                    break;
                }
            }
        }
        if (exist) {
            showCloudName(currentFamilyCloud);
        } else {
            if (fromCloudList && currentFamilyCloud != null) {
                showCloudName(currentFamilyCloud);
                fromCloudList = false;
                return;
            }
            currentFamilyCloud = clouds.get(0);
            showCloudName(currentFamilyCloud);
            currentFamilyCloud.setDefault(true);
            SharedPrefManager.putObject("family_cloud_list", currentFamilyCloud);
        }
    }

    /**
     * Permission request code that getTvDeviceId uses.
     */
    public static final int GET_DEVICE_ID = 1;

    /**
     * emptyLayout always takes the opposite state, and the network error view is hidden either
     * way. Hiding the content moves focus to the create-family button, so the remote still has a
     * target.
     */
    private void setContentVisibility(int visibility) {
        personCloudLayout.setVisibility(visibility);
        centerLayout.setVisibility(visibility);
        adverLayout.setVisibility(visibility);
        tempLayout.setVisibility(visibility);
        cloudNameContainer.setVisibility(visibility);
        scrollView.setVisibility(visibility);
        emptyLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (visibility == View.GONE) {
            toFamilyLayout.requestFocus();
            toFamilyLayout.setFocusable(true);
        }
        networkFailLayout.setVisibility(View.GONE);
    }

    /**
     * Scales X and Y together over 200 ms; animateScale(1.0F, 1.05F, v) enlarges the view by 5%.
     */
    private void animateScale(float scaleXY1, float scaleXY2, ViewGroup layout) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", scaleXY1, scaleXY2);
        objectXAnimator.setDuration(200);
        ObjectAnimator objectYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", scaleXY1, scaleXY2);
        objectYAnimator.setDuration(200);
        animatorSet.play(objectXAnimator).with(objectYAnimator);
        animatorSet.start();
    }

    //轮播图初始化
    private void initRecommendBanner(List<AIAlbum> list) {
        // Resetting the counter here restarts the three-try limit after any successful or fallback
        // display. Each page takes its URL from list.get(i), and startTurning starts automatic
        // rotation.
        recommendFailCount = 0;
        recentBanner.setPages(new CustomBanner.ViewCreator<AIAlbum>() {
            @Override
            public View createView(Context context, int position) {
                View view = getLayoutInflater().inflate(R.layout.layout_cloud_banner_item, null);
                return view;
            }

            @Override
            public void updateUI(Context context, View view, int i, AIAlbum aiAlbum) {
                SimpleDraweeView adImg = view.findViewById(R.id.ad_img);
                LinearLayout loading = (LinearLayout) view.findViewById(R.id.ll_loading);
                SimpleDraweeView loadingImage = view.findViewById(R.id.iv_loading);
                loadResourceImage(loadingImage, R.drawable.img_loading);

                TextView loadingText = view.findViewById(R.id.tv_loading);
                adImg.setFocusable(false);
                String url = list.get(i).getContUrl();
                loadAdverImage(adImg, url, loadingImage, loading, loadingText);
            }
        }, list).startTurning(0x1388);
    }

    private void setBanner(List<MarketBean> list) {
        // Uses the same banner mechanism for the marketing images, with no indicator; each page
        // loads its banner URL from list.get(i) through loadImage.
        adverBanner.setPages(new CustomBanner.ViewCreator<MarketBean>() {
            @Override
            public View createView(Context context, int position) {
                View view = getLayoutInflater().inflate(R.layout.layout_cloud_banner_adver_item, null);
                return view;
            }

            @Override
            public void updateUI(Context context, View view, int i, MarketBean marketBean) {
                ImageView memberImage = view.findViewById(R.id.im_member);
                loadImage(memberImage, list.get(i).getAdBannerImgUrl());
            }
        }, list).setIndicatorStyle(CustomBanner.IndicatorStyle.NONE).startTurning(0x1388);
    }

    /**
     * version stays null when there is no response and becomes "" when the response has no
     * ClientVersion. The online duration is whole seconds since the fully qualified mcloudtv
     * LogContentUploader's getTime(), so a gap of 125400 ms gives 125. isForce adds click=1 to the
     * extra info.
     */
    private void sendUpdateLog(CheckVersionRsp checkVersionRsp, boolean isForce) {
        String version = null;
        if (checkVersionRsp != null) {
            ClientVersion clientVersion = checkVersionRsp.getClientVersion();
            version = (clientVersion == null ? "" : clientVersion.getVersion());
        }
        long currentTime = System.currentTimeMillis();
        long timeSec = (currentTime - com.chinamobile.mcloudtv.record.LogContentUploader.getTime()) / 1000;
        com.chinamobile.mcloudtv.record.LogContentUploader.Builder builder = com.chinamobile.mcloudtv.record.LogContentUploader.newBuilder()
                .setEventType("2")
                .setDefault(this)
                .setDestClientVer(version)
                .setOnlineDuration(timeSec);
        if (isForce) {
            Map<String, Object> map = new HashMap<>();
            map.put("click", "1");
            builder.setExtInfo(map);
        }
        builder.build().send();
    }

    private void showToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private ScaleLinearLayout cloudNameLayout;

    /**
     * cloud has to be non-null. The text is set before the empty check, so an empty name clears
     * the label. On Shandong, names longer than 10 characters are capped at 8 ems with an end
     * ellipsis, so an 11-character name is cut.
     */
    private void showCloudName(FamilyCloud cloud) {
        String name = cloud.getCloudName();
        albumNameText.setText(name);
        if (StringUtil.isEmpty(name)) {
            return;
        }
        if (CommonUtil.isShanDongChannel()) {
            if (name.length() > 10) {
                albumNameText.setMaxEms(8);
                albumNameText.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * A temp_cloud_id preference that is set and found in the list wins over the stored cloud; it
     * becomes the stored default and is cleared once used. Otherwise selectDefaultCloud decides.
     * The content is then shown, recommendations requested and system config fetched, and the name
     * shown again. The spinner is hidden 500 ms later through the scroll view's queue.
     */
    private void onCloudListLoaded(List<FamilyCloud> clouds) {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 500);
        String tempCloudId = SharedPrefManager.getString("temp_cloud_id", "");
        if (!StringUtil.isEmpty(tempCloudId)) {
            boolean exist = false;
            for (FamilyCloud cloud : clouds) {
                if (cloud.getCloudID().equals(tempCloudId)) {
                    currentFamilyCloud = cloud;
                    exist = true;
                    break;
                }
            }
            if (exist) {
                showCloudName(currentFamilyCloud);
                currentFamilyCloud.setDefault(true);
                SharedPrefManager.putString("temp_cloud_id", "");
                SharedPrefManager.putObject("family_cloud_list", currentFamilyCloud);
            } else {
                selectDefaultCloud(clouds);
            }
        } else {
            selectDefaultCloud(clouds);
        }
        setContentVisibility(View.VISIBLE);
        pageNum = 1;
        loadRecommend();
        LaunchPresenter launchPresenter = new LaunchPresenter(this, null);
        launchPresenter.getSysCfg("1", CommonUtil.getCommonAccountInfo());
        CommonUtil.initPhotoId();
        showCloudName(currentFamilyCloud);
    }

    private void loadAdverImage(SimpleDraweeView imageView, String url, SimpleDraweeView loadingImage, LinearLayout loadingLayout, TextView loadingText) {
        if (url.contains("res://com.chinamobile.mcloudtv/")) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.img_recent_default).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setOldController(imageView.getController()).build();
            imageView.setController(controller);
            loadingLayout.setVisibility(View.GONE);
            //无最近数据,动态调整RecentHeaderView和轮播图的显示
            recentText.setVisibility(View.VISIBLE);
            recentBanner.setIndicatorStyle(CustomBanner.IndicatorStyle.NONE);
        } else {
            //有最近数据，动态调整RecentHeaderView和轮播图的显示
            if (recentText.getVisibility() == View.GONE) {
                recentText.setVisibility(View.VISIBLE);
                recentBanner.setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY);
            }
            if (!url.equals(loadingLayout.getTag())) {
                imageView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(url);
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                        .build();
                BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        TvLogger.d("CloudIndexActivity", "onFailure: " + throwable.getMessage());
                        loadingImage.setVisibility(View.INVISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        loadingText.setText("加载失败");
                        showLoadFailed(imageView);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        loadingImage.setVisibility(View.INVISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        loadingText.setText("加载失败");
                        showLoadFailed(imageView);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        loadingLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        loadingLayout.setTag(url);
                    }
                };
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener)
                        .setImageRequest(imageRequest)
                        .setOldController(imageView.getController());
                imageView.setController(builder.build());
            }
            // The corner rounding from the px9 dimension is applied on every remote bind,
            // including binds that the tag check skipped.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(CommonUtil.convert(R.dimen.px9));
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    private void showLoadFailed(SimpleDraweeView imageView) {
        // Replaces the page's controller with one that loads the local failure drawable, reusing
        // the old controller.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.recent_fail_new).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(imageView.getController()).build();
        imageView.setController(controller);
    }

    private void loadResourceImage(SimpleDraweeView imageView, int drawableRes) {
        // A res URI whose path is the drawable id lets Fresco load a local resource; auto-play
        // starts animated drawables such as the loading image.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(drawableRes))
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(imageView.getController())
                .build());
    }

    private void loadImage(ImageView imageView, String url) {
        // Empty URLs are skipped and leave whatever the view was showing; other URLs load through
        // Glide with the rounded options.
        if (!StringUtil.isEmpty(url)) Glide.with(this).load(url).apply(roundedOptions).into(imageView);
    }

    @Override
    public void setQrCodeView(Bitmap bitmap) {

    }

    @Override
    public void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp queryBenefitInfoRsp) {

    }

    @Override
    public void onQueryBenefitInfoFailed(String errorCode) {

    }

    @Override
    public void onOrderCommitSuccess() {

    }

    @Override
    public void onOrderCommitFailed(String errorCode) {

    }

    @Override
    public void onOrderCommitFailed(boolean isTimeOut) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a finished
     * screen alive; handleMessage returns once the activity has been collected.
     */
    private static class CloudIndexHandler extends Handler {
        WeakReference<CloudIndexActivity> activityRef;

        public CloudIndexHandler(CloudIndexActivity activity, Callback callback) {
            super(callback);
            activityRef = new WeakReference<CloudIndexActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CloudIndexActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }
}
