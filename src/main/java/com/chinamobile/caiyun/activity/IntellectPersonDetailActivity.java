/*
 * Shows one person's photo group as a paged list on a TV screen, fetching rows in windows of 200
 * and handing them to a list adapter that draws from the shared IntellectPersonDetaliCache.
 * initData reads the CloudPhoto passed as "Album", builds the menus and adapter, then calls
 * reload(), which resets the window and has loadData ask the presenter for items startIndex to
 * endIndex. The presenter answers through queryAIClusterSuccess or queryAIClusterClassFail, which
 * refresh the list, move the window forward, or show an error or invite view. Focus nearing the
 * list end, or a START event from the photo pager, asks for the next window; the pager then gets
 * SUCCESS or FAILED back over EventBus. initView must run before initData, because initData and
 * everything it calls use the recycler view that initView looks up.
 */
package com.chinamobile.caiyun.activity;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.caiyun.adapter.IntellectPersonDetailItemAdapter;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.contract.IntellectPersonDetailContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.interfaces.DialogBackListener;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterRsp;
import com.chinamobile.caiyun.presenter.IntellectPersonDetailPresenter;
import com.chinamobile.caiyun.ui.component.AlbumDetailMenuView;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.caiyun.ui.component.AlbumPhotoMenuView;
import com.chinamobile.caiyun.ui.component.DetailRightMenuView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, receiving query results, the no-network case, toasts and a QR code
 * bitmap for the invite panel.
 */
public class IntellectPersonDetailActivity extends CaiYunBaseActivity implements IntellectPersonDetailContract.View, QrCodeCommonContract.viewListener {

    /**
     * Width of each query window; windows are 1-based and inclusive, so the first asks for 1..200
     * and the next for 201..400.
     */
    public static final int PAGE_SIZE = 200;
    private TextView stateText;
    /**
     * Set once the total count reported by the server fits inside the current window; reload()
     * clears it, and while it is set loadMoreIfNeeded sends no query.
     */
    private boolean allLoaded = false;
    private ImageView updateIcon;
    private LinearLayout updateLayout;
    private RelativeLayout listMoreLayout;
    private AlbumDetailMenuView menuView;
    private DetailRightMenuView rightMenuView;
    private ViewStub errorStub;
    private View errorView;
    private TextView errorText;
    private TextView errorRefreshBtn;
    private AlbumLoadingView loadingView;
    private View inviteView;
    private ViewStub inviteStub;
    private LinearLayout inviteLayout;
    private ImageView inviteImage;
    private View inviteRefreshBtn;
    /**
     * Retry prompt shown when a later page fails while this screen is resumed; OK asks again for
     * the same window, which a failure never advances.
     */
    Dialog loadMoreDialog;
    private LinearLayoutManager layoutManager;
    private IntellectPersonDetailItemAdapter adapter;
    /**
     * Row that held focus when a right-menu item was clicked, compared against the row that item
     * maps to.
     */
    private int focusRow = 0;
    /**
     * Set by every successful query and cleared in onDestroy; checkQueryDone is the only reader.
     */
    private boolean queryDone = false;
    /**
     * Holds the tag of the last clicked right-menu item and is passed to the date filter menu;
     * showSortMenu reads its own local value from preferences instead.
     */
    private int sortType = 0;
    /**
     * Group date of the row just before the focused one, handed to the date filter menu.
     */
    private String groupDate = "";
    private IntellectPersonDetailPresenter presenter;
    private TVRecyclerView recyclerView;

    private CloudPhoto photo;
    /**
     * Together with endIndex this is the window for the next query; success moves both forward by
     * PAGE_SIZE, failure leaves them unchanged.
     */
    private int startIndex = 1;
    private int endIndex = PAGE_SIZE;

