/*
 * A base screen that shows posters in a four-column staggered grid, with a subclass header placed
 * in the adapter. onCreate obtains the view model from the subclass, initView builds the grid and
 * asks for the header, and initData starts the first load and observes the LiveData it returns.
 * Each load hides the empty and error views, shows the loading state and requests a page from the
 * view model. A page-1 result replaces the adapter data and later pages append. A failure shows
 * the error view on page 1 or a retry dialog on later pages. A bottom state text shows only when
 * the grid is at its end and the adapter reports everything loaded.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.BaseAdapter;
import com.chinamobile.mcloudtv.adapter.ShareImageAdapter;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryShareHomePosterRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomeResult;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.viewmodel.AlbumShareViewModel;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class AlbumShareListActivity extends BaseActivity {

    private AlbumShareViewModel viewModel;
    protected RecyclerView rec_share_image;
    protected ShareImageAdapter shareImageAdapter;
    private View headView;
    private View errorLayout;
    private TextView stateText;
    private Dialog loadMoreDialog;

    /**
     * Called in onCreate; subclasses bind the view model to their data model here.
     */
    abstract AlbumShareViewModel newViewModel();

    /**
     * Called from initView after shareImageAdapter exists; the returned view becomes the adapter
     * head and is read by the focus logic of the layout manager.
     */
    abstract View initMessageBoxView();

    /**
     * Null by default, which the layout manager returns from onInterceptFocusSearch, so the normal
     * focus search runs.
     */
    protected View getHeadFocusInView() {
        return null;
    }

    abstract void goPhotoPager(int position);

    @Override
    public void initData() {
        super.initData();
        // Only the LiveData from this first call is observed; later loadData calls discard their
        // return value.
        loadData().observe(this, new Observer<ShareHomeResult<QueryShareHomePosterRsp>>() {
            @Override
            public void onChanged(@Nullable ShareHomeResult<QueryShareHomePosterRsp> data) {
                TvLogger.d("AlbumShareActivity", data.getMsg());
                // Ends the loading state started by show() in loadData.
                hide();
                if ("10000".equals(data.getCode())) {
                    List<QueryShareHomePosterRsp> datas = data.getResult();
                    // An empty first page shows the empty view and leaves the adapter untouched.
                    if (data.getPageNumber() == 1 && (datas == null || datas.isEmpty())) {
                        showNoDataView(true);
                        return;
                    }

                    if (data.getPageNumber() == 1) {
                        shareImageAdapter.setData(data.getResult());
                    } else {
                        shareImageAdapter.addData(data.getResult());
                    }

                    //200 毫秒之后 updateStateText
                    rec_share_image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateStateText(true);
                        }
                    }, 200);

                    // Keeps the focused poster in view after new data arrives; -1, set by
                    // clearData, skips the scroll.
                    int focusPosition = shareImageAdapter.getFocusPosition();
                    if (focusPosition >= 0) {
                        rec_share_image.smoothScrollToPosition(focusPosition);
                    }
                } else {
                    // A page-1 failure shows the full error view, while a later-page failure shows
                    // the retry dialog, whose OK loads again.
                    if (data.getPageNumber() == 1) {
                        showErrorView(true);
                    } else {
                        loadMoreDialog.show();
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep this before any view setup: the subclasses' initMessageBoxView calls
        // getAlbumShareViewModel.
        viewModel = newViewModel();
        setContentLayout(R.layout.activity_album_share);
    }

    @Override
    public void initView() {
        super.initView();
        rec_share_image = (RecyclerView) findViewById(R.id.rec_share_image);
        errorLayout = findViewById(R.id.layout_error);
        stateText = (TextView) findViewById(R.id.tv_state);

        // The adapter must exist before initMessageBoxView, because subclasses set listeners and
        // focus position on it there.
        shareImageAdapter = new ShareImageAdapter();

        headView = initMessageBoxView();

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                // Position 1 is the first item after the header. When it is not laid out,
                // findViewByPosition returns null and the normal search runs.
                if (direction == View.FOCUS_DOWN) {
                    if (headView.findFocus() == focused) {
                        //从头部向下时聚焦第2个
                        return this.findViewByPosition(1);
                    }
                } else if (direction == View.FOCUS_UP) {
                    // Up from adapter positions 0 to 4 goes to the subclass focus target. With an
                    // empty grid the four spans fill first, so positions 1 to 4 form the top row,
                    // one per span. The instanceof check keeps getPosition to views that carry
                    // RecyclerView layout params.
                    if (headView.findFocus() == null) {
                        if (focused.getLayoutParams() instanceof LayoutParams) {
                            int position = this.getPosition(focused);
                            if (position <= 4) {
                                return getHeadFocusInView();
                            }
                        }
                    }
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        // Lets the manager move items between spans to close gaps after data changes.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rec_share_image.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-checked on every scroll state change, so the bottom text can appear once
                // scrolling settles at the end.
                updateStateText(true);
            }
        });
        rec_share_image.setLayoutManager(layoutManager);

        shareImageAdapter.setOnLoadMoreListener(new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        shareImageAdapter.setHead(headView);

        shareImageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<QueryShareHomePosterRsp>() {
            @Override
            public void OnItemClick(int position, QueryShareHomePosterRsp data) {
                goPhotoPager(position);
            }
        });

        rec_share_image.setAdapter(shareImageAdapter);

        // Retry dialog for failed later pages; cancel does nothing.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onOk() {
                loadData();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    protected void showErrorView(boolean show) {
        // Makes the refresh button focusable only while the error view is shown. The click
        // listener is set again on every call, and each click reloads.
        errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        View errorRefreshBtn = errorLayout.findViewById(R.id.album_detail_error_refresh_btn);
        errorRefreshBtn.setFocusable(show);
        errorRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        updateStateText(false);
    }

    protected void showNoDataView(boolean show) {
        // Hidden as INVISIBLE, keeping its space, whereas the error layout uses GONE.
        findViewById(R.id.layout_empty).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        updateStateText(false);
    }

    protected void onBackTop() {
        rec_share_image.scrollToPosition(0);
        updateStateText(false);
    }

    protected LiveData<ShareHomeResult<QueryShareHomePosterRsp>> loadData(boolean clear) {
        showNoDataView(false);
        showErrorView(false);
        show();
        // clear is handed to the view model unchanged; the no-argument overload passes false.
        return viewModel.getAlbumSharePoster(clear);
    }

    protected AlbumShareViewModel getAlbumShareViewModel() {
        return viewModel;
    }

    protected LiveData<ShareHomeResult<QueryShareHomePosterRsp>> loadData() {
        return loadData(false);
    }

    protected void clearData() {
        // Focus is reset so a later result does not scroll to a stale position; callers then call
        // loadData.
        shareImageAdapter.setFocusPosition(-1);
        shareImageAdapter.clearData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Appends view model items beyond the adapter's count. For example, with 20 in the adapter
        // and 40 in the view model, items 20 to 39 are added. The null check covers the case where
        // the adapter has not been created yet.
        if (shareImageAdapter != null) {
            int size = shareImageAdapter.getData().size();
            int dataSize = viewModel.getDatas().size();
            if (size != dataSize) {
                shareImageAdapter.addData(viewModel.getDatas().subList(size, dataSize));
            }
        }
    }

    private void updateStateText(boolean checkBottom) {
        // The text shows only when checkBottom is true, canScrollVertically(1) is false and
        // isLoadAll is true; every other case hides it.
        if (checkBottom && !rec_share_image.canScrollVertically(1)) {
            if (shareImageAdapter.isLoadAll()) {
                stateText.setVisibility(View.VISIBLE);
            } else {
                stateText.setVisibility(View.GONE);

            }
        } else {
            stateText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view model cache after the base teardown.
        viewModel.clearCache();
    }
}
