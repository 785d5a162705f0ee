/*
 * Shows a TV personal-center page: masked account, avatar and nickname, family-cloud and personal
 * disk usage, and membership level and benefits, plus entries for cache cleanup, skin, member
 * management, feedback, about and logout. onViewCreated creates the three presenters and the
 * loading and logout dialogs, starts the membership and version queries, and fills views from
 * cached data. lazyLoad and onActivityResult call loadUserInfo, whose results come back through
 * the PersonView, LogoutView and View2 callbacks that write to the bound views.
 * onQueryUserBenefitsSuccess stores memberLevel and benefitCount before it requests benefit info,
 * and onQueryBenefitInfoSuccess reads both. Clicks go through onClick to dispatchClick, and voice
 * commands arrive through onQuery and onExecute.
 */
package com.chinamobile.mcloudtv.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.net.bean.DiskInfo;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.net.rsp.GetDiskInfoRsp;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.TimeUtils;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AboutActivity;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.FeedBackNewActivity;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.activity.MemberBenefitActivity;
import com.chinamobile.mcloudtv.activity.MemberManagerActivity;
import com.chinamobile.mcloudtv.activity.PersonActivity;
import com.chinamobile.mcloudtv.activity.XiriSceneHelpActivity;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.contract.LogoutContract;
import com.chinamobile.mcloudtv.contract.MemberBenefitContract;
import com.chinamobile.mcloudtv.event.CloudTransportEvent;
import com.chinamobile.mcloudtv.interfaces.OnIconChangeListener;
import com.chinamobile.mcloudtv.presenter.LogoutPresenter;
import com.chinamobile.mcloudtv.presenter.MemberBenefitPresenter2;
import com.chinamobile.mcloudtv.presenter.PersonPresenter;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.caiyun.ui.component.anim.ScaleRelativeLayout;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.PersonView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类描述：个人信息页面，负责显示个人的所有子页面
 */

public class PersonFragment extends LazyLoadFragment implements PersonView, LogoutContract.LogoutView, OnIconChangeListener, MemberBenefitContract.View2, ISceneListener {

    Unbinder unbinder;

    private PersonPresenter personPresenter;
    private LogoutPresenter logoutPresenter;