    /**
     * Main-thread handler that adds nothing to default handling; onDestroy removes any callbacks
     * and messages queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    public void initData() {
        photo = (CloudPhoto) getIntent().getExtras().getSerializable("Album");
        // 当对应过来的照片为空时进行返回处理。
        if (photo == null){
            return;
        }
        // Passes the cover ID of the opened photo to CommonUtil before any view or menu is built.
        CommonUtil.initPhotoIdPersonIntellect(photo.getPhotoCoverID());
        loadingView = new AlbumLoadingView(this);
        loadingView.setOnKeyListener(new DialogBackListener(this, 0));
        // Order matters: the layout manager and both menus exist before the adapter is attached,
        // since adapter callbacks open those menus, and reload() comes last because the query
        // callbacks use the adapter.
        initLayoutManager();
        initAlbumMenu();
        initRightMenu();

        setupAdapter();
        reload();

        recyclerView.requestFocus();
    }

    /**
     * Runs on the main thread when the photo pager asks for more items; if nothing is left it
     * replies SUCCESS at once so the pager stops waiting, otherwise the reply comes from the query
     * callbacks or from loadData when there is no account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(LoadMoreEvent event) {
        TvLogger.d(IntellectPersonDetailActivity.class.getSimpleName(), event.toString());
        if (allLoaded) {
            EventBus.getDefault().post(AlbumPhotoPagerActivity.LoadMoreEvent.SUCCESS);
        } else {
            loadMoreIfNeeded();
        }
    }

    @Override
    public void initView() {
        stateText = findViewById(R.id.tv_state);
        listMoreLayout = findViewById(R.id.album_list_more_layout);
        recyclerView = findViewById(R.id.album_detail);
        // position[0] is the focused row; getFocusIndexes returns the last row and an earlier
        // trigger row, stored here under the names preIndex and nextIndex. Example: 10 rows with
        // count 0 gives [9, 6]; reaching row 6 hides the end tip and fetches the next window, and
        // reaching row 9 after everything is loaded shows the tip when there are more than 2 rows.
        recyclerView.setOnFocusMoveListener((position) -> {
            TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    "  + position[1]);
            int itemCount = adapter.getItemCount();
            int[] intArray = getFocusIndexes();
            int preIndex = intArray[0];
            int nextIndex = intArray[1];
            if (allLoaded) {
                if (position[0] == preIndex && itemCount > 2) {
                    setTipVisible(true);
                }
            }
            if (position[0] == nextIndex) {
                setTipVisible(false);
                loadMoreIfNeeded();
            }
        });
        updateLayout = (LinearLayout) findViewById(R.id.album_list_update_ll);
        // The update indicator starts visible and hideUpdateIcon removes it on the first
        // successful query; the list footer stays hidden until showContent.
        updateLayout.setVisibility(View.VISIBLE);
        updateIcon = (ImageView) findViewById(R.id.album_list_updata_iv);
        listMoreLayout.setVisibility(View.GONE);
        // Both stubs are inflated lazily, the first time showInviteView or showErrorView runs.
        inviteStub = findViewById(R.id.album_detail_invite_upload);
        errorStub = findViewById(R.id.album_detail_load_error);
        // Cancel only closes the prompt; OK retries the failed window through loadMoreIfNeeded,
        // which sends nothing once allLoaded is set.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                //重新请求下一页的数据
                loadMoreIfNeeded();
                loadMoreDialog.dismiss();
            }
        });
    }

    /**
     * The invite panel's refresh button and the error panel's refresh button both restart paging
     * from the first window before the click reaches the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_detail_refresh_btn:
            case R.id.album_detail_error_refresh_btn:
                reload();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_intellect_person_detail);
        // Registration here is paired with unregister in onDestroy so loadMore receives pager
        // events only while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Clearing the shared cache drops the rows other screens read through
        // IntellectPersonDetaliCache, so it happens only when this screen is destroyed.
        IntellectPersonDetaliCache.getInstance().clear();
        resetQueryState();
        Fresco.getImagePipeline().clearMemoryCaches();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * Back finishes the screen. DPAD_UP while focus sits on a visible refresh button moves focus
     * to the list header, so the user can return from the error or invite panel. The method always
     * returns false and does not call the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (inviteRefreshBtn != null && inviteRefreshBtn.getVisibility() == View.VISIBLE) {
                if (inviteRefreshBtn.hasFocus()) {
                    inviteRefreshBtn.clearFocus();
                    recyclerView.setHeaderViewFocus();
                }
            }

            if (errorRefreshBtn != null && errorRefreshBtn.getVisibility() == View.VISIBLE) {
                if (errorRefreshBtn.hasFocus()) {
                    errorRefreshBtn.clearFocus();
                    recyclerView.setHeaderViewFocus();
                }
            }
        }
        return false;
    }
    /**
     * Posts FAILED first so a waiting pager stops. startIndex is not 1 only after at least one
     * page has loaded, for example 201 after the first window, so a later failure offers the retry
     * prompt, shown only while this screen is resumed. A failure on the first window replaces the
     * list with the error panel.
     */
    @Override
    public void queryAIClusterClassFail(String resultDesc)
    {
        EventBus.getDefault().post(AlbumPhotoPagerActivity.LoadMoreEvent.FAILED);
        hideLoading();
        if (startIndex != 1) {
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                loadMoreDialog.show();
            }
        } else {
            showLoadError();
        }
    }

    /**
     * Any answer, even an empty one, counts as SUCCESS for the pager and ends the update
     * indicator. A non-empty result refreshes the adapter and, after 200 ms, focuses row 1 for the
     * first window or restores the previous focus for later windows.
     */
    @Override
    public void queryAIClusterSuccess(QueryAIClusterRsp queryAIClusterRsp) {
        EventBus.getDefault().post(AlbumPhotoPagerActivity.LoadMoreEvent.SUCCESS);
        queryDone = true;
        hideUpdateIcon();
        if (queryAIClusterRsp != null && queryAIClusterRsp.totalNum > 0 && queryAIClusterRsp.aiAlbumList != null && queryAIClusterRsp.aiAlbumList.aICluster != null) {
            adapter.updateData();
            adapter.notifyDataSetChanged();
            showContent();
            recyclerView.requestFocus();
            if (startIndex == 1) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TvLogger.d("mDetailRecyclerView.initFocus();");
                        recyclerView.focusToPosition(new int[]{1, 0});
                        recyclerView.initFocus();
                    }
                }, 200);
            } else {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TvLogger.d("mDetailRecyclerView.initFocus();");
                        recyclerView.setFocusPosition();
                    }
                }, 200);
            }
            // Example: totalNum 350 with window 1..200 moves the window to 201..400; the next
            // success has 350 <= 400 and marks everything loaded. The two tip branches between
            // them cover every count value, so the end tip shows at once whenever the list has at
            // most 2 rows; longer lists wait for focus to reach the last row.
            if (queryAIClusterRsp.totalNum <= endIndex) {
                hideLoading();
                allLoaded = true;
                int itemCount =  adapter.getItemCount();
                int[] intArray = getFocusIndexes();
                if (intArray[2] <= 1 && itemCount <= 2) {
                    setTipVisible(true);
                } else if (intArray[2] > 1 && itemCount <= 2){
                    setTipVisible(true);
                }
            } else {
                hideLoading();
                startIndex = endIndex + 1;
                endIndex = endIndex + PAGE_SIZE;
            }
        } else {
            // A null response, a zero total or a missing cluster list ends up on the invite panel
            // that offers uploading.
            hideLoading();
            showContent();
            showInviteView();
        }

    }

    /**
     * Makes the list and footer visible and hides both the invite and error panels, so only one of
     * the three states shows.
     */
    private void showContent() {
        listMoreLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.requestFocus();
        inviteStub.setVisibility(View.GONE);
        hideErrorView();
    }

    private void showLoadError() {
        showErrorView();
    }
    /**
     * Uses inviteLayout, which exists only after showInviteView has inflated the invite stub. The
     * panel becomes a square px360 on a side with a px40 bottom margin, white background and px10
     * padding; the size is reapplied only when it differs.
     */
    @Override
    public void setQrCodeView(Bitmap bitmap) {
        hide();
        int padding = (int) getResources().getDimension(R.dimen.px10);
        int marginBottom = (int) getResources().getDimension(R.dimen.px40);
        int imageWidth = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inviteLayout.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        if (layoutParams.height != imageWidth || layoutParams.width != imageWidth) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            inviteLayout.setLayoutParams(layoutParams);
        }
        inviteLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
        inviteLayout.setPadding(padding,padding,padding,padding);
        inviteImage.setImageBitmap(bitmap);
    }

    @Override
    public void showNoNet() {
        hideLoading();
        showLoadError();
    }

    @Override
    public void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 播放幻灯片
     */
    private void playSlideshow(boolean isPlaySlide) {
        // Starts the slideshow at the focused row and column, with nothing sent if there is no
        // focus position. The bundle keys and cache_type 4 match openPhotoPager, and the target
        // activity reads the photos through that cache type.
        int[] focusIndexes = recyclerView.getFocusPosition();
        if (focusIndexes != null) {
            checkQueryDone();
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", focusIndexes);
            bundle.putSerializable("CloudPhoto", new UserTagInfo());
            bundle.putBoolean("isPlaySlide",isPlaySlide);
            bundle.putInt("cache_type", 4);
            goNext(AlbumPlaySlideActivity.class, bundle, null);
        }
    }

    /**
     * Event the photo pager posts to ask for more rows; loadMore handles it whatever its value.
     */
    public enum LoadMoreEvent {START}

    /**
     * Returns [last row, trigger row, count]. count is the number of group-date changes among the
     * last three cached items, 0 to 2. It is counted only when there are more than 3 rows, at
     * least 3 cached items, and the last two dates are non-empty. The trigger row is three from
     * the end when count is 2 or there are at most 4 rows, otherwise four from the end. Example:
     * 10 rows with both last dates differing gives [9, 7, 2]. With 2 rows the trigger is -1, which
     * focus never reaches.
     */
    private int[] getFocusIndexes() {
        int itemCount = adapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        int count = 0;
        int preIndex;
        ArrayList<AlbumDetailItem> albumDetailItemArrayList = IntellectPersonDetaliCache.getInstance().
                getAlbumDetailItemArrayList();
        if (itemCount > 3 && albumDetailItemArrayList != null &&  albumDetailItemArrayList.size() >= 3
                && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 1).groupDate)
                && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate)) {
            if (!albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 1).groupDate.equals(
                    albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate )) {
                count = count + 1;
            }

            if (!albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate.equals(
                    albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 3).groupDate )) {
                count = count + 1;
            }
        }

        int[] intArray = new int[3];
        intArray[0] = itemCount - 1;
        if (count > 1 || itemCount <= 4) {
            preIndex = itemCount - 3;
        } else {
            preIndex = itemCount - 4;
        }
        intArray[1] = preIndex;
        intArray[2] = count;
        return intArray;
    }

    /**
     * The hidden state uses INVISIBLE, so the tip keeps its layout space.
     */
    private void setTipVisible(boolean isVisible) {
        if (isVisible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After the menu closes, focus returns to the list at its remembered position.
     */
    private void hideAlbumMenu() {
        if (menuView != null) {
            menuView.hideMenu();
            recyclerView.requestFocus();
            recyclerView.setFocusPosition();
        }

    }

    private void hideErrorView() {
        errorStub.setVisibility(View.GONE);
    }
    /**
     * Checks whether loading shows now and hides it 500 ms later. A new loadData in that gap can
     * lose its loading view to this pending hide.
     */
    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.hideLoading();
                }
            }, 500);
        }
    }
    private void hideRightMenu() {
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            recyclerView.requestFocus();
        }
    }
    /**
     * Acts only while the update indicator is visible, so later successful queries leave it alone.
     */
    private void hideUpdateIcon() {
        if (updateLayout.getVisibility() == View.VISIBLE) {
            updateLayout.setVisibility(View.GONE);
            if (updateIcon != null) {
                updateIcon.clearAnimation();
            }
        }
    }

    /**
     * 设置适应器
     */
    private void setupAdapter() {
        // The adapter's header tabs map position 0 to play all, 1 to the sort menu and 2 to the
        // date filter. For the filter, a focused row above 0 uses the group date of the row before
        // it; for example row 3 reads group 2, and row 0 stays 0.
        if (photo == null) {
            return;
        }
        adapter = new IntellectPersonDetailItemAdapter(this, photo);
        setupSortListener();
        recyclerView.setAdapter(adapter);
        adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int currentPosition, int lastPosition) {

            }

            @Override
            public void onPositionClick(int currentPosition) {
                TvLogger.d("currentPosition=" + currentPosition);
                if (0 == currentPosition) {
                    playAll();
                } else if (1 == currentPosition) {
                    showSortMenu();
                } else if (2 == currentPosition) {
                    int[] focusPosition = recyclerView.getFocusPosition();
                    if (adapter.getItemCount() > 1 && focusPosition != null) {
                        int row = focusPosition[0];
                        if (row > 0) {
                            row = row - 1;
                        }
                        groupDate = adapter.getGroupDate(row);
                        showDateFilter();
                    } else {
                        ToastUtils.show("暂无可筛选的相片");
                    }
                    hideAlbumMenu();
                }
            }
        });

        // Center or Enter opens the photo pager on key release and consumes only that release;
        // Menu toggles the menu on release and is never consumed.
        recyclerView.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                int keyCode = event.getKeyCode();
                TvLogger.d("setOnKeyByTVListener=" + keyCode);
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        openPhotoPager(false);
                        return true;
                    }
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        toggleMenu();
                    }
                }
                return false;
            }
        });
    }

    private void showDateFilter() {
        // Needs rightMenuView from initRightMenu and the recycler view from initView, and does
        // nothing without them.
        if (rightMenuView != null && recyclerView != null) {
            rightMenuView.showRightMenuView(recyclerView, sortType, groupDate);
        }
    }

    /**
     * Inflates the error panel once and reuses it afterwards. Its text depends on connectivity at
     * call time: connected means the request failed, otherwise no network. The refresh button
     * becomes the header's focus target so list navigation can reach it.
     */
    private void showErrorView() {
        boolean result =  CommonUtil.isNetWorkConnected(this);
        if (errorView == null) {
            errorView = errorStub.inflate().findViewById(R.id.detail_error_after_inflate);
            errorRefreshBtn = errorView.findViewById(R.id.album_detail_error_refresh_btn);
            ImageView noDataIv = errorView.findViewById(R.id.album_detail_error_iv);
            errorText = errorView.findViewById(R.id.album_detail_error_tv);
            errorRefreshBtn.setFocusable(true);
            errorRefreshBtn.setOnClickListener(this);
            errorRefreshBtn.requestFocus();
        }

        if (result) {
            errorText.setText(getResources().getString(R.string.network_request_failed));
        } else {
            errorText.setText(getResources().getString(R.string.network_not));
        }

        if (errorRefreshBtn != null) {
            adapter.setHeaderBroderViewFocus(errorRefreshBtn);
            errorRefreshBtn.requestFocus();
        }
        recyclerView.setVisibility(View.GONE);
        errorStub.setVisibility(View.VISIBLE);
        errorRefreshBtn.requestFocus();
        listMoreLayout.setVisibility(View.GONE);
        inviteStub.setVisibility(View.GONE);
    }


    /**
     * 初始化菜单
     */
    private void initAlbumMenu() {
        // Wires the options menu: play all, upload, date filter through the member button, and
        // sort through the filter button. Each action closes the menu so focus returns to the
        // list. Releasing Menu inside the open menu closes it as well.
        menuView = new AlbumDetailMenuView(this, 3);
        menuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAll();
                hideAlbumMenu();
            }
        });
        menuView.setOnUploadPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAlbumMenu();
                goUpload();
            }
        });
        /*添加筛选弹窗*/
        menuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] focusPosition = recyclerView.getFocusPosition();
                if (adapter.getItemCount() > 1 && focusPosition != null) {
                    int row = focusPosition[0];
                    if (row > 0) {
                        row = row - 1;
                    }
                    groupDate = adapter.getGroupDate(row);
                    showDateFilter();
                } else {
                    ToastUtils.show("暂无可筛选的相片");
                }
                hideAlbumMenu();
            }
        });


        menuView.setOnFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu();
                hideAlbumMenu();
            }
        });

        menuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU ) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideAlbumMenu();
                    }
                }
            }
        });
    }

    /**
     * 设置排序
     */
    private void setupSortListener() {
        adapter.setSortClickListener(new IntellectPersonDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {

            }
        });
    }

    /**
     * 初始化布局
     */
    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化右侧菜单
     */
    private void initRightMenu() {
        // A click stores the item's tag as sortType and moves focus to row p + 1. List rows start
        // at 1, so item 0 maps to row 1. Focus moves only when it is not already on that row.
        rightMenuView = new DetailRightMenuView(this,false,CaiyunConstant.PHOTO_ID_INTELLECT_PERSON,"PersonDataIntellect");
        rightMenuView.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View v, int p) {
                sortType = (int) v.getTag();
                hideRightMenu();
                focusRow = recyclerView.getFocusPosition()[0];
                if (focusRow != (p + 1)) {
                    recyclerView.requestFocus();
                    recyclerView.focusToPosition(new int[]{(p + 1), 0});
                }
            }

            @Override
            public void onItemRightMenuSelect(View v, int p) {

            }
        });
    }

    /**
     * Every call shows the loading view and queries the current window, as long as not all rows
     * have been loaded.
     */
    private void loadMoreIfNeeded() {
        if (!allLoaded) {
            loadData(true);
        }
    }

    private void resetQueryState() {
        queryDone = false;
    }

    /**
     * Inflates the invite panel once. Its refresh button grows to 1.1 times its size over 200 ms
     * and swaps background on focus, then shrinks back on blur. Each call shows the panel, makes
     * it the header's focus target, hides the list header and the footer, and hides the error
     * panel.
     */
    private void showInviteView() {
        if (inviteView == null) {
            inviteView = inviteStub.inflate().findViewById(R.id.detail_invite_upload_after_inflate);
            inviteLayout = inviteView.findViewById(R.id.ll_l);
            inviteImage = inviteView.findViewById(R.id.no_data_iv);
            inviteImage.setImageResource(0);
            inviteRefreshBtn = inviteView.findViewById(R.id.album_detail_refresh_btn);
            inviteRefreshBtn.setFocusable(true);
            inviteRefreshBtn.requestFocus();
            inviteRefreshBtn.setOnClickListener(this);
            inviteRefreshBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                        v.setBackgroundResource(R.drawable.top_btn_focus);
                    } else {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                        v.setBackgroundResource(R.drawable.top_btn_default);
                    }
                }
            });
        }
        show();
        if (inviteRefreshBtn != null) {
            adapter.setHeaderBroderViewFocus(inviteRefreshBtn);
            inviteRefreshBtn.requestFocus();
        }
        adapter.setHeaderHide();
        inviteStub.setVisibility(View.VISIBLE);
        listMoreLayout.setVisibility(View.GONE);
        hideErrorView();
    }

    /**
     * 点击空视图上传
     */
    private void goUpload() {
        // Opens the upload screen with its title, second tip, source 3 and mode type "1". It also
        // says no app download is offered.
        Bundle extras = new Bundle();
        extras.putBoolean("downloadAppInstead", false);//不下载app
        extras.putInt("source", 3);
        //二维码提示
        extras.putString("title", "通过下面方式上传照片/视频");
        extras.putString("tip2", getResources().getString(R.string.str_code_scan2));
        extras.putString("modeType", "1");
        goNext(UpLoadContentActivity.class, extras, null);
    }

    /**
     * 播放全部
     */
    private void playAll() {
        // Starts the slideshow only when the adapter exists and reports photos; otherwise it shows
        // the same toast in both cases.
        if (adapter != null) {
            if (adapter.isHasAlbumPhoto()) {
                playSlideshow(true);
            } else {
                showToast("暂无可播放照片，请先上传才能播放哦");
            }
        } else {
            showToast("暂无可播放照片，请先上传才能播放哦");
        }
    }

    /**
     * 打开图片预览
     * @param isPlaySlide 是否需要自动播放
     */
    private void openPhotoPager(boolean isPlaySlide) {
        // Opens the single-photo viewer at the focused position. Nothing happens without focus or
        // without cached items. The bundle layout matches playSlideshow.
        int[] position = recyclerView.getFocusPosition();
        ArrayList<AlbumDetailItem> albumDetailItemArrayList = IntellectPersonDetaliCache.getInstance().
                getAlbumDetailItemArrayList();
        if (position != null && albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            checkQueryDone();
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", position);
            bundle.putSerializable("CloudPhoto", new UserTagInfo());
            bundle.putBoolean("isPlaySlide",isPlaySlide);
            bundle.putInt("cache_type", 4);
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }

    private void checkQueryDone() {
        if (!queryDone) {
            return;
        }
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isShowLoading) {
        // The presenter is created on first use and reused afterwards. The saved sort code maps to
        // the query order flags: 0 gives (1, 0), 1 gives (1, 1), 2 gives (0, 0), and any other
        // gives (0, 1). With showSortMenu's labels, fileOrder 1 pairs with upload time and order 0
        // with reverse order. The end tip is hidden only when the first window is requested.
        if (isShowLoading) {
            showLoading(true);
        }
        if (presenter == null) {
            presenter = new IntellectPersonDetailPresenter(this, this);
        }
        // With no cloud account no query is sent; the waiting pager gets FAILED and the loading
        // view is hidden, as on a failed query.
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            int sort = SharedPrefManager.getInt(CaiyunConstant.PHOTO_ID_INTELLECT_PERSON, 0);
            int fileOrder = sort == 0 || sort == 1 ? 1 : 0;
            int order = sort == 0 || sort == 2 ? 0 : 1;
            if (1 == startIndex) {
                setTipVisible(false);
            }
            presenter.queryAICluster(CommonUtil.getAccountCloud(), photo.getPhotoCoverID(), fileOrder, order, startIndex, endIndex);
        } else {
            EventBus.getDefault().post(AlbumPhotoPagerActivity.LoadMoreEvent.FAILED);
            hideLoading();
        }
    }
    /**
     * Returns paging to the first window and clears allLoaded. The shared cache is not touched
     * here.
     */
    private void reload() {
        startIndex = 1;
        endIndex = PAGE_SIZE;
        allLoaded = false;
        loadData(true);
    }

    /**
     * Every call in this class passes true. The false branch would show the update indicator with
     * the looping animation instead of the loading view.
     */
    private void showLoading(boolean isShow){
        if (isShow) {
            loadingView.showLoading("正在获取数据，请稍候...");
            updateLayout.setVisibility(View.GONE);
        } else {
            updateLayout.setVisibility(View.VISIBLE);
            Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_loading);
            updateIcon.setAnimation(loadingAnim);
            updateIcon.startAnimation(loadingAnim);
        }
    }

    /**
     * 展示排序菜单
     */
    private void showSortMenu() {
        // Builds a new sort menu each time. Its label is picked from the saved sort code 0 to 3,
        // and the code is passed as the selected item. Picking an item stores its position as the
        // new code, which ties list order to codes. Picking the current code does nothing; a new
        // one clears sort focus and reloads from the first window.
        DetailRightMenuView detailRightMenuView = new DetailRightMenuView(this,true,CaiyunConstant.PHOTO_ID_INTELLECT_PERSON,"PersonDataIntellect");
        int sortType = SharedPrefManager.getInt(CaiyunConstant.PHOTO_ID_INTELLECT_PERSON, 0);
        String filterStr = sortType==0?getString(R.string.sort_upload_time_reverse_order):sortType==1?getString(R.string.sort_upload_time_positive_order): sortType ==2?getString(R.string.sort_create_time_reverse_order):getString(R.string.sort_create_time_positive_order);
        detailRightMenuView. showRightMenuView(recyclerView, sortType, filterStr);
        detailRightMenuView.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View v, int p) {
                detailRightMenuView.hideRightMenuView();
                TvLogger.d("position = " + p);
                if (sortType == p) return;
                adapter.clearSortViewFocus();//清除原来焦点
                SharedPrefManager.putInt(CaiyunConstant.PHOTO_ID_INTELLECT_PERSON, p);
                //重新加载数据
                reload();
            }

            @Override
            public void onItemRightMenuSelect(View v, int position) {

            }
        });

    }

    /**
     * 展示或隐藏菜单
     */
    private void toggleMenu() {
        // Does nothing until initAlbumMenu has created the menu.
        if (menuView != null) {
            if (menuView.isShowing()) {
                menuView.hideMenu();
            } else {
                menuView.showMenu();
            }
        }
    }
}
