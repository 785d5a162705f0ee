/*
 * Lists the members of the current shared group on a TV-style recycler, with empty and error
 * placeholders and dialogs for adding or viewing members. The account and group ID come from
 * CommonUtil. resetPagingAndLoad starts at page one with 200 rows, and queryMemberV2Success keeps
 * requesting the next page until the last one has been fetched, then moves focus to item (0,0).
 * Pressing OK on (0,0) requests an invitation result whose message ID is passed to the wx QR
 * presenter, and the returned bitmap is shown in an add dialog; any other position opens a member
 * dialog with that member's portrait. The focusPending and refreshFocusPending flags carry focus
 * requests from a refresh click to the next shown result, and ShareGroupMemberListCache, which
 * supplies the clicked member, is cleared on destroy.
 */
package com.chinamobile.caiyun.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.ShareGroupMemberAdapter;
import com.chinamobile.caiyun.contract.GenerateInvitationUrlV2Contract;
import com.chinamobile.caiyun.contract.GetWxQrCodeContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.contract.QueryMemberV2Contract;
import com.chinamobile.caiyun.db.ShareGroupMemberListCache;
import com.chinamobile.caiyun.dialog.ShareGroupMemberAddDialog;
import com.chinamobile.caiyun.dialog.ShareGroupMemberDialog;
import com.chinamobile.caiyun.net.bean.ShareGroupEvent;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.Member;
import com.chinamobile.caiyun.net.rsp.GenerateInvitationUrlV2Rsp;
import com.chinamobile.caiyun.net.rsp.QueryMembersV2Rsp;
import com.chinamobile.caiyun.presenter.GenerateInvitationUrlV2Presenter;
import com.chinamobile.caiyun.presenter.GetWxQrCodePresenter;
import com.chinamobile.caiyun.presenter.QueryMemberV2Presenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.tv.TVLongDelayKeyEventRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询群组成员v2
 */
