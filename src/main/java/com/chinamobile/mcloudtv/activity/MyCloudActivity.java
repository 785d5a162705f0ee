/*
 * Shows the user's family clouds in a left navigation list and the members of the selected cloud
 * in a right detail list, with empty, network-failure and member-error views in between. Startup
 * queries the cloud list page by page: querySuccess asks for the next page while the presenter's
 * item count matches the page's cache value, and queryCloudFail with QUERY_EMPTY builds the title
 * list or the empty view. initTitleList picks the cloud to show and starts a member query. Each
 * member page triggers the next one until queryFail reports QUERY_MEMBER_EMPTY, and then
 * showFamilyMembers sorts the members and fills the shared FamilyCloudCache singleton and the
 * member adapter. The fields selectedPosition, currentCloud, members and the two page counters are
 * shared across these callbacks, and voice-scene, invitation and logout handling are wired in as
 * well.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.FamilyCloudTitleAdapter;
import com.chinamobile.mcloudtv.adapter.FamilyMemberAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.FamilyMemberItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.CloudMemberContract;
import com.chinamobile.mcloudtv.contract.FamilyCloudContract;
import com.chinamobile.mcloudtv.contract.LogoutContract;
import com.chinamobile.mcloudtv.db.FamilyCloudCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.OnItemAlbumNavigationListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.CloudMemberPresenter;
import com.chinamobile.mcloudtv.presenter.FamilyCloudPresenter;
import com.chinamobile.mcloudtv.presenter.LogoutPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumNavigationItemRecylerView;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.VOIPUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyCloudActivity extends BaseActivity implements FamilyCloudContract.View, CloudMemberContract.View, ISceneListener, TVRecyclerViewOnKeyListener, OnItemAlbumNavigationListener, LogoutContract.LogoutView, ShowUtil.TipsClickListener {

    private AlbumNavigationItemRecylerView navigationRecycler;
    private TextView titleText;
    private TVRecyclerView detailRecycler;
    private LinearLayout contentLayout;
    private RelativeLayout networkFailLayout;
    private LogoutPresenter logoutPresenter;
    private Dialog logoutDialog;
    /**
     * Registered in onResume and released in onPause, so voice commands reach this screen only
     * while it is in the foreground.
     */
    private Scene scene;
    private Feedback feedback;
    /**
     * Built once in initScene from sceneName and returned unchanged by every onQuery call.
     */
    private String sceneJson;
    private LinearLayout emptyLayout;
    private String sceneName = "MyCloudActivity";

    /**
     * Index into cloudList and the title adapter of the cloud whose members are shown.
     * onNavigationMenuSelect compares against it to skip re-querying the same cloud, and the focus
     * helpers use it to restore the left highlight.
     */
    private int selectedPosition = 0;
    /**
     * True after focus has moved to the detail side (tag -2 in onNavigationMenuChange).
     * setItemFocusStyle then keeps the selected left item on its default background instead of
     * making it transparent.
     */
    private boolean menuFocused = false;

    /**
     * Codes arriving in queryCloudFail and queryFail. QUERY_EMPTY and QUERY_MEMBER_EMPTY end the
     * two paging loops, and any code not matched explicitly falls into the generic failure
     * branches.
     */
    public static final String QUERY_EMPTY = "0";
    public static final String QUERY_NET_FAIL = "1";
    public static final String QUERY_MEMBER_EMPTY = "2";
    public static final String QUERY_MEMBER_NET_FAIL = "3";

    private FamilyCloudTitleAdapter titleAdapter;
    private FamilyMemberAdapter memberAdapter;

    private FamilyCloudPresenter familyCloudPresenter;
    private CloudMemberPresenter memberPresenter;

    /**
     * Clouds handed to initTitleList are appended here, and adapter positions from the left list
     * index into it.
     */
    private List<FamilyCloud> cloudList;
    private FamilyCloud currentCloud;
    /**
     * Member pages accumulate here and are cleared when page 1 arrives. showFamilyMembers sorts
     * this list in place before copying it into FamilyCloudCache.
     */
    private ArrayList<CloudMember> members;

    /**
     * Detail-list row remembered when the left menu gains focus, so moving right can return to the
     * same row.
     */
    private int rowPosition;
    /**
     * Set by the member-error refresh button. initDetailList consumes it once to reselect the left
     * item and unlock the navigation list that onClick locked.
     */
    private boolean needsRefresh = false;
    private LinearLayout networkFailInner;
    private TextView albumErrorRefreshButton;
    private RelativeLayout emptyInner;

    /**
     * One-based page counters. memberPage goes back to 1 whenever another cloud is selected or the
     * member query is retried, while cloudPage only moves forward in querySuccess.
     */
    private int cloudPage = 1;
    private int memberPage = 1;

    private Dialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scene objects must exist before onResume calls scene.init, so they are created ahead
        // of the layout.
        initScene();
        setContentLayout(R.layout.activity_my_cloud);
        // Dereferences navigationRecycler and detailRecycler, so it has to run after the layout is
        // set and the views are looked up.
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FamilyCloudCache is a process-wide singleton, so the member items and count stored in it
        // are dropped when this screen goes away.
        FamilyCloudCache.getInstance().clear();
    }

    //绑定点击监听
    private void initListener() {
        navigationRecycler.setOnItemLeftMenuSelectListener(this);
        detailRecycler.setOnKeyByTVListener(this);

        detailRecycler.setMyCloudListener(new TVRecyclerView.MyCloudListener() {
            @Override
            public void leftClick() {
                //导航置焦左侧
                MenuLinearLayoutManager.SCROLL_LOCK = true;
                navigationRecycler.requestFocus();
                navigationRecycler.setDefaultSelect(selectedPosition);
                navigationRecycler.setLock(false);
            }
        });
    }

    @Override
    public void initData() {
        setLoadingKeyListener(new DialogBackListener(this, 1));
        // The loading dialog stays up until a query callback or the network check calls hide().
        show();
        cloudList = new ArrayList<>();
        members = new ArrayList<>();

        MenuLinearLayoutManager menuLinearLayoutManager = new MenuLinearLayoutManager(this, navigationRecycler);

        navigationRecycler.setLayoutManager(menuLinearLayoutManager);
        navigationRecycler.setHasTop(false);

        MenuLinearLayoutManager menuLinearLayoutManager2 = new MenuLinearLayoutManager(this, detailRecycler);
        detailRecycler.setLayoutManager(menuLinearLayoutManager2);
        // Declares the navigation list as the detail list's border neighbour, which is how the
        // detail list's left-edge handling gets back to the menu.
        detailRecycler.setBorderView(navigationRecycler, null, null, null);

        familyCloudPresenter = new FamilyCloudPresenter(this, this);
        memberPresenter = new CloudMemberPresenter(this, this);

        // Starts the cloud-list paging with an empty family id at cloudPage 1.
        queryFamilyCloud("");
    }

    @Override
    public void initView() {
        navigationRecycler = (AlbumNavigationItemRecylerView) findViewById(R.id.rc_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        detailRecycler = (TVRecyclerView) findViewById(R.id.rc_album_detail);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        networkFailLayout = (RelativeLayout) findViewById(R.id.network_outside_fail);
        networkFailInner = (LinearLayout) findViewById(R.id.network_failed_inner);
        logoutPresenter = new LogoutPresenter(this, this);
        // The dialog is created once with this activity as its TipsClickListener, so its buttons
        // land in onOk and onCancel below.
        logoutDialog = ShowUtil.createTipsDialog(this, getString(R.string.person_logout_tips), this);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyInner = (RelativeLayout) findViewById(R.id.empty_inner);
    }

    @Override
    public void OnItemNavigationSelect(View view) {
        isActivityClick = false;
        // Marks the current cloud as default and persists it under "family_cloud_list" before
        // opening the cloud index screen with the fromCloudList flag.
        currentCloud.setDefault(true);
        SharedPrefManager.putObject("family_cloud_list", currentCloud);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromCloudList", true);
        goNext(CloudIndexActivity.class, bundle, this);
    }

    /**
     * 查询家庭成员失败回调
     *
     * @param code
     */
    @Override
    public void queryFail(String code) {
        // Posting hide() 500 ms later on the detail list's queue keeps the loading dialog up
        // briefly while the result view is switched.
        detailRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 500);

        // QUERY_MEMBER_EMPTY ends the paging loop. The collected members are shown only if any
        // were collected; otherwise the error view is shown.
        if (QUERY_MEMBER_EMPTY.equals(code)) {
            //缓存不为空，显示缓存中的家庭成员
            if (members.size() > 0) {
                showFamilyMembers();
            } else { //缓存为空，显示错误页
                showAlbumErrorView();
            }
        } else if ("1809012303".equals(code)) {
            CloudErrorActivity.startFromDelete(this);
        } else if (CommonUtil.isUserNotMember(code)) {
            CloudErrorActivity.startFromNoMember(this);
        } else if ("1809010133".equals(code)) {
            CloudErrorActivity.startFromDelete(this, "CloudIndexActivity", 0);
            finish();
        } else {
            showToast(getString(R.string.net_error));
            showAlbumErrorView();
        }
    }

    /**
     * 查询家庭成员成功回调
     *
     * @param members
     * @param pageInfo
     */
    @Override
    public void queryMemberSuccess(List<CloudMember> members, PageInfo pageInfo) {
        // A page number of 1 marks a fresh query, so earlier members, possibly from another cloud,
        // are discarded before appending.
        if (pageInfo.getPageNum() == 1) {
            this.members.clear();
        }
        this.members.addAll(members);
        // Every successful page immediately requests the next one, so this loop only ends through
        // queryFail. Example: two pages of members followed by an empty page moves memberPage
        // 1→2→3, and the third answer arrives as QUERY_MEMBER_EMPTY with both pages in members.
        memberPage++;
        queryCloudMembers();
    }

    /**
     * 查询成员数量上限失败，直接进入邀请界面
     */
    @Override
    public void queryPhotoMemberCntLimitFail() {
        startInvitation();
    }

    /**
     * 查询成员数量上限成功，已到上限时提示，否则进入邀请界面
     *
     * @param count
     */
    @Override
    public void queryPhotoMemberCntLimitSuccess(int count) {
        // count is the member limit and the cached count is members.size() as set in
        // showFamilyMembers. With a limit of 10, 10 members shows the limit dialog and 9 members
        // opens the invitation screen.
        if (count <= FamilyCloudCache.getInstance().getCount()) {
            showMemberLimitDialog();
        } else if (count > FamilyCloudCache.getInstance().getCount()) {
            startInvitation();
        }
    }

    /**
     * 成员数量已到上限提示
     */
    private void showMemberLimitDialog() {
        // Single-button dialog whose two callbacks only dismiss it. The tipsDialog field is
        // replaced on each call, so the anonymous listener dismisses the latest dialog.
        tipsDialog = ShowUtil.createTipsDialogSingleBtn(this,
                "\u8be5\u5bb6\u5ead\u6210\u5458\u6570\u91cf\u5df2\u5230\u8fbe\u4e0a\u9650\u5566\uff01\n\u5bb6\u5ead\u521b\u5efa\u8005\u53ef\u5f00\u901a\u4f1a\u5458\u9080\u8bf7\u66f4\u591a\u6210\u5458\u52a0\u5165\u54e6~",
                new ShowUtil.TipsClickListener() {
                    @Override
                    public void onCancel() {
                        tipsDialog.dismiss();
                    }

                    @Override
                    public void onOk() {
                        tipsDialog.dismiss();
                    }
                });
        tipsDialog.show();
    }

    /**
     * 邀请家庭成员界面
     */
    private void startInvitation() {
        // Hands the current member list to CommonUtil before navigating, and the invitation screen
        // receives the cloud id under the key "CloudId".
        CommonUtil.addCloudMembers(members);
        Bundle bundle = new Bundle();
        bundle.putString("CloudId", currentCloud.getCloudID());
        goNext(InvitationMemberActivity.class, bundle, null);
    }

    /**
     * 展示家庭列表数据
     */
    private void showCloudListView() {
        // Switches the outer layouts to the content area. The inner member views are managed
        // separately by showMemberDetailView and showAlbumErrorView.
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkFailLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);

    }

    /**
     * 展示家庭成员列表
     */
    private void showFamilyMembers() {
        showMemberDetailView();
        sortMembers();

        // Despite its name, this flag becomes true only when the signed-in account's own member
        // entry has hiddenOnTv equal to "1". That case leaves the list unshown and opens
        // CloudErrorActivity.
        boolean isAllHidden = false;

        for (CloudMember cloudMember : members) {
            // Entries without account info are skipped, so they never affect the flag.
            if (cloudMember.getCommonAccountInfo() != null && cloudMember.getCommonAccountInfo().getAccount().equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                if ("1".equals(cloudMember.getHiddenOnTv())) {
                    isAllHidden = true;
                }
            }
        }

        if (isAllHidden) {
            goNext(CloudErrorActivity.class, null, null);
        } else {
            Iterator<CloudMember> it = members.iterator();

            // The count is stored before and after the copy, and both times it equals
            // members.size(), the number later compared against the member limit.
            FamilyCloudCache.getInstance().setCount(members.size());
            // Clearing first keeps the cache's item list limited to the members of the current
            // cloud.
            FamilyCloudCache.getInstance().getAlbumDetailItemArrayList().clear();
            FamilyCloudCache.getInstance().addContentInfos(it);
            FamilyCloudCache.getInstance().setCount(members.size());
            // The adapter is built from the cache's item list rather than from members directly.
            initDetailList(FamilyCloudCache.getInstance().getAlbumDetailItemArrayList());
        }
    }

    /**
     * 按创建时间排序成员，创建者排在首位
     */
    private void sortMembers() {
        // Orders members by createTime parsed as yyyyMMddHHmmss, earliest first. If either time
        // fails to parse, both sides are replaced by the current time.
        Collections.sort(members, new Comparator<CloudMember>() {
            @Override
            public int compare(CloudMember first, CloudMember second) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                Date firstDate;
                Date secondDate;
                try {
                    firstDate = format.parse(first.getCreateTime());
                    secondDate = format.parse(second.getCreateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    firstDate = new Date();
                    secondDate = new Date();
                }
                return firstDate.compareTo(secondDate);
            }
        });
        // members is non-empty here because showFamilyMembers is only reached with at least one
        // member. When the earliest member does not have relation 0, the scan pulls relation-0
        // entries out and inserts the one held last at index 0, leaving the rest in time order.
        if (members.get(0).getRelation().intValue() != 0) {
            Iterator<CloudMember> iterator = members.iterator();
            CloudMember creator = null;
            while (iterator.hasNext()) {
                CloudMember cloudMember = iterator.next();
                if (cloudMember.getRelation().intValue() == 0) {
                    iterator.remove();
                    creator = cloudMember;
                }
            }
            members.add(0, creator);
        }
    }

    private void initScene() {
        // The same sceneName is used here and in onExecute so command lookups match the registered
        // scene.
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    /**
     * 显示成员列表
     */
    private void showMemberDetailView() {
        // Only the inner views change here. The outer layouts are left as showCloudListView set
        // them.
        emptyInner.setVisibility(View.GONE);
        networkFailInner.setVisibility(View.GONE);
        detailRecycler.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
    }


    /**
     * onItemLeftMenu回调
     *
     * @param view
     */
    @Override
    public void onItemLeftMenuChange(View view) {
        onNavigationMenuChange(view);
    }

    /**
     * 左侧菜单选择此时右侧详情菜单应该是默认选中第一个
     *
     * @param view
     */
    @Override
    public void onItemLeftMenuSelect(View view) {
        // Paging and the remembered row are reset before the selection is handled, so a newly
        // chosen cloud starts from member page 1 and row 0.
        memberPage = 1;
        rowPosition = 0;
        detailRecycler.setRowPosition(0);
        onNavigationMenuSelect(view);
    }

    @Override
    public boolean onKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            int detailPosition = detailRecycler.getFocusPosition()[0];
        }
        // Always returns false, so the key still goes through the list's normal handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The fade transition and the explicit jump to the cloud index screen run before
        // super.onBackPressed, which ends this activity through the finish override below.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        isActivityClick = false;
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromCloudList", true);
        goNext(CloudIndexActivity.class, bundle, null);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the voice scene each time the screen comes to the foreground, pairing with
        // release() in onPause.
        scene.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    public void onExecute(Intent intent) {
        // Feedback is started for every voice intent. Only the command string "key1" acts, exiting
        // the whole application.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {//音控退出
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    /**
     * 家庭列表Item选择，相册切换，需刷新家庭成员
     *
     * @param view
     */
    private void onNavigationMenuSelect(View view) {
        if (view != null) {
            isActivityClick = false;
            // Item views carry their adapter position as the tag, and the range check guards
            // against tags outside the title adapter.
            int position = (int) view.getTag();
            TvLogger.e("MyCloudActivity", "onNavigationMenuSelect:position =  " + position);
            if (position >= 0 && position < titleAdapter.getItemCount()) {
                if (position != selectedPosition) {
                    // currentCloud has to be updated before the query because queryCloudMembers
                    // reads its cloud id.
                    currentCloud = cloudList.get(position);
                     queryCloudMembers();
                }
                selectedPosition = position;
            }
        }
    }

    private void queryCloudMembers() {


        // Without a network the member-error view is shown and no request is sent, so memberPage
        // and members keep their previous values.
        if (!CommonUtil.isNetWorkConnected(this)) {
            showAlbumErrorView();
            showToast(getString(R.string.net_error));
        } else {
            show();
            PageInfo pageInfo = new PageInfo();
            pageInfo.setObjectId(0L);
            pageInfo.setPageNum(memberPage);
            // Pages hold up to 99 members. The presenter's result comes back through
            // queryMemberSuccess or queryFail.
            pageInfo.setPageSize(99);
            memberPresenter.queryCloudMember(currentCloud.getCloudID(), 0, pageInfo);
        }
    }

    private void initDetailList(List<FamilyMemberItem> familyAlbumItemList) {
        memberAdapter = null;
        TvLogger.d("MyCloudActivity", "initDetailList: size = " + familyAlbumItemList.size());
        // A fresh adapter is built on each call, and the navigation list is passed in with the
        // items.
        memberAdapter = new FamilyMemberAdapter(this, familyAlbumItemList, navigationRecycler);
        detailRecycler.setAdapter(memberAdapter);
        // Only set after the error-view refresh. It restores the left selection and unlocks the
        // menu that onClick locked.
        if (needsRefresh) {
            needsRefresh = false;
            MenuLinearLayoutManager.SCROLL_LOCK = true;
            navigationRecycler.setDefaultSelect(selectedPosition);
            navigationRecycler.setLock(false);
        }

        memberAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionClick(int position) {
                // 邀请成员-捕获
                LogContentUploader.newBuilder()
                        .setKey("Tv.Family.Invitec.Click")
                        .setDefault(MyCloudActivity.this)
                        .build()
                        .send();
                    // Cloud types CommonUtil marks as hidden only get a tip. The others query the
                    // member limit, which continues in queryPhotoMemberCntLimitSuccess or
                    // queryPhotoMemberCntLimitFail.
                    if(CommonUtil.isHideInvitation(currentCloud.getCloudType())){
                        CommonUtil.showHideInvitationTips(MyCloudActivity.this, currentCloud.getCloudType());
                    }else {
                        memberPresenter.queryPhotoMemberCntLimit();
                    }
            }

            @Override
            public void onPositionChange(int position, int direction) {
            }
        });
    }


    @Override
    public void onOk() {
        // Reached from the logout dialog's confirm button. The loading dialog is hidden again in
        // logoutSuccess or logoutFail.
        if (CommonUtil.isNetWorkConnected(this)) {
            show();
            logoutPresenter.logout();
        } else {
            showToast(getString(R.string.net_error));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void logoutSuccess() {
        hide();
        // The VOIP session is closed before the login guide screen opens.
        VOIPUtil.doLogout(this);
        goNext(LoginGuideActivity.class, null, this);
    }

    @Override
    public void logoutFail(String code, String msg) {
        hide();
        showToast(getString(R.string.net_error));
    }

    /**
     * Shown when the account has no clouds. Both buttons route clicks to onClick, and their focus
     * listeners switch the label between white and half_white.
     */
    private void showEmptyView() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        ScaleLinearLayout emptyFamily = (ScaleLinearLayout) emptyLayout.findViewById(R.id.fl_to_family);
        ScaleLinearLayout emptySwitch = (ScaleLinearLayout) emptyLayout.findViewById(R.id.fl_switch);
        TextView switchText = (TextView) emptyLayout.findViewById(R.id.tv_switch);
        TextView emptyFamilyText = (TextView) emptyLayout.findViewById(R.id.tv_to_family);
        // Focus goes to the create-family button so the remote control has a starting point.
        emptyFamily.requestFocus();
        emptyFamily.setFocusable(true);
        emptyFamily.setOnClickListener(this);
        emptyFamily.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    emptyFamilyText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    emptyFamilyText.setTextColor(getResources().getColor(R.color.half_white));


                }

            }
        });
        emptySwitch.setOnClickListener(this);
        emptySwitch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    switchText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    switchText.setTextColor(getResources().getColor(R.color.half_white));


                }

            }
        });

        titleText.setVisibility(View.GONE);

    }


    /**
     * 查询家庭列表失败回调
     *
     * @param code
     */
    @Override
    public void queryCloudFail(String code) {
        // && binds tighter than ||, so the null check guards only the first comparison. That is
        // harmless because the equals calls are made on the literals. Token-failure codes also
        // fall through to the else branch below, so the network failure view is shown as well.
        if (code != null && "1809111401".equals(code) || "1809010032".equals(code)
                || "4006".equals(code) || "1809010036".equals(code)) {
            CommonUtil.showDialogFormTokenFailure(this, code);
        }
        // QUERY_EMPTY ends the cloud paging loop. Whatever the presenter has accumulated decides
        // between the list and the empty view.
        if (QUERY_EMPTY.equals(code)) {

            if (familyCloudPresenter.getDataList().size() > 0) {
                showCloudListView();
                initTitleList(familyCloudPresenter.getDataList());
            } else {
                hide();
                showEmptyView();
                // With no clouds left, the stored selection is removed so a later initTitleList
                // does not find a stale cloud.
                SharedPrefManager.removeValue("family_cloud_list");
            }
        } else {
            hide();
            showNetworkFailView();

        }

    }

    private void showNetworkFailView() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkFailLayout.setVisibility(View.VISIBLE);
        // The refresh button takes focus and sends its click to onClick, which restarts the cloud
        // query.
        TextView network_failed_refresh_btn = (TextView) findViewById(R.id.network_failed_refresh_btn);
        network_failed_refresh_btn.requestFocus();
        network_failed_refresh_btn.setFocusable(true);
        network_failed_refresh_btn.setOnClickListener(this);
        titleText.setVisibility(View.VISIBLE);
    }

    private void queryFamilyCloud(String familyId) {
        if (!CommonUtil.isNetWorkConnected(this)) {
            showNetworkFailView();
            // initData showed the loading dialog, so it must be hidden here when no request is
            // sent.
            hide();
            showToast(getString(R.string.net_error));
        } else {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setObjectId(0L);
            pageInfo.setPageNum(cloudPage);
            pageInfo.setPageSize(99);
            familyCloudPresenter.queryFamilyCloud(familyId, pageInfo);
        }
    }


    /**
     * 查询家庭列表成功的回调
     *
     * @param familyCloudList 家庭列表信息
     * @param pageInfo        分页信息
     */
    @Override
    public void querySuccess(List<FamilyCloud> familyCloudList, PageInfo pageInfo) {
        // The presenter accumulates items, and while its count equals the page's cache value
        // another page is requested with the next cloudPage. Within this class the list is
        // displayed only from queryCloudFail's QUERY_EMPTY branch.
        if (familyCloudPresenter.countItem() == pageInfo.getCache()) {
            cloudPage++;
            pageInfo.setPageNum(cloudPage);
            queryFamilyCloud("");

        }
    }


    @Override
    public void showLoading() {
        show();
    }

    @Override
    public void hideLoading() {
        hide();
    }

    @Override
    public void createSuccess() {
        // After a family is created, onBackPressed navigates to the cloud index screen and ends
        // this one.
        hide();
        onBackPressed();
    }

    @Override
    public void createFail(String code) {
        hide();
        // The four token-failure codes get the token dialog. Any other code is shown raw as a
        // toast.
        if (!"4006".equals(code) && !"1809111401".equals(code) && !"1809010032".equals(code)
                && !"1809010036".equals(code)) {
            showToast(code);
        } else {
            CommonUtil.showDialogFormTokenFailure(this, code);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // The network-failure and album-detail refresh buttons both restart the cloud list
            // from the current cloudPage.
            case R.id.network_failed_refresh_btn:
                show();
                queryFamilyCloud("");
                break;
            case R.id.fl_to_family:
                show();
                // Creates a family with a fixed default name, and the result arrives in
                // createSuccess or createFail.
                familyCloudPresenter.createFamilyCloud("我的家庭");
                break;
            case R.id.fl_switch:
                if (logoutDialog != null) {
                    logoutDialog.show();
                }
                break;
            case R.id.album_detail_refresh_btn:
                show();
                queryFamilyCloud("");
                break;
            case R.id.album_detail_error_refresh_btn:
                // The member retry restarts at page 1. It locks the left menu and sets
                // needsRefresh so initDetailList can restore the selection and unlock it once
                // members arrive.
                memberPage = 1;
                queryCloudMembers();
                needsRefresh = true;
                navigationRecycler.setLock(true);
                break;

        }
        // Every click is reported to analytics, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showAlbumErrorView() {
        titleText.setVisibility(View.VISIBLE);
        emptyInner.setVisibility(View.GONE);
        networkFailInner.setVisibility(View.VISIBLE);
        detailRecycler.setVisibility(View.GONE);
        // The button is looked up again and stored in the field, which onNavigationMenuChange uses
        // when focus moves right while this view is visible.
        albumErrorRefreshButton = (TextView) findViewById(R.id.album_detail_error_refresh_btn);
        ViewUtils.viewFocusControl(navigationRecycler, new View[]{null, null, albumErrorRefreshButton, null});
        albumErrorRefreshButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Left returns focus to the menu under the scroll lock, and right keeps focus on
                // the button. Returning true stops the default focus search for both keys.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    albumErrorRefreshButton.clearFocus();
                    navigationRecycler.setDefaultSelect();
                    MenuLinearLayoutManager.SCROLL_LOCK = true;
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    albumErrorRefreshButton.requestFocus();
                    return true;
                }

                return false;
            }
        });
        albumErrorRefreshButton.setOnClickListener(this);
    }

    public void scrollToPositionWithOffset() {
        //设置总数
        navigationRecycler.setTotalCount(selectedPosition, titleAdapter.getItemCount());
        //真实有效移动
        navigationRecycler.moveToPosition(selectedPosition);

        navigationRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //动态选中控制
                refreshMenuItem(selectedPosition);
                //左侧光标
                navigationRecycler.setDefaultSelect(selectedPosition);
            }
        }, 20L);

    }

    /**
     * 重置当前左侧菜单项
     *
     * @param position
     */
    private void refreshMenuItem(int position) {
        // A holder exists only for a laid-out item. An off-screen position is restyled through the
        // adapter instead.
        FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) navigationRecycler.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            titleAdapter.resetMenuItemSelected(viewHolder.tvText, viewHolder.ivCheck, viewHolder.itemView);
        } else {
            titleAdapter.resetMenuItem(position);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Title列表的显示。
     *
     * @param cloudList
     */
    private void initTitleList(List<FamilyCloud> cloudList) {
        // The previously saved cloud is matched by cloud id. When it is found at index i,
        // selectedPosition becomes i and currentCloud stays that saved object.
        FamilyCloud tempCloud = CommonUtil.getFamilyCloud();
        this.currentCloud = tempCloud;
        // 上次选中的相册有效，则选择上次的相册
        if (tempCloud != null) {
            for (int i = 0; i < cloudList.size(); i++) {
                if (tempCloud.getCloudID().equals(cloudList.get(i).getCloudID())) {
                    selectedPosition = i;
                    break;
                }
            }
        }


        // Covers both an unmatched saved cloud and a match at index 0. Example: with no saved
        // cloud, the first cloud is persisted and shown, while a match at index 2 skips this block
        // entirely.
        if (selectedPosition == 0) {
            SharedPrefManager.putObject("family_cloud_list", cloudList.get(0));
            currentCloud = cloudList.get(0);
            selectedPosition = 0;

        }

        // Appended to the field list so adapter positions from later selections index the same
        // clouds the adapter shows.
        this.cloudList.addAll(cloudList);
        titleAdapter = new FamilyCloudTitleAdapter(this, cloudList);
        navigationRecycler.setAdapter(titleAdapter);
        // Members are queried for the chosen cloud before the adapter highlight and the delayed
        // scroll are applied.
        queryCloudMembers();
        titleAdapter.setDefaultSelect(selectedPosition);
        navigationRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPositionWithOffset();
            }
        }, 20);
    }

    /**
     * 左侧切换菜单
     *
     * @param view
     */
    private void onNavigationMenuChange(View view) {
        if (detailRecycler != null) {
            // The detail row is captured before focus moves, so returning right can restore it.
            rowPosition = detailRecycler.getRowPosition();
        }

        if (view != null) {
            // Holder of the previously selected item, taken before selectedPosition may change. It
            // gets the focus-style listener at the end.
            FamilyCloudTitleAdapter.ViewHolder tlast = (FamilyCloudTitleAdapter.ViewHolder) navigationRecycler.findViewHolderForAdapterPosition(selectedPosition);

            int position = (int) view.getTag();
            TvLogger.d("MyCloudActivity", "onNavigationMenuChange:position = " + position);
            // A tag of -1 resets the selection to the first item and clears menuFocused.
            if (position == -1) {
                menuFocused = false;
                selectedPosition = 0;
                titleAdapter.resetMenuItem(0);
            } else if (position == -2) {
                // A tag of -2 moves focus to the detail side: to the refresh button when the
                // member-error view is visible, otherwise into the detail list.
                if (networkFailInner != null && networkFailInner.getVisibility() == View.VISIBLE) {
                    albumErrorRefreshButton.requestFocus();
                    albumErrorRefreshButton.setFocusable(true);
                } else {
                    TvLogger.d("MyCloudActivity", "rowPosition" + rowPosition);
                    if (rowPosition > 1) {
                        if (rowPosition == 0) {
                            detailRecycler.focusToPosition(new int[]{rowPosition, 0});
                            detailRecycler.initFocus();
                        } else {
                            detailRecycler.requestFocus();
                            detailRecycler.focusToPosition(new int[]{rowPosition, 0});
                        }
                    } else {
                        // For rows 0 and 1 the header view takes focus under the scroll lock, and
                        // the lock is cleared 1000 ms later.
                        MenuLinearLayoutManager.SCROLL_LOCK = true;
                        detailRecycler.setHeaderViewFocus();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MenuLinearLayoutManager.SCROLL_LOCK = false;
                            }
                        }, 1000);
                        navigationRecycler.setLock(false);
                    }
                }

                menuFocused = true;
            } else if (position >= 0 && position < titleAdapter.getItemCount()) {
                // Only visible items have holders. Off-screen ones are null and keep whatever
                // style the adapter gives them when bound.
                for (int i = 0; i < titleAdapter.getItemCount(); i++) {
                    FamilyCloudTitleAdapter.ViewHolder holder = (FamilyCloudTitleAdapter.ViewHolder) navigationRecycler.findViewHolderForAdapterPosition(i);
                    if (i != position) {
                        if (holder != null) {
                            titleAdapter.resetMenuItemUnSelected(holder.tvText, holder.ivCheck, holder.itemView);
                        }
                    } else {
                        if (holder != null) {
                            titleAdapter.resetMenuItemSelected(holder.tvText, holder.ivCheck, holder.itemView);

                        }
                    }
                }
                menuFocused = false;

            }
            if (tlast != null) {
                setItemFocusStyle(tlast);
            }

        }


    }

    /**
     * 处理焦点的样式
     *
     * @param holder
     */
    private void setItemFocusStyle(final FamilyCloudTitleAdapter.ViewHolder holder) {
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused item records the detail row and takes the focus drawable. When it
                // loses focus while the detail side is active, the selected item keeps the default
                // drawable, and every other item turns transparent. Setting the listener replaces
                // any earlier one on that view.
                if (hasFocus) {
                    rowPosition = detailRecycler.getRowPosition();
                    holder.itemView.setBackgroundResource(R.drawable.left_btn_focus);
                } else if (menuFocused && (int) holder.itemView.getTag() == selectedPosition) {
                    holder.itemView.setBackgroundResource(R.drawable.left_btn_default);
                } else {
                    holder.itemView.setBackgroundResource(R.color.transparent);
                }

            }
        });
    }


}
