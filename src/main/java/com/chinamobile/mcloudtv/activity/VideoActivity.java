/*
 * Shows the family cloud's members for video calling on a TV screen, with a separate retry or
 * notice screen for each failure case. initView wires the listeners and calls loadMembers, which
 * asks CloudMemberPresenter for pages of 99 members. Each successful page is appended to members
 * and the next page is requested at once. The sequence stops when the network check fails or the
 * presenter calls queryFail, which then picks between the member list, the empty state, the error
 * screens and the network screen. The displayed rows come from the shared FamilyCloudCache, which
 * onDestroy clears. The members field holds the raw pages used for the hidden-account check, the
 * count and the call dialog.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.VideoMemberAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.FamilyMemberItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.CloudMemberContract;
import com.chinamobile.mcloudtv.db.FamilyCloudCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.presenter.CloudMemberPresenter;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.VOIPUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity implements View.OnKeyListener, CloudMemberContract.View, TVRecyclerView.OnItemClickListener {
    private RelativeLayout topLayout, networkFailLayout, noCameraLayout;
    private LinearLayout memberManagerLayout, settingLayout;
    private TVRecyclerView memberList;
    private TextView titleView, memberCountView, noCameraButton;
    private View emptyOutsideView;
    private VideoMemberAdapter memberAdapter;
    private CloudMemberPresenter presenter;
    /**
     * Accumulates every page passed to queryMemberSuccess and is not cleared in this class, so a
     * retry after a failure appends to what was already loaded.
     */
    private List<CloudMember> members;
    /**
     * Next page to request, starting at 1; it grows by one after each successful page and is not
     * reset, so after two successful pages it is 3 and a retry asks for page 3.
     */
    private int pageNum = 1;
    /**
     * Holds the last call dialog opened from the member list.
     */
    private Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_video);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        memberList = (TVRecyclerView) findViewById(R.id.rc_member);
        memberManagerLayout = (LinearLayout) findViewById(R.id.ll_member_manager);
        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        memberCountView = (TextView) findViewById(R.id.tv_menber_number);
        emptyOutsideView = findViewById(R.id.empty_outside);
        networkFailLayout =  (RelativeLayout) findViewById(R.id.network_outside_fail);
        noCameraLayout =  (RelativeLayout) findViewById(R.id.no_camera);
        // Both top buttons report clicks and keys to this activity: onClick opens settings, and
        // onKey sends D-pad DOWN into the list.
        memberManagerLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        memberManagerLayout.setOnKeyListener(this);
        settingLayout.setOnKeyListener(this);
        memberList.setOnItemClickListener(this);
        setLoadingKeyListener(new DialogBackListener(VideoActivity.this, 1));
        // init must run before loadMembers, because loadMembers uses presenter and
        // queryMemberSuccess appends to members, and init creates both.
        init();
        loadMembers();
    }

    /**
     * 初始化参数
     */
    private void init(){
        presenter = new CloudMemberPresenter(this, this);
        presenter.setLineNumber(6);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        memberList.setLayoutManager(linearLayoutManager);
        // Registers memberManagerLayout as the only non-null border view of the list for
        // TVRecyclerView's focus handling.
        memberList.setBorderView(null, memberManagerLayout, null, null);
        members = new ArrayList<>();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        switch (view.getId()) {
            // D-pad DOWN from the member-management button moves focus into the list, and LEFT is
            // consumed so focus does not move left; other keys reach return false and get default
            // handling.
            case R.id.ll_member_manager:
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    focusMemberList();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                break;
            case R.id.ll_setting:
                // From the settings button, DOWN goes to the no-camera button while that screen is
                // showing, since the list is hidden then; noCameraButton is assigned in
                // showNoCamera, the same method that makes noCameraLayout visible.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (noCameraLayout.getVisibility() == View.VISIBLE) {
                        settingLayout.clearFocus();
                        noCameraButton.requestFocus();
                        noCameraButton.setFocusable(true);
                    } else {
                        focusMemberList();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void loadMembers() {
        // Without a network connection no request is made, and the network retry screen is shown
        // instead.
        if (!CommonUtil.isNetWorkConnected(this)){
            showNetworkError();
        } else {
            show();
            // Requests page pageNum at 99 members per page for the current family cloud's ID.
            PageInfo pageInfo = new PageInfo();
            pageInfo.setObjectId(0L);
            pageInfo.setPageSize(99);
            pageInfo.setPageNum(pageNum);
            presenter.queryCloudMember(CommonUtil.getFamilyCloud().getCloudID(), 0, pageInfo);
        }
    }

    /**
     * 聚焦到成员列表第一个成员
     */
    private void focusMemberList() {
        // The list view takes focus first, then focus moves to row 0, column 0, and
        // TVRecyclerView's focus state is initialised and applied to that position.
        memberList.requestFocus();
        memberList.focusToPosition(new int[]{0, 0});
        memberList.initFocus();
        memberList.setFocusPosition();
    }

    @Override
    public void queryMemberSuccess(List<CloudMember> cloudMembers, PageInfo pageInfo) {
        // Each page is appended and the next is requested straight away, so the list is never
        // shown from here; paging continues until loadMembers finds no network or the presenter
        // calls queryFail.
        members.addAll(cloudMembers);
        pageNum++;
        loadMembers();
    }

    /**
     * 显示成员列表
     */
    private void showMemberList() {
        // Searches members for the signed-in account; if that entry has hiddenOnTv equal to "1",
        // the activity leaves for the error screen.
        boolean ifMemberHasBeenDeleted = false;
        for (CloudMember member : members) {
            if (member.getCommonAccountInfo() != null) {
                if (member.getCommonAccountInfo().getAccount().equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                    if ("1".equals(member.getHiddenOnTv())) {//当前账号在TV上被隐藏
                        ifMemberHasBeenDeleted = true;
                    }
                }
            }
        }
        // The checks run in order: hidden account, then the videocall.menuSwitch flag (false when
        // unset), then the camera; the list is shown only when all three pass.
        if (ifMemberHasBeenDeleted) {
            goNext(CloudErrorActivity.class,null,null);
            // finish runs 2000 ms after CloudErrorActivity starts, posted through the list view's
            // message queue.
            memberList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },2000);
        } else if (!SharedPrefManager.getBoolean("videocall.menuSwitch",false)) {
            // With the menu switch off, the video background image is shown together with the
            // reduced layout set by showMenuSwitchedOff.
            ImageView imageview = (ImageView)this.findViewById(R.id.iv_bg);
            imageview.setVisibility(View.VISIBLE);
            imageview.setImageResource(R.drawable.bg_video);
            showMenuSwitchedOff();
        } else if (!VOIPUtil.isCameraAvailable()) {
            showNoCamera();
        } else {
            hide();
            showContentView();
            // The count comes from members, the raw pages, while the adapter's rows come from
            // FamilyCloudCache; with 5 members loaded the text reads 成员5人.
            memberCountView.setText("成员" + members.size() + "人");
            memberAdapter = new VideoMemberAdapter(this, FamilyCloudCache.getInstance().getAlbumDetailItemArrayList());
            memberList.setAdapter(memberAdapter);
            // Focus and the guide wait 50 ms so the list can lay out its rows; showCallGuide does
            // nothing until the list has at least one child.
            memberList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusMemberList();
                    showCallGuide();
                }
            }, 50);
        }
    }

    private void showCallGuide() {
        // The guide runs only when video_call_guide_show is false or unset, the list is visible,
        // and the list has laid-out children.
        boolean guided = SharedPrefManager.getBoolean("video_call_guide_show", false);
        if (!guided) {
            if (memberList.getVisibility() == View.VISIBLE && memberList.getChildCount() != 0) {
                memberList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<int[]> paths = new ArrayList<>(1);
                        int[] location = new int[2];
                        // Takes the first child of the first row's video_item and passes the rect
                        // {0, x, bottom y}; for example, an item at (120, 300) with height 200
                        // gives {0, 120, 500}.
                        RecyclerView.ViewHolder choosedHolder = memberList.findViewHolderForAdapterPosition(0);
                        View rlItem = choosedHolder.itemView;
                        ViewGroup videoItem = (ViewGroup) rlItem.findViewById(R.id.video_item);
                        View llItem = videoItem.getChildAt(0);
                        llItem.getLocationOnScreen(location);
                        int[] rectData = new int[]{0, location[0], location[1] + llItem.getHeight()};
                        paths.add(rectData);

                        UserGuideActivity.start(VideoActivity.this, UserGuideActivity.FROM_VIDEO_CALL, paths, true);
                    }
                }, 300);
            }

        }
    }

    @Override
    public void queryFail(String message) {
        // The loading indicator is hidden 500 ms later, whichever branch runs below.
        memberList.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 500);
        // Message "2" shows whatever FamilyCloudCache holds, through all of showMemberList's
        // checks, or the empty state when the cache has no rows. "1809012303" and any message that
        // CommonUtil.isUserNotMember accepts open the matching CloudErrorActivity screen and
        // finish. Any other message shows the network retry screen.
        if ("2".equals(message)) {
            if (FamilyCloudCache.getInstance().getAlbumDetailItemArrayList().size() > 0) {
                showMemberList();
            } else {
                showEmptyState();
            }
        }  else if ("1809012303".equals(message)) {
            CloudErrorActivity.startFromDelete(this);
            finish();
        } else if (CommonUtil.isUserNotMember(message)) {
            CloudErrorActivity.startFromNoMember(this);
            finish();
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FamilyCloudCache is shared state whose rows back the adapter and getMember; clearing it
        // here drops those rows when the activity ends.
        FamilyCloudCache.getInstance().clear();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both refresh buttons retry loading, starting from the current pageNum.
            case R.id.album_detail_refresh_btn:
                loadMembers();
                break;
            case R.id.ll_setting:
                goNext(VoipSettingsActivity.class,null,null);
                break;
            case R.id.network_failed_refresh_btn:
                loadMembers();
                break;
            case R.id.network_no_camera:
                // The no-camera button reruns the whole load when a camera is now found, which
                // passes through showMemberList's checks again; otherwise only a toast is shown.
                if (VOIPUtil.isCameraAvailable()) {
                    loadMembers();
                } else {
                    Toast.makeText(VideoActivity.this, "没有检测到摄像头", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
        // super.onClick runs after every case, including those handled above.
        super.onClick(v);
    }

    @Override
    public void onClick(int[] position, TVRecyclerView.Holder holder) {
        // Only member-row holders open the call dialog, which receives the tapped member from
        // FamilyCloudCache and the full members list.
        if (holder instanceof VideoMemberAdapter.ViewHolder) {
            VideoMemberAdapter.ViewHolder childHolder = (VideoMemberAdapter.ViewHolder) holder;
            mDialog = ShowUtil.createVideoDialog(VideoActivity.this, getMember(position), members);
            mDialog.show();
        }
    }

    @Override
    public void queryPhotoMemberCntLimitSuccess(int photoMemberCntLimit) {

    }

    @Override
    public void queryPhotoMemberCntLimitFail() {

    }

    /**
     * position is {row, column}. row indexes the FamilyCloudCache items, each a
     * FamilyMemberItem, and column indexes that row's contentInfos. For example, {1, 2} is the
     * third member of the second row.
     */
    private CloudMember getMember(int[] position) {
        // Throws if either index is out of range for the cached rows, so position must come from
        // the current adapter data.
        FamilyMemberItem familyMember = FamilyCloudCache.getInstance().getAlbumDetailItemArrayList().get(position[0]);
        return familyMember.contentInfos.get(position[1]);
    }

    /**
     * Shows the list screen and hides the empty, network-failure and no-camera screens.
     */
    private void showContentView() {
        emptyOutsideView.setVisibility(View.GONE);
        networkFailLayout.setVisibility(View.GONE);
        noCameraLayout.setVisibility(View.GONE);
        memberManagerLayout.setVisibility(View.VISIBLE);
        settingLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        memberList.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        memberCountView.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        emptyOutsideView.setVisibility(View.VISIBLE);
        // Each call focuses the retry button and sets this activity as its click listener, so
        // onClick routes the press to loadMembers.
        TextView retry = (TextView) this.findViewById(R.id.album_detail_refresh_btn);
        retry.requestFocus();
        retry.setFocusable(true);
        retry.setOnClickListener(this);
        memberCountView.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);
        settingLayout.setVisibility(View.GONE);
        memberManagerLayout.setVisibility(View.GONE);
        networkFailLayout.setVisibility(View.GONE);
        noCameraLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        networkFailLayout.setVisibility(View.VISIBLE);
        // The network retry button gets focus and this activity as its click listener; topLayout
        // is hidden, so only the title and the retry screen remain among these views.
        TextView retry = (TextView) this.findViewById(R.id.network_failed_refresh_btn);
        retry.requestFocus();
        retry.setFocusable(true);
        retry.setOnClickListener(this);
        topLayout.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);
        emptyOutsideView.setVisibility(View.GONE);
        noCameraLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    private void showNoCamera() {
        noCameraLayout.setVisibility(View.VISIBLE);
        // noCameraButton is assigned only here, and onKey reads it only while noCameraLayout is
        // visible, which this method ensures.
        noCameraButton = (TextView) this.findViewById(R.id.network_no_camera);
        noCameraButton.requestFocus();
        noCameraButton.setFocusable(true);
        noCameraButton.setOnClickListener(this);
        networkFailLayout.setVisibility(View.GONE);
        emptyOutsideView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        memberCountView.setVisibility(View.GONE);
        memberManagerLayout.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);
    }

    /**
     * Among the views it sets, only the title stays visible; the top bar, count, management button
     * and list are hidden.
     */
    private void showMenuSwitchedOff() {
        // 网络异常状态不显示
        networkFailLayout.setVisibility(View.GONE);
        emptyOutsideView.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        memberCountView.setVisibility(View.GONE);
        memberManagerLayout.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);
    }
}
