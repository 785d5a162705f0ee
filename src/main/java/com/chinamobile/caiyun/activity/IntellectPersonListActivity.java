/*
 * Lists the account's person clusters in a TV recycler view, with an invite-upload empty state and
 * a load-error state inflated from stubs. initView builds the list and inflates both state views;
 * initData creates the presenter and loads from page one. The success callback refreshes the
 * adapter and either requests a larger range or focuses the first cell. An empty result shows the
 * invite view, and a failure or no network shows the error view. Both state views have refresh
 * buttons that reload and set the focus flags the callbacks read. Pressing enter on a cell opens
 * that cluster's detail screen, using the cached item list.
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
import com.chinamobile.caiyun.adapter.IntellectPersonListItemAdapter;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.contract.IntellectPersonListContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.db.IntellectPersonListCache;
import com.chinamobile.caiyun.net.bean.intellencebean.AIClusterClass;
import com.chinamobile.caiyun.net.bean.intellencebean.AiClusterClassList;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassRsp;
import com.chinamobile.caiyun.presenter.IntellectPersonListPresenter;
import com.chinamobile.caiyun.ui.component.tv.TVLongDelayKeyEventRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ConvertUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class IntellectPersonListActivity extends CaiYunBaseActivity implements IntellectPersonListContract.View
        ,QrCodeCommonContract.viewListener {

    private TVLongDelayKeyEventRecyclerView recyclerView;
    private IntellectPersonListItemAdapter adapter;
    /**
     * Set by a refresh-button click. The next setViewPagerCurrentFocus that shows a state view
     * gives that view's refresh button focus and clears the flag.
     */
    private boolean pendingFocus = false;
    /**
     * reloadData resets these to 1 and 50, and queryAIClusterClassSuccess advances them while the
     * total exceeds pageSize.
     */
    private int pageIndex = 1;
    private int pageSize = 50;

    private IntellectPersonListPresenter presenter;

    private LinearLayout inviteLayout;
    private ImageView emptyImage;
    /**
     * When true, hideNonnormalView moves focus into the list. It is set by a refresh click or when
     * setViewPagerCurrentFocus takes the list branch.
     */
    private boolean requestFocusOnShow;

    private View inviteUploadView;
    private View loadErrorView;

    /**
     * When CommonUtil reports the Fujian channel, a separate empty-state image is used.
     */
    private int getEmptyDrawableRes() {
        if (CommonUtil.isFujianChannel()) {
            return R.drawable.ic_img_empty_fujian;
        }
        return R.drawable.bg_empty;
    }

    private void inflateStateViews() {
        // A ViewStub can be inflated only once, so this must run a single time. inviteLayout and
        // emptyImage captured here are later changed by setQrCodeView.
        inviteUploadView = ((ViewStub) findViewById(R.id.album_detail_invite_upload)).inflate();
        inviteLayout = (LinearLayout) inviteUploadView.findViewById(R.id.ll_l);
        emptyImage = (ImageView) inviteUploadView.findViewById(R.id.no_data_iv);
        TextView tv = (TextView) inviteUploadView.findViewById(R.id.tv_step_first);
        tv.setText(getString(R.string.str_code_scan1));
        ImageView iv = (ImageView) inviteUploadView.findViewById(R.id.no_data_iv);
        iv.setImageResource(getEmptyDrawableRes());

        loadErrorView = ((ViewStub) findViewById(R.id.album_detail_load_error)).inflate();

        // Both state views start INVISIBLE; the callbacks then switch between them and the list.
        inviteUploadView.setVisibility(View.INVISIBLE);
        loadErrorView.setVisibility(View.INVISIBLE);
    }

    private void initRecyclerView() {
        recyclerView = (TVLongDelayKeyEventRecyclerView) findViewById(R.id.recent_album_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IntellectPersonListItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent keyEvent) {
                int keyCode = keyEvent.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            // pos holds {row, column}: the row indexes the cached item list and
                            // the column indexes that row's aiContents. For example, {1, 2} opens
                            // the third entry of the second row.
                            int[] pos = recyclerView.getFocusPosition();
                            List<AlbumDetailItem> albumDetailItemList = IntellectPersonListCache.getInstance().
                                    getAlbumDetailItemArrayList();
                            // With no cached items the key is not consumed.
                            if (albumDetailItemList == null || albumDetailItemList.isEmpty()) {
                                return false;
                            }
                            AlbumDetailItem albumDetailItem = IntellectPersonListCache.getInstance().
                                    getAlbumDetailItemArrayList().get(pos[0]);
                            CloudPhoto albumInfo = ConvertUtil.convertAIAlbumClassToAlbumInfo(albumDetailItem.aiContents.get(pos[1]));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Album", albumInfo);
                            goNext(IntellectPersonDetailActivity.class, bundle, null);
                            return true;
                        }
                    // A center or enter key-up falls through to here, fails the ACTION_DOWN test
                    // and returns false. LEFT at {0, 0} is consumed so focus cannot leave the list
                    // to the left.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            int[] pos = recyclerView.getFocusPosition();
                            if (pos[0] == 0 && pos[1] == 0) {
                                return true;
                            }
                        }
                }
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_intellect_person_list);
    }

    private void showLoadError() {
        hide();

        inviteUploadView.setVisibility(View.GONE);

        recyclerView.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.VISIBLE);
        setViewPagerCurrentFocus();
        LinearLayout ll = (LinearLayout) loadErrorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        // 40 is set in raw pixels, not dp.
        lp.topMargin = 40;
        ll.setLayoutParams(lp);
        // The invite view and the list are both GONE by now, so requestFocusError focuses the
        // network refresh button.
        requestFocusError();
    }

    private void reloadData() {
        // Restarts paging from the first 50 items; initData and both refresh buttons use this.
        pageIndex = 1;
        pageSize = 50;
        loadData(true);
    }

    private void loadData(boolean needShow) {
        if (needShow) {
            show();
        }
        // Without a cloud account no request is made and the loading state is dismissed at once.
        if(!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            presenter.queryAIClusterClass(CommonUtil.getAccountCloud(), pageIndex, pageSize);
        } else {
            hide();
        }
    }

    public void hasNoPhotos(String msg) {
        // msg is not used. The refresh button takes focus here, before setViewPagerCurrentFocus
        // sets its listeners.
        inviteUploadView.setVisibility(View.VISIBLE);
        loadErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        LinearLayout ll = (LinearLayout) inviteUploadView.findViewById(R.id.ll_refresh);
        TextView tv = (TextView)inviteUploadView.findViewById(R.id.tv_step_2);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        lp.topMargin = 40;
        ll.setLayoutParams(lp);
        View button = findViewById(R.id.album_detail_refresh_btn);
        button.requestFocus();
        setViewPagerCurrentFocus();
    }

    public void hideNonnormalView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadErrorView.setVisibility(View.GONE);
        inviteUploadView.setVisibility(View.GONE);

        if (requestFocusOnShow) {
            recyclerView.requestFocus();
        }
    }

    @Override
    public void queryAIClusterClassSuccess(QueryAIClusterClassRsp rsp) {
        int total = 0;
        if (rsp != null) {
            // While total exceeds pageSize, the next request starts at pageSize + 1 and pageSize
            // grows by 50. For example, with total 120 the requests are (1, 50), then (51, 100),
            // then (101, 150), and 120 <= 150 stops. The adapter is refreshed after every page.
            total = rsp.totalNum;
            if (total > 0) {
                AiClusterClassList aiClusterClassList = rsp.aiClusterClassList;
                if (aiClusterClassList != null) {
                    List<AIClusterClass> aIClusterClassList = aiClusterClassList.aIClusterClass;
                    if (aIClusterClassList != null && aIClusterClassList.size() > 0) {
                        hideNonnormalView();
                        adapter.updateData();
                        adapter.notifyDataSetChanged();
                        if (total <= pageSize) {
                            // 处理焦点
                            hide();
                            recyclerView.requestFocus();
                            // Focusing cell {0, 0} 100 ms later gives the refreshed list time to
                            // lay out its rows.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.focusToPosition(new int[] {0, 0});
                                    recyclerView.initFocus();
                                }
                            }, 100);
                            return;
                        } else {
                            pageIndex = pageSize + 1;
                            pageSize = 50 + pageSize;
                            loadData(true);
                            return;
                        }
                    }
                }
            }
        }
        // Reached for a null response, a zero total or an empty list, on any page.
        hide();
        hasNoPhotos("");
    }

    @Override
    public void queryAIClusterClassFail(String msg) {
         hide();
         showLoadError();
    }

    @Override
    public void initData() {
        // The presenter is created once and reused if initData runs again.
        if (null == presenter) {
            presenter = new IntellectPersonListPresenter(this, this);
        }
        reloadData();
    }

    public void requestFocusError() {
        // Focuses the visible invite refresh button, else the first list cell, else the network
        // refresh button; any exception is only printed.
        try {
            if ((this.inviteUploadView != null) && (this.inviteUploadView.getVisibility() == View.VISIBLE)) {
                TextView errorBtn = (TextView)findViewById(R.id.album_detail_refresh_btn);
                errorBtn.setFocusableInTouchMode(true);
                errorBtn.setFocusable(true);
                errorBtn.requestFocus();
            } else if ((this.recyclerView != null) && (this.recyclerView.getVisibility() == View.VISIBLE)) {
                this.recyclerView.focusToPosition(new int[] {0, 0});
                this.recyclerView.initFocus();
            } else {
                TextView errorBtn = (TextView)findViewById(R.id.network_failed_refresh_btn);
                errorBtn.setFocusable(true);
                errorBtn.setFocusableInTouchMode(true);
                errorBtn.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        initRecyclerView();
        inflateStateViews();
    }

    @Override
    public void setQrCodeView(Bitmap bitmap) {
        // Turns the empty-state area into a square QR-code card: px360 wide and tall, a px40
        // bottom margin, and px10 padding on a white background. Requires inflateStateViews to
        // have run.
        int padding = (int)this.getResources().getDimension(R.dimen.px10);
        int bottom = (int)this.getResources().getDimension(R.dimen.px40);
        int layoutsize = (int)this.getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) this.inviteLayout.getLayoutParams();
        params.bottomMargin = bottom;
        // setLayoutParams is called only when the width or height has to change.
        if (params.height != layoutsize || params.width != layoutsize) {
            params.width = layoutsize;
            params.height = layoutsize;
            this.inviteLayout.setLayoutParams(params);
        }
        this.inviteLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
        this.inviteLayout.setPadding(padding, padding, padding, padding);
        this.emptyImage.setImageBitmap(bitmap);
        return;
    }

    @Override
    public void showNoNet() {
        showLoadError();
    }


    public void setViewPagerCurrentFocus() {
        // Wires the visible state view: its refresh button reloads from page one and sets both
        // focus flags. Its key listener consumes LEFT in every action, so focus stays on the
        // button.
        if (inviteUploadView != null && inviteUploadView.getVisibility() == View.VISIBLE) {
            TextView button = (TextView) findViewById(R.id.album_detail_refresh_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    reloadData();
                    pendingFocus = true;
                    requestFocusOnShow = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            button.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                }
            });
            if (pendingFocus) {
                button.requestFocus();
                pendingFocus = false;
            }
        } else if (loadErrorView != null && loadErrorView.getVisibility() == View.VISIBLE) {
            TextView button = (TextView) findViewById(R.id.network_failed_refresh_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    reloadData();
                    pendingFocus = true;
                    requestFocusOnShow = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            button.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                }
            });
            if (pendingFocus) {
                button.requestFocus();
                pendingFocus = false;
            }
        } else {
            // With the list showing, more than one adapter item focuses cell {0, 0} after 100 ms;
            // otherwise the list header gets focus.
            if (adapter != null && adapter.getItemCount() > 1) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.focusToPosition(new int[] {0, 0});
                        recyclerView.initFocus();
                    }
                }, 100);
            } else {
                recyclerView.setHeaderViewFocus();
            }
            requestFocusOnShow = true;
        }
    }
}