public class ShareGroupMemberActivity extends CaiYunBaseActivity implements QueryMemberV2Contract.View,
        GenerateInvitationUrlV2Contract.View, GetWxQrCodeContract.View, QrCodeCommonContract.viewListener {
    /**标题*/
    private TextView titleView;
    /**
     * Refreshed through updateData after every successful page. Its item count also decides the
     * focus target in setViewPagerCurrentFocus.
     */
    private ShareGroupMemberAdapter memberAdapter;
    private TVLongDelayKeyEventRecyclerView memberRecyclerView;
    private View emptyView;
    private ImageView qrCodeImageView;
    private View errorView;
    private QueryMemberV2Presenter queryMemberPresenter;
    /** 获取群组邀请链接请求 */
    private GenerateInvitationUrlV2Presenter invitationUrlPresenter;
    /** 请求wx二维码 */
    private GetWxQrCodePresenter wxQrCodePresenter;
    /**
     * Created once by resetPagingAndLoad. queryMemberV2Success advances pageNum while more pages
     * remain.
     */
    private PageParameter pageParameter;
    /**每页请求条数*/
    private int pageSize = 200;
    /**
     * When true, hideNonnormalView moves focus to the list once results show. It is set by a
     * refresh click and by the content branch of setViewPagerCurrentFocus.
     */
    private boolean focusPending;
    private LinearLayout qrCodeContainer;
    /**
     * One-shot request to focus the visible refresh button. It is set by a refresh click and
     * cleared in setViewPagerCurrentFocus once used.
     */
    private boolean refreshFocusPending = false;
    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private ShareGroupMemberAddDialog addDialog;
    private ShareGroupMemberDialog memberDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_share_group_member);
    }

    @Override
    public void initData() {
        // Each presenter is created only when null, so a repeated initData reuses them.
        // queryMemberPresenter must exist before resetPagingAndLoad reaches loadData.
        if (invitationUrlPresenter == null) {
            invitationUrlPresenter = new GenerateInvitationUrlV2Presenter(this, this);
        }
        if (wxQrCodePresenter == null) {
            wxQrCodePresenter = new GetWxQrCodePresenter(this, this);
        }
        if (null == queryMemberPresenter) {
            queryMemberPresenter = new QueryMemberV2Presenter(this, this);
        }
        resetPagingAndLoad();
    }

    @Override
    public void initView() {
        // hideNonnormalView, showLoadError and hasNoPhotos all touch the list and both placeholder
        // views built here, so those calls depend on this setup.
        initTitle();
        initRecyclerView();
        initEmptyAndErrorViews();
    }

    @Override
    public void netError() {
        hide();
        ToastUtils.show(R.string.net_error);
    }

    @Override
    public void netErrorWx() {
        // Views are updated inside runOnUiThread, as in the other wx callbacks below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
                ToastUtils.show(R.string.net_error);
            }
        });
    }

    @Override
    public void queryMemberV2Fail(String resultCode) {
        hide();
        showLoadError(resultCode);
    }

    @Override
    public void queryMemberV2Success(QueryMembersV2Rsp rsp) {
        // A response counts as data only when it exists, reports more than zero members and
        // carries a list. Anything else shows the empty view.
        if (rsp != null && rsp.totalMemberCount.intValue() > 0 && rsp.memberList != null) {
            hideNonnormalView();
            memberAdapter.updateData();
            memberAdapter.notifyDataSetChanged();
            int pageCount;
            // Page count is the total divided by pageSize, rounded up. 450 members give 2 with a
            // remainder, so 3 pages, while 400 give exactly 2.
            if (rsp.totalMemberCount.intValue() % pageSize == 0) {
                pageCount = rsp.totalMemberCount.intValue() / pageSize;
            } else {
                pageCount = rsp.totalMemberCount.intValue() / pageSize + 1;
            }
            // Once the last page has been requested, the loop stops, the wait indicator is hidden
            // and focus goes to item (0,0) 100 ms later. Otherwise pageNum grows by one and the
            // next page is fetched. With 3 pages, the replies for pages 1 and 2 each trigger
            // another request, and the reply for page 3 ends the loop.
            if(pageCount <= pageParameter.pageNum){
                hide();
                memberRecyclerView.requestFocus();
                memberRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        memberRecyclerView.focusToPosition(new int[]{0, 0});
                        memberRecyclerView.initFocus();
                    }
                }, 100);
            }else {
                pageParameter.pageNum = pageParameter.pageNum + 1;
                loadData(true);
            }
        } else {
            hide();
            hasNoPhotos("");
        }
    }

    @Override
    public void getGenerateInvitationUrlV2Fail(String resultCode) {
        hide();
        ToastUtils.show(R.string.str_share_group_Invitation_code_fail);
    }

    @Override
    public void getGenerateInvitationUrlV2Success(GenerateInvitationUrlV2Rsp rsp) {
        // Only result code "0" with a non-empty message ID moves on to the wx QR request, which
        // uses that ID and a fixed page path. The wait indicator stays up until a QR callback
        // hides it.
        if (rsp != null && rsp.getResult() != null && "0".equals(rsp.getResult().resultCode) && !StringUtil.isEmpty(rsp.getMessageID())) {
            wxQrCodePresenter.getWxQrCode(rsp.getMessageID(), "pages/subPages/group_audit/index");
        } else {
            hide();
            // Result code "1909011503" gets its own message. Every other failure, including a null
            // response, gets the generic invitation failure message.
            if (rsp != null && rsp.getResult() != null && "1909011503".equals(rsp.getResult().resultCode)) {
                ToastUtils.show(R.string.str_share_group__delete_Invitation_code);
            } else {
                ToastUtils.show(R.string.str_share_group_Invitation_code_fail);
            }
        }
    }

    @Override
    public void GetWxQrCodeSuccess(Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
                // A null bitmap is treated like a failed QR request. The dialog is shown before
                // the bitmap is set on it.
                if (bitmap != null) {
                    if (addDialog == null) {
                        addDialog = new ShareGroupMemberAddDialog(ShareGroupMemberActivity.this);
                    }
                    addDialog.show();
                    addDialog.setLoginQrCodeView(bitmap);
                } else {
                    ToastUtils.show(R.string.str_share_group_Invitation_code_creat_fail);
                }
            }
        });
    }

    @Override
    public void GetWxQrCodeFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
                ToastUtils.show(R.string.str_share_group_Invitation_code_creat_fail);
            }
        });
    }

    @Override
    public void setQrCodeView(Bitmap qrBitmap) {
        // All three sizes come from dimension resources: the padding around the code, the margin
        // under it and the square size of the container.
        int padding = (int) getResources().getDimension(R.dimen.px10);
        //二维码下边的留白
        int distance = (int) getResources().getDimension(R.dimen.px40);
        //二维码高宽
        int imageSize = (int) (getResources().getDimension(R.dimen.px360));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrCodeContainer.getLayoutParams();
        params.bottomMargin = distance;
        // The container is resized only when its width or height differs from imageSize. The
        // bottom margin is written to the same params object either way.
        if (params.height != imageSize || params.width != imageSize) {
            params.width = imageSize;
            params.height = imageSize;
            qrCodeContainer.setLayoutParams(params);
        }
        qrCodeContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        //白色上下都相等的10px
        qrCodeContainer.setPadding(padding, padding, padding, padding);
        qrCodeImageView.setImageBitmap(qrBitmap);
    }

    /**
     * Shows only the empty view, moves its refresh area 40 px down and focuses its refresh button.
     * It then wires that button through setViewPagerCurrentFocus, which takes the empty-view
     * branch because that view is now visible.
     */
    public void hasNoPhotos(String resultCode) {
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        memberRecyclerView.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) emptyView.findViewById(R.id.ll_refresh);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_step_2);
        //设置布局参数
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        params.topMargin = 40;
        layout.setLayoutParams(params);
        findViewById(R.id.album_detail_refresh_btn).requestFocus();
        setViewPagerCurrentFocus();
    }

    @Override
    protected void onDestroy() {
        // The cache is a shared singleton, so it is cleared here to keep the member list from
        // outliving this screen.
        ShareGroupMemberListCache.getInstance().clear();
        super.onDestroy();
    }

    public void hideNonnormalView() {
        memberRecyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Requests list focus only when a refresh click or an earlier focus pass asked for it.
        if (focusPending) {
            memberRecyclerView.requestFocus();
        }
    }

    @Override
    public void showNoNet() {
        // The empty result code never matches the group-deleted code, so this shows the generic
        // error.
        showLoadError("");
    }

    private void showGroupDeletedView(LinearLayout rootLayout) {
        ImageView ivError = (ImageView) rootLayout.findViewById(R.id.network_failed_iv);
        TextView tvError = (TextView) rootLayout.findViewById(R.id.network_failed_tv);
        TextView tvRefresh = (TextView) rootLayout.findViewById(R.id.tv_error_des);
        ivError.setImageResource(R.drawable.img_fail);
        tvError.setText(getString(R.string.str_share_group_delete));
        tvRefresh.setText(getString(R.string.str_share_group_delete_tips));
        TextView refreshText = (TextView) rootLayout.findViewById(R.id.network_failed_refresh_btn);
        refreshText.setFocusable(true);
        refreshText.setFocusableInTouchMode(true);
        refreshText.requestFocus();
        // The refresh button gets a new fixed label and a click that leaves the group screens.
        refreshText.setText("\u4e2a\u4eba\u4e91\u9996\u9875");
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // ShareGroupActivity subscribes to this event and finishes as well, so both
                // screens close.
                EventBus.getDefault().post(new ShareGroupEvent());
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showLoadError(String resultCode) {
        // Visibilities are set before setViewPagerCurrentFocus because that method picks its
        // branch by which view is visible. Here it wires the error view's refresh button.
        hide();
        emptyView.setVisibility(View.GONE);
        memberRecyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        setViewPagerCurrentFocus();
        LinearLayout rootLayout = (LinearLayout) errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        params.topMargin = 40;
        rootLayout.setLayoutParams(params);

        // Result code "1909011517" switches to the group-deleted view. Its click listener is set
        // after setViewPagerCurrentFocus, so it replaces the refresh listener on the same button.
        if ("1909011517".equals(resultCode)) {
            showGroupDeletedView(rootLayout);
        } else {
            requestFocusError();
        }
    }

    /**
     * Focus goes to the first visible target in this order: the empty view's refresh button, then
     * the list at (0,0), then the error view's refresh button. Any exception is printed and
     * ignored.
     */
    public void requestFocusError() {
        try {
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                TextView textView = (TextView) findViewById(R.id.album_detail_refresh_btn);
                textView.setFocusableInTouchMode(true);
                textView.setFocusable(true);
                textView.requestFocus();
            } else if (memberRecyclerView != null && memberRecyclerView.getVisibility() == View.VISIBLE) {
                memberRecyclerView.focusToPosition(new int[]{0, 0});
                memberRecyclerView.initFocus();
            } else {
                TextView textView = (TextView) findViewById(R.id.network_failed_refresh_btn);
                textView.setFocusable(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData(boolean needShowWait) {
        if (needShowWait) {
            show();
        }
        // Without a cloud account, no request is sent and the wait indicator is hidden.
        // pageParameter must already be set by resetPagingAndLoad.
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.accountName = CommonUtil.getAccountCloud();
            accountInfo.accountType = "1";
            String groupID = CommonUtil.getShareGroupID();
            queryMemberPresenter.queryMemberV2(accountInfo, groupID, pageParameter);
        } else {
            hide();
        }
    }

    public void setViewPagerCurrentFocus() {
        // Both placeholder branches give their refresh button the same handlers. A click restarts
        // paging from page one and sets both focus flags, and D-pad left is consumed so focus
        // cannot leave the button to the left.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            /*无数据时，emptyView容器中“刷新按钮”button控件的处理*/
            final TextView errorRefreshTextView = (TextView) findViewById(R.id.album_detail_refresh_btn);
            errorRefreshTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    resetPagingAndLoad();
                    refreshFocusPending = true;
                    focusPending = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            errorRefreshTextView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            // Moves focus here only when a refresh click asked for it, then clears the request so
            // it acts once.
            if (refreshFocusPending) {
                errorRefreshTextView.requestFocus();
                refreshFocusPending = false;
            }
        } else if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            /*未获取到网络时，errorView容器中“刷新按钮”button控件的处理*/
            final TextView errorRefreshTextView = (TextView) findViewById(R.id.network_failed_refresh_btn);
            errorRefreshTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    resetPagingAndLoad();
                    refreshFocusPending = true;
                    focusPending = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            errorRefreshTextView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            if (refreshFocusPending) {
                errorRefreshTextView.requestFocus();
                refreshFocusPending = false;
            }
        } else {
            //有成员内容时：条目数>1时聚焦第一项，否则聚焦头部
            if (memberAdapter != null && memberAdapter.getItemCount() > 1) {
                memberRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        memberRecyclerView.focusToPosition(new int[] { 0, 0 });
                        memberRecyclerView.initFocus();
                    }
                }, 100);
            } else {
                memberRecyclerView.setHeaderViewFocus();
            }
            // Set in both cases, so the next hideNonnormalView also requests list focus.
            focusPending = true;
        }
    }

    private void initEmptyAndErrorViews() {
        ViewStub emptyViewStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        // Each ViewStub is replaced by its layout when inflated, so these lookups find the stubs
        // only the first time. The inflated views are kept in emptyView and errorView.
        emptyView = emptyViewStub.inflate();
        qrCodeContainer = (LinearLayout) emptyView.findViewById(R.id.ll_l);
        qrCodeImageView = (ImageView) emptyView.findViewById(R.id.no_data_iv);
        TextView stepFirstText = (TextView) emptyView.findViewById(R.id.tv_step_first);
        stepFirstText.setText(getString(R.string.str_code_scan1));
        //errorView
        ViewStub errorViewStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        errorView = errorViewStub.inflate();

        // Both start INVISIBLE, not VISIBLE, so setViewPagerCurrentFocus takes the content branch
        // until a result changes them.
        emptyView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    private void initRecyclerView() {
        memberRecyclerView = (TVLongDelayKeyEventRecyclerView) findViewById(R.id.recent_album_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        memberRecyclerView.setLayoutManager(layoutManager);
        memberAdapter = new ShareGroupMemberAdapter(this);
        memberRecyclerView.setAdapter(memberAdapter);
        //成员列表按键处理
        memberRecyclerView.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        // Only key-down acts. Key-up falls through to the break and returns false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // position[0] indexes the cache list and position[1] the contentInfos
                            // of that entry; (0,0) is the add-member slot.
                            int[] position = memberRecyclerView.getFocusPosition();
                            List<?> albumDetailItemArrayList = ShareGroupMemberListCache.getInstance().getAlbumDetailItemArrayList();
                            // With no cached entries, nothing is handled and the key passes on.
                            if (albumDetailItemArrayList == null || albumDetailItemArrayList.isEmpty()) {
                                return false;
                            }
                            if (position[0] == 0 && position[1] == 0) {
                                LogContentUploader.newBuilder()
                                        .setKey("Tv.Personage.ShareGroup.AddMember.Click")
                                        .setDefault(ShareGroupMemberActivity.this)
                                        .build()
                                        .send();
                                show();
                                String groupID = CommonUtil.getShareGroupID();
                                AccountInfo accountInfo = new AccountInfo();
                                accountInfo.accountName = CommonUtil.getAccountCloud();
                                accountInfo.accountType = "1";
                                // Asks for an invitation for the current group and account with
                                // type "2". The reply arrives in
                                // getGenerateInvitationUrlV2Success, which chains the QR request.
                                invitationUrlPresenter.generateInvitationUrlV2(accountInfo, groupID, "2");
                            } else {
                                Member member = ShareGroupMemberListCache.getInstance().getAlbumDetailItemArrayList().get(position[0]).contentInfos.get(position[1]);
                                if (memberDialog == null) {
                                    memberDialog = new ShareGroupMemberDialog(ShareGroupMemberActivity.this);
                                }
                                memberDialog.show();
                                String imgUrl;
                                // A member with no big portrait URL gets a local drawable URI
                                // built from the resource ID.
                                if (StringUtil.isEmpty(member.headPortrait.getBigPortraitUrl())) {
                                    imgUrl = "res://drawable/" + R.drawable.icon_add_share_group_head;
                                    memberDialog.setHeadImg(imgUrl);
                                } else {
                                    imgUrl = member.headPortrait.getBigPortraitUrl();
                                    memberDialog.setHeadImg(imgUrl);
                                }
                            }
                            return true;
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            int[] position = memberRecyclerView.getFocusPosition();
                            // D-pad left on (0,0) is consumed so focus stays on the first item.
                            if (position[0] == 0 && position[1] == 0) {
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initTitle() {
        // 获取标题
        titleView = (TextView) findViewById(R.id.tv_title);

        String shareGroupName = CommonUtil.getShareGroupName();
        // An empty name leaves the title set by the layout.
        if (!StringUtil.isEmpty(shareGroupName)) {
            titleView.setText(shareGroupName);
        }
    }

    private void resetPagingAndLoad() {
        // Reused across refreshes. Each call restarts at page 1 with pageSize rows and
        // isReturnTotal "1", then loads with the wait indicator.
        if (pageParameter == null) {
            pageParameter = new PageParameter();
        }
        pageParameter.pageNum = 1;
        pageParameter.pageSize = pageSize;
        pageParameter.isReturnTotal = "1";
        loadData(true);
    }
}
