/*
 * Shows a TV personal page with the account name and masked phone, avatar, member badge, two cloud
 * space readouts and menu rows for skin, cache clearing, feedback, about, member management and
 * logout. The fragment is the view for PersonPresenter, LogoutPresenter and
 * MemberBenefitPresenter: onViewCreated builds them and fires the first requests, and their
 * answers come back through the callbacks here, which write into ButterKnife-bound views. lazyLoad
 * then fetches user, profile and disk data. Each tap on a menu row is logged as an analytics event
 * before it opens an activity or dialog, and dialog choices are logged with value "1" for confirm
 * and "0" for cancel or back. Returning from the member benefit screen triggers a refresh of the
 * benefit and user data.
 */
package com.chinamobile.mcloudtv.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.net.bean.DiskInfo;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.net.rsp.GetDiskInfoRsp;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoRsp;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AboutActivity;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.FeedBackNewActivity;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.activity.MemberBenefitActivity;
import com.chinamobile.mcloudtv.activity.MemberManagerActivity;
import com.chinamobile.mcloudtv.activity.PersonHeNanActivity;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.contract.LogoutContract;
import com.chinamobile.mcloudtv.contract.MemberBenefitContract;
import com.chinamobile.mcloudtv.interfaces.OnIconChangeListener;
import com.chinamobile.mcloudtv.presenter.LogoutPresenter;
import com.chinamobile.mcloudtv.presenter.MemberBenefitPresenter;
import com.chinamobile.mcloudtv.presenter.PersonPresenter;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.caiyun.ui.component.anim.ScaleRelativeLayout;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.view.PersonView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonHeNanFragment extends LazyLoadFragment implements PersonView, LogoutContract.LogoutView, OnIconChangeListener, MemberBenefitContract.View {
    public static final String TAG = "PersonHeNanFragment";
    @BindView(R.id.user_service_ll)
    ScaleLinearLayout mUserServiceLL;
    @BindView(R.id.member_manager_ll)
    ScaleLinearLayout mMemberMangreLL;
    Unbinder unbinder;
    @BindView(R.id.personal_tips)
    TextView mPerSonalTips;
    @BindView(R.id.tv_family_cloud_size)
    TextView mFamilyCloudSizeTv;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.skin_manage_ll)
    ScaleLinearLayout mSkinManagerll;
    @BindView(R.id.clean_ll)
    ScaleLinearLayout mCleanLL;
    @BindView(R.id.about_ll)
    ScaleLinearLayout mAboutLL;
    @BindView(R.id.login_out_ll)
    ScaleLinearLayout mLoginOutLL;
    @BindView(R.id.header_im)
    ImageView mHeaderIv;
    @BindView(R.id.sdv_userimg)
    SimpleDraweeView sdvUserimg;
    @BindView(R.id.iv_member_tag)
    ImageView ivMemberTag;
    @BindView(R.id.rl_user)
    ScaleRelativeLayout rlUser;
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
    @BindView(R.id.img_new_31)
    ImageView ivNew31;
    @BindView(R.id.tv_22)
    TextView tv22;
    @BindView(R.id.iv_22)
    ImageView iv22;
    @BindView(R.id.img_new_22)
    ImageView ivNew22;

    @BindView(R.id.tv_cloud_size)
    TextView tvCloudSize;
    /**
     * Request code for the member benefit screen; onActivityResult compares against this same
     * value, so changing it here changes both sides.
     */
    private int requestCode = 0;
    private MemberBenefitPresenter memberBenefitPresenter;
    /**
     * Highest member level across all memberships in the last benefits response; it decides which
     * badge drawable is shown.
     */
    private int memberLevel;

    private PersonPresenter personPresenter;
    private LogoutPresenter logoutPresenter;

    /**
     * Shown while a cache cleanup runs and dismissed in clearCacheSuccess.
     */
    private Dialog loadingDialog;
    /**
     * Rebuilt on every tap of the clean row, because its text includes the current cache size.
     */
    private Dialog cleanCacheDialog;
    /**
     * Built once in onViewCreated and reused for every logout tap, so it must exist before any
     * click reaches showLogoutDialog.
     */
    private Dialog logoutDialog;

    @Override
    public void noNet() {
        // No network: both space labels fall back to the retry text and the tips line is hidden
        // but still takes up its layout space.
        mFamilyCloudSizeTv.setText("获取失败，请重试");
        tvCloudSize.setText("获取失败，请重试");
        mPerSonalTips.setVisibility(View.INVISIBLE);

    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo diskInfo) {
        // The phone label is refreshed from the presenter's stored login info, not from diskInfo,
        // and is masked before display.
        String phoneNum = personPresenter.getLoginUserInfo().getCommonAccountInfo().getAccount();//获取用户名
        if (tvPhone != null) {
            tvPhone.setText(CommonUtil.setPhoneNumberToAsterisk(phoneNum));
        }
        // mFamilyCloudSizeTv shows the service disk usage as "used/total"; tvCloudSize is filled
        // separately from getDiskInfoSuccess.
        if (null != diskInfo && mFamilyCloudSizeTv != null) {
            mFamilyCloudSizeTv.setText(String.format(Locale.CHINA, "%s/%s", DataUtil.conversionDosage(diskInfo.getUsedSize()), DataUtil.conversionDosage(diskInfo.getTotalSize())));// 空间使用状态
        }

    }

    @Override
    public void getUserInfoFail(String seq, String error) {
        // seq is passed to the token-failure dialog helper, which decides what to show for that
        // sequence.
        CommonUtil.showDialogFormTokenFailure(getActivity(), seq);
        mFamilyCloudSizeTv.setText("获取失败，请重试");
    }


    @Override
    public void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp rsp) {

    }

    @Override
    public void onQueryBenefitInfoFailed(String msg) {
        TvLogger.e(TAG, "onQueryUserBenefitsFailed");

    }

    @Override
    public void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp rsp) {
        // Member level arrives with the user benefits query, not with the benefit info query
        // above.
        TvLogger.d(TAG, "onQueryUserBenefitsSuccess" + rsp.toString());
        List<MemberShipInfo> memberShipInfoList = rsp.getMemberShipInfoList();
        if (memberShipInfoList != null && !memberShipInfoList.isEmpty()) {
            // Takes the maximum level over the whole list, e.g. levels [1, 3, 2] give 3 and the
            // distinguished badge. An empty or null list leaves the badge as it was.
            memberLevel = memberShipInfoList.get(0).getMemberLevel();
            for(int i =1; i < memberShipInfoList.size(); i++){
                memberLevel = Math.max(memberLevel, memberShipInfoList.get(i).getMemberLevel());
            }

            // The drawable level is set first, then any matched case replaces the drawable. Levels
            // -1 and 1 both map to the general badge, and any other value keeps the current image.
            ivMemberTag.setImageLevel(memberLevel);
            if (memberLevel == -1) {
                ivMemberTag.setImageResource(R.drawable.general_member);
            } else if (memberLevel == 1) {
                ivMemberTag.setImageResource(R.drawable.general_member);
            } else if (memberLevel == 2) {
                ivMemberTag.setImageResource(R.drawable.super_member);
            } else if (memberLevel == 3) {
                ivMemberTag.setImageResource(R.drawable.distinguished_member);
            }
        }
    }

    @Override
    public void onQueryUserBenefitsFailed(String msg) {
        // A failed benefits query shows a network error toast and keeps the previous badge.
        ToastUtils.show(R.string.str_file_net_error);
        TvLogger.e(TAG, "" + msg);
    }

    @Override
    public void onChanged() {

    }

    @Override
    protected int setContentView() {
        // Layout resource handed to LazyLoadFragment, which uses it to build this fragment's view.
        return R.layout.fragment_person_henan;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field and the @OnClick handler to the view the base class created;
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are created only here, after the view is bound, because their callbacks write
        // straight into the bound views.
        personPresenter = new PersonPresenter(getActivity(), this);
        logoutPresenter = new LogoutPresenter(getActivity(), this);
        memberBenefitPresenter = new MemberBenefitPresenter(this);
        // Badge data is requested at once, independent of lazyLoad; the same call with argument 0
        // is repeated in onActivityResult.
        memberBenefitPresenter.queryUserBenefits(0);

        loadingDialog = ShowUtil.createLoadingDialog(getActivity(), getString(R.string.person_clean_cache_procesing));

        logoutDialog = ShowUtil.createTipsDialog(getActivity(), getString(R.string.person_logout_tips), new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                // Cancel is logged as value "0" under the exit event and only closes the dialog;
                // the account stays logged in.
                OptMap[] optMaps = {new OptMap()};
                optMaps[0].optKey = "value";
                optMaps[0].optValue = "0";
                LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(optMaps).setDefault(getActivity()).build().send();
                logoutDialog.dismiss();
            }

            @Override
            public void onOk() {
                // Confirm is logged as value "1" and starts the logout request; the dialog stays
                // open until logoutSuccess or logoutFail dismisses it.
                OptMap[] optMaps = {new OptMap()};
                optMaps[0].optKey = "value";
                optMaps[0].optValue = "1";
                LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(optMaps).setDefault(getActivity()).build().send();
                logoutPresenter.logout();
            }
        });
        // The version check runs unless CommonUtil reports that it should be skipped; its result
        // only toggles the "new" marker on the about row.
        if (!CommonUtil.isNotCheckVersion()) {
            personPresenter.checkVersion();
        }
        UserInfo userInfo = CommonUtil.getUserInfo();
        String nickname = userInfo.getNickname();
        String account = userInfo.getCommonAccountInfo().getAccount();
        // Falls back to the masked account only when the nickname is empty and the account has at
        // least 4 characters. For example, nickname "" and an 11-digit account shows the masked
        // account, while nickname "" and account "12" shows the empty nickname.
        String name = TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(account) && account.length() >= 4 ? CommonUtil.setPhoneNumberToAsterisk(account) : nickname;
        tvUsername.setText(name);
        // Must run after personPresenter is assigned above, since updateAccountInfo dereferences
        // it without a null check.
        updateAccountInfo();
    }

    @OnClick({R.id.rl_user, R.id.skin_manage_ll, R.id.clean_ll, R.id.user_service_ll, R.id.about_ll, R.id.login_out_ll, R.id.member_manager_ll})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Routes the tap by view id first, then reports the click to the Sensors Data tracker.
        handleViewClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void lazyLoad() {
        // Fetches the account data each time the base class fires the lazy-load hook, so a visible
        // page gets fresh values.
        loadUserData();
        // Only the channel checked here gets the cache-size hint.
        if (CommonUtil.IsXiaoMiChanned()) {
            checkCacheSizeTips(); //小米渠道提示清理缓存
        }
    }
    /**
     * Sends three requests for the current account: user info (handled in
     * getUserInfoSuccess/Fail), extended profile (qryUserExternInfoSuccess/Fail) and disk info
     * (getDiskInfoSuccess/Fail).
     */
    private void loadUserData(){
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        List<CommonAccountInfo> infos = new ArrayList<CommonAccountInfo>();
        infos.add(commonAccountInfo);
        GetUserInfoReq userInfo = new GetUserInfoReq();
        userInfo.setCommonAccountInfoList(infos);
        // Service type 1 is sent with a one-element list that holds only the logged-in account.
        userInfo.setService(1);
        userInfo.setCommonAccountInfoList(infos);
        // personPresenter can still be null here if the lazy load runs before onViewCreated, so it
        // is created on demand. That keeps the two extra calls below from failing.
        if(personPresenter!=null){
            personPresenter.getUserInfo(userInfo);
        }else{
            personPresenter = new PersonPresenter(getActivity(),this);
            personPresenter.getUserInfo(userInfo);
        }
        personPresenter.qryUserExternInfo(commonAccountInfo.account);
        personPresenter.getDiskInfo();
    }
    //缓存达到40MB时提示清理
    private void checkCacheSizeTips() {
        long cache = ClearCacheUtil.getCacheSize();
        // Converts bytes to whole megabytes by integer division, e.g. 45,000,000 bytes gives 42,
        // which is 40 or more, so the toast shows. 41,000,000 bytes gives 39 and no toast appears.
        long kbWarnLimitedSize = cache / 1024 / 1024;
        if (kbWarnLimitedSize >= 40L) {
            Toast.makeText(getActivity(), R.string.clear_cache_tips, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills the phone and service space labels from data the presenter already holds, without a
     * network call. Views and personPresenter must already be set.
     */
    void updateAccountInfo() {
        String phoneNum = personPresenter.getLoginUserInfo().getCommonAccountInfo().getAccount();//获取用户名
        tvPhone.setText(CommonUtil.setPhoneNumberToAsterisk(phoneNum));
        ServiceDiskInfo diskInfo = personPresenter.getServiceDiskInfo();
        if (null != diskInfo) {
            mFamilyCloudSizeTv.setText(String.format(Locale.CHINA, "%s/%s", DataUtil.conversionDosage(diskInfo.getUsedSize()), DataUtil.conversionDosage(diskInfo.getTotalSize())));// 空间使用状态
        }
    }

    @Override
    public void qryUserExternInfoSuccess(QryUserExternInfoRsp rsp) {
        // A non-empty portrait URL shows the header image and loads the avatar into sdvUserimg,
        // cropped to a circle by Glide.
        if (!StringUtil.isEmpty(rsp.portraitUrl)) {
            mHeaderIv.setVisibility(View.VISIBLE);
            Glide.with(this).
                    load(rsp.portraitUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(sdvUserimg);

        } else {
            mHeaderIv.setVisibility(View.GONE);
        }
        // A non-null nickname, even an empty one, replaces the name. Otherwise the masked account
        // is shown if there is one, and if not, the earlier name stays.
        if (rsp != null && rsp.nickName != null) {
            tvUsername.setText(rsp.nickName);
        } else {
            if (!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().account)) {
                tvUsername.setText(CommonUtil.setPhoneNumberToAsterisk(CommonUtil.getCommonAccountInfo().account));
            }
        }
    }

    @Override
    public void qryUserExternInfoFail(String msg) {
        // If the profile query fails, the header image is hidden and the name set in onViewCreated
        // stays.
        mHeaderIv.setVisibility(View.GONE);
    }

    private void handleViewClick(int id) {
        switch (id) {
            case R.id.skin_manage_ll:
                openBackgroundList();
                break;
            case R.id.clean_ll:
                showClearCacheDialog();
                break;
            case R.id.login_out_ll:
                showLogoutDialog();
                break;
            case R.id.user_service_ll:
                openFeedback();
                break;
            case R.id.about_ll:
                openAbout();
                break;
            case R.id.member_manager_ll:
                openMemberManager();
                break;
            // The user card logs its own column click, then openMemberBenefit logs a second,
            // member-specific event.
            case R.id.rl_user:
                LogContentUploader.newBuilder().setKey("Tv.Family.MessageColumn.Click").setDefault(getActivity()).build().send();
                openMemberBenefit();
                break;
            default:
                break;
        }
    }

    private void openMemberManager() {
        LogContentUploader.newBuilder().setKey("Tv.Family.MembersManage.Click").setDefault(getActivity()).build().send();
        // Opened through this fragment's goNext with no extras; nothing is read back when it
        // closes.
        goNext(MemberManagerActivity.class, null, null);
    }

    private void openAbout() {
        // Requires the host activity to be a BaseActivity, or the cast throws.
        LogContentUploader.newBuilder().setKey("Tv.Family.About.Click").setDefault(getActivity()).build().send();
        ((BaseActivity) getActivity()).goNext(AboutActivity.class, null, null);
    }

    private void openMemberBenefit() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Member.Click").setDefault(getActivity()).build().send();
        // Started for a result so that onActivityResult can refresh the badge and account data
        // once the benefit screen closes.
        goNextForResult(MemberBenefitActivity.class, null, requestCode);
    }

    private void openFeedback() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Service.Click").setDefault(getActivity()).build().send();
        ((BaseActivity) getActivity()).goNext(FeedBackNewActivity.class, null, null);
    }

    private void openBackgroundList() {
        // Requires the host activity to be PersonHeNanActivity; the background list is opened by
        // that activity, not by this fragment.
        LogContentUploader.newBuilder().setKey("Tv.Family.Derma.Click").setDefault(getActivity()).build().send();
        ((PersonHeNanActivity) getActivity()).jump2bgListActivity();
    }

    private void showClearCacheDialog() {

        // The presenter gives the size as display text for the message, while the raw byte count
        // from ClearCacheUtil decides whether there is anything to clean.
        String cacheSize = personPresenter.getCacheSize();
        long lCacheSize = ClearCacheUtil.getCacheSize();
        // Zero or negative size skips the dialog and shows a short translucent notice instead.
        if (lCacheSize <= 0) {
            showNoCacheTips();
        } else {

            // The formatted size is put into the localized prompt template.
            String tips = String.format(getString(R.string.person_cleanup_tips_fix), cacheSize);
            cleanCacheDialog = ShowUtil.createTipsDialog(getActivity(), tips, new ShowUtil.TipsClickListener() {
                @Override
                public void onCancel() {
                    OptMap[] optMaps = {new OptMap()};
                    optMaps[0].optKey = "value";
                    optMaps[0].optValue = "0";
                    LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(optMaps).setDefault(getActivity()).build().send();
                    cleanCacheDialog.dismiss();
                }

                @Override
                public void onOk() {
                    OptMap[] optMaps = {new OptMap()};
                    optMaps[0].optKey = "value";
                    optMaps[0].optValue = "1";
                    LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(optMaps).setDefault(getActivity()).build().send();
                    // On confirm, the prompt closes before the loading dialog appears, and cleanup
                    // runs afterwards. clearCacheSuccess later closes the loading dialog.
                    cleanCacheDialog.dismiss();
                    loadingDialog.show();
                    personPresenter.cleanup();

                }
            });
            cleanCacheDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is handled here and returns true, so it is logged as a cancel ("0") and
                    // closes the dialog just like the cancel button. Any other key returns false
                    // and gets the dialog's default handling.
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        OptMap[] optMaps = {new OptMap()};
                        optMaps[0].optKey = "value";
                        optMaps[0].optValue = "0";
                        LogContentUploader.newBuilder().setKey("Tv.Family.ClearCache.Click").setOptMap(optMaps).setDefault(getActivity()).build().send();
                        cleanCacheDialog.dismiss();
                        return true;
                    }else {
                        return false;
                    }
                }
            });

            cleanCacheDialog.show();
        }

    }

    private void showNoCacheTips() {
        String noCacheTips = getString(R.string.person_cleanup_tips_nocache);
        ShowUtil.showHalfTrans(getActivity(), noCacheTips);
    }

    private void showLogoutDialog() {
        // Does not show the dialog when the host activity is already finishing, so no dialog is
        // attached to a closing window.
        if (getActivity().isFinishing()) {
            return;
        }
        logoutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Same rule as the cache dialog: Back counts as cancel, is logged as "0" and is
                // consumed.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    OptMap[] optMaps = {new OptMap()};
                    optMaps[0].optKey = "value";
                    optMaps[0].optValue = "0";
                    LogContentUploader.newBuilder().setKey("Tv.Family.Exit.Click").setOptMap(optMaps).setDefault(getActivity()).build().send();
                    logoutDialog.dismiss();
                    return true;
                }else {
                    return false;
                }
            }
        });

        logoutDialog.show();
    }

    private void goToLoginGuide(BaseActivity context) {
        // Both branches open LoginGuideActivity through the given activity, which is also passed
        // as the third goNext argument.
        if(!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(Constant.xhuaweichannedSrc)){
            context.goNext(LoginGuideActivity.class, null, context);

        }else{
            context.goNext(LoginGuideActivity.class, null, context);
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void logoutSuccess() {
        TvLogger.e("logout", "success");
        // Order after a successful server logout: tell the person presenter to log out, close the
        // dialog, and broadcast "action_person_logout" in-process so registered receivers can
        // react.
        personPresenter.logout();
        logoutDialog.dismiss();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_person_logout"));
        // The "is_open_check_face" preference is removed before navigation so it is not carried
        // over to the next login.
        SharedPrefManager.removeValue("is_open_check_face");

        // Requires the host activity to be a BaseActivity for the navigation cast.
        goToLoginGuide((BaseActivity) getActivity());
    }


    @Override
    public void logoutFail(String error, String info) {
        logoutDialog.dismiss();
        // These four error codes go to the token-failure dialog helper; any other code shows the
        // server's info text as a toast. Both paths first check that the fragment is still
        // attached to an activity.
        if ("1809111401".equals(error) || "4006".equals(error) || "1809010036".equals(error) || "1809010032".equals(error)) {
            if (null != getActivity()) {
                CommonUtil.showDialogFormTokenFailure(getActivity(), error);
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound view fields must not be touched after this.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void getDiskInfoSuccess(GetDiskInfoRsp qryDiskInfoRsp) {
        DiskInfo diskInfo = qryDiskInfoRsp.diskInfo;
        // Used space is total minus free, e.g. diskSize 100 and freeDiskSize 30 give 70, shown as
        // "used/total" after DataUtil.conversionDosage formats both values.
        long usedSize = diskInfo.diskSize - diskInfo.freeDiskSize;
        tvCloudSize.setText(String.format(Locale.CHINA, "%s/%s", DataUtil.conversionDosage(usedSize),
                DataUtil.conversionDosage(qryDiskInfoRsp.diskInfo.diskSize)));
    }

    @Override
    public void getDiskInfoFail(String msg) {
        // Only the disk readout shows the retry text; the service space label keeps its last
        // value.
        tvCloudSize.setText("获取失败，请重试");
        mPerSonalTips.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearCacheSuccess(String cacheSize) {
        // The success text is the localized prefix, then the size the presenter reports, then the
        // localized suffix.
        String cacheSuccesWord = getString(R.string.person_clean_cache_success_pre) + cacheSize + getString(R.string.person_clean_cache_success_fix);
        loadingDialog.dismiss();
        ShowUtil.showHalfTrans(getActivity(), cacheSuccesWord);
    }

    /**
     * 检测新版本失败
     */
    @Override
    public void checkVersionFail(String msg) {
        // A failed check hides the "new" marker, which does not clear the space it takes in the
        // layout.
        ivNew31.setVisibility(View.INVISIBLE);
    }

    @Override
    public void checkVersionSuccess(CheckVersionRsp checkVersionRsp) {
        // The marker appears only when the response carries a client version object.
        if (checkVersionRsp != null && checkVersionRsp.getClientVersion() != null) {
            ivNew31.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearFocuse() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the member benefit request code refresh data. Both the badge query and
        // the full user data load run again so that changes made on that screen show up here.
        if(requestCode==this.requestCode){
            memberBenefitPresenter.queryUserBenefits(0);
            loadUserData();
        }
    }
}
