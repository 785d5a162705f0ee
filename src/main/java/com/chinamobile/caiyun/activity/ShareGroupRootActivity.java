/*
 * Shows the signed-in account's share groups in a list driven by the TV remote, fetching every
 * page of the group query before it settles, and falls back to an invite QR-code view or a
 * load-error view. initData creates the query presenter and calls resetPageAndLoad, which resets
 * pageParameter to page 1 and calls loadData. queryGroupV2Success then either switches to the
 * invite view or raises pageNum and loads again until the page count is reached. The Enter-key
 * handler reads the chosen group from the ShareGroupRootListCache singleton, which onDestroy
 * clears. The flags refreshClicked and focusRequested are set by the refresh buttons' click
 * handlers and read by the focus logic that runs when the next result arrives.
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
import com.chinamobile.caiyun.adapter.ShareGroupRootAdapter;
import com.chinamobile.caiyun.bean.ShareGroupRootItem;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.contract.QueryGroupV2Contract;
import com.chinamobile.caiyun.db.ShareGroupRootListCache;
import com.chinamobile.caiyun.interfaces.DialogBackListener;
import com.chinamobile.caiyun.net.bean.ShareGroupEvent;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.Group;
import com.chinamobile.caiyun.net.rsp.QueryGroupV2Rsp;
import com.chinamobile.caiyun.presenter.QrCodeCommonPresenter;
import com.chinamobile.caiyun.presenter.QueryGroupV2Presenter;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.caiyun.ui.component.tv.TVLongDelayKeyEventRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareGroupRootActivity extends CaiYunBaseActivity implements QueryGroupV2Contract.View,QrCodeCommonContract.viewListener{

    /**
     * Loading dialog created in initLoadingView; its back-key listener finishes the whole
     * activity, not just the dialog.
     */
    private AlbumLoadingView loadingView;
    /**
     * Set when a refresh button is clicked or when setViewPagerCurrentFocus focuses the list;
     * hideNonnormalView moves focus to the list only while this is true.
     */
    private boolean focusRequested;
    /**
     * Set by a refresh button click and consumed once by setViewPagerCurrentFocus, which refocuses
     * the visible refresh button and then clears it.
     */
    private boolean refreshClicked = false;


    private TVLongDelayKeyEventRecyclerView recyclerView;
    private ShareGroupRootAdapter adapter;
    /**
     * Rows requested per page, also the divisor for the page count: a totalAmount of 450 gives 3
     * pages.
     */
    private int pageSize = 200;
    /**
     * Reused across requests; pageNum advances in queryGroupV2Success and is reset to 1 by
     * resetPageAndLoad.
     */
    private PageParameter pageParameter;
    private QueryGroupV2Presenter queryPresenter;
    private View errorView;
    private View inviteView;
    private LinearLayout qrContainer;
    private QrCodeCommonPresenter qrCodePresenter;
    private ImageView qrImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_share_group_root);
        // Registers so getEvent receives ShareGroupEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    @Override
    public void initData() {
        if (queryPresenter == null)
            queryPresenter = new QueryGroupV2Presenter(this, this);
        // The presenter must exist first because loadData calls queryPresenter directly.
        resetPageAndLoad();

    }

    @Override
    public void initView() {
        initLoadingView();
        initRecyclerView();
        initStubViews();

    }

    private void initLoadingView() {
        loadingView = new AlbumLoadingView(this);
        loadingView.setOnKeyListener(new DialogBackListener(-1, "", "", new DialogBackListener.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        }));
    }

    private void initStubViews() {
        ViewStub qrCodeStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        // Each stub is inflated once here; after that only visibility changes, and the result
        // handlers look up child views inside the inflated layouts.
        inviteView = qrCodeStub.inflate();
        qrContainer = (LinearLayout) inviteView.findViewById(R.id.ll_l);
        qrImageView = (ImageView) inviteView.findViewById(R.id.no_data_iv);
        TextView tv = (TextView) inviteView.findViewById(R.id.tv_step_first);
        tv.setText("用微信扫码创建或加入共享群");

        ViewStub errorStubNet = (ViewStub) findViewById(R.id.album_detail_load_error);
        errorView = errorStubNet.inflate();

        // Both start INVISIBLE so they keep their layout space; the result handlers later switch
        // them to VISIBLE or GONE.
        inviteView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);


    }

    private void initRecyclerView() {
        recyclerView = (TVLongDelayKeyEventRecyclerView) findViewById(R.id.recent_album_detail);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareGroupRootAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        // Acts only on ACTION_DOWN, so one press opens the group once rather than
                        // again on key up.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //拿到当前坐标
                            int[] position = recyclerView.getFocusPosition();
                            //根据坐标，拿到组名、点击
                            List<ShareGroupRootItem> listCache = ShareGroupRootListCache.getInstance().getAlbumDetailItemArrayList();
                            if (listCache != null && !listCache.isEmpty()) {

                                // position[0] selects a row in the cache and position[1] a Group
                                // inside that row's contentInfos.
                                Group data = ShareGroupRootListCache.getInstance().getAlbumDetailItemArrayList().get(position[0]).contentInfos.get(position[1]);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Group", data);
                                // The group ID and name are stored in CommonUtil as well as passed
                                // to ShareGroupActivity in the bundle.
                                CommonUtil.setShareGroupID(data.groupID);
                                CommonUtil.setShareGroupName(data.groupName);
                                goNext(ShareGroupActivity.class, bundle, null);
                                return true;
                            }

                        }
                    }
                    // With an empty cache or a key-up event, control reaches here and the method
                    // returns false, leaving the key to default handling.
                    break;
                    //初始状态做点击逻辑处理 左键边缘
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            int[] position = recyclerView.getFocusPosition();
                            // At focus [0,0] the left press is consumed so focus cannot leave the
                            // list at its left edge; elsewhere the press returns false and moves
                            // normally.
                            if (position[0] == 0 && position[1] == 0) {
                                return true;
                            }
                        }

                        break;

                }
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        //强制清理缓存
        ShareGroupRootListCache.getInstance().clear();
        // Dismisses the loading dialog if it is still showing when the screen closes.
        hide();
        super.onDestroy();
        // Runs after super.onDestroy, so events can still arrive until this point.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Switches to the invite view and requests a WeChat invitation QR code; the bitmap comes back
     * later through setQrCodeView.
     */
    public void hasNoPhotos(String msg) {
        inviteView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(this, this);
        }
        String strParams = "2";
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), CommonUtil.getCommonAccountInfo(), "", "", strParams);

        LinearLayout ll_refresh = (LinearLayout) inviteView.findViewById(R.id.ll_refresh);
        TextView stepTwoText = (TextView) inviteView.findViewById(R.id.tv_step_2);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll_refresh.getLayoutParams();
        // A raw pixel value, not a dimension resource, unlike the sizes in setQrCodeView.
        marginLayoutParams.topMargin = 40;
        ll_refresh.setLayoutParams(marginLayoutParams);
        View retry = findViewById(R.id.album_detail_refresh_btn);
        retry.requestFocus();
        // The invite view is now visible, so this attaches click and key listeners to
        // album_detail_refresh_btn.
        setViewPagerCurrentFocus();

    }

    @Override
    public void hide() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }

    }

    public void hideNonnormalView() {
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);
        boolean b = focusRequested;
        if (b) {
            recyclerView.requestFocus();
        }

    }


    @Override
    public void queryGroupV2Fail(String msg) {
        hide();
        showLoadError();

    }

    @Override
    public void queryGroupV2Success(QueryGroupV2Rsp result) {
        // A null response, a total of zero or less, or a null group list all count as empty and
        // lead to the invite view.
        if (result == null || result.totalAmount <= 0 || result.groupList == null) {
            hide();
            hasNoPhotos("");

        } else {
            hideNonnormalView();
            // The adapter is refreshed after every page, so rows appear while later pages are
            // still loading.
            adapter.updateData();
            adapter.notifyDataSetChanged();
            int totalAmount = result.totalAmount;
            // Ceiling division: 450 / 200 leaves 50, so 2 + 1 = 3 pages; exactly 400 gives 2.
            Integer pageAmount = totalAmount % pageSize == 0 ? totalAmount / pageSize : totalAmount / pageSize + 1;
            // Once pageNum reaches the page count this was the last page: with 450 items pageNum
            // goes 1, 2, 3 and stops at 3. Only this branch hides the loading dialog.
            if (pageAmount <= pageParameter.pageNum) {
                hide();
                recyclerView.requestFocus();
                // The 100 ms delay gives the list time to lay out the new rows before focus is
                // moved to [0,0].
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.focusToPosition(new int[]{0, 0});
                        recyclerView.initFocus();
                    }
                }, 100);

            } else {
                pageParameter.pageNum++;
                // Requests the next page with the loading dialog shown; each success comes back
                // here until the last page.
                loadData(true);
            }
        }
    }

    private void showLoadError() {
        hide();
        inviteView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // Invite and list are hidden at this point, so this wires the listeners of
        // network_failed_refresh_btn.
        setViewPagerCurrentFocus();
        LinearLayout ll_error = (LinearLayout) errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_error.getLayoutParams();
        layoutParams.topMargin = 40;
        ll_error.setLayoutParams(layoutParams);
        // With both other views GONE, requestFocusError takes its last branch and focuses
        // network_failed_refresh_btn.
        requestFocusError();
    }

    public void requestFocusError(){
        // The exception is printed and ignored, so a missing button leaves focus unchanged instead
        // of crashing.
        try {
            // Checks the invite view first, then the list, then falls back to the error view's
            // button, the same order as setViewPagerCurrentFocus.
            if (inviteView!=null && inviteView.getVisibility() == View.VISIBLE){
                TextView tv_refresh = (TextView) findViewById(R.id.album_detail_refresh_btn);
                tv_refresh.setFocusableInTouchMode(true);
                tv_refresh.setFocusable(true);
                tv_refresh.requestFocus();
            }else if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.focusToPosition(new int[]{0, 0});
                recyclerView.initFocus();
            }else{
                TextView tv_refresh = (TextView) findViewById(R.id.network_failed_refresh_btn);
                tv_refresh.setFocusable(true);
                tv_refresh.setFocusableInTouchMode(true);
                tv_refresh.requestFocus();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void show() {
        // Does nothing if initLoadingView has not yet run.
        if (loadingView != null)
            loadingView.showLoading("正在获取数据，请稍候...");
    }

    @Override
    public void showNoNet() {
        // A missing network is shown with the same error view as a failed query.
        hide();
        showLoadError();

    }

    /**
     * Attaches click and key listeners to whichever refresh button is visible; a click restarts
     * paging from page 1 and sets both flags so the next result places focus. If neither fallback
     * view is visible, focus goes to the list instead.
     */
    public void setViewPagerCurrentFocus() {
            if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
                TextView tv_refresh = (TextView) findViewById(R.id.album_detail_refresh_btn);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        resetPageAndLoad();
                        refreshClicked = true;
                        focusRequested = true;
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                tv_refresh.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The left key is consumed on both down and up, so focus stays on the
                        // button.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {  //向左
                            return true;
                        }
                        return false;
                    }
                });
                // Refocuses the button only after a refresh click, then clears the flag so later
                // calls leave focus alone.
                if (refreshClicked) {
                    tv_refresh.requestFocus();
                    refreshClicked = false;
                }
            } else if (errorView !=null && errorView.getVisibility() == View.VISIBLE) {
                TextView tv_refresh = (TextView) findViewById(R.id.network_failed_refresh_btn);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        resetPageAndLoad();
                        refreshClicked = true;
                        focusRequested = true;
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                tv_refresh.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {  //向左
                            return true;
                        }
                        return false;
                    }
                });
                if (refreshClicked) {
                    tv_refresh.requestFocus();
                    refreshClicked = false;
                }
            } else {
                // With more than one adapter item, focus moves to the first cell after 100 ms;
                // otherwise the list's header view takes focus.
                if (adapter != null && adapter.getItemCount() > 1) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.focusToPosition(new int[]{0, 0});
                            recyclerView.initFocus();
                        }
                    }, 100);
                } else {
                    recyclerView.setHeaderViewFocus();
                }
                focusRequested = true;
            }

    }

    /**
     * Any ShareGroupEvent closes this screen; the handler runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ShareGroupEvent bean){
       finish();

    }

    /**
     * Makes the QR container a px360 square with a px40 bottom margin, a white background and px10
     * padding on every side; the container's parent must use RelativeLayout params for the cast to
     * succeed.
     */
    @Override
    public void setQrCodeView(Bitmap bitmap) {
        int padding = (int) (getResources().getDimension(R.dimen.px10));
        int bottom = (int) getResources().getDimension(R.dimen.px40);
        int width = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
        params.bottomMargin = bottom;
        // Layout params are reassigned only when the size differs, so repeat calls skip the extra
        // layout request.
        if (params.height != width || params.width != width) {
            params.width = width;
            params.height = width;
            qrContainer.setLayoutParams(params);
        }
        qrContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrContainer.setPadding(padding, padding, padding, padding);
        qrImageView.setImageBitmap(bitmap);
    }

    private void loadData(boolean isClearCache) {
        // The flag controls only whether the loading dialog is shown; both callers pass true.
        if (isClearCache)
            show();
        // With no cloud account no request is made and the dialog is hidden, leaving the current
        // views unchanged.
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.accountName = CommonUtil.getAccountCloud();
            accountInfo.accountType = "1";
            queryPresenter.queryGroupV2(accountInfo, null, pageParameter);
        } else {
            hide();
        }

    }

    private void resetPageAndLoad() {
        //恢复初始状态
        if (pageParameter == null)
            pageParameter = new PageParameter();
        // pageNum goes back to 1 so a refresh fetches from the first page; pageSize is copied in
        // on every reset.
        pageParameter.pageNum = 1;
        pageParameter.pageSize = pageSize;
        pageParameter.isReturnTotal = "1";
        loadData(true);
    }
}
