/*
 * Shows the task list for the signed-in account on a TV screen, with a single upload tab above it.
 * onCreate sets up the views and focus links, then asks TaskZonePresenter for the task state. The
 * presenter answers through onQueryTaskStateSuccess or onQueryTaskStateFail, which switch between
 * the list, an empty view and an error view; the empty and error views are inflated from ViewStubs
 * on first use. The tab's focus callback records the highlighted tab views in the focusedItem
 * fields, and a successful load uses them to restore the tab's unfocused look before moving focus
 * into the list. Returning from the upload screen with RESULT_OK closes this screen too.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.TaskZoneAdapter;
import com.chinamobile.mcloudtv.bean.TaskZoneItem;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.contract.TaskZoneContract;
import com.chinamobile.mcloudtv.presenter.TaskZonePresenter;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

/**
 * 任务区
 */
public class TaskZoneActivity extends BaseActivity implements TaskZoneContract.View {
    private TaskZonePresenter presenter;

    private View rootView;
    private View loadingView;
    private TvTabLayout tabLayout;
    /**
     * Tab views recorded by setViewFocusAnim so that a successful load can undo the highlight;
     * they stay null until the tab first gains focus.
     */
    private View focusedItemView;
    private View focusedItemRv1;
    private View focusedItemRv2;
    private TVRecyclerView recyclerView;
    private ViewStub emptyStub;
    private View emptyView;
    private View emptyRefreshButton;
    private View errorView;
    private ViewStub errorStub;
    private View refreshButton;