    /**
     * Created in onViewCreated, shown when cache cleanup is confirmed, and dismissed only by
     * clearCacheSuccess.
     */
    private Dialog loadingDialog;
    private Dialog cleanCacheDialog;
    /**
     * Built once in onViewCreated with its OK/Cancel handlers; showLogoutDialog only adds a key
     * listener and shows it, so it depends on onViewCreated having run.
     */
    private Dialog logoutDialog;
    @BindView(R.id.ic_vip)
    ImageView ic_vip;
    @BindView(R.id.iv_member_tag)
    ImageView ivMemberTag;
    @BindView(R.id.img_new_31)
    ImageView ivNew31;
    private MemberBenefitPresenter2 memberBenefitPresenter;
    public static boolean taskZoneEnable;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_cloud_size)
    TextView tvCloudSize;
    @BindView(R.id.rl_user)
    ScaleRelativeLayout rlUser;
    @BindView(R.id.sdv_userimg)
    SimpleDraweeView sdvUserimg;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;
    @BindView(R.id.tv_open_vip)
    TextView mOpenVip;

    @BindView(R.id.user_service_ll)
    ScaleLinearLayout mUserServiceLL;
    @BindView(R.id.member_manager_ll)
    ScaleLinearLayout mMemberMangreLL;
    @BindView(R.id.vip_center_ll)
    ScaleLinearLayout mUserVipCenterll;
    @BindView(R.id.skin_manage_ll)
    ScaleLinearLayout mSkinManagerll;
    @BindView(R.id.clean_ll)
    ScaleLinearLayout mCleanLL;
    @BindView(R.id.about_ll)
    ScaleLinearLayout mAboutLL;
    @BindView(R.id.login_out_ll)
    ScaleLinearLayout mLoginOutLL;

    @BindView(R.id.tv_family_cloud_size)
    TextView mFamilyCloudSizeTv;

    @BindView(R.id.personal_tips)
    TextView mPerSonalTips;

    @BindView(R.id.header_im)
    ImageView mHeaderIv;


    @BindView(R.id.ll_member)
    LinearLayout ll_member;

    @BindView(R.id.img_new_21)
    ImageView ivNew21;
    @BindView(R.id.img_new_22)
    ImageView ivNew22;
    @BindView(R.id.img_new_12)
    ImageView ivNew12;
    @BindView(R.id.iv_12)
    ImageView iv12;
    @BindView(R.id.iv_21)
    ImageView iv21;
    @BindView(R.id.iv_22)
    ImageView iv22;

    @BindView(R.id.tv_12)
    TextView tv12;
    @BindView(R.id.tv_21)
    TextView tv21;
    @BindView(R.id.tv_22)
    TextView tv22;

    @BindView(R.id.tv_member_name)
    TextView mMemberLvName;

    /**
     * Highest member level taken from the user-benefits response: -1 takes the non-member path,
     * and 1, 2 and 3 each pick an icon set. It stays 0 until that response arrives, and 0 matches
     * none of those branches.
     */
    private int memberLevel;

    /**
     * Number of visible benefits of the first package for a non-member, counted after
     * removeHiddenBenefit; onQueryBenefitInfoSuccess falls back to it when benefit info comes back
     * empty.
     */
    private int benefitCount;


    /**
     * Request code used to open the benefit page; onActivityResult compares against it to refresh
     * membership and user info on return.
     */
    private int benefitRequestCode = 0;
    /**
     * 讯飞语音反馈
     */
    private Feedback feedback;
    /**
     * 讯飞在线语言场景数据
     */
    private String sceneJson;
    /**
     * 讯飞在线语言场景类别名称
     */
    private String sceneTag = "PersonFragment";

    /**
     * Label shown in mMemberLvName; it keeps its last value when a single package has no usable
     * product name.
     */
    private String memberProductName="";


    @Override
    protected int setContentView() {
        return R.layout.fragment_person;
    }

    //跳转背景管理页
    private void gotoSkinManage() {
        // Logs the click, then casts the host to PersonActivity, so this fragment must be hosted
        // by that activity for the skin entry to work.
        LogContentUploader.newBuilder().setKey("Tv.Family.Derma.Click").setDefault(getActivity()).build().send();
        ((PersonActivity) getActivity()).jump2bgListActivity();
    }


    //清理缓存
    private void showClearCacheDialog() {
        // The display string comes from the presenter, but the decision uses the raw
        // ClearCacheUtil size: a size of 0 or less shows the no-cache tip and no dialog.
        String s = personPresenter.getCacheSize();
        if (ClearCacheUtil.getCacheSize() <= 0) {
            showNoCacheTips();
            return;
        }
        // Inserts the formatted size into the confirmation text resource.
        s = String.format(getString(R.string.person_cleanup_tips_fix), s);
        cleanCacheDialog = ShowUtil.createTipsDialog(getActivity(), s, new ShowUtil.TipsClickListener() {
            @Override
            public void onOk() {
                // Confirm and cancel both log the same key and differ only in value: "1" for
                // confirm, "0" for cancel.
                OptMap[] maps = {new OptMap()};
                maps[0].optKey = "value";
                maps[0].optValue = "1";
                LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(maps).setDefault(getActivity()).build().send();
                cleanCacheDialog.dismiss();
                // The loading dialog stays up until clearCacheSuccess dismisses it after the
                // presenter finishes cleanup.
                loadingDialog.show();
                personPresenter.cleanup();
            }

            @Override
            public void onCancel() {
                OptMap[] maps = {new OptMap()};
                maps[0].optKey = "value";
                maps[0].optValue = "0";
                LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(maps).setDefault(getActivity()).build().send();
                cleanCacheDialog.dismiss();
            }
        });
        // Back is logged as a cancel (value "0") and consumed by returning true, so the dialog
        // closes through this handler; every other key returns false and keeps default handling.
        cleanCacheDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    OptMap[] maps = {new OptMap()};
                    maps[0].optKey = "value";
                    maps[0].optValue = "0";
                    LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(maps).setDefault(getActivity()).build().send();
                    cleanCacheDialog.dismiss();
                    return true;
                }

                return false;
            }
        });
        cleanCacheDialog.show();
    }

    private void showNoCacheTips() {
        String s = getString(R.string.person_cleanup_tips_nocache);
        ShowUtil.showHalfTrans(getActivity(), s);
    }

    //成员管理
    private void gotoMemberManager() {
        LogContentUploader.newBuilder().setKey("Tv.Family.MembersManage.Click").setDefault(getActivity()).build().send();
        goNext(MemberManagerActivity.class, null, null);
    }

    //我的福利
    private void gotoMemberBenefit() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Member.Click").setDefault(getActivity()).build().send();
        // Started for a result so that onActivityResult can refresh membership after the user
        // returns from the benefit page.
        goNextForResult(MemberBenefitActivity.class, null, benefitRequestCode);

    }

    //语音助手帮助
    private void gotoXiriHelp() {
        ((BaseActivity) getActivity()).goNext(XiriSceneHelpActivity.class, null, null);
    }


    //关于
    private void gotoAbout() {
        LogContentUploader.newBuilder().setKey("Tv.Family.About.Click").setDefault(getActivity()).build().send();
        ((BaseActivity) getActivity()).goNext(AboutActivity.class, null, null);
    }


    private void gotoFeedback() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Service.Click").setDefault(getActivity()).build().send();
        ((BaseActivity) getActivity()).goNext(FeedBackNewActivity.class, null, null);
    }


    private void showLogoutDialog() {
        // Skips showing when the host activity is finishing, since a dialog cannot be shown over a
        // closing window.
        if (getActivity().isFinishing()) {
            return;
        }
            // Back on the logout dialog is logged as a cancel (value "0"), dismisses it and is
            // consumed.
            logoutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        OptMap[] maps = {new OptMap()};
                        maps[0].optKey = "value";
                        maps[0].optValue = "0";
                        LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(maps).setDefault(getActivity()).build().send();
                        logoutDialog.dismiss();
                        return true;
                    }

                    return false;
                }
            });
            logoutDialog.show();


    }

    @Override
    public void logout() {
    }

    //更新回调
    @Override
    public void checkVersionSuccess(CheckVersionRsp rsp) {

        // Shows the update badge only when the response carries a client version; otherwise the
        // badge is left as it was.
        if (rsp != null && rsp.getClientVersion() != null) {
            ivNew31.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void checkVersionFail(String error) {
        // May arrive after the view is destroyed, so the badge is checked for null before it is
        // hidden.
        if(ivNew31!=null)
        ivNew31.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearCacheSuccess(String s) {
        // Builds the message as prefix resource + freed size + suffix resource; for "12MB" the
        // result is pre + "12MB" + fix.
        s = getString(R.string.person_clean_cache_success_pre) + s + getString(R.string.person_clean_cache_success_fix);
        //关闭加载中对话框
        loadingDialog.dismiss();
        //弹出提示
        ShowUtil.showHalfTrans(getActivity(), s);
    }


    @Override
    public void logoutSuccess() {
        // Order after the server accepts logout: presenter logout, close dialog, broadcast
        // "action_person_logout" locally so receivers in the app can react, drop the
        // "is_open_check_face" preference, then open the login guide.
        TvLogger.e("logout","success");
        personPresenter.logout();
        logoutDialog.dismiss();
        //发送广播
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_person_logout"));

        SharedPrefManager.removeValue("is_open_check_face");

        gotoLoginGuide((BaseActivity) getActivity());
    }

    @Override
    public void logoutFail(String errorCode, String errorMsg) {
        // The dialog is closed first whatever the error, so the user is not left on the
        // confirmation.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
        // These four error codes go to CommonUtil's token-failure dialog, and any other code shows
        // the server message as a toast; both need a live activity.
        if ("1809111401".equals(errorCode) || "4006".equals(errorCode) || "1809010036".equals(errorCode)
                || "1809010032".equals(errorCode)) {
            if (getActivity() != null) {
                CommonUtil.showDialogFormTokenFailure(getActivity(), errorCode);
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setQrCodeView(Bitmap uriValue) {

    }

    //获取个人信息回调
    @Override
    public void getUserInfoSuccess(ServiceDiskInfo info) {
        // Account is read from the presenter's login info and shown masked by
        // CommonUtil.setPhoneNumberToAsterisk, even when info is null.
        String account = personPresenter.getLoginUserInfo().getCommonAccountInfo().getAccount();
        if (tvPhone != null) {
            tvPhone.setText(CommonUtil.setPhoneNumberToAsterisk(account));
        }

        if (info != null && mFamilyCloudSizeTv != null) {
            // Shows "used/total", with each side converted by DataUtil.conversionDosage and
            // formatted with Locale.CHINA.
            String size = String.format(Locale.CHINA, "%s/%s",
                    DataUtil.conversionDosage(info.getUsedSize()),//家庭云-逻辑容量-已用
                    DataUtil.conversionDosage(info.getTotalSize()));//家庭云-逻辑容量-总量
            mFamilyCloudSizeTv.setText(size);
        }
    }


    @Override
    public void getDiskInfoSuccess(GetDiskInfoRsp info) {
        DiskInfo diskInfo = info.diskInfo;
        // Used space is derived as total minus free: diskSize 100 and freeDiskSize 30 give used
        // 70, shown as conversionDosage(70)/conversionDosage(100).
        long used_size = diskInfo.diskSize - diskInfo.freeDiskSize;
        tvCloudSize.setText(String.format(Locale.CHINA, "%s/%s", DataUtil.conversionDosage(used_size),
                DataUtil.conversionDosage(info.diskInfo.diskSize)));
    }

    @Override
    public void getUserInfoFail(String errorCode, String errorInfo) {
        // Passes the code to CommonUtil, which decides whether a token-failure dialog applies,
        // then marks the family capacity as failed.
        CommonUtil.showDialogFormTokenFailure(getActivity(), errorCode);

        if (mFamilyCloudSizeTv != null) {
            mFamilyCloudSizeTv.setText("获取失败，请重试");
        }
    }

    @Override
    public void getDiskInfoFail(String errorInfo) {
        // Views may already be unbound when the callback arrives, so each one is null-checked
        // before the retry text is set or the tips are hidden.
        if (tvCloudSize != null)
            tvCloudSize.setText("获取失败，请重试");

        if (mPerSonalTips != null)
            mPerSonalTips.setVisibility(View.INVISIBLE);

    }

    @Override
    public void noNet() {
        // With no network, both capacity labels show the retry text and the tips line is hidden.
        mFamilyCloudSizeTv.setText("获取失败，请重试");
        tvCloudSize.setText("获取失败，请重试");

        mPerSonalTips.setVisibility(View.INVISIBLE);
    }


    @SensorsDataInstrumented
    @OnClick({R.id.user_service_ll, R.id.member_manager_ll, R.id.vip_center_ll, R.id.skin_manage_ll, R.id.rl_user,
            R.id.clean_ll, R.id.about_ll, R.id.login_out_ll})
    public void onClick(View v) {
        // Handles the click first, then reports it to Sensors auto-tracking, as the
        // @SensorsDataInstrumented marker expects.
        dispatchClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps each clickable id to its action; rl_user and vip_center_ll both open the benefit page,
     * but rl_user also logs its own click key first, and unknown ids do nothing.
     */
    private void dispatchClick(int id) {
        switch (id) {
            case R.id.clean_ll:  //清除缓存
                showClearCacheDialog();
                break;
            case R.id.about_ll:  //关于
                gotoAbout();

                break;
            case R.id.skin_manage_ll://更换皮肤
                gotoSkinManage();
                break;
            case R.id.user_service_ll://用户服务
                gotoFeedback();
                break;
            case R.id.member_manager_ll://成员管理
                gotoMemberManager();
                break;
            case R.id.rl_user://我的福利
                LogContentUploader.newBuilder().setKey("Tv.Family.MessageColumn.Click").setDefault(getActivity()).build().send();
                gotoMemberBenefit();

                break;
            case R.id.vip_center_ll://我的福利
                gotoMemberBenefit();

                break;
            case R.id.login_out_ll://注销
                showLogoutDialog();
                break;
        }
    }

    /**
     * Fills the account and family capacity from data the presenter already holds, so the page
     * shows values before network callbacks arrive; it has no null checks, so call it only while
     * views are bound.
     */
    void showAccountAndDiskInfo() {
        String account = personPresenter.getLoginUserInfo().getCommonAccountInfo().getAccount();
        tvPhone.setText(CommonUtil.setPhoneNumberToAsterisk(account));
        ServiceDiskInfo info = personPresenter.getServiceDiskInfo();
        if (info != null) {
            String size = String.format(Locale.CHINA, "%s/%s",
                    DataUtil.conversionDosage(info.getUsedSize()),//家庭云-逻辑容量-已用
                    DataUtil.conversionDosage(info.getTotalSize()));//家庭云-逻辑容量-总量
            mFamilyCloudSizeTv.setText(size);
        }
    }

    /**
     * Sends three requests for the current account: user info (service 1), extended info (avatar
     * and nickname) and disk info, each answered by its Success or Fail callback.
     */
    private void loadUserInfo() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        List<CommonAccountInfo> icommonAccountInfo = new ArrayList<>();
        icommonAccountInfo.add(commonAccountInfo);

        GetUserInfoReq req = new GetUserInfoReq();
        req.setCommonAccountInfoList(icommonAccountInfo);
        req.setService(1);
        req.setCommonAccountInfoList(icommonAccountInfo);
        // Creates the presenter if it does not exist yet, so this method works whichever of
        // lazyLoad or onViewCreated runs first.
        if (personPresenter != null) {
            personPresenter.getUserInfo(req);
        } else {
            personPresenter = new PersonPresenter(getActivity(), this);
            personPresenter.getUserInfo(req);
        }
        // These two calls run after the branch, so they always use a non-null presenter.
        personPresenter.qryUserExternInfo(commonAccountInfo.account);
        personPresenter.getDiskInfo();
    }

    @Override
    protected void lazyLoad() {
        // Runs when the base class triggers lazy loading; the cache-size toast is shown only when
        // CommonUtil.IsXiaoMiChanned() returns true.
        loadUserInfo();
        if (CommonUtil.IsXiaoMiChanned()) {
            showCacheTipsIfNeeded();
        }
    }

    private void gotoLoginGuide(BaseActivity activity) {
        if (!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(Constant.xhuaweichannedSrc)) {
            activity.goNext(LoginGuideActivity.class, null, activity);
        } else {
            activity.goNext(LoginGuideActivity.class, null, activity);
        }
    }

    private void showCacheTipsIfNeeded() {
        // Treats the size as bytes and converts to whole megabytes by integer division: 45,000,000
        // gives 42 and a toast, while 41,000,000 gives 39 and none.
        long cacheSize = ClearCacheUtil.getCacheSize();
        cacheSize = cacheSize / 1024 / 1024;
        if (cacheSize >= 40) {
            Toast.makeText(getActivity(), R.string.clear_cache_tips, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onOrderCommitSuccess() {

    }

    @Override
    public void onOrderCommitFailed(String error) {

    }

    @Override
    public void onOrderCommitFailed(boolean failed) {

    }

    @Override
    public void onChanged() {

    }

    @Override
    public void clearFocuse() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to the view the base class inflated; the
        // unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the voice scene before any view exists and registers with EventBus here, paired
        // with unregister in onDestroy; EventBus needs the @Subscribe method below to accept the
        // registration.
        initXiriScene();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running without a prior bind.
        if(unbinder !=null){
            unbinder.unbind();
        }
    }

    /**
     * 初始化语音场景
     */
    private void initXiriScene() {
        // Loads the scene JSON for this fragment's tag; onQuery returns it to the voice service.
        sceneJson = XiriSceneUtil.onSceneJsonText(getActivity(), sceneTag);
        new Scene(getActivity());
        feedback = new Feedback(getActivity());
    }


    @Override
    public String onQuery() {
        return sceneJson;
    }

    /**
     * 执行操作时，传入意图
     */
    @Override
    public void onExecute(Intent intent) {
        // Starts feedback for the incoming intent, then lets XiriSceneUtil resolve it to a command
        // key: "key1" opens voice help, "key31" exits the application, and any other key is
        // ignored.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String s) {
                if ("key1".equals(s)) {
                    // 语音帮助
                    gotoXiriHelp();
                } else if ("key31".equals(s)) {
                    //退出当前应用
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }



    @Override
    public void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp queryUserBenefitsRsp) {

        // Matters only for non-members (memberLevel -1): packages are sorted by ascending level
        // and the visible benefit count of the lowest one is shown; for levels [3,1,2] the count
        // comes from the level-1 package.
        if (queryUserBenefitsRsp != null && queryUserBenefitsRsp.getMemberShipInfoList() != null && queryUserBenefitsRsp.getMemberShipInfoList().size() > 0) {
            if (memberLevel == -1) {
                mOpenVip.setVisibility(View.VISIBLE);
                List<MemberShipInfo> memberShipInfoList = queryUserBenefitsRsp.getMemberShipInfoList();
                //按会员等级升序排序
                Collections.sort(memberShipInfoList, new Comparator<MemberShipInfo>() {
                    @Override
                    public int compare(MemberShipInfo lhs, MemberShipInfo rhs) {
                        // Subtraction of the two levels gives the sign the sort needs.
                        return lhs.getMemberLevel() - rhs.getMemberLevel();
                    }
                });
                tv_vip_time.setText(
                        "开通会员，立享" + removeHiddenBenefit(memberShipInfoList.get(0).getMemberBenefitList()).size() + "项专属特权"
                );
            }
        } else {
            // With no package info, the open button is hidden and the count saved by
            // onQueryUserBenefitsSuccess is shown instead.
            if(memberLevel == -1){
                mOpenVip.setVisibility(View.GONE);
                tv_vip_time.setText(benefitCount + "项专属特权");
            }

        }

    }

    @Override
    public void onQueryBenefitInfoFailed(String errorMsg) {
        TvLogger.e("PersonFragment", "onQueryUserBenefitsFailed");
    }

    @Override
    public void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp queryUserBenefitsRsp) {
        // Logs the whole response.
        TvLogger.d("PersonFragment", "onQueryUserBenefitsSuccess" + queryUserBenefitsRsp.toString());

        List<MemberShipInfo> memberShipInfoList = queryUserBenefitsRsp.getMemberShipInfoList();

        // An empty or missing list returns early, leaving memberLevel and every membership view
        // unchanged.
        if (memberShipInfoList == null || memberShipInfoList.isEmpty()) {
            return;
        }
        String expireTip = "";
        boolean isContinuity = false;

        // Starts from the first package and keeps the maximum; levels [1,3] give memberLevel 3.
        memberLevel = memberShipInfoList.get(0).getMemberLevel();

        for (int i = 0; i < memberShipInfoList.size(); i++) {
            memberLevel = Math.max(memberLevel, memberShipInfoList.get(i).getMemberLevel());
            // Any package with chargeType 1 makes the tip the continuity text and skips the expiry
            // calculation below.
            if (memberShipInfoList.get(i).getChargeType() == 1) {
                isContinuity = true;
                expireTip = getString(R.string.str_member_continuity);
            }

        }
       // Expiry times are parsed as numbers, so they must be digit strings; for yyyyMMddHHmmss
       // values the numeric maximum is the latest time, which is then formatted and suffixed with
       // "到期".
       long expireDate = Long.parseLong(memberShipInfoList.get(0).getExpiredTime());
        if (!isContinuity) {
            for (int i = 0; i < memberShipInfoList.size(); i++) {
                long date = Long.parseLong(memberShipInfoList.get(i).getExpiredTime());
                expireDate = Math.max(expireDate, date);
            }
            expireTip = TimeUtils.dealWithTime(StringUtil.toValidateString(expireDate + ""), "yyyyMMddHHmmss") + "到期";
        }
        //只有一个会员包时显示其产品名称，多个会员包时显示统一名称
        if(memberShipInfoList.size()==1){

            // Only the first charging policy of the only package is used, and only when its
            // prodName is non-empty.
            if(memberShipInfoList.get(0).getChargingPolicyList() != null
                    && !memberShipInfoList.get(0).getChargingPolicyList().isEmpty()
                    && memberShipInfoList.get(0).getChargingPolicyList().get(0) != null
                    && !com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(memberShipInfoList.get(0).getChargingPolicyList().get(0).prodName))
                memberProductName =memberShipInfoList.get(0).getChargingPolicyList().get(0).prodName;
        }else{
            // Two or more packages share one generic name resource.
            memberProductName=getString(R.string.member_lv_name_more);
        }

        // The tag first gets a level on its current drawable; the branches below replace the
        // drawable for levels -1 to 3.
        ivMemberTag.setImageLevel(memberLevel);
        mMemberLvName.setText(memberProductName);


        if (memberLevel == -1) {
            // Asks for benefit info only for non-members; its callback relies on memberLevel and
            // on benefitCount, which is set two lines later.
            memberBenefitPresenter.queryBenefitInfo();
            ic_vip.setImageResource(R.drawable.user_icon_small);
            ivMemberTag.setImageResource(R.drawable.user_icon);
            // removeHiddenBenefit changes this package's list in place before it is counted.
            List<MemberBenefit> benefits = removeHiddenBenefit(memberShipInfoList.get(0).getMemberBenefitList());
            benefitCount = benefits == null ? 0 : benefits.size();
            tv_vip_time.setText(R.string.person_center_vip_tips);
            mMemberLvName.setText(R.string.member_lv_name);
            mOpenVip.setText(R.string.person_open_vip);

        } else if (memberLevel == 1) {
            // Levels 1 to 3 differ only in their two icons; each shows the vip-center button and
            // the continuity or expiry tip.
            ic_vip.setImageResource(R.drawable.icon_not_vip);
            ivMemberTag.setImageResource(R.drawable.general_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);
            tv_vip_time.setText(expireTip);
        } else if (memberLevel == 2) {
            ic_vip.setImageResource(R.drawable.ic_member_diamond);
            ivMemberTag.setImageResource(R.drawable.distinguished_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);
            tv_vip_time.setText(expireTip);
        } else if (memberLevel == 3) {
            ic_vip.setImageResource(R.drawable.ic_member_crown);
            ivMemberTag.setImageResource(R.drawable.super_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);
            tv_vip_time.setText(expireTip);
        }

    }

    @Override
    public void onQueryUserBenefitsFailed(String errorMsg) {
        // Shows a network-error toast and logs the message.
        ToastUtils.show(R.string.str_file_net_error);
        TvLogger.e("PersonFragment", "" + errorMsg);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Presenters are recreated each time the view is created, and the membership query starts
        // right away with argument 1.
        personPresenter = new PersonPresenter(getActivity(), this);
        logoutPresenter = new LogoutPresenter(getActivity(), this);

        memberBenefitPresenter = new MemberBenefitPresenter2(this);
        memberBenefitPresenter.queryUserBenefits(1);


        // Both dialogs are created here, so cleanup and logout actions depend on this having run.
        loadingDialog = ShowUtil.createLoadingDialog(getActivity(), getString(R.string.person_clean_cache_procesing));
        logoutDialog = ShowUtil.createTipsDialog(getActivity(), getString(R.string.person_logout_tips), new ShowUtil.TipsClickListener() {
            @Override
            public void onOk() {
                // Confirm logs value "1" and starts logout; the dialog stays open until
                // logoutSuccess or logoutFail dismisses it.
                OptMap[] maps = {new OptMap()};
                maps[0].optKey = "value";
                maps[0].optValue = "1";
                LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(maps).setDefault(getActivity()).build().send();
                logoutPresenter.logout();
            }

            @Override
            public void onCancel() {
                OptMap[] maps = {new OptMap()};
                maps[0].optKey = "value";
                maps[0].optValue = "0";
                LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(maps).setDefault(getActivity()).build().send();
                logoutDialog.dismiss();
            }
        });

        //更新，不在检查更新列表中时检查更新
        if (!CommonUtil.isNotCheckVersion()) {
            // Checks for updates only when CommonUtil.isNotCheckVersion() returns false.
            personPresenter.checkVersion();
        }

        // When the nickname is empty and the account has at least four characters, the masked
        // account is shown instead; a shorter account leaves the name empty.
        UserInfo userInfo = CommonUtil.getUserInfo();
        String nickName = userInfo.getNickname();
        String accountNumber = userInfo.getCommonAccountInfo().getAccount();
        if(TextUtils.isEmpty(nickName) &&
                !TextUtils.isEmpty(accountNumber)){
            if(accountNumber.length()>=4){
                nickName = CommonUtil.setPhoneNumberToAsterisk(accountNumber);
            }
        }
        tvUsername.setText(nickName);
        // Shows cached account and capacity immediately, while the network requests are still
        // pending.
        showAccountAndDiskInfo();
    }

    @Override
    public void qryUserExternInfoSuccess(QryUserExternInfoRsp rsp) {
        // A non-empty portrait URL shows the header frame and loads the image circle-cropped
        // through Glide; otherwise the header is hidden.
        if (!StringUtil.isEmpty(rsp.portraitUrl)) {
            mHeaderIv.setVisibility(View.VISIBLE);
            Glide.with(this).load(rsp.portraitUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(sdvUserimg);
        } else {
            mHeaderIv.setVisibility(View.GONE);
        }

        // The server nickname wins; otherwise the masked local account is used when it is
        // non-empty, and the current name stays if it is empty.
        if (rsp != null && rsp.nickName != null) {
            tvUsername.setText(rsp.nickName);
        } else {
            if (!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().account)) {
                tvUsername.setText(CommonUtil.setPhoneNumberToAsterisk(CommonUtil.getCommonAccountInfo().account));
            }
        }
    }

    @Override
    public void qryUserExternInfoFail(String erroInfo) {
        // Only the avatar header is hidden on failure; the name keeps its earlier value.
        if(mHeaderIv!=null)
        mHeaderIv.setVisibility(View.GONE);
    }

    @Override
    public void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp rsp) {

        // Only the first subscription is used: it switches to subscription icons, shows continuity
        // text for chargingType "1", else the formatted end time plus "到期", and leaves the tip
        // unchanged when endTime is empty.
        List<QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription> list = rsp.contractSubscriptions.contractSubscription;
        if (list != null && list.size() > 0) {
            QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription subscription = list.get(0);

            ic_vip.setImageResource(R.drawable.subscribe_member_small);
            ivMemberTag.setImageResource(R.drawable.subscribe_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);

            if ("1".equals(subscription.chargingType)) {
                tv_vip_time.setText(getString(R.string.str_member_continuity));
            } else if (!TextUtils.isEmpty(subscription.endTime)) {
                tv_vip_time.setText(TimeUtils.dealWithTime(StringUtil.toValidateString(subscription.endTime), "yyyyMMddHHmmss") + "到期");
            }
        }
    }

    @Override
    public void querySubscribeRelationFailed(String errorMsg) {

    }


    /**
     * 移除列表中第一个编号为R002的会员权益，不计入展示
     */
    private List<MemberBenefit> removeHiddenBenefit(List<MemberBenefit> benefitList) {

        // Changes and returns the same list, removing only the first "R002" entry:
        // [R001,R002,R003,R002] becomes [R001,R003,R002]; a null or empty list comes back as is.
        if (benefitList == null || benefitList.isEmpty()) {
            return benefitList;
        }
        for (int i = 0; i < benefitList.size(); i++) {
            MemberBenefit memberBenefit = benefitList.get(i);
            if ("R002".equals(memberBenefit.getBenefitNo())) {
                benefitList.remove(memberBenefit);
                return benefitList;
            }
        }
        return benefitList;
    }


    /**
     * Subscriber method that keeps the EventBus registration in onCreate valid; the event itself
     * needs no handling here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudTransportEvent(CloudTransportEvent cloudTransportEvent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the benefit page re-queries membership and reloads account, avatar and
        // disk info.
        if (requestCode == benefitRequestCode) {
            memberBenefitPresenter.queryUserBenefits(1);
            loadUserInfo();
        }
    }
}
