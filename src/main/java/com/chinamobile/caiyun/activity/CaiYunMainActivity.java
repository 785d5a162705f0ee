/*
 * Runs a focus-driven home screen for the cloud section. It wires focus and click handling for a
 * row of tiles, shows a rotating banner of recently changed content, and reflects the user's
 * membership on the personal-center icon. It also keeps a local X5 package in step with an advert
 * response. initView finds every view and attaches listeners, then initData skins the tiles,
 * creates the presenter and sends the recent-content and benefits queries. The presenter answers
 * through the view callbacks, which either fill the banner through setupBanner and bindBannerItem
 * or switch the layout between showContent and showNetworkFailed. Separately, onCreate requests
 * the X5 advert, and both advert callbacks lead into handleX5Advert, which reuses the package or
 * deletes and re-downloads it on background threads.
 */
package com.chinamobile.caiyun.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.contract.CaiyunMainContract;
import com.chinamobile.caiyun.contract.IAdvertInfoContract;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.caiyun.presenter.CaiYunMainPresenter;
import com.chinamobile.caiyun.presenter.DownLoadTBSX5Presenter;
import com.chinamobile.caiyun.presenter.IAdverInfoPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.CheckOverSizeTextView;
import com.chinamobile.caiyun.ui.component.CloudIndexItemView;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.caiyun.ui.component.anim.ScaleRelativeLayout;
import com.chinamobile.caiyun.ui.component.banner.CustomBanner;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.FileSizeUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.TimeUtils;
import com.chinamobile.caiyun.utils.X5Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements both presenter view contracts, so mainPresenter and advertPresenter call back into
 * this instance. It is also the click and key listener for the tiles, so a single onClick
 * dispatches on the view id.
 */
public class CaiYunMainActivity extends CaiYunBaseActivity implements View.OnKeyListener, CaiyunMainContract.View, IAdvertInfoContract.view {
    /**
     * Tag attached to the X5 advert request in onCreate; getIAdvertFail compares the returned tag
     * against it, so only this request falls back to the local package.
     */
    public static final String AD_X5TBS = "ad_X5Tbs";

    private SimpleDraweeView loadingImage;
    private ImageView userCenterIcon;
    private CloudIndexItemView familyAlbumItem;
    private CloudIndexItemView shareGroupItem;
    private CloudIndexItemView intellectItem;
    private CloudIndexItemView fileItem;
    private TextView toFamilyText;
    private TextView switchText;
    private TextView recentLabel;
    /**
     * Created in initData; loadDefaultRecent and onPageDataGet both clear it before rebuilding the
     * banner.
     */
    private List<View> recentViews;
    private CustomBanner banner;
    private ScaleLinearLayout cloudNameClickLayout;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout networkFailLayout;
    private RelativeLayout albumLayout;
    private LinearLayout cloudNameLayout;
    private ScaleLinearLayout centerLayout;
    private ScaleRelativeLayout familyAlbumLayout;
    private ScaleRelativeLayout shareGroupLayout;
    private ScaleLinearLayout toFamilyLayout;
    private ScaleRelativeLayout intellectLayout;
    private ScaleRelativeLayout fileLayout;
    private ScaleLinearLayout switchLayout;

