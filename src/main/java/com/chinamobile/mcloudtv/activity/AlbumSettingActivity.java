/*
 * Builds a TV settings screen where a menu list on the left picks one of three panels shown on the
 * right: account and cloud-disk usage, album cache clearing, and logout. The panels are inflated
 * once, and the row that gains focus swaps the matching panel into a single container. An
 * AlbumSettingPresenter does the user-info, cache and logout work, and reports back through the
 * AlbumSettingView callbacks, which update those panels. initView must run before initData,
 * because initData uses the views and the loading view created there. Cache-clearing progress
 * passes through a Handler before it reaches the panel.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.AlbumSetItemAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.presenter.AlbumSettingPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.MenuRecylerView;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.AlbumSettingView;

import java.util.ArrayList;
import java.util.List;

public class AlbumSettingActivity extends BaseActivity implements AlbumSettingView {
    private View accountItemView;
    private View clearCacheItemView;
    private View logoutItemView;
    private LinearLayout settingContainer;
    private ImageView clearCacheIcon;
    private TextView clearCacheButton;
    private TextView logoutButton;
    private TextView userNameText;
    private TextView leftSizeText;
    private TextView clearCacheTipsText;
    private TextView logoutTipsText;
    private ProgressBar cloudDiskProgress;
    private AnimationDrawable cleaningAnimation = null;
    private AlbumSetItemAdapter settingAdapter;
    private MenuRecylerView menuRecyclerView;
    private AlbumSettingPresenter presenter;
    /**
     * Index of the last focused menu row, starting at the account row; the DPAD_LEFT handling
     * hands it back to the adapter.
     */
    private int focusIndex = 0;
    private AlbumLoadingView loadingView;
    private AlbumDialogView exitDialog;


    /**
     * The adapter calls this when a menu row's focus changes. The activity's own listener ignores
     * hasFocus, so it swaps panels on both gaining and losing focus.
     */
    public interface OnItemFocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_setting);
    }


    @Override
    public void initView() {
        settingContainer = (LinearLayout) findViewById(R.id.album_setting_setlayout);
        menuRecyclerView = (MenuRecylerView) findViewById(R.id.album_setting_recylerview);
        initItemViews();
        loadingView = new AlbumLoadingView(this);
    }

    /**
     * The three panels are inflated without a parent, so they can be attached to and detached from
     * settingContainer one at a time. Their child views are looked up here once and kept in
     * fields.
     */
    private void initItemViews() {
        accountItemView = LayoutInflater.from(this).inflate(R.layout.layout_setitem_account, null);
        clearCacheItemView = LayoutInflater.from(this).inflate(R.layout.layout_setitem_clearcache, null);
        clearCacheIcon = (ImageView) clearCacheItemView.findViewById(R.id.layout_setitem_clearcache_iv);
        clearCacheButton = (TextView) clearCacheItemView.findViewById(R.id.layout_setitem_clearcache_btn);
        logoutItemView = LayoutInflater.from(this).inflate(R.layout.layout_setitem_logout, null);
        logoutButton = (TextView) logoutItemView.findViewById(R.id.layout_setitem_logout_btn);
        cloudDiskProgress = (ProgressBar) accountItemView.findViewById(R.id.cloud_disk_pb);
        userNameText = (TextView) accountItemView.findViewById(R.id.user_name_tv);
        leftSizeText = (TextView)accountItemView.findViewById(R.id.left_size_tv);
        logoutTipsText = (TextView) logoutItemView.findViewById(R.id.logout_tips_tv);
        clearCacheTipsText = (TextView) clearCacheItemView.findViewById(R.id.layout_setitem_clearcache_tv);
    }

    @Override
    public void initData() {
        settingAdapter = new AlbumSetItemAdapter(this);
        settingAdapter.setOnItemFocusChangeListener(itemFocusListener);
        menuRecyclerView.setAdapter(settingAdapter);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        clearCacheButton.setOnClickListener(this);
        clearCacheButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        logoutButton.setOnClickListener(this);
        logoutButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        // refreshLoginState and updateAccoutInfo only touch local state. The presenter must exist
        // before getUserInfo, which passes its request to it.
        refreshLoginState();
        updateAccoutInfo();
        presenter = new AlbumSettingPresenter(this, this);
        getUserInfo();//获取网盘信息
        presenter.getCacheSize();
        exitDialog = new AlbumDialogView(this, "是否退出和家相册?");
        // The right button asks the presenter to log in or out before hiding the dialog; the left
        // button only hides it.
        exitDialog.setOnItemClickListenter(new AlbumDialogView.OnItemClickListenter() {
            @Override
            public void onLeftItemClick(View view) {
                exitDialog.hideDialog();
            }

            @Override
            public void onRightItemClick(View view) {
                presenter.loginAndLogout();
                exitDialog.hideDialog();
            }
        });
        // Whichever way the dialog closes, this restores the normal logout button look that
        // loginAndLogout replaced while the dialog was up.
        exitDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setLogoutButtonStyle(false);
            }
        });
    }

    /**
     * The padding is reapplied after every background change, because setting a background
     * resource takes on the drawable's own padding.
     */
    private void setLogoutButtonStyle(boolean isSelect) {
        if (isSelect) {
            logoutButton.setBackgroundResource(R.drawable.bg_button_default);
        } else {
            logoutButton.setBackgroundResource(R.drawable.selector_set_item_bg);
        }
        int horizontalPadding= (int) getResources().getDimension(R.dimen.px36);
        int verticalPadding= (int) getResources().getDimension(R.dimen.px24);
        logoutButton.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
    }
    /**
     * An empty stored token sends the user to the login guide. Otherwise the logout panel gets its
     * button text and warning. loginAndLogoutSuccess calls this again to recheck the token.
     */
    private void refreshLoginState() {
        String token = SharedPrefManager.getString("token", "");
        if (StringUtil.isEmpty(token)) {
            toLogin();
        } else {
            logoutButton.setText("退出账号");
            logoutTipsText.setText("退出后将无法接收从手机发送过来的照片哦，\n确认要退出吗？");

        }
    }

    /**
     * Shows the loading view, which getUserInfoSuccess and getUserInfoFail hide again. It then
     * sends a request carrying a single account entry, the one from CommonUtil, with service set
     * to 1.
     */
    public void getUserInfo() {
        loadingView.showLoading("加载数据中，请稍后...");
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        List<CommonAccountInfo> mCommonAccountInfoList = new ArrayList<>();
        mCommonAccountInfoList.add(commonAccountInfo);
        GetUserInfoReq body = new GetUserInfoReq();
        body.setCommonAccountInfoList(mCommonAccountInfoList);
        body.setService(1);
        body.setCommonAccountInfoList(mCommonAccountInfoList);
        presenter.getUserInfo(body);
    }

    /**
     * Uses the nickname when it is present and falls back to the account name. If both are
     * missing, the label gets whatever the nickname held. CommonUtil.getUserInfo must not return
     * null here.
     */
    public void updateAccoutInfo() {
        UserInfo mUserInfo = CommonUtil.getUserInfo();
        String name = mUserInfo.getNickname();
        if (StringUtil.isEmpty(name)) {
            CommonAccountInfo info = mUserInfo.getCommonAccountInfo();
            if (info != null) {
                name = info.getAccount();
            }
        }
        userNameText.setText(name);
    }

    /**
     * A null disk info leaves the label and progress bar as they were. The label shows used /
     * total, each formatted by DataUtil.formatMBSize.
     */
    public void updateCloudDiskShow(ServiceDiskInfo mServiceDiskInfo) {
        if (mServiceDiskInfo != null) {
            float usedSize = mServiceDiskInfo.getUsedSize();     //用户空间
            long totalSize = mServiceDiskInfo.getTotalSize();
            String totalString = DataUtil.formatMBSize(totalSize);
            String usedString = DataUtil.formatMBSize((usedSize));
            leftSizeText.setText(usedString+" / "+totalString);
            // usedSize is a float, so this is float division. Used 5 of 1000 gives 0.5, which the
            // int cast truncates to 0. Used 512 of 2048 gives 25. A total of 0 yields Infinity or
            // NaN instead of throwing.
            int pr = (int) (usedSize / totalSize * 100);
            if (pr > 0 && pr < 1) {
                pr = 1;
            }
            // any used space shows at least 1%
            if (pr == 0 && usedSize != 0) {
                pr = 1;
            }
            cloudDiskProgress.setProgress(pr);
        }
    }

    OnItemFocusChangeListener itemFocusListener = new OnItemFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Each menu row's tag must hold its Integer index: 0, 1 or 2. A row without a tag
            // would fail on unboxing.
            focusIndex = (int) view.getTag();
            showItemByIndex(focusIndex);
        }
    };

    /**
     * An index outside 0 to 2 leaves the current panel in place.
     */
    private void showItemByIndex(int index) {
        switch (index) {
            case 0:
                switchContentView(accountItemView);
                break;
            case 1:
                switchContentView(clearCacheItemView);
                break;
            case 2:
                switchContentView(logoutItemView);
                break;
        }
    }

    private void switchContentView(View view) {
        // Removing first keeps only one panel visible. It also detaches a panel before it is added
        // again, since a view with a parent cannot be added a second time.
        settingContainer.removeAllViews();
        settingContainer.addView(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_setitem_clearcache_btn:
                clearAlbumCache();
                break;
            case R.id.layout_setitem_logout_btn:
                loginAndLogout();
                break;
        }
    }

    /**
     * When ClearCacheUtil reports no cache, only the tip text changes and the presenter is not
     * called.
     */
    private void clearAlbumCache() {
        if (ClearCacheUtil.getCacheSize() <= 0) {
            clearCacheTipsText.setText("已经没有缓存可以清理了");
        } else {
            showCleaningState("清理中...");
            presenter.clearAlbumCache();
        }
    }


    /**
     * The logout button stays highlighted while the confirm dialog is showing. The actual logout
     * waits for the dialog's right button.
     */
    private void loginAndLogout() {
        exitDialog.showDialog();
        setLogoutButtonStyle(true);
    }

    /**
     * The Handler is created with the activity and bound to its thread's looper, so posted
     * cleaning updates run there. A message with what 1 needs a non-null obj, because toString is
     * called on it; other what values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showCleaningState(msg.obj.toString());
                    break;
            }

        }
    };


    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The background has to be set to the animation drawable before getBackground, so that the
     * cast succeeds. The reference is kept so clearCacheSuccess can stop it. Each call sets the
     * background again and restarts the animation.
     */
    private void showCleaningState(String text) {
        clearCacheIcon.setBackgroundResource(R.drawable.anim_cache_cleaning);
        clearCacheButton.setText(text);
        cleaningAnimation = (AnimationDrawable) clearCacheIcon.getBackground();
        cleaningAnimation.start();
    }

    @Override
    public void clearAlbumCacheView(int msgType, String info) {
        // Progress reports are routed through the handler rather than touching views directly.
        // Only a msgType of 1 has an effect.
        postMessage(msgType, info);
    }

    @Override
    public void clearCacheSuccess(String cacheSize) {
        // The animation is null if cleaning never started. The null check lets this run without a
        // prior showCleaningState.
        if (cleaningAnimation != null && cleaningAnimation.isRunning()) {
            cleaningAnimation.stop();
        }
        clearCacheIcon.setBackgroundResource(R.drawable.ic_clear_def);
        clearCacheTipsText.setText("太棒了！已释放" + cacheSize + "空间！");
        clearCacheButton.setText("再次清理");
    }

    @Override
    public void loginAndLogoutSuccess() {
        refreshLoginState();
    }

    @Override
    public void loginAndLogoutFail(String msg) {
        showToast(msg);
    }

    @Override
    public void toLogin() {
        goToLogin();
    }

    private void goToLogin() {
        // Both branches open LoginGuideActivity with no extras.
        if (!StringUtil.isEmpty(Constant.xhuaweichannedSrc)) {
            goNext(LoginGuideActivity.class, null, this);
        } else {
            goNext(LoginGuideActivity.class, null, this);
        }
    }


    @Override
    public void getUserInfoSuccess(ServiceDiskInfo serviceDiskInfo) {
        loadingView.hideLoading();
        updateAccoutInfo();
        updateCloudDiskShow(serviceDiskInfo);
    }

    @Override
    public void getUserInfoFail(String msg) {
        loadingView.hideLoading();
        showToast(msg);
    }

    @Override
    public void getCacheSizeSuccess(String size) {
        clearCacheTipsText.setText("和家相册当前占用空间为 " + size);
    }




    private void postMessage(int what, Object obj) {
        Message m = handler.obtainMessage();
        m.what = what;
        m.obj = obj;
        handler.sendMessage(m);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            settingAdapter.setOnFocusChange(focusIndex);
        }
        return super.onKeyDown(keyCode, event);
    }
}