    /**
     * Set only by the error view's refresh button and cleared by both presenter callbacks, so
     * repeated refresh clicks send one query at a time.
     */
    private boolean isLoading;
    /**
     * Account used for the first query, kept so the refresh button can repeat it; stays null when
     * no account info was found.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_zone);
        rootView = findViewById(R.id.ll_root);
        loadingView = findViewById(R.id.ll_loading);
        tabLayout = (TvTabLayout) findViewById(R.id.tl);
        ImageView loadingImage = (ImageView) findViewById(R.id.album_loading_iv);
        recyclerView = (TVRecyclerView) findViewById(R.id.rcv);
        emptyStub = (ViewStub) findViewById(R.id.vsb_empty);
        errorStub = (ViewStub) findViewById(R.id.vsb_error);

        initTabLayout(tabLayout);
        recyclerView.setBorderView(null, tabLayout, null, null);
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The list has no adapter until a non-empty result arrives, so a row is only
                // focused after that.
                if (recyclerView.getAdapter() != null && hasFocus) {
                    recyclerView.initFocus();
                }
            }
        });
        loadingImage.setImageResource(R.drawable.loading);
        loadingImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));
        presenter = new TaskZonePresenter(this);
        final CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        // Without account info no query is sent and the loading view stays hidden, leaving only
        // the tab on screen.
        if (commonAccountInfo != null) {
            loadingView.setVisibility(View.VISIBLE);
            account = commonAccountInfo.account;
            presenter.queryTaskState(commonAccountInfo.account);
        }
    }

    private void initTabLayout(TvTabLayout tabLayout) {
        // Builds the only tab item, so it sits at position 0, which onPositionClick treats as the
        // upload entry.
        View menuItem2 = getLayoutInflater().inflate(R.layout.adapter_album_detail_header_menu_item2, null);
        ImageView menuItemIv1 = (ImageView) menuItem2.findViewById(R.id.menu_item_iv1);
        ImageView menuItemIv2 = (ImageView) menuItem2.findViewById(R.id.menu_item_iv2);
        TextView menuItemTv = (TextView) menuItem2.findViewById(R.id.menu_item_tv);
        menuItemIv1.setImageResource(R.drawable.login_download);
        menuItemIv2.setImageResource(R.drawable.login_download);
        menuItemTv.setText(R.string.login_account_tips7);
        tabLayout.addView(menuItem2);
        tabLayout.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int currentPosition, int lastPosition) {

            }

            @Override
            public void onPositionClick(int position) {
                // Opens the upload screen with request code 1, the code onActivityResult checks
                // before closing this screen.
                if (position == 0) {
                    Intent jumpIntent = new Intent(TaskZoneActivity.this, UpLoadContentActivity.class);
                    goNextForResult(UpLoadContentActivity.class, null, 1);
                }
            }
        });
        tabLayout.setBorderView(null, null, null, recyclerView);
        tabLayout.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
            @Override
            public void setViewFocusAnim(ViewGroup parent, int currentPosition, int lastPosition) {
                // Highlights the newly focused tab by hiding its rv1 child and showing rv2, and
                // remembers these views for onQueryTaskStateSuccess.
                View menuItemView = parent.getChildAt(currentPosition);
                menuItemView.setBackgroundResource(R.drawable.bg_album_detail_menu_focus2);
                View menuItemRv1 = menuItemView.findViewById(R.id.menu_item_rv1);
                menuItemRv1.setVisibility(View.GONE);
                View menuItemRv2 = menuItemView.findViewById(R.id.menu_item_rv2);
                menuItemRv2.setVisibility(View.VISIBLE);
                focusedItemView = menuItemView;
                focusedItemRv1 = menuItemRv1;
                focusedItemRv2 = menuItemRv2;
            }

            @Override
            public void resetViewFocusAnim(ViewGroup parent, int currentPosition, int lastPosition) {
                View menuItemView = parent.getChildAt(lastPosition);
                menuItemView.setBackgroundResource(R.drawable.bg_album_header_menu_d);
                View menuItemRv1 = menuItemView.findViewById(R.id.menu_item_rv1);
                menuItemRv1.setVisibility(View.VISIBLE);
                View menuItemRv2 = menuItemView.findViewById(R.id.menu_item_rv2);
                menuItemRv2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished upload (request 1 returning RESULT_OK) ends the task screen as well.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onQueryTaskStateSuccess(List<TaskZoneItem> data) {
        TvLogger.d(data);
        loadingView.setVisibility(View.INVISIBLE);
        isLoading = false;
        // A null list is handled like an empty one and shows the empty view.
        if (data != null && !data.isEmpty()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            TaskZoneAdapter adapter = new TaskZoneAdapter(this, data);
            recyclerView.setAdapter(adapter);
            adapter.setPositionCallBack(new TvTabLayout.IPositionCallBack() {
                @Override
                public void onPositionChange(int currentPosition, int lastPosition) {

                }

                @Override
                public void onPositionClick(int position) {

                }
            });
            // Re-links the tab to the list, since the empty branch below clears the tab's border
            // views.
            tabLayout.setBorderView(null, null, null, recyclerView);
            emptyStub.setVisibility(View.GONE);
            errorStub.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Focus jumps straight to the list here, so the remembered tab highlight is undone by
            // hand.
            if (focusedItemView != null) {
                focusedItemView.setBackgroundResource(R.color.transparent);
            }
            if (focusedItemRv1 != null) {
                View menuItemRv1 = focusedItemRv1.findViewById(R.id.menu_item_rv1);
                menuItemRv1.setVisibility(View.VISIBLE);
            }
            if (focusedItemRv2 != null) {
                View menuItemRv2 = focusedItemRv2.findViewById(R.id.menu_item_rv2);
                menuItemRv2.setVisibility(View.GONE);
            }
            recyclerView.requestFocus();
            // Row focus is set 200 ms later, giving the list a chance to lay out the new adapter's
            // rows first.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.initFocus();
                }
            }, 200);
        } else {
            // A ViewStub can be inflated only once, so the inflated view is cached and later empty
            // results just toggle visibility.
            if (emptyView == null) {
                emptyView = emptyStub.inflate();
                TextView noDataTextOne = (TextView) emptyView.findViewById(R.id.no_data_tv_one);
                TextView noDataTextTwo = (TextView) emptyView.findViewById(R.id.no_data_tv_two);
                noDataTextOne.setText("精彩任务敬请期待");
                noDataTextTwo.setVisibility(View.GONE);
                emptyRefreshButton = emptyView.findViewById(R.id.album_detail_refresh_btn);
                emptyRefreshButton.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.GONE);
            errorStub.setVisibility(View.GONE);
            emptyStub.setVisibility(View.VISIBLE);
            tabLayout.requestFocus();
            // With the list hidden the tab gets no border view, which keeps focus on the tab.
            tabLayout.setBorderView(null, null, null, null);
        }
    }

    @Override
    public void onQueryTaskStateFail(String reason) {
        TvLogger.d(reason);
        loadingView.setVisibility(View.INVISIBLE);
        isLoading = false;
        // The error view and its refresh listener are created once; later failures reuse them.
        if (errorView == null) {
            errorView = errorStub.inflate();
            ImageView imageView = (ImageView) errorView.findViewById(R.id.network_failed_iv);
            refreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a refresh query is still pending; either callback
                    // resets isLoading.
                    if (!isLoading) {
                        loadingView.setVisibility(View.VISIBLE);
                        isLoading = true;
                        presenter.queryTaskState(account);
                    }
                }
            });
        }
        ViewUtils.viewFocusControl(refreshButton, new View[]{null, tabLayout, null, null});
        tabLayout.setBorderView(null, null, null, refreshButton);
        recyclerView.setVisibility(View.GONE);
        emptyStub.setVisibility(View.GONE);
        errorStub.setVisibility(View.VISIBLE);
        refreshButton.requestFocus();
    }
}