    /**
     * Created in initData; the recent query, the refresh click and onPageDataGet all dereference
     * it, so initData must run before any of them.
     */
    private CaiYunMainPresenter mainPresenter;
    /**
     * Created only when CommonUtil.isUseWps() is false; otherwise it stays null and no X5 advert
     * request is sent.
     */
    private IAdverInfoPresenter advertPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_caiyun_main);
        // The whole X5 package check is skipped when CommonUtil.isUseWps() returns true.
        if (!CommonUtil.isUseWps()) {
            advertPresenter = new IAdverInfoPresenter(this);
            // The province code comes from shared preferences and is an empty string if it was
            // never stored; AD_X5TBS is the tag getIAdvertFail later checks.
            advertPresenter.getAdvert("3030", SharedPrefManager.getString("prov_code", ""), AD_X5TBS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the inherited setBackGround on every resume, not only on creation, so returning
        // from a child screen applies it again.
        setBackGround();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // banner is assigned only in initView, so the guard covers an activity destroyed before
        // its views were found.
        if (banner != null) {
            banner.destoryView();
        }
    }

    /**
     * Builds a recent-changes request for the cloud account with a day window of 6 and an item
     * count of 4, starting at the current time from TimeUtils. It needs mainPresenter, so it may
     * only run after initData has created it.
     */
    private void queryRecentContent() {
        QueryRecentReq req = new QueryRecentReq();
        QueryRecentReq.QryResentChangeReq qryResentChangeReq = new QueryRecentReq.QryResentChangeReq();
        qryResentChangeReq.account = CommonUtil.getAccountCloud();
        qryResentChangeReq.dayNum = 6;
        qryResentChangeReq.itemNum = 4;
        qryResentChangeReq.startDate = TimeUtils.getCurrentTiem();
        req.qryResentChangeReq = qryResentChangeReq;
        mainPresenter.queryRecentInLatestMonth(req);
    }

    /**
     * Runs at the end of initView because every field used here must already be found; called any
     * earlier, the first setOnClickListener would hit a null field.
     */
    private void setListeners() {
        cloudNameClickLayout.setOnClickListener(this);
        cloudNameClickLayout.setOnKeyListener(this);

        centerLayout.setOnClickListener(this);

        shareGroupLayout.setOnClickListener(this);

        albumLayout.setOnClickListener(this);
        // The album tile starts with its focused background because initView has just requested
        // focus for it, and the focus listener only reacts to later changes.
        albumLayout.setBackgroundResource(R.drawable.ic_recent_bg_foc2);
        albumLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus swaps which view carries the highlight. The focused tile gets
                // ic_recent_bg_foc2 and grows to 1.05. On losing focus, the banner takes
                // ic_recent_bg and the tile shrinks back to 1.
                if (hasFocus) {
                    albumLayout.setBackgroundResource(R.drawable.ic_recent_bg_foc2);
                    banner.setBackgroundResource(0);
                    animateScale(1f, 1.05f, albumLayout);
                } else {
                    albumLayout.setBackgroundResource(0);
                    banner.setBackgroundResource(R.drawable.ic_recent_bg);
                    animateScale(1.05f, 1f, albumLayout);
                }
            }
        });

        familyAlbumLayout.setOnClickListener(this);
        familyAlbumLayout.setOnKeyListener(this);

        intellectLayout.setOnClickListener(this);
        intellectLayout.setOnKeyListener(this);

        fileLayout.setOnClickListener(this);
        fileLayout.setOnKeyListener(this);

        toFamilyLayout.setOnClickListener(this);
        toFamilyLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the label colour marks focus here: white when focused, half_white
                // otherwise; switchLayout below does the same for its own label.
                if (hasFocus) {
                    toFamilyText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    toFamilyText.setTextColor(getResources().getColor(R.color.half_white));
                }
            }
        });

        switchLayout.setOnClickListener(this);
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
    }

    /**
     * Starts X5Util.initX5Tabs on a fresh thread so the click that opens the recent or file screen
     * is not held up; every call starts a new thread.
     */
    private void initX5InBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                X5Util.initX5Tabs(CaiyunBootApplication.getAppContext());
            }
        }).start();
    }

    private void loadDefaultRecent() {
        recentViews.clear();
        List<View> defaultViews = new ArrayList<>();
        recentViews.addAll(defaultViews);

        List<QryRecentContentInfo> defaultBean = new ArrayList<>();
        QryRecentContentInfo info = new QryRecentContentInfo();
        info.bigthumbnailURL = "res://com.chinamobile.caiyun/" + R.drawable.img_recent_default;
        defaultBean.add(info);
        setupBanner(defaultBean);
    }

    @Override
    public void initData() {
        recentViews = new ArrayList<>();

        familyAlbumLayout.setSkinRes(R.drawable.album_focus, R.drawable.album_default);
        familyAlbumItem.setImageResource(R.drawable.home_menu_icon_album);
        familyAlbumItem.setText(R.string.cloud_personal_album);

        intellectLayout.setSkinRes(R.drawable.intellect_focus, R.drawable.intellect_default);
        intellectItem.setImageResource(R.drawable.icon_intellect);
        intellectItem.setText(R.string.cloud_intellect);

        shareGroupLayout.setSkinRes(R.drawable.share_group_focus, R.drawable.share_group_default);
        shareGroupItem.setImageResource(R.drawable.icon_group);
        shareGroupItem.setText(R.string.cloud_group);

        fileLayout.setSkinRes(R.drawable.file_focus, R.drawable.file_default);
        fileItem.setImageResource(R.drawable.icon_file);
        fileItem.setText(R.string.cloud_file);
        // The presenter is created before queryRecentContent, which dereferences it; swapping
        // these two lines would fail on a null presenter.
        mainPresenter = new CaiYunMainPresenter(this, this);
        queryRecentContent();
        // The benefits query is sent only when a cloud account is known; the refresh button
        // applies the same condition.
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            mainPresenter.queryUserBenefits(0);
        }

        // The page-level loading view gets the animated loading drawable now, although initView
        // keeps its layout hidden.
        loadResourceImage(loadingImage, R.drawable.img_loading_caiyun);
    }

    @Override
    public void initView() {
        cloudNameLayout = (LinearLayout) findViewById(R.id.ll_cloud_name);
        cloudNameClickLayout = (ScaleLinearLayout) findViewById(R.id.sll_cloud_name);

        centerLayout = (ScaleLinearLayout) findViewById(R.id.ll_center);
        userCenterIcon = (ImageView) findViewById(R.id.iv_user_center);
        TextView userCenter = (TextView) findViewById(R.id.tv_user_center);

        albumLayout = (RelativeLayout) findViewById(R.id.ll_album);
        albumLayout.setFocusable(true);
        // The album tile takes initial focus, so directional keys start from the banner area, and
        // setListeners shows its focused background to match.
        albumLayout.requestFocus();

        banner = (CustomBanner) findViewById(R.id.banner);
        recentLabel = (TextView) findViewById(R.id.tv_recent);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingImage = (SimpleDraweeView) findViewById(R.id.iv_loading);
        TextView loadingText = (TextView) findViewById(R.id.tv_loading);
        // The page-level loading layout is hidden from the start; each banner page has its own
        // loading overlay, handled in setupBanner.
        loadingLayout.setVisibility(View.GONE);

        familyAlbumLayout = (ScaleRelativeLayout) findViewById(R.id.ll_family_album);
        familyAlbumItem = (CloudIndexItemView) findViewById(R.id.cv_family_album);

        intellectLayout = (ScaleRelativeLayout) findViewById(R.id.ll_intellect);
        intellectItem = (CloudIndexItemView) findViewById(R.id.cv_intellect);

        shareGroupLayout = (ScaleRelativeLayout) findViewById(R.id.ll_share_group);
        shareGroupItem = (CloudIndexItemView) findViewById(R.id.cv_share_group_image);

        fileLayout = (ScaleRelativeLayout) findViewById(R.id.ll_file);
        fileItem = (CloudIndexItemView) findViewById(R.id.cv_file);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        toFamilyLayout = (ScaleLinearLayout) findViewById(R.id.fl_to_family);

        //切换
        switchLayout = (ScaleLinearLayout) findViewById(R.id.fl_switch);
        toFamilyText = (TextView) findViewById(R.id.tv_to_family);
        switchText = (TextView) findViewById(R.id.tv_switch);

        networkFailLayout = (RelativeLayout) findViewById(R.id.network_outside_fail);
        // Must stay last in this method, since setListeners uses every field assigned above.
        setListeners();
    }

    /**
     * Dispatches on the clicked view's id. Each navigation branch first sends a click log key
     * through LogContentUploader. Every click, matched or not, reaches the SensorsData tracking
     * call at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.sll_cloud_name) { //主菜单
            LogContentUploader.newBuilder().setKey("Tv.Personage.Family.Click").setDefault(this).build().send();
            // Finishing returns to whichever screen started this one instead of opening a new
            // screen.
            finish();
        } else if (id == R.id.ll_album) { // 最近上传
            LogContentUploader.newBuilder().setKey("Tv.Personage.RecentlyUploaded.Click").setDefault(this).build().send();
            // Only the recent and file screens get X5 initialised in the background first; the
            // album, intellect and share-group screens do not.
            initX5InBackground();
            goNext(CaiYunRecentActivity.class, null, null);
        } else if (id == R.id.ll_family_album) { // 我的相册
            LogContentUploader.newBuilder().setKey("Tv.Personage.Album.Click").setDefault(this).build().send();
            goNext(AlbumPersonalActivity.class, null, null);
        } else if (id == R.id.ll_intellect) { // 智能相册
            LogContentUploader.newBuilder().setKey("Tv.Personage.Intelligence.Click").setDefault(this).build().send();
            goNext(IntellectAlbumActivity.class, null, null);
        } else if (id == R.id.ll_file) { // 文件
            LogContentUploader.newBuilder().setKey("Tv.Personage.File.Click").setDefault(this).build().send();
            initX5InBackground();
            goNext(CaiYunFileActivity.class, null, null);
        } else if (id == R.id.network_failed_refresh_btn) { // 刷新
            // The refresh button becomes a click target only after showNetworkFailed registers it.
            // It repeats the benefits query, whose success callback calls showContent.
            if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
                mainPresenter.queryUserBenefits(0);
            }
        } else if (id == R.id.ll_center) { // 个人中心
            LogContentUploader.newBuilder().setKey("Tv.Personage.PersonalCenter.Click").setDefault(this).build().send();
            try {
                // The personal-center screens are looked up by class name at runtime:
                // PersonVoiceActivity when CommonUtil.isZheJiangChannel() is true, PersonActivity
                // otherwise. If the class cannot be found, the stack trace is printed and nothing
                // opens.
                startActivity(CommonUtil.isZheJiangChannel() ? new Intent(this, Class.forName("com.chinamobile.mcloudtv.activity.PersonVoiceActivity"))
                        : new Intent(this, Class.forName("com.chinamobile.mcloudtv.activity.PersonActivity")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_share_group) { // 分享群组
            LogContentUploader.newBuilder().setKey("Tv.Personage.ShareGroup.Click").setDefault(this).build().send();
            goNext(ShareGroupRootActivity.class, null, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Scales the view on both axes together over 200 ms from startScale to endScale, for example 1
     * to 1.05 when a tile gains focus; a new AnimatorSet is built for each call.
     */
    private void animateScale(float startScale, float endScale, ViewGroup viewGroup) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewGroup, "scaleX", startScale, endScale);
        scaleXAnimator.setDuration(200);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewGroup, "scaleY", startScale, endScale);
        scaleYAnimator.setDuration(200);
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();
    }

    /**
     * Rebuilds the banner pages from the given list and starts turning with a 5000 ms argument.
     * createView inflates the page layout without attaching it, leaving attachment to the banner.
     * updateUI then binds the list item at the page index to that page's views.
     */
    private void setupBanner(final List<QryRecentContentInfo> list) {
        banner.setPages(new CustomBanner.ViewCreator<QryRecentContentInfo>() {
            @Override
            public View createView(Context context, ViewGroup viewGroup, int index) {
                return LayoutInflater.from(context).inflate(R.layout.layout_caiyun_cloud_banner_item, viewGroup, false);
            }

            @Override
            public void updateUI(Context context, View view, final int index, QryRecentContentInfo bean) {

                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.ad_img);
                final SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.ic_img);
                final LinearLayout loading = (LinearLayout) view.findViewById(R.id.ll_loading);
                final SimpleDraweeView loadingImage = (SimpleDraweeView) view.findViewById(R.id.iv_loading);
                // Each page has its own loading overlay, started with the animated loading
                // drawable before any image request is made.
                loadResourceImage(loadingImage, R.drawable.img_loading_caiyun);
                final TextView loadingText = (TextView) view.findViewById(R.id.tv_loading);
                imageView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                final CheckOverSizeTextView name = (CheckOverSizeTextView) view.findViewById(R.id.tv_file_name);


                //禁用控件默认获取焦点属性
                imageView.setFocusable(false);
                iconView.setFocusable(false);

                //为banner子控件赋值
                String bigThumbnailUrl = list.get(index).bigthumbnailURL;
                final String fileName = list.get(index).contentName;
                // index is used directly on list, so pages can only be bound for indexes inside
                // the list passed to setupBanner.
                bindBannerItem(imageView, bigThumbnailUrl, iconView, name, fileName, list.get(index), loadingImage, loading, loadingText);
            }
        }, list).startTurning(5000L);
    }

    private void bindBannerItem(final SimpleDraweeView imageView, String bigthumbnailURL, SimpleDraweeView iconView, final CheckOverSizeTextView name, final String fileName,
                                final QryRecentContentInfo current, final SimpleDraweeView loadingImage, final LinearLayout loading, final TextView loadingText) {
        if (bigthumbnailURL != null) {
            if (bigthumbnailURL.contains("res://com.chinamobile.caiyun/")) {
                if (bigthumbnailURL.equals("res://com.chinamobile.caiyun/" + R.drawable.img_recent_default)) { // 无图片
                    imageView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                    // The resource id is whatever follows the prefix, parsed as an int; for
                    // example, the prefix followed by 12345 yields resource 12345.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(
                            Integer.parseInt(bigthumbnailURL.replace("res://com.chinamobile.caiyun/", ""))).build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request)
                            .setOldController(imageView.getController()).build();
                    imageView.setController(controller);
                } else { // 有资源
                    // Resource pages draw in the smaller iconView and hide the full-size
                    // imageView.
                    imageView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    name.setVisibility(View.GONE);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(
                            Integer.parseInt(bigthumbnailURL.replace("res://com.chinamobile.caiyun/", "")))
                            .build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request)
                            .setOldController(iconView.getController()).build();
                    iconView.setController(controller);
                }
                // The listener below casts its obj argument back to QryRecentContentInfo and reads
                // IsCheck, the flag that records whether this item's name has already been
                // shortened.
                name.setCheckText(fileName, current);
                name.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
                    @Override
                    public void onChanged(int overLineCount, Object obj) {
                        if (obj != null) {
                            QryRecentContentInfo item = (QryRecentContentInfo) obj;
                            if (item.IsCheck) {
                                // An item already marked IsCheck is shortened again on each
                                // overflow report, without changing the flag.
                                if (overLineCount > 0) {
                                    // Only the stem before the last dot is shortened, so the
                                    // extension always survives; with no dot the whole name is the
                                    // stem and the extension is empty.
                                    int dotIndex = fileName.lastIndexOf(".") < 0 ? fileName.length() : fileName.lastIndexOf(".");
                                    String fileNameStartPart = fileName.substring(0, dotIndex);
                                    String fileNameEndPart = fileName.substring(dotIndex);
                                    overLineCount = overLineCount + 3;// 3 ... 的位置
                                    // Worked example: name abcdefghij.jpg with overLineCount 2
                                    // gives stem length 10 and a count of 5, so
                                    // flagStringStartPart = 10/2 - 5/2 + 1 = 4. Indexes 3 through
                                    // 8 are dropped, one ... is inserted, and the text becomes
                                    // abc...j.jpg.
                                    int flagStringStartPart = fileNameStartPart.length() / 2 - (overLineCount) / 2 + 1;
                                    StringBuilder fileNameSb = new StringBuilder();
                                    boolean first = true;
                                    for (int i = 0; i < fileNameStartPart.length(); i++) {
                                        char key = fileNameStartPart.charAt(i);
                                        // The dropped window runs from flagStringStartPart - 1 up
                                        // to flagStringStartPart + overLineCount, so it covers
                                        // overLineCount + 1 characters, clipped to the stem. A
                                        // short stem can collapse to just ... followed by the
                                        // extension.
                                        if (i >= flagStringStartPart - 1 && i < flagStringStartPart + overLineCount) {
                                            if (first) {
                                                fileNameSb.append("...");
                                                first = false;
                                            }
                                        } else {
                                            fileNameSb.append(key);
                                        }
                                    }
                                    String newFileName = fileNameSb.toString() + fileNameEndPart;
                                    name.setText(newFileName);
                                }
                            } else {
                                if (overLineCount > 0) {
                                    // The flag is set before the text changes, so any later
                                    // overflow report for this item takes the first branch.
                                    item.IsCheck = true;
                                    int dotIndex = fileName.lastIndexOf(".") < 0 ? fileName.length() : fileName.lastIndexOf(".");
                                    String fileNameStartPart = fileName.substring(0, dotIndex);
                                    String fileNameEndPart = fileName.substring(dotIndex);
                                    overLineCount = overLineCount + 3;// 3 ... 的位置
                                    int flagStringStartPart = fileNameStartPart.length() / 2 - (overLineCount) / 2 + 1;
                                    StringBuilder fileNameSb = new StringBuilder();
                                    boolean first = true;
                                    for (int i = 0; i < fileNameStartPart.length(); i++) {
                                        char key = fileNameStartPart.charAt(i);
                                        if (i >= flagStringStartPart - 1 && i < flagStringStartPart + overLineCount) {
                                            if (first) {
                                                fileNameSb.append("...");
                                                first = false;
                                            }
                                        } else {
                                            fileNameSb.append(key);
                                        }
                                    }
                                    String newFileName = fileNameSb.toString() + fileNameEndPart;
                                    name.setText(newFileName);
                                } else if (!android.text.TextUtils.equals(fileName, name.getText())) { // the same text again would lay out again, and call back again
                                    name.setText(fileName);
                                }
                            }
                            name.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Resource pages skip the progress overlay entirely, and the section label is made
                // visible for them as it is for network pages.
                name.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                recentLabel.setVisibility(View.VISIBLE);
            } else {
                //上传时间更新
                if (recentLabel.getVisibility() == View.GONE) {
                    recentLabel.setVisibility(View.VISIBLE);
                    banner.setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY);
                }
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
                // The name is stored but stays hidden for network pages.
                name.setText(fileName);

                // Network thumbnails are requested with the SMALL cache choice, which routes them
                // to Fresco's small-image disk cache.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bigthumbnailURL))
                        .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                        .build();
                BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // On final failure the spinner is made invisible rather than gone, keeping
                        // its space. The overlay shows the failure text, and showFailImage
                        // replaces the thumbnail.
                        loadingImage.setVisibility(View.INVISIBLE);
                        loading.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        loadingText.setText("加载失败");
                        showFailImage(imageView);
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        // A failed intermediate image is handled like a final failure and also
                        // logged, so the failure display can appear early; onFinalImageSet clears
                        // it if the full image still arrives.
                        TvLogger.d("CaiYunMainActivity", "onFailure: " + throwable.getMessage());
                        loadingImage.setVisibility(View.INVISIBLE);
                        loading.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        loadingText.setText("加载失败");
                        showFailImage(imageView);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // Success removes the whole overlay, including spinner and text.
                        loading.setVisibility(View.GONE);
                        loadingImage.setVisibility(View.GONE);
                        loadingText.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                };
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
                        .setImageRequest(request)
                        .setOldController(imageView.getController()).build();
                imageView.setController(controller);
                // Rounded corners of px9, converted by CommonUtil.convert, are applied only to
                // network thumbnails, after their controller is set.
                imageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(CommonUtil.convert(R.dimen.px9)));
            }
        } else {
            // A null URL skips any request and goes straight to the same failure display the
            // network listener uses.
            loadingImage.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            loadingText.setText("加载失败");
            showFailImage(imageView);
        }
    }

    /**
     * Builds a res URI whose path is the resource id and turns on autoplay, so an animated
     * drawable such as the loading image keeps playing. Passing the old controller lets Fresco
     * reuse it when the view is bound again.
     */
    private void loadResourceImage(SimpleDraweeView view, int resourceId) {
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resourceId)).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Shows the recent_fail_new drawable through a new controller, replacing whatever request the
     * view had.
     */
    private void showFailImage(SimpleDraweeView view) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.recent_fail_new).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(view.getController()).build();
        view.setController(controller);
    }

    //事件监听
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp qureyUserBenefitsRsp) {
        // Shows the content layout and sets the personal-center icon to the highest member level
        // in the response; for example, levels 2, 5 and 3 give image level 5. With a null or empty
        // list, the icon keeps its current level.
        showContent();
        List<MemberShipInfo> memberShipInfoList = qureyUserBenefitsRsp.getMemberShipInfoList();
        if (memberShipInfoList != null && !memberShipInfoList.isEmpty()) {
            Integer featureId = memberShipInfoList.get(0).getMemberLevel();
            for (int i = 1; i < memberShipInfoList.size(); i++) {
                featureId = Math.max(featureId, memberShipInfoList.get(i).getMemberLevel());
            }
            userCenterIcon.setImageLevel(featureId);
        }
    }

    @Override
    public void onQueryUserBenefitsFailed(String errorCode) {
        // Only the NetError code switches to the network failure layout; any other code leaves the
        // screen as it is.
        if ("NetError".equals(errorCode)) {
            showNetworkFailed();
        }
    }

    @Override
    public void onPageDataGet() {
        // Builds the banner from at most the first three queried items: five results give three
        // pages, two give two. An empty result uses the placeholder page instead.
        if (mainPresenter.isEmptyData()) {
            loadDefaultRecent();
        } else {
            // 清空所有数据，重新add view
            recentViews.clear();
            List<QryRecentContentInfo> bannerItems = new LinkedList<>();
            if (mainPresenter.getAllQueriedFileData().size() >= 3) {
                bannerItems.add(mainPresenter.getAllQueriedFileData().get(0));
                bannerItems.add(mainPresenter.getAllQueriedFileData().get(1));
                bannerItems.add(mainPresenter.getAllQueriedFileData().get(2));
            } else if (mainPresenter.getAllQueriedFileData().size() == 2) {
                bannerItems.add(mainPresenter.getAllQueriedFileData().get(0));
                bannerItems.add(mainPresenter.getAllQueriedFileData().get(1));
            } else if (mainPresenter.getAllQueriedFileData().size() == 1) {
                bannerItems.add(mainPresenter.getAllQueriedFileData().get(0));
            }
            setupBanner(bannerItems);
        }
    }

    @Override
    public void noNet() {
        // No connection is reported the same way as a NetError failure from the benefits query.
        showNetworkFailed();
    }

    @Override
    public void qryRecentFail(String errorMessage) {
        // A failed recent query leaves the rest of the screen alone and only swaps the banner to
        // the placeholder page.
        loadDefaultRecent();
    }

    @Override
    public void qryUserExternInfoSuccess(QryUserExternInfoRsp body) {
        // The response body is not read; success only restores the content layout.
        showContent();
    }

    @Override
    public void qryUserExternInfoFail(String s) {
        if ("NetError".equals(s)) {
            showNetworkFailed();
        }
    }

    @Override
    public void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp rsp) {
        // Any listed subscription sets the icon to the fixed level 8, overwriting a level set from
        // benefits, so whichever callback arrives last decides the icon. An empty or null list
        // leaves the icon unchanged.
        List<QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription> list = rsp.contractSubscriptions.contractSubscription;
        if (list != null && list.size() > 0) {
            userCenterIcon.setImageLevel(8);
        }
    }

    @Override
    public void querySubscribeRelationFailed(String errorCode) {

    }

    /**
     * Hides the tiles and shows the failure layout, then moves focus to its refresh button so
     * remote keys can reach it. toFamilyLayout and switchLayout are left as they are.
     */
    private void showNetworkFailed() {
        networkFailLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        cloudNameLayout.setVisibility(View.GONE);
        cloudNameClickLayout.setVisibility(View.GONE);
        centerLayout.setVisibility(View.GONE);

        albumLayout.setVisibility(View.GONE);
        familyAlbumLayout.setVisibility(View.GONE);
        intellectLayout.setVisibility(View.GONE);
        shareGroupLayout.setVisibility(View.GONE);

        fileLayout.setVisibility(View.GONE);
        // Clearing the album tile's focus runs its focus listener, so its highlight moves back to
        // the banner and its scale returns to 1.
        albumLayout.clearFocus();

        TextView refresh = (TextView) findViewById(R.id.network_failed_refresh_btn);
        refresh.setFocusable(true);
        refresh.setFocusableInTouchMode(true);
        refresh.requestFocus();
        // This listener is what routes the refresh button into onClick; setting it again on a
        // repeat call just replaces the same listener.
        refresh.setOnClickListener(CaiYunMainActivity.this);
    }

    /**
     * Reverses showNetworkFailed for the views it hid, but does not move focus back to any tile.
     */
    private void showContent() {
        networkFailLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        cloudNameLayout.setVisibility(View.VISIBLE);
        cloudNameClickLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.VISIBLE);
        albumLayout.setVisibility(View.VISIBLE);
        familyAlbumLayout.setVisibility(View.VISIBLE);
        intellectLayout.setVisibility(View.VISIBLE);
        shareGroupLayout.setVisibility(View.VISIBLE);
        fileLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean body, String tag) {
        // Passes the advert's size, checksum and download URL to handleX5Advert; unlike
        // getIAdvertFail, the tag is not checked here.
        TvLogger.d("CaiYunMainActivity", "mAdvertInfosX5Bean = " + body.toString());
        handleX5Advert(body.getFileSize(), body.getMd5(), body.getDownloadUrl());
    }

    @Override
    public void getIAdvertSuccess(String tag, String... values) {
    }

    @Override
    public void getIAdvertFail(String tag) {
        // For the X5 request, failure is treated as a response with all three values empty.
        // handleX5Advert can then only fall back to a package already on disk and never starts a
        // download.
        if (AD_X5TBS.equals(tag)) {
            String fileSize = "";
            String fileMd5 = "";
            String downloadUrl = "";
            handleX5Advert(fileSize, fileMd5, downloadUrl);
        }
    }

    /**
     * Decides whether the local X5 package can be used. If any value is empty, it only initialises
     * from the file at X5Util.FILE_X5_PATH_ALL, and only when that file exists. Otherwise the file
     * is reused only if its size equals fileSize and its MD5 matches fileMd5, ignoring case. A
     * missing file, a different size or a different checksum sets needLoadWeb.
     */
    private void handleX5Advert(String fileSize, String fileMd5, final String downloadUrl) {
        boolean needLoadWeb = false;
        String getMd5;
        if (StringUtil.isEmpty(fileSize) || StringUtil.isEmpty(fileMd5) || StringUtil.isEmpty(downloadUrl)) { //网络无法获取数据
            if (FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)) { //本地存在文件，加载本地文件TBS
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        X5Util.initX5Tabs(CaiyunBootApplication.getAppContext());
                        X5Util.preinitX5WebCore(CaiyunBootApplication.getAppContext());
                    }
                }).start();
            }
        } else { //网络可以获取数据
            // fileSize must be a plain decimal integer here, since it goes through
            // Integer.parseInt before any comparison.
            int fileSizeNet = Integer.parseInt(fileSize);// 后台返回的文件大小

            // 本地是否已存在X5文件
            if (FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)) {
                // The size check comes first, so the file's MD5 is only computed when the sizes
                // already agree.
                if (fileSizeNet == FileSizeUtil.getAutoFileOrFilesSize(X5Util.FILE_X5_PATH_ALL)) {  // 是否完整
                    //大小完整
                    getMd5 = MD5.getMD5(new File(X5Util.FILE_X5_PATH_ALL));
                    if (fileMd5.equalsIgnoreCase(getMd5)) {  //比对MD5值相等，加载本地X5包
                        // Both initialisation calls share one background thread, so initX5Tabs
                        // completes before preinitX5WebCore begins.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                X5Util.initX5Tabs(CaiyunBootApplication.getAppContext());
                                X5Util.preinitX5WebCore(CaiyunBootApplication.getAppContext());
                            }
                        }).start();
                    } else {
                        needLoadWeb = true;
                    }
                } else {
                    //大小不完整，下载大文件
                    needLoadWeb = true;
                }
            } else {
                //本地不存在X5包
                needLoadWeb = true;
            }
        }

        if (needLoadWeb) {
            // The download thread deletes the existing file first, so a mismatched package does
            // not stay at that path. It then hands downloadUrl to DownLoadTBSX5Presenter with this
            // activity as context.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FilesUtil.delete(X5Util.FILE_X5_PATH_ALL);
                    DownLoadTBSX5Presenter downLoadTBSX5Presenter = new DownLoadTBSX5Presenter(CaiYunMainActivity.this, downloadUrl);
                    downLoadTBSX5Presenter.startDownload();
                }
            }).start();
        }
    }
}
