/*
 * Fragment that shows AI-grouped people albums in a TV recycler grid and switches between that
 * grid, an invite panel with a QR code, and a load-error panel. lazyLoad asks AIPeoplePresenter
 * for page pageNum with size 100, and the presenter answers through loadDataSuccess, loadDataFail,
 * hasNoPhotos or showNotNetView. loadDataSuccess keeps requesting the next page while the returned
 * cache count reaches pageSize minus one. Item data is read from the AIPeopleCache singleton by
 * focus position (row, column), and choosing an item opens AIAlbumDetailActivity with a CloudPhoto
 * under the "Album" key. focusOnLoad and refreshRequested carry focus intent from a refresh click
 * to the next result, and the OnCallBackAiFragment listener is told which panel is showing and
 * when loading has ended.
 */
package com.chinamobile.mcloudtv.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AIAlbumDetailActivity;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.DiscoverLifeActivity2;
import com.chinamobile.mcloudtv.adapter.AIPeopleItemAdapter;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.db.AIPeopleCache;
import com.chinamobile.mcloudtv.db.RecentDetaiCache;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.AIPeoplePresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.ui.component.tv.TVLongDelayKeyEventRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvNavigationView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ConvertUtil;
import com.chinamobile.mcloudtv.view.AIPeopleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AIPeopleFragment extends LazyLoadFragment implements AIPeopleView, QrCodeCommonContract.view {

    private TVLongDelayKeyEventRecyclerView recyclerView;
    private AIPeopleItemAdapter adapter;
    private AIPeoplePresenter presenter;
    /**
     * Page counter that starts at 1. Only loadDataSuccess increments it, when it chains a
     * follow-up request, and lazyLoad reads it when it builds a fresh PageInfo.
     */
    private int pageNum = 1;
    private PageInfo pageInfo;
    /**
     * When true, a successful load or a visible grid moves focus into the recycler. lazyLoad
     * clears it, and refresh clicks and setViewPagerCurrentFocus set it.
     */
    private boolean focusOnLoad;
    private View inviteView;
    private View loadErrorView;
    /**
     * Set by a refresh-button click and consumed once, when the error or invite panel is wired
     * again, so that only a user-started refresh pulls focus back onto the refresh button.
     */
    private boolean refreshRequested = false;
    //二维码
    private QrCodeCommonPresenter qrCodePresenter;
    private LinearLayout qrContainer;
    private ImageView qrImageView;
    /**
     * Optional listener. Every call site checks it for null, so it may be left unset.
     */
    private OnCallBackAiFragment callBack;

    /**
     * Host notification contract: callBack(true) only when the no-photos invite panel is shown,
     * callBack(false) for the grid or error panel; loadEnd(false) when loading starts,
     * loadEnd(true) once focus has been set up or the error panel is shown.
     */
    public interface OnCallBackAiFragment {

        void callBack(boolean is);

        void loadEnd(boolean is);
    }

    /**
     * Public entry point for the host: runs the inherited show() and then starts a page request
     * through lazyLoad.
     */
    public void loadAiPeople() {
        show();
        lazyLoad();
    }

    /**
     * Tells the listener that loading has not ended before running the inherited show().
     */
    @Override
    public void showLoadingView() {
        if (null != callBack) {
            callBack.loadEnd(false);
        }
        show();
    }

    /**
     * Runs hide() 300 ms later through the recycler's message queue. Nothing happens if the views
     * have not been created yet.
     */
    @Override
    public void hideLoadingView() {
        if (null != recyclerView) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 300);

        }
    }

    /**
     * Restores the grid and hides both fallback panels. The recycler takes focus only when
     * focusOnLoad was set by a refresh or an earlier focus setup.
     */
    @Override
    public void hideNonnormalView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadErrorView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);
        if (null != callBack) {
            callBack.callBack(false);
        }
        if (focusOnLoad) {
            recyclerView.requestFocus();
        }
    }

    /**
     * Empties the shared AIPeopleCache, which onExecute and the recycler key handler read by focus
     * position, so a later instance does not see stale rows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AIPeopleCache.getInstance().clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back consumption: when focus is on the third row or lower, the first back press schedules
     * focus to cell {0, 0} after 300 ms and returns true. Otherwise the parent decides.
     */
    @Override
    public boolean onBackPressed() {
        if (recyclerView != null && isFocusInLowerRows()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.focusToPosition(new int[]{0, 0});
                    recyclerView.initFocus();
                }
            }, 300);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 判断当前行是否为第三行及之后
     */
    private boolean isFocusInLowerRows() {
        int[] position = recyclerView.getFocusPosition();
        // Rows are zero-based, so a position of {2, 0} returns true and {1, 5} returns false. A
        // null position counts as not lower.
        return position != null && position[0] > 1;
    }

    /**
     * Handles the "key1" event only. It opens the focused album in the same way as the
     * center/enter key, but checks every index first and returns silently when anything is
     * missing.
     */
    public void onExecute(String eventName) {
        if ("key1".equals(eventName)) {
            if (recyclerView == null) {
                return;
            }
            int[] ints = recyclerView.getFocusPosition();
            List<AlbumDetailItem> albumDetailItemArrayList = AIPeopleCache.getInstance().getAlbumDetailItemArrayList();

            if (albumDetailItemArrayList == null || albumDetailItemArrayList.isEmpty()) {
                return;
            }
            // Example: with 2 cached rows where row 1 holds 3 contents, a focus of {1, 3} fails
            // the column check and nothing opens, while {1, 2} opens the third item.
            if (ints == null || ints[0] < 0 || ints[0] >= albumDetailItemArrayList.size()
                || ints[1] < 0 || ints[1] >= albumDetailItemArrayList.get(ints[0]).aiContents.size()) {
                return;
            }
            CloudPhoto cloudPhoto = ConvertUtil.convertAIAlbumClassToAlbumInfo(AIPeopleCache.getInstance().getAlbumDetailItemArrayList().get(ints[0]).aiContents.get(ints[1]));
            Bundle bundle = new Bundle();
            bundle.putSerializable("Album", cloudPhoto);
            goNext(AIAlbumDetailActivity.class, bundle, null);
        }

    }

    /**
     * Called when the presenter's query fails. It shows the token-failure dialog with the message,
     * shows the error panel in place of the grid and invite panel, and then wires the error
     * panel's refresh button.
     */
    @Override
    public void loadDataFail(String errorMsg) {
        CommonUtil.showDialogFormTokenFailure(getActivity(), errorMsg);
        inviteView.setVisibility(View.GONE);
        if (null != callBack) {
            callBack.callBack(false);
        }
        loadErrorView.setVisibility(View.VISIBLE);
        LinearLayout ll = loadErrorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        // The margin is set as a raw 40, in pixels on the layout params, while showNotNetView uses
        // 50 for the same container.
        marginLayoutParams.topMargin = 40;
        ll.setLayoutParams(marginLayoutParams);
        recyclerView.setVisibility(View.GONE);
        // Must run after the visibility changes, because setViewPagerCurrentFocus picks which
        // button to wire by checking which panel is VISIBLE.
        setViewPagerCurrentFocus();
    }

    /**
     * An empty list switches to the invite panel. A non-empty list shows the grid and refreshes
     * the adapter, which takes its data through updateData rather than from the list argument.
     */
    @Override
    public void loadDataSuccess(ArrayList<AlbumDetailItem> list, PageInfo pageInfo) {
        if (list.size() > 0) {
            hideNonnormalView();
            adapter.updateData();
            // The first page gets a full rebind and, if requested, focus on the first cell after
            // 100 ms. Later pages refresh only the range that RecentDetaiCache reports.
            if (pageInfo.getPageNum() == 1) {
                adapter.notifyDataSetChanged();
                if (focusOnLoad) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.focusToPosition(new int[]{0, 0});
                            recyclerView.initFocus();
                        }
                    }, 100);
                }
            } else {
                adapter.notifyItemRangeChanged(RecentDetaiCache.getInstance().getNeedUpdateStart(),
                    RecentDetaiCache.getInstance().getNeedUpdateCount());
            }
            // Example: with pageSize 100, a returned cache of 99 or more chains a request for the
            // next page, while 98 stops paging. A null cache also stops it.
            if (pageInfo.getCache() != null && pageInfo.getCache() >= pageInfo.getPageSize() - 1) {
                pageInfo.setCache(0);
                pageNum++;
                pageInfo.setPageNum(pageNum);
                pageInfo.setPageSize(100);
                // The same PageInfo object is reused with its cache reset to 0, the new page
                // number and size 100, so each chained result is checked again against this
                // condition.
                presenter.queryAIAlbumClass(pageInfo);
            }
        } else {
            hasNoPhotos("");
        }
    }

    /**
     * Only schedules hide() after 300 ms. The error panel itself is built by showNotNetView.
     */
    @Override
    public void showNoNetView() {
        if (null != recyclerView) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 300);
        }
    }

    /**
     * Shows the invite panel when there are no photos. It tells the listener callBack(true),
     * requests an invitation QR code, hides the error panel and makes the grid INVISIBLE, so the
     * grid keeps its layout space.
     */
    @Override
    public void hasNoPhotos(String errMsg) {
        CommonUtil.showDialogFormTokenFailure(getActivity(), errMsg);
        if (null != callBack) {
            callBack.callBack(true);
        }
        inviteView.setVisibility(View.VISIBLE);
        //获取邀请二维码
        if (qrCodePresenter == null) {
            // The QR presenter is created lazily on the first empty result and reused on later
            // ones.
            qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
        }
        // The QR bitmap arrives asynchronously through setQrCodeView, which this fragment
        // implements as the QrCodeCommonContract view.
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");

        LinearLayout ll = inviteView.findViewById(R.id.ll_refresh);
        TextView tv = inviteView.findViewById(R.id.tv_step_2);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        marginLayoutParams.topMargin = 40;
        ll.setLayoutParams(marginLayoutParams);
        loadErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        setViewPagerCurrentFocus();
    }

    /**
     * The whole body is posted to the recycler's queue, so it runs later on the UI thread. If the
     * recycler does not exist yet, the call is ignored.
     */
    @Override
    public void showNotNetView(String unUse) {
        if (null != recyclerView) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    FragmentActivity fragmentActivity = getActivity();
                    BaseActivity activity = null;
                    if (fragmentActivity != null) {
                        activity = (BaseActivity) fragmentActivity;
                    }
                    // If CommonUtil reports from the message that the cloud was deleted, the
                    // hosting activity is closed and no error panel is shown.
                    if (activity != null && CommonUtil.checkIfCloudDeleted(unUse, activity)) {
                        activity.finish();
                        return;
                    }
                    loadErrorView.setVisibility(View.VISIBLE);
                    LinearLayout ll = loadErrorView.findViewById(R.id.ll_error);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
                    marginLayoutParams.topMargin = 50;
                    ll.setLayoutParams(marginLayoutParams);
                    // Looked up through the fragment's findViewById rather than through
                    // loadErrorView.
                    TextView tv = findViewById(R.id.network_failed_refresh_btn);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            lazyLoad();
                            // These flags must be set after lazyLoad, because lazyLoad resets
                            // focusOnLoad to false. Swapping the order would lose the request to
                            // focus the result.
                            refreshRequested = true;
                            focusOnLoad = true;
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tv.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // DPAD_UP hands focus back to the activity's navigation view, and
                            // DPAD_LEFT is consumed so focus cannot move left out of the button.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                clearFocuse();
                                ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                return true;
                            }
                            return false;
                        }
                    });
                    tv.setFocusable(true);
                    // The button takes focus only when this error follows a refresh the user
                    // started.
                    if (refreshRequested) {
                        tv.requestFocus();
                        refreshRequested = false;
                    }
                    tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (v.getAnimation() != null) {
                                    v.clearAnimation();
                                }
                            } else {
                                if (v.getAnimation() != null) {
                                    v.clearAnimation();
                                }
                            }
                        }
                    });

                    // The listener is told that the invite panel is not shown and that loading has
                    // ended, since no further focus setup runs on this path.
                    inviteView.setVisibility(View.GONE);
                    if (null != callBack) {
                        callBack.callBack(false);
                        callBack.loadEnd(true);
                    }
                    recyclerView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_ai_people;
    }

    /**
     * Must run after the parent's onCreateView has produced the root view, because every lookup
     * goes through findViewById. It assumes the host activity is a DiscoverLifeActivity2.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recent_album_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AIPeopleItemAdapter();
        recyclerView.setAdapter(adapter);
        TvNavigationView view = ((DiscoverLifeActivity2) getActivity()).getTvNavigationView();
        // The navigation view's tab layout is passed as the second border view, and the other
        // three sides are null.
        recyclerView.setBorderView(null, view.getTvTabLayout(), null, null);

        // Both ViewStubs are inflated here, and both panels start INVISIBLE until a load result
        // chooses one of them.
        inviteView = ((ViewStub) findViewById(R.id.album_detail_invite_upload)).inflate();
        qrContainer = inviteView.findViewById(R.id.ll_l);
        qrImageView = inviteView.findViewById(R.id.no_data_iv);
        TextView scanQrDesc = inviteView.findViewById(R.id.tv_step_first);
        scanQrDesc.setText(getString(R.string.str_code_scan1));
        TextView scanQrDesc2 = inviteView.findViewById(R.id.no_data_tv_two);
        scanQrDesc2.setText(R.string.ai_album_no_data);

        loadErrorView = ((ViewStub) findViewById(R.id.album_detail_load_error)).inflate();
        inviteView.setVisibility(View.INVISIBLE);
        loadErrorView.setVisibility(View.INVISIBLE);
        // Key handling for the grid: center/enter on release opens the focused album, and left on
        // press at cell {0, 0} is consumed so focus stays in the grid.
        recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Opening happens on ACTION_UP, so the key press has finished before the
                    // detail activity starts. An empty or null cache returns false and lets the
                    // key pass on.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        int[] ints = recyclerView.getFocusPosition();
                        List<AlbumDetailItem> albumDetailItemArrayList = AIPeopleCache.getInstance().getAlbumDetailItemArrayList();
                        if (albumDetailItemArrayList == null || albumDetailItemArrayList.isEmpty()) {
                            return false;
                        }
                        CloudPhoto cloudPhoto = ConvertUtil.convertAIAlbumClassToAlbumInfo(AIPeopleCache.getInstance().getAlbumDetailItemArrayList().get(ints[0]).aiContents.get(ints[1]));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Album", cloudPhoto);
                        goNext(AIAlbumDetailActivity.class, bundle, null);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int[] ints = recyclerView.getFocusPosition();
                        // Example: at {0, 0} a left press is swallowed, while at {0, 1} or {1, 0}
                        // it returns false and normal focus search moves left.
                        if (ints[0] == 0 && ints[1] == 0) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The presenter is created here, and lazyLoad and loadDataSuccess dereference it.
     * savedInstanceState is not used.
     */
    private void initPresenter(Bundle savedInstanceState) {
        presenter = new AIPeoplePresenter(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent builds the root view first, so initViews and initPresenter can find views and
        // get a context.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        initPresenter(savedInstanceState);
        return view;
    }

    /**
     * Starts each query with a new PageInfo (page pageNum, size 100) and clears focusOnLoad.
     * Callers that want the result focused set the flag again after calling this.
     */
    @Override
    protected void lazyLoad() {
        focusOnLoad = false;
        pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(100);
        presenter.queryAIAlbumClass(pageInfo);
    }

    /**
     * Clears focus from whichever part is visible. A visible refresh button is made non-focusable
     * so it cannot take focus back, and focus is then handed to the activity's navigation view.
     */
    @Override
    public void clearFocuse() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.clearFocus();
        }
        if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
            TextView tv = findViewById(R.id.album_detail_refresh_btn);
            tv.setFocusableInTouchMode(false);
            tv.setFocusable(false);
            tv.clearFocus();
        } else if (loadErrorView != null && loadErrorView.getVisibility() == View.VISIBLE) {
            TextView tv = findViewById(R.id.network_failed_refresh_btn);
            tv.setFocusable(false);
            tv.setFocusableInTouchMode(false);
            tv.clearFocus();
        }
        ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
    }


    /**
     * Called by QrCodeCommonPresenter with the invite bitmap. The isAdded check skips the update
     * once the fragment is no longer attached, because getResources needs an attached context.
     */
    @Override
    public void setQrCodeView(Bitmap bitmap) {
        if (isAdded()) {
            int qrCodePadding = (int) getResources().getDimension(R.dimen.px10);
            int qrCodeBottomMargin = (int) getResources().getDimension(R.dimen.px40);
            int qrCodeWidthAndHeight = (int) getResources().getDimension(R.dimen.px360);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
            layoutParams.bottomMargin = qrCodeBottomMargin;

            // The params are written back only when the size differs from px360 square, so a
            // repeat call with the same size causes no new layout request.
            if (layoutParams.height != qrCodeWidthAndHeight || layoutParams.width != qrCodeWidthAndHeight) {
                layoutParams.width = qrCodeWidthAndHeight;
                layoutParams.height = qrCodeWidthAndHeight;
                qrContainer.setLayoutParams(layoutParams);
            }
            qrContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
            qrContainer.setPadding(qrCodePadding, qrCodePadding, qrCodePadding, qrCodePadding);

            qrImageView.setImageBitmap(bitmap);
        }

    }

    /**
     * After the parent's handling, it wires and may focus the refresh button of whichever fallback
     * panel is visible. Otherwise it puts focus into the grid and sets focusOnLoad. In every case
     * it ends with loadEnd(true).
     */
    @Override
    public void setViewPagerCurrentFocus() {
        super.setViewPagerCurrentFocus();
        if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
            TextView tv = findViewById(R.id.album_detail_refresh_btn);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Same order as the error-panel handler: lazyLoad first, then the flags, so
                    // focusOnLoad survives lazyLoad's reset.
                    lazyLoad();
                    refreshRequested = true;
                    focusOnLoad = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tv.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        clearFocuse();
                        ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            if (refreshRequested) {
                tv.requestFocus();
                refreshRequested = false;
            }
        } else if (loadErrorView != null && loadErrorView.getVisibility() == View.VISIBLE) {
            TextView tv = findViewById(R.id.network_failed_refresh_btn);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    lazyLoad();
                    refreshRequested = true;
                    focusOnLoad = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tv.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        clearFocuse();
                        ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            if (refreshRequested) {
                tv.requestFocus();
                refreshRequested = false;
            }
        } else {
            // With more than one adapter item, focus goes to cell {0, 0} after 100 ms. With zero
            // or one item, the recycler's header view gets focus.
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
            // Set so that a later hideNonnormalView or first-page load also focuses the grid.
            focusOnLoad = true;
        }
        if (null != callBack) {
            callBack.loadEnd(true);
        }
    }

    /**
     * Moves focus to the first visible target in order: invite refresh button, then grid cell {0,
     * 0}, then the error refresh button. Any exception, for example a lookup that finds no button,
     * is printed and ignored.
     */
    public void requestFocusError() {
        try {
            if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
                TextView tv = findViewById(R.id.album_detail_refresh_btn);
                tv.setFocusableInTouchMode(true);
                tv.setFocusable(true);
                tv.requestFocus();
            } else if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.focusToPosition(new int[]{0, 0});
                recyclerView.initFocus();
            } else {
                TextView tv = findViewById(R.id.network_failed_refresh_btn);
                tv.setFocusable(true);
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener that receives callBack and loadEnd. Passing null turns notifications
     * off.
     */
    public void setOnCallBackAiFragment(OnCallBackAiFragment callBack) {
        this.callBack = callBack;
    }
}
