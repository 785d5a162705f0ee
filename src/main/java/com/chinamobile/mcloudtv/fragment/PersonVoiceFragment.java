/*
 * Drives the personal-center screen: shows name, masked phone, avatar, cloud and family-space
 * usage and membership, and routes menu clicks to other screens, cache clearing and logout.
 * onViewCreated builds the presenters, starts the benefit query and version check and fills the
 * name, phone and storage fields; lazyLoad requests user info, profile and disk info, which come
 * back through the view callbacks. Membership is chained: the benefits callback picks the top
 * level and expiry text, falls back to a subscription query when none is listed, and for level -1
 * requests benefit info whose callback rewrites the tip line. Voice-scene queries and commands are
 * also answered.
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
import com.chinamobile.mcloudtv.activity.PersonVoiceActivity;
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
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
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

public class PersonVoiceFragment extends LazyLoadFragment implements PersonView, LogoutContract.LogoutView,
        OnIconChangeListener, MemberBenefitContract.View2, ISceneListener {
    public static boolean taskZoneEnable;
    Unbinder unbinder;
    @BindView(R.id.tv_open_vip)
    TextView mOpenVip;
    @BindView(R.id.personal_tips)
    TextView mPerSonalTips;
    @BindView(R.id.tv_member_name)
    TextView mMemberLvName;
    @BindView(R.id.header_im)
    ImageView mHeaderIv;

    @BindView(R.id.tv_family_cloud_size)
    TextView mFamilyCloudSizeTv;
    @BindView(R.id.iv_member_tag)
    ImageView ivMemberTag;
    @BindView(R.id.ic_vip)
    ImageView ic_vip;
    @BindView(R.id.clean_ll)
    ScaleLinearLayout mCleanLL;

    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;
    @BindView(R.id.rl_user)
    ScaleRelativeLayout rlUser;

    @BindView(R.id.voice_ll)
    ScaleLinearLayout mVoicell;

    @BindView(R.id.skin_manage_ll)
    ScaleLinearLayout mSkinManagerll;

    @BindView(R.id.user_service_ll)
    ScaleLinearLayout mUserServiceLL;

    @BindView(R.id.about_ll)
    ScaleLinearLayout mAboutLL;

    @BindView(R.id.login_out_ll)
    ScaleLinearLayout mLoginOutLL;

    @BindView(R.id.vip_center_ll)
    ScaleLinearLayout mUserVipCenterll;

    /**
     * Seeded from the "cloud_transport" value in onViewCreated and afterwards changed only by
     * CloudTransportEvent.
     */
    private boolean cloudTransportEnable = false;

    @BindView(R.id.img_new_31)
    ImageView ivNew31;
    @BindView(R.id.member_manager_ll)
    ScaleLinearLayout mMemberMangreLL;
    /**
     * 我的云盘大小
     */
    @BindView(R.id.tv_cloud_size)
    TextView tvCloudSize;
    @BindView(R.id.sdv_userimg)
    SimpleDraweeView sdvUserimg;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.img_new_12)
    ImageView ivNew12;
    @BindView(R.id.iv_12)
    ImageView iv12;
    @BindView(R.id.tv_12)
    TextView tv12;
    @BindView(R.id.img_new_21)
    ImageView ivNew21;
    @BindView(R.id.iv_21)
    ImageView iv21;
    @BindView(R.id.tv_21)
    TextView tv21;
    @BindView(R.id.img_new_22)
    ImageView ivNew22;
    @BindView(R.id.iv_22)
    ImageView iv22;
    @BindView(R.id.tv_22)
    TextView tv22;
    /**
     * 清空缓存提示
     */
    private Dialog cleanCacheDialog;
    /**
     * 登出提示框
     */
    private Dialog logoutDialog;
    /**
     * Built once in onViewCreated, shown when cache clearing is confirmed and dismissed in
     * clearCacheSuccess.
     */
    private Dialog loadingDialog;

    private PersonPresenter personPresenter;
    private LogoutPresenter logoutPresenter;
    /**
     * Request code for the member-center screen; onActivityResult compares against it to decide
     * whether membership and user info are reloaded. It stays 0 in this class.
     */
    private int memberRequestCode = 0;

    /**
     * Created in initXiri during onCreate; onExecute calls begin on it, so it must exist before
     * any voice command arrives.
     */
    private Feedback feedback;
    /**
     * The same tag is used to load the scene JSON and to resolve incoming commands, so both refer
     * to one scene.
     */
    private String sceneTag = "PersonFragment";
    private String sceneJson;
    @BindView(R.id.ll_member)
    LinearLayout ll_member;
    private MemberBenefitPresenter2 memberBenefitPresenter;
    private String memberName = "";
    /**
     * Highest level from the last benefits response; -1 selects the non-member display and also
     * gates what onQueryBenefitInfoSuccess changes.
     */
    private int memberLevel;
    /**
     * Set only in the level -1 branch, after R002 is removed, and shown when the benefit info
     * response has no entries.
     */
    private int benefitCount;//权益特权个数，未会员时需要权益个数
    /**
     * Uses ClearCacheUtil's size for the decision and the presenter's readable size for the text;
     * a size of zero or less only shows the no-cache tip, otherwise a new confirm dialog is built
     * on each call.
     */
    private void showClearCacheDialog() {
        String show = this.personPresenter.getCacheSize();
        if (ClearCacheUtil.getCacheSize() <= 0) {
            this.showNoCacheTips();
        } else {
            String msg = String.format(this.getString(R.string.person_cleanup_tips_fix), show);
            this.cleanCacheDialog = ShowUtil.createTipsDialog(this.getActivity(), msg, new ShowUtil.TipsClickListener() {
                public void onCancel() {
                    // Cancel, confirm and the back key all upload the same click key; value "0"
                    // marks a dismissal and "1" a confirmation.
                    OptMap[] optMaps = {new OptMap()};
                    optMaps[0].optKey = "value";
                    optMaps[0].optValue = "0";
                    LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(optMaps).setDefault(PersonVoiceFragment.this.getActivity()).build().send();
                    PersonVoiceFragment.this.cleanCacheDialog.dismiss();
                }

                public void onOk() {
                    OptMap[] optMaps = {new OptMap()};
                    optMaps[0].optKey = "value";
                    optMaps[0].optValue = "1";
                    LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(optMaps).setDefault(PersonVoiceFragment.this.getActivity()).build().send();
                    PersonVoiceFragment.this.cleanCacheDialog.dismiss();
                    // The loading dialog stays up until clearCacheSuccess dismisses it once the
                    // presenter's cleanup reports back.
                    PersonVoiceFragment.this.loadingDialog.show();
                    PersonVoiceFragment.this.personPresenter.cleanup();
                }
            });
            this.cleanCacheDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
                    // Key code 4 is KeyEvent.KEYCODE_BACK; it is logged and handled like cancel,
                    // and returning true consumes it so the default dialog handling does not also
                    // run.
                    if (4 == keycode) {
                        OptMap[] optMaps = {new OptMap()};
                        optMaps[0].optKey = "value";
                        optMaps[0].optValue = "0";
                        LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(optMaps).setDefault(PersonVoiceFragment.this.getActivity()).build().send();
                        PersonVoiceFragment.this.cleanCacheDialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            this.cleanCacheDialog.show();
        }
    }

    private void openFeedback() {

        // The click is logged before navigating; the host activity must be a BaseActivity or the
        // cast throws ClassCastException.
        LogContentUploader.newBuilder().setKey("Tv.Family.Service.Click").setDefault(getActivity()).build().send();

        ((BaseActivity) getActivity()).goNext(FeedBackNewActivity.class, null, null);

    }

    @Override
    public void checkVersionFail(String errorMsg) {
        // Failure hides the new-version marker.
        ivNew31.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void checkVersionSuccess(CheckVersionRsp rsp) {

        // Only a response carrying a non-null client version shows the marker; otherwise its
        // visibility is left as it was.
        if (rsp != null && rsp.getClientVersion() != null) {
            ivNew31.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearCacheSuccess(String show) {
        // The message is prefix string, freed size and suffix string joined in that order; the
        // loading dialog from the confirm button is dismissed before the half-transparent tip
        // appears.
        String msg = this.getString(R.string.person_clean_cache_success_pre) + show + this.getString(R.string.person_clean_cache_success_fix);
        this.loadingDialog.dismiss();
        ShowUtil.showHalfTrans(this.getActivity(), msg);
    }

    /**
     * Disk failure puts a retry message in the cloud-size text and hides the personal tips line.
     */
    @Override

    public void getDiskInfoFail(String errorMsg) {
        //云盘请求失败
        tvCloudSize.setText("获取失败，请重试");
        mPerSonalTips.setVisibility(View.INVISIBLE);

    }

    @Override
    public void getDiskInfoSuccess(GetDiskInfoRsp rsp) {
        // Used space is total minus free, e.g. diskSize 1000 and freeDiskSize 400 give 600; both
        // values go through DataUtil.conversionDosage and are shown as used/total. rsp and its
        // diskInfo must be non-null.
        DiskInfo diskInfo = rsp.diskInfo;
        long useSize = (diskInfo.diskSize - diskInfo.freeDiskSize);
        String currentDiskCapacity = DataUtil.conversionDosage(useSize);
        String totalDiskCapacity = DataUtil.conversionDosage(rsp.diskInfo.diskSize);
        String capacity = String.format(Locale.CHINA, "%s/%s", currentDiskCapacity, totalDiskCapacity);
        tvCloudSize.setText(capacity);//云盘大小
    }

    @Override
    public void getUserInfoFail(String code, String errorMsg) {
        // The error code is handed to CommonUtil's token-failure dialog helper, then the
        // family-space text shows a retry message.
        CommonUtil.showDialogFormTokenFailure(this.getActivity(), code);
        //云空间请求失败
        mFamilyCloudSizeTv.setText("获取失败，请重试");
    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo info) {
        // The masked phone is refreshed from the presenter's login info on every success; the view
        // null checks matter because ButterKnife clears bound fields on unbind.
        String account = this.personPresenter.getLoginUserInfo().getCommonAccountInfo().getAccount();
        if (this.tvPhone != null) {
            this.tvPhone.setText(CommonUtil.setPhoneNumberToAsterisk(account));
        }

        // A null info leaves the previous family-space text in place; the format matches
        // refreshAccountInfo.
        if (info != null && mFamilyCloudSizeTv != null) {
            String currentStorage = DataUtil.conversionDosage(info.getUsedSize());
            String totalStorage = DataUtil.conversionDosage(info.getTotalSize());
            String storage = String.format(Locale.CHINA, "%s/%s", currentStorage, totalStorage);
            mFamilyCloudSizeTv.setText(storage);
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_person;
    }

    @Override
    protected void lazyLoad() {
        // Starts the network loads; the cache-size warning is only checked when
        // CommonUtil.IsXiaoMiChanned() returns true.
        this.loadUserInfo();
        if (CommonUtil.IsXiaoMiChanned()) {
            showCacheWarning();
        }

    }

    @Override
    public void logoutFail(String code, String errorMsg) {
        // The confirm dialog is dismissed whatever the code; the four listed codes go to the
        // token-failure dialog and any other code shows errorMsg as a toast, both only while the
        // fragment has an activity.
        this.logoutDialog.dismiss();
        if (!"1809111401".equals(code) && !"4006".equals(code) && !"1809010036".equals(code) && !"1809010032".equals(code)) {
            if (this.getActivity() != null) {
                Toast.makeText(this.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else if (this.getActivity() != null) {
            CommonUtil.showDialogFormTokenFailure(this.getActivity(), code);
        }

    }

    @Override
    public void logoutSuccess() {
        // Order: the presenter's logout runs, the dialog is dismissed, the local
        // "action_person_logout" broadcast goes out, the face-check flag is removed, and only then
        // does the login guide open.
        TvLogger.e("logout", "success");
        this.personPresenter.logout();
        this.logoutDialog.dismiss();
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("action_person_logout"));
        // 登出成功就清除是否开启人脸识别
        String ACCOUNT_CHECK_FACE = "is_open_check_face";
        SharedPrefManager.removeValue(ACCOUNT_CHECK_FACE);
        this.goLoginGuide((BaseActivity) this.getActivity());
    }

    @Override
    public void noNet() {
        //请求无网络
        mFamilyCloudSizeTv.setText("获取失败，请重试");
        tvCloudSize.setText("获取失败，请重试");
        mPerSonalTips.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the member-center request code, whatever resultCode is, re-queries
        // benefits and reloads user info so changes made there show on return.
        if (requestCode == memberRequestCode) {
            memberBenefitPresenter.queryUserBenefits(1);
            loadUserInfo();
        }
    }

    @OnClick({R.id.skin_manage_ll, R.id.login_out_ll, R.id.voice_ll,
            R.id.user_service_ll, R.id.about_ll,R.id.vip_center_ll,R.id.clean_ll,R.id.rl_user,R.id.member_manager_ll})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The action is dispatched by view id first, then the click is reported to Sensors Data
        // tracking.
        handleClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudTransportEvent(CloudTransportEvent event) {
        TvLogger.d("PersonVoiceFragment", "cloud transport:" + event.enable);
        // An event repeating the current flag returns early; a changed flag only updates the
        // field.
        if (cloudTransportEnable == event.enable) {
            return;
        }
        cloudTransportEnable = event.enable;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initXiri runs before any view exists so feedback and sceneJson are ready for voice
        // callbacks; EventBus registration here pairs with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        this.initXiri();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by setContentView; ButterKnife then binds
        // fields and click handlers to that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);
        return view;

    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound; unbinding releases the references
        // taken in onCreateView.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

    @Override
    public void onExecute(Intent intent) {
        // feedback.begin receives the intent before XiriSceneUtil resolves it against sceneTag;
        // result "key1" opens voice help, "key31" calls the application's onEixt, and other
        // results are ignored.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, this.sceneTag, new XiriSceneUtil.onCommandsResult() {
            public void onCommands(String result) {
                if ("key1".equals(result)) {
                    PersonVoiceFragment.this.openVoiceHelp();
                } else if ("key31".equals(result)) {
                    BootApplication.getInstance().onEixt();
                }

            }
        });
    }

    @Override
    public String onQuery() {
        // Returns the JSON loaded in initXiri; it is null until initXiri has run.
        return sceneJson;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are created here, so personPresenter is null before this point; loadUserInfo
        // builds one itself in that case.
        this.cloudTransportEnable = ValueCacheUtil.getBoolean("cloud_transport", false);
        TvLogger.d("PersonVoiceFragment", "onViewCreated cloudTransportEnable :" + cloudTransportEnable);
        this.personPresenter = new PersonPresenter(this.getActivity(), this);
        this.logoutPresenter = new LogoutPresenter(this.getActivity(), this);
        this.memberBenefitPresenter = new MemberBenefitPresenter2(this);
        // The first benefits query goes out as soon as its presenter exists; the reply arrives in
        // onQueryUserBenefitsSuccess or onQueryUserBenefitsFailed.
        memberBenefitPresenter.queryUserBenefits(1);
        this.loadingDialog = ShowUtil.createLoadingDialog(this.getActivity(), this.getString(R.string.person_clean_cache_procesing));
        // Built once and reused by showLogoutDialog; cancel logs value 0 and dismisses, while
        // confirm logs value 1 and starts the logout request, leaving the dialog open until
        // logoutSuccess or logoutFail dismisses it.
        logoutDialog = ShowUtil.createTipsDialog(this.getActivity(), this.getString(R.string.person_logout_tips), new ShowUtil.TipsClickListener() {
            public void onCancel() {
                OptMap[] optMaps = {new OptMap()};
                optMaps[0].optKey = "value";
                optMaps[0].optValue = "0";
                LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(optMaps).setDefault(PersonVoiceFragment.this.getActivity()).build().send();
                PersonVoiceFragment.this.logoutDialog.dismiss();
            }

            public void onOk() {
                OptMap[] optMaps = {new OptMap()};
                optMaps[0].optKey = "value";
                optMaps[0].optValue = "1";
                LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(optMaps).setDefault(PersonVoiceFragment.this.getActivity()).build().send();
                PersonVoiceFragment.this.logoutPresenter.logout();
            }
        });

        // The version check is skipped when CommonUtil.isNotCheckVersion() returns true.
        if (!CommonUtil.isNotCheckVersion()) {
            personPresenter.checkVersion();
        }

        UserInfo userInfo = CommonUtil.getUserInfo();
        String userName = userInfo.getNickname();
        String phone = userInfo.getCommonAccountInfo().getAccount();
        // With no nickname, a phone of at least four characters is masked and used as the name;
        // otherwise the possibly empty nickname is shown as is.
        if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phone) && phone.length() >= 4) {
            userName = CommonUtil.setPhoneNumberToAsterisk(phone);
        }
        tvUsername.setText(userName);
        //同步云盘大小
        refreshAccountInfo();
    }

    @Override
    public void qryUserExternInfoFail(String errorMsg) {
        // Failure hides the header image view.
        mHeaderIv.setVisibility(View.GONE);
    }

    @Override
    public void qryUserExternInfoSuccess(QryUserExternInfoRsp rsp) {

        // A non-empty portrait URL shows mHeaderIv and loads the image through Glide with a circle
        // crop into sdvUserimg; an empty URL hides mHeaderIv.
        if (!StringUtil.isEmpty(rsp.portraitUrl)){
            mHeaderIv.setVisibility(View.VISIBLE);
            Glide.with(this).load(rsp.portraitUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(sdvUserimg);
        }else {
            mHeaderIv.setVisibility(View.GONE);
        }

        // A non-null nickname wins and ends the method; otherwise the masked account from
        // CommonUtil is shown when non-empty, else the current name is kept.
        String nickName = null;
        if (rsp != null) {
            nickName = rsp.nickName;
            if (nickName != null) {
                tvUsername.setText(nickName);
                return;
            }
        }
        if (!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().account)) {
            tvUsername.setText(CommonUtil.setPhoneNumberToAsterisk(CommonUtil.getCommonAccountInfo().account));
        }

    }

    @Override
    public void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp result) {
        // Only the first contract subscription is used; a null or empty list leaves every
        // membership view unchanged.
        List<QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription> contractSubscription = result.contractSubscriptions.contractSubscription;
        if (contractSubscription != null && contractSubscription.size() > 0) {

            QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription mSubscription = contractSubscription.get(0);
            ic_vip.setImageResource(R.drawable.subscribe_member_small);
            ivMemberTag.setImageResource(R.drawable.subscribe_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);

            // Charging type "1" shows the continuity text instead of a date; otherwise a non-empty
            // endTime is formatted by TimeUtils with the pattern yyyyMMddHHmmss and suffixed with
            // 到期.
            if ("1".equals(mSubscription.chargingType)) {
                tv_vip_time.setText(getString(R.string.str_member_continuity));
            } else if (!TextUtils.isEmpty(mSubscription.endTime)) {

                tv_vip_time.setText(TimeUtils.dealWithTime(StringUtil.toValidateString(mSubscription
                        .endTime), "yyyyMMddHHmmss") + "到期");
            }
        }

    }

    @Override
    public void querySubscribeRelationFailed(String result) {
    }

    /**
     * rl_user logs its own click key and then opens the same member center as vip_center_ll, which
     * also logs the member key inside openMemberBenefit.
     */
    private void handleClick(int id) {
        switch (id) {
            case R.id.about_ll:
                this.openAbout();
                break;
            case R.id.clean_ll:
                this.showClearCacheDialog();
                break;
            case R.id.login_out_ll:
                this.showLogoutDialog();
                break;
            case R.id.skin_manage_ll:
                this.openBgList();
                break;

            case R.id.user_service_ll:
                this.openFeedback();
                break;
            case R.id.voice_ll:
                this.openVoiceHelp();
                break;
            case R.id.vip_center_ll:
                this.openMemberBenefit();
                break;
            case R.id.rl_user:
                LogContentUploader.newBuilder().setKey("Tv.Family.MessageColumn.Click").setDefault(getActivity()).build().send();

                openMemberBenefit();
                break;
            case R.id.member_manager_ll:
                openMemberManager();
                break;

            // Ids not listed do nothing.
            default:
                return;
        }
    }

    /**
     * Fills the masked phone and family-space usage from what the presenter returns; a null
     * ServiceDiskInfo leaves the family-space text unchanged.
     */
    private void refreshAccountInfo() {
        String account = this.personPresenter.getLoginUserInfo().getCommonAccountInfo().getAccount();
        this.tvPhone.setText(CommonUtil.setPhoneNumberToAsterisk(account));
        ServiceDiskInfo info = personPresenter.getServiceDiskInfo();
        if (info != null) {
            String current = DataUtil.conversionDosage(info.getUsedSize());
            String total = DataUtil.conversionDosage(info.getTotalSize());
            String storage = String.format(Locale.CHINA, "%s/%s", current, total);
            mFamilyCloudSizeTv.setText(storage);
        }
    }

    private void openMemberManager() {
        LogContentUploader.newBuilder().setKey("Tv.Family.MembersManage.Click").setDefault(getActivity()).build().send();
        // Navigation goes through the fragment's own goNext rather than the activity's.
        goNext(MemberManagerActivity.class, null, null);
    }

    /**
     * 打开会员中心
     */
    private void openMemberBenefit() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Member.Click").setDefault(getActivity()).build().send();
        // Started for result with memberRequestCode so onActivityResult can refresh membership
        // when the screen returns.
        PersonVoiceFragment.this.goNextForResult(MemberBenefitActivity.class, null, memberRequestCode);
    }

    /**
     * The host activity must be a BaseActivity or the cast throws ClassCastException.
     */
    private void openVoiceHelp() {
        ((BaseActivity) this.getActivity()).goNext(XiriSceneHelpActivity.class, null, null);
    }

    /**
     * The host must be PersonVoiceActivity, which performs the jump to the skin list.
     */
    private void openBgList() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Derma.Click").setDefault(getActivity()).build().send();

        ((PersonVoiceActivity) this.getActivity()).jump2bgListActivity();
    }

    private void openAbout() {
        LogContentUploader.newBuilder().setKey("Tv.Family.About.Click").setDefault(getActivity()).build().send();

        ((BaseActivity) this.getActivity()).goNext(AboutActivity.class, null, null);
    }

    private void showLogoutDialog() {
        // Nothing is shown while the activity is finishing; the back-key listener is set again on
        // each call and logs value 0 like the cancel button.
        if (!this.getActivity().isFinishing()) {
            logoutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
                    if (4 == keycode) {
                        OptMap[] optMaps = {new OptMap()};
                        optMaps[0].optKey = "value";
                        optMaps[0].optValue = "0";
                        LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(optMaps).setDefault(PersonVoiceFragment.this.getActivity()).build().send();
                        PersonVoiceFragment.this.logoutDialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            logoutDialog.show();
        }

    }

    /**
     * Sends the user-info request for the current account with service 1, creating the presenter
     * when it is still null, then asks for the extended profile and disk info; each reply comes
     * back through its callback.
     */
    private void loadUserInfo() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        List<CommonAccountInfo> commonAccountInfoList = new ArrayList<>();
        commonAccountInfoList.add(commonAccountInfo);
        GetUserInfoReq req = new GetUserInfoReq();
        req.setCommonAccountInfoList(commonAccountInfoList);
        req.setService(1);
        req.setCommonAccountInfoList(commonAccountInfoList);
        if (this.personPresenter != null) {
            personPresenter.getUserInfo(req);
        } else {
            this.personPresenter = new PersonPresenter(this.getActivity(), this);
            personPresenter.getUserInfo(req);
        }
        personPresenter.qryUserExternInfo(commonAccountInfo.account);
        this.personPresenter.getDiskInfo();
    }

    private void initXiri() {
        // Loads the scene JSON for sceneTag, constructs a Scene for the activity, and creates the
        // Feedback used by onExecute.
        this.sceneJson = XiriSceneUtil.onSceneJsonText(this.getActivity(), this.sceneTag);
        new Scene(this.getActivity());
        this.feedback = new Feedback(this.getActivity());
    }

    private void showNoCacheTips() {
        // Shown instead of the confirm dialog when ClearCacheUtil reports no cache.
        String msg = this.getString(R.string.person_cleanup_tips_nocache);
        ShowUtil.showHalfTrans(this.getActivity(), msg);
    }

    private void showCacheWarning() {
        // Dividing by 1024 twice with integer division gives whole units, e.g. 45,000,000 becomes
        // 42 and shows the toast, while 41,000,000 becomes 39 and does not.
        long cacheSize = ClearCacheUtil.getCacheSize() / 1024 / 1024;
        if (cacheSize >= 40) {
            Toast.makeText(this.getActivity(), R.string.clear_cache_tips, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 登出后跳转到登录引导页
     *
     * @param activity
     */
    private void goLoginGuide(BaseActivity activity) {
        // Either branch opens LoginGuideActivity with a null bundle and the activity itself as the
        // third argument.
        if (!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(Constant.xhuaweichannedSrc)) {
            activity.goNext(LoginGuideActivity.class, (Bundle) null, activity);
        } else {
            activity.goNext(LoginGuideActivity.class, (Bundle) null, activity);

        }
    }

    @Override
    public void clearFocuse() {
    }
    @Override
    public void logout() {
    }
    @Override
    public void setQrCodeView(Bitmap bitmap) {
    }

    @Override
    public void onQueryUserBenefitsFailed(String error) {
        // Shows a network-error toast and logs; the membership views keep their previous content.
        ToastUtils.show(R.string.str_file_net_error);
        TvLogger.e("PersonVoiceFragment", error + "");
    }

    @Override
    public void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp rsp) {
        // rsp must be non-null, since toString is called for the log.
        TvLogger.d("PersonVoiceFragment", "onQueryUserBenefitsSuccess" + rsp.toString());

        List<MemberShipInfo> memberShipInfoList = rsp.getMemberShipInfoList();
        // With no membership entries the subscription relation is queried instead, provided an
        // account number exists, and the level views are left untouched.
        if (memberShipInfoList == null || memberShipInfoList.isEmpty()) {
            CommonAccountInfo account = CommonUtil.getCommonAccountInfo();
            if (account != null && !com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(account.account)) {
                memberBenefitPresenter.querySubscribeRelation(account.account);
            }

            return;
        }

        // Seeds with the first level and keeps the maximum, e.g. levels 1, 3, 2 give 3; any entry
        // with charge type 1 sets the continuity text.
        memberLevel = memberShipInfoList.get(0).getMemberLevel();
        String expiredDate = "";
        boolean chargeTypeEquals1 = false;

        // 遍历所有会员等级，找到最大等级，并记录是否为连续情况，以及连续情况的到期时间
        for (int i = 0; i < memberShipInfoList.size(); i++) {
            memberLevel = Math.max(memberLevel, memberShipInfoList.get(i).getMemberLevel());
            if (memberShipInfoList.get(i).getChargeType() == 1) {
                chargeTypeEquals1 = true; // 标记是否为连续情况
                expiredDate = getString(R.string.str_member_continuity);
            }
        }

        // 如果不是连续情况，取最晚的到期时间
        long expiredTime = Long.parseLong(memberShipInfoList.get(0).getExpiredTime());
        // Once any entry has charge type 1, the continuity text set in the loop is kept and
        // no expiry date is shown.
        if (!chargeTypeEquals1) {
            // Each expiry string is parsed with Long.parseLong and the largest value is kept; a
            // non-numeric value throws NumberFormatException. The result is formatted by TimeUtils
            // with the pattern yyyyMMddHHmmss and suffixed with 到期.
            for (int i = 1; i < memberShipInfoList.size(); i++) {
                expiredTime = Math.max(expiredTime, Long.parseLong(memberShipInfoList.get(i).getExpiredTime()));
            }

            String txt =
                    TimeUtils.dealWithTime(StringUtil.toValidateString(expiredTime + ""), "yyyyMMddHHmmss") + "到期";
            expiredDate = txt;
        }

        // A single entry takes its first charging policy's prodName when present, otherwise
        // memberName keeps its earlier value; several entries use the generic multi-member name.
        if (memberShipInfoList.size() == 1) {
            if (memberShipInfoList.get(0).getChargingPolicyList() != null
                    && !memberShipInfoList.get(0).getChargingPolicyList().isEmpty()
                    && memberShipInfoList.get(0).getChargingPolicyList().get(0) != null
                    && !com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(memberShipInfoList.get(0).getChargingPolicyList().get(0).prodName)) {
                memberName = memberShipInfoList.get(0).getChargingPolicyList().get(0).prodName;
            }
        } else {
            memberName = getString(R.string.member_lv_name_more);
        }

        // The level image is set from the computed level before a level branch may replace the
        // drawable below.
        ivMemberTag.setImageLevel(memberLevel);
        mMemberLvName.setText(memberName);

        // 根据最大等级执行相应操作
        if (memberLevel == -1) {
            memberBenefitPresenter.queryBenefitInfo();

            ic_vip.setImageResource(R.drawable.user_icon_small);
            ivMemberTag.setImageResource(R.drawable.user_icon);
            List<MemberBenefit> memberBenefitList = memberShipInfoList.get(0).getMemberBenefitList();
            removeBenefit(memberBenefitList);//去除 R002
            benefitCount = memberBenefitList == null ? 0 : memberBenefitList.size();
            tv_vip_time.setText(R.string.person_center_vip_tips);
            mMemberLvName.setText(R.string.member_lv_name);
            mOpenVip.setText(R.string.person_open_vip);
        }else if (memberLevel == 1) {
            ic_vip.setImageResource(R.drawable.icon_not_vip);
            ivMemberTag.setImageResource(R.drawable.general_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);
            tv_vip_time.setText(expiredDate);
        } else if (memberLevel == 2) {
            ic_vip.setImageResource(R.drawable.ic_member_diamond);
            ivMemberTag.setImageResource(R.drawable.distinguished_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);
            tv_vip_time.setText(expiredDate);
        } else if (memberLevel == 3) {
            ic_vip.setImageResource(R.drawable.ic_member_crown);
            ivMemberTag.setImageResource(R.drawable.super_member);
            mOpenVip.setText(R.string.person_vip_center);
            mOpenVip.setVisibility(View.VISIBLE);
            tv_vip_time.setText(expiredDate);
        }
    }

    @Override
    public void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp rsp) {
        // Only acts while memberLevel is -1. With entries, the button is shown and the offer text
        // counts the lowest level's benefits minus R002; with none, the button is hidden and the
        // text uses benefitCount.
        if (null != rsp && null != rsp.getMemberShipInfoList() && rsp.getMemberShipInfoList().size()>0){
            if (memberLevel == -1){
                mOpenVip.setVisibility(View.VISIBLE);
                List<MemberShipInfo> memberShipInfoList = rsp.getMemberShipInfoList();
                Collections.sort(memberShipInfoList, new Comparator<MemberShipInfo>() {
                    @Override
                    public int compare(MemberShipInfo o1, MemberShipInfo o2) {
                        // Subtraction orders levels ascending, e.g. 3, 1, 2 sort to 1, 2, 3, so
                        // index 0 is the lowest level.
                        return o1.getMemberLevel() - o2.getMemberLevel();
                    }
                });
                // removeBenefit edits this list in place, so the size read below already excludes
                // R002.
                List<MemberBenefit> memberBenefitList = memberShipInfoList.get(0).getMemberBenefitList();
                removeBenefit(memberBenefitList);//去除 R002
                tv_vip_time.setText("开通会员，立享"+memberBenefitList.size()+"项专属特权");

            }
        }else {
            if (memberLevel == -1) {
                mOpenVip.setVisibility(View.GONE);

                tv_vip_time.setText(benefitCount+"项专属特权");

            }
        }

    }

    @Override
    public void onOrderCommitSuccess() {

    }

    @Override
    public void onOrderCommitFailed(String error) {

    }

    @Override
    public void onOrderCommitFailed(boolean showOpenMember) {

    }

    @Override
    public void onQueryBenefitInfoFailed(String error) {
        // Only logs; the tip text set in onQueryUserBenefitsSuccess stays.
        TvLogger.e("PersonVoiceFragment", "onQueryUserBenefitsFailed");
    }

    //去除 R002
    private List<MemberBenefit> removeBenefit(List<MemberBenefit> memberBenefitList) {
        // Returns null or empty lists as given; otherwise removes in place only the first benefit
        // numbered R002 and returns the same list object.
        if (null == memberBenefitList || memberBenefitList.isEmpty())
            return memberBenefitList;

        // Breaking right after the removal stops the index loop before it continues over a list
        // that has just shrunk, so a second R002 entry would remain.
        for (int j = 0; j < memberBenefitList.size(); j++) {
            MemberBenefit memberBenefit = memberBenefitList.get(j);
            if ("R002".equals(memberBenefit.getBenefitNo())) {
                memberBenefitList.remove(memberBenefit);
                break;
            }
        }
        return memberBenefitList;
    }

}
