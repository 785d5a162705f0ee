/*
 * Shows the photos of one city, taken from an AddressInfo passed in the intent, as a paged TV list
 * with an error state and an empty state that invites an upload. Requests go through
 * IntellectAddressdetailPresenter via loadData, and the results return to
 * qryUserCityContentSuccess or qryUserCityContentFail. Those callbacks pick the visible view and
 * advance the paging window. The sort choice is stored in SharedPrefManager under
 * PHOTO_ID_INTELLECT_ADDRESS and read again on every request. getFocusBounds reads items from the
 * IntellectAddressDetaliCache singleton, which onDestroy clears. Focus moving near the end of the
 * list, or a posted LoadMoreEvent, requests the next page, and each load outcome is posted back on
 * EventBus as SUCCESS or FAILED.
 */
package com.chinamobile.caiyun.activity;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.caiyun.adapter.IntellectAddressDetailItemAdapter;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.contract.IntellectAddressdetailContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.net.rsp.QryUserCityContentRsp;
import com.chinamobile.caiyun.presenter.IntellectAddressdetailPresenter;
import com.chinamobile.caiyun.ui.component.AlbumDetailMenuView;
import com.chinamobile.caiyun.ui.component.AlbumPhotoMenuView;
import com.chinamobile.caiyun.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntellectAddressdetailActivity extends CaiYunBaseActivity implements IntellectAddressdetailContract.View, QrCodeCommonContract.viewListener {
    /**
     * Rows requested by the first call. pageSize grows by this amount after each success whose
     * reported total exceeds the current pageSize.
     */
    public static final int PAGE_SIZE = 200;

    private TVRecyclerView detailRecyclerView;
    private IntellectAddressdetailPresenter presenter;
    private TextView stateView;
    /**
     * Sort value sent to the presenter. Every loadData call recomputes it from the stored sort id.
     */
    private int sortMode =1;
    /**
     * Paging window. reloadData resets it to 1 and PAGE_SIZE, and qryUserCityContentSuccess
     * advances it while the reported total exceeds pageSize.
     */
    private int pageIndex = 1;
    private int pageSize = PAGE_SIZE;


    private LinearLayout inviteLayout;
    private ImageView noDataImage;
    private TextView refreshButton;
    private TextView errorRefreshButton;


    private DetailRightMenuView rightMenuView;
    private AlbumDetailMenuView detailMenuView;

    private View errorView;
    private View inviteUploadView;


    /**
     * Tag of the last chosen date-filter item. It is passed back to showRightMenuView so the menu
     * reopens at that item.
     */
    private int filterType = 0;

    private IntellectAddressDetailItemAdapter detailAdapter;

    /**
     * Group date of the focused row, used as the current value of the date-filter menu.
     */
    private String groupDateFilter = "";

    /**
     * Set once the reported total fits in pageSize. After that, loadNextPage sends no request.
     */
    private boolean allLoaded = false;
    private AddressInfo addressInfo;
    /**
     * Set by reloadData. The next error or empty result clears it and moves focus to the refresh
     * button of that view.
     */
    private boolean pendingRefresh=false;

    /**
     * Hides the loading indicator 500 ms after the call instead of at once.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hide();
            }

        }, 500);
    }

    /**
     * Sends one request for the current page window. addressInfo must be non-null, because its
     * country, province and city are read without checks.
     */
    private void loadData(boolean showProgress) {
        if (showProgress) {
            show();
        }
        // The stored sort id maps to two request values. Id 0 gives sortMode 1 and sortType 1, id
        // 1 gives 1 and 0, id 2 gives 0 and 1, and id 3 gives 0 and 0. Any other id also ends with
        // 0 and 0, because sortType keeps its default.
        int sortid=SharedPrefManager.getInt(CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS,0);
        if(sortid==0)
        {
            sortMode=1;
        }
        else if(sortid==1)
        {
            sortMode=1;
        }
        else
        {
            sortMode=0;
        }
        int sortType=0;
        if(sortid==0||sortid==2)
        {
            sortType=1;

        }
        else if(sortid==1||sortid==3)
        {
            sortType=0;
        }
        // A first-page request hides the end-of-list text so it does not linger while the list is
        // replaced.
        if (1 == pageIndex) {
        setStateVisible(false);
      }
        presenter.qryUserCityContent(CommonUtil.getAccountCloud(), addressInfo.getCountry(), addressInfo.getProvince(),addressInfo.getCity(), sortMode, sortType, pageIndex, pageSize);
    }



    /**
     * 显示错误界面
     */
    private void showErrorView() {
        // Replaces both the list and the empty view with the error view, and gives focus to the
        // error view's refresh button.
        hide();
        errorView.setVisibility(View.VISIBLE);
        errorRefreshButton.requestFocus();
        inviteUploadView.setVisibility(View.GONE);
        detailRecyclerView.setVisibility(View.GONE);

        // After a reloadData, the pending flag is consumed here so that the empty-result branch
        // does not act on it again.
        if (pendingRefresh) {
            pendingRefresh = false;
            errorRefreshButton.requestFocus();
        }
    }





    /**
     * Opens the bottom menu, or closes it if it is already showing. Does nothing before initMenu
     * has run.
     */
    private void toggleMenu() {
        if (detailMenuView != null) {
            if (!detailMenuView.isShowing()) {
                detailMenuView.showMenu();
            } else {
                hideMenu();
            }
        }
    }

    private int focusedRow = 0;

    /**
     * 显示日期筛选菜单
     */
    private void showRightMenu() {
        // Both views must exist. The menu is anchored to the list and opens with the stored filter
        // tag and group date.
        if (rightMenuView != null && detailRecyclerView != null) {
            rightMenuView.showRightMenuView(detailRecyclerView, filterType, groupDateFilter);
        }
    }


    /**
     * 跳转至上传界面
     */
    private void goUpload() {
        // Builds the arguments for the upload screen: no download-app prompt, source 3, a fixed
        // title, and the second scan-tip string.
        Bundle bundle = new Bundle();
        bundle.putBoolean("downloadAppInstead", false);
        bundle.putInt("source", 3);
        bundle.putString("title", "通过下面方式上传照片/视频");
        bundle.putString("tip2", getResources().getString(R.string.str_code_scan2));
        goNext(UpLoadContentActivity.class, bundle, null);
    }

    @Override
    public void initData() {
        // The presenter must exist before reloadData runs, because reloadData reaches it through
        // loadData.
        presenter = new IntellectAddressdetailPresenter(this, this);
        reloadData();
    }

    @Override
    public void initView() {
        stateView = findViewById(R.id.tv_state);

        // initRecyclerView runs first because the sort, tab and key listeners attach to
        // detailAdapter or detailRecyclerView, which it creates.
        initRecyclerView();
        initInviteView();
        initErrorView();
        initSortListener();
        initListeners();

        initRightMenu();
        initMenu();

        // Retry dialog for a failed later page. OK retries through loadNextPage, and Cancel only
        // dismisses the dialog.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                loadNextPage();
                loadMoreDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread for each posted LoadMoreEvent. It requests the next page, or posts
     * SUCCESS at once if every page is already loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(LoadMoreEvent event) {
        TvLogger.d(IntellectAddressdetailActivity.class.getSimpleName(), event.toString());
        loadNextPage();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递的值
        addressInfo = getIntent().getParcelableExtra("City");
        if (addressInfo != null && !StringUtil.isEmpty(addressInfo.getCity())) {//缓存地点名字
            CommonUtil.initPhotoIdAddressIntellect(addressInfo.getCity());

        }
        setContentLayout(R.layout.activity_address_detail);
        // Registration lets loadMore receive events. onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared item cache that getFocusBounds reads, so those items do not outlive
        // this screen.
        IntellectAddressDetaliCache.getInstance().clear();
        System.gc();
    }

    @Override
    public void qryUserCityContentFail(String errorCode) {
        // Subscribers are told the load failed before the UI changes, whatever page failed.
        EventBus.getDefault().post(AlbumPhotoPagerActivity.LoadMoreEvent.FAILED);
        hide();
        // A failed later page keeps the list already shown and offers the retry dialog, but only
        // while the activity is RESUMED. This keeps the dialog from opening while another screen
        // is on top. A failed first page shows the error view instead.
        if (pageIndex != 1) {
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                loadMoreDialog.show();
            }
        } else {
            showErrorView();
        }
    }

    @Override
    public void qryUserCityContentSuccess(QryUserCityContentRsp userTagRsp) {
        // SUCCESS is posted even when the response turns out to be empty.
        EventBus.getDefault().post(AlbumPhotoPagerActivity.LoadMoreEvent.SUCCESS);
        hideLoading();
        // Only a response with a positive total and a non-null content list counts as data.
        // Anything else goes to the invite-upload view.
        if (userTagRsp != null && userTagRsp.totalNum > 0 && userTagRsp.cityContentList != null
                && userTagRsp.cityContentList.contentInfo != null) {
            errorView.setVisibility(View.GONE);
            inviteUploadView.setVisibility(View.GONE);
            detailRecyclerView.setVisibility(View.VISIBLE);
            // The response is not handed over. updateData is called without arguments, and the
            // whole list is then redrawn.
            detailAdapter.updateData();
            detailAdapter.notifyDataSetChanged();
            detailRecyclerView.requestFocus();
            // After 200 ms, the first page puts focus on row 1, column 0. Focused rows are offset
            // by one from group indexes elsewhere in this class. Later pages restore the previous
            // focus position instead.
            if (pageIndex == 1) {
                detailRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TvLogger.d("mDetailRecyclerView.initFocus();");
                        detailRecyclerView.focusToPosition(new int[]{1, 0});
                        detailRecyclerView.initFocus();
                    }
                }, 200);
            } else {

                detailRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TvLogger.d("mDetailRecyclerView.initFocus();");

                        detailRecyclerView.setFocusPosition();
                    }
                }, 200);
            }
            // The whole result fits in the window, so the end is marked. Both inner branches show
            // the end text whenever the adapter holds two rows or fewer, whatever the group count.
            // Longer lists show the text from onMove when the last row gets focus.
            if (userTagRsp.totalNum <= pageSize) {
                allLoaded = true;
                int itemCount = detailAdapter.getItemCount();
                int[] focusBounds = getFocusBounds();
                if (focusBounds[2] <= 1 && itemCount <= 2) {
                    setStateVisible(true);
                } else if (focusBounds[2] > 1 && itemCount <= 2) {
                    setStateVisible(true);
                }
            } else {
                // 下一页从当前已请求范围的末尾之后开始
                pageIndex = pageSize + 1;
                pageSize += PAGE_SIZE;
            }
        } else {
            // Empty result: clears any old QR image and leaves the loading indicator up.
            // setQrCodeView hides the indicator when it receives the code bitmap.
            noDataImage.setImageResource(0);
            show();
            inviteUploadView.setVisibility(View.VISIBLE);
            refreshButton.requestFocus();
            showNoDataTitle();
            errorView.setVisibility(View.GONE);
            detailRecyclerView.setVisibility(View.GONE);
            if (pendingRefresh) {
                pendingRefresh = false;
                refreshButton.requestFocus();
            }
        }
    }


    /**
     * Turns the invite area into a white px360 square with px10 padding and a px40 bottom margin
     * around the QR bitmap, then hides the loading indicator.
     */
    @Override
    public void setQrCodeView(Bitmap mCodeBmp) {

        hide();
        int p10 = (int) getResources().getDimension(R.dimen.px10);
        int p40 = (int) getResources().getDimension(R.dimen.px40);
        int p360 = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams bottomMargin = (RelativeLayout.LayoutParams) inviteLayout.getLayoutParams();
        bottomMargin.bottomMargin = p40;
        // The size is re-applied only when it differs, which avoids a needless relayout on
        // repeated calls.
        if (bottomMargin.height != p360 || bottomMargin.width != p360) {
            bottomMargin.width = p360;
            bottomMargin.height = p360;
            inviteLayout.setLayoutParams(bottomMargin);
        }
        inviteLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
        inviteLayout.setPadding(p10, p10, p10, p10);
        noDataImage.setImageBitmap(mCodeBmp);
    }

    @Override
    public void showNoNet() {
        showErrorView();
    }


    /**
     * Hiding uses INVISIBLE instead of GONE, so the text keeps its space and the layout does not
     * shift.
     */
    private void setStateVisible(boolean visible) {
        if (visible) {
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideMenu() {
        if (detailMenuView != null) {
            detailMenuView.hideMenu();
        }
    }

    private void hideRightMenu() {
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            // Focus returns to the list once the date menu closes.
            detailRecyclerView.requestFocus();
        }
    }

    /**
     * Wires the four actions of the bottom menu, and each action closes the menu. The member
     * action does the same date-filter lookup as tab position 2.
     */
    private void initMenu() {
        detailMenuView = new AlbumDetailMenuView(this, 3);
        detailMenuView.setOnPlayListener(v -> {
            playSlideShow(false);
            hideMenu();
        });
        detailMenuView.setOnUploadPhotoListener(v -> {
            hideMenu();
            goUpload();
        });
        detailMenuView.setOnMemberListener(v -> {
            // Focused row r maps to group r − 1, and row 0 maps to group 0. With one row or none
            // there is nothing to filter, so a toast is shown instead.
            int[] position = detailRecyclerView.getFocusPosition();
            if (detailAdapter.getItemCount() > 1 && position != null) {
                groupDateFilter = detailAdapter.getGroupDate(position[0] > 0 ? (position[0] - 1) : position[0]);
                showRightMenu();
            } else {
                ToastUtils.show("暂无可筛选的相片");
            }
            hideMenu();
        });
        detailMenuView.setOnFilterListener(v -> {
            showSortMenu();
            hideMenu();
        });
        detailMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {

            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Releasing the menu key while the menu is open closes it.
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                    hideMenu();
                }
            }
        });
    }


    private void initErrorView() {
        // A ViewStub can be inflated only once, so this must run once per activity.
        errorView = ((ViewStub) findViewById(R.id.album_detail_load_error)).inflate();
        LinearLayout mErrorLayout = errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams mErrorLayoutparams = (ViewGroup.MarginLayoutParams) mErrorLayout.getLayoutParams();
        mErrorLayoutparams.topMargin = 40;
        mErrorLayout.setLayoutParams(mErrorLayoutparams);
        errorView.setVisibility(View.GONE);
        ImageView errImg = errorView.findViewById(R.id.network_failed_iv);
        TextView errHeadText = errorView.findViewById(R.id.network_failed_tv);
        TextView errBottomText = errorView.findViewById(R.id.tv_error_des);
        errorRefreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
        // Retry restarts from page 1.
        errorRefreshButton.setOnClickListener(v -> {
            reloadData();
        });

    }

    private void initListeners() {
        initTabCallback();
        initKeyListener();
    }

    private void initInviteView() {
        // Empty state with a QR code for uploading. It starts hidden, and
        // qryUserCityContentSuccess shows it when no content arrives.
        inviteUploadView = ((ViewStub) findViewById(R.id.album_detail_invite_upload)).inflate();
        inviteLayout = inviteUploadView.findViewById(R.id.ll_l);
        noDataImage = inviteUploadView.findViewById(R.id.no_data_iv);
        TextView step1tv = inviteUploadView.findViewById(R.id.tv_step_first);
        step1tv.setText(R.string.str_code_scan1);
        LinearLayout mllRefresh = inviteUploadView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams mErrorLayoutparams = (ViewGroup.MarginLayoutParams) mllRefresh.getLayoutParams();
        mErrorLayoutparams.topMargin = (int) getResources().getDimension(R.dimen.px160);
        mllRefresh.setLayoutParams(mErrorLayoutparams);
        inviteUploadView.setVisibility(View.GONE);
        refreshButton = inviteUploadView.findViewById(R.id.album_detail_refresh_btn);
        // Clears the QR image and the white background set by setQrCodeView before reloading from
        // page 1.
        refreshButton.setOnClickListener(v -> {
            noDataImage.setImageResource(0);
            inviteLayout.setBackgroundResource(0);
            reloadData();
        });
    }

    private void initRecyclerView() {
        detailRecyclerView = findViewById(R.id.tvrv_footprint_detail);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        detailRecyclerView.setLayoutManager(layoutManager);
        detailRecyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                int itemCount = detailAdapter.getItemCount();
                int[] focusBounds = getFocusBounds();
                // Example with 10 rows and groupCount 0: the bounds are {9, 6, 0}. Focusing row 6
                // hides the end text and requests the next page. Once allLoaded is set, focusing
                // row 9 shows the end text.
                if (allLoaded && position[0] == focusBounds[0]&&itemCount > 2) {//全部加载完且焦点到达最后一项时，显示底部提示
                    setStateVisible(true);
                }
                if (position[0] == focusBounds[1]) {
                    setStateVisible(false);
                    loadNextPage();
                }
            }
        });
        // The adapter is created here, before initTabCallback and initSortListener attach to it.
        detailAdapter = new IntellectAddressDetailItemAdapter(addressInfo);
        detailRecyclerView.setAdapter(detailAdapter);
    }

    private void initRightMenu() {
        // Date-filter menu shown by showRightMenu. A click moves focus to the row of the chosen
        // group.
        rightMenuView = new DetailRightMenuView(this,false,CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS,"AddressDataIntellect");
        rightMenuView.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View itemView, int position) {

                // The item tag must hold an Integer. It becomes filterType, used the next time the
                // menu opens.
                filterType = (int) itemView.getTag();
                hideRightMenu();

                // Menu item p corresponds to list row p + 1.
                focusedRow = detailRecyclerView.getFocusPosition()[0];
                // 焦点已在所选日期的位置，无需移动焦点
                if (focusedRow == (position + 1)) {
                    return;
                }

                detailRecyclerView.requestFocus();
                detailRecyclerView.focusToPosition(new int[]{position + 1, 0});
            }

            @Override
            public void onItemRightMenuSelect(View itemView, int position) {


            }
        });
    }

    private void initKeyListener() {
        // Key handling for the list. A key is reported as consumed only when Enter opens the photo
        // pager.
        detailRecyclerView.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {

            /**
             * 回调通知 recyclerview 按键事件
             */
            @Override
            public boolean onKey(KeyEvent keyEvent) {
                int keyCode = keyEvent.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:

                        // While the error or invite view is visible, false is returned and the key
                        // is not consumed.
                        if ((errorView != null && errorView.getVisibility() == View.VISIBLE)
                                || (inviteUploadView != null && inviteUploadView.getVisibility() == View.VISIBLE)) {
                            return false;
                        }
                        // Only the key release acts. The press is passed through.
                        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                            return false;
                        }
                        openPhotoPager(false);
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        if ((errorView != null && errorView.getVisibility() == View.VISIBLE)
                                || (inviteUploadView != null && inviteUploadView.getVisibility() == View.VISIBLE)) {
                            return false;
                        }
                        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                            return false;
                        }
                        // After toggling, control leaves the switch, and the menu key is still
                        // reported as not consumed.
                        toggleMenu();
                }
                return false;
            }
        });
    }

    /**
     * 处理顶部按钮点击：播放幻灯片、排序、日期筛选
     */
    private void initTabCallback() {
        detailAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionClick(int position) {
                // Tab 0 plays a slideshow, tab 1 opens the sort menu, and tab 2 opens the date
                // filter using the focused-row lookup described in initMenu.
                if (position == 0) {
                    playSlideShow(false);
                } else if (position == 1) {
                    showSortMenu();
                } else if (position == 2) {
                    int[] position2 = detailRecyclerView.getFocusPosition();
                    if (detailAdapter.getItemCount() > 1 && position2 != null) {
                        groupDateFilter = detailAdapter.getGroupDate(position2[0] > 0 ? (position2[0] - 1) : position2[0]);
                        showRightMenu();
                    } else {
                        ToastUtils.show("暂无可筛选的相片");
                    }
                    hideMenu();
                }
            }

            @Override
            public void onPositionChange(int oldPosition, int currentPosition) {


            }
        });
    }


    /**
     * Requests the next window with the progress indicator, unless allLoaded is set.
     */
    private void loadNextPage() {
        if (!allLoaded) {
            loadData(true);
        } else {
            // Nothing is left to fetch, so SUCCESS is posted to give subscribers the same answer
            // as a real load.
            EventBus.getDefault().post(AlbumPhotoPagerActivity.LoadMoreEvent.SUCCESS);
        }
    }

    /**
     * Event type that loadMore subscribes to. Load outcomes are posted with
     * AlbumPhotoPagerActivity.LoadMoreEvent instead.
     */
    public enum LoadMoreEvent {
        START
    }
    /**
     * Created in initView. qryUserCityContentFail shows it when a later page fails.
     */
    Dialog loadMoreDialog;
    private void showNoDataTitle() {
        // Shows the city name as the title of the empty view. Skipped when there is no city.
        if (inviteUploadView != null && addressInfo != null && !StringUtil.isEmpty(addressInfo.getCity())) {
            LinearLayout keyNoDataTitleLayout = inviteUploadView.findViewById(R.id.ll_nodata_title);
            keyNoDataTitleLayout.setVisibility(View.VISIBLE);
            TextView keyNoDataTitle = inviteUploadView.findViewById(R.id.tv_nodata_title);
            keyNoDataTitle.setText(addressInfo.getCity());
        }
    }
    /**
     * Builds a new sort menu on each call, opened at the stored sort id. The title is the
     * upload-time label for id 0 and the capture-time label for any other id.
     */
    private void showSortMenu() {
        DetailRightMenuView rightSortMenu = new DetailRightMenuView(this, true, CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS, "AddressDataIntellect");
        int sortId=SharedPrefManager.getInt(CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS,0);
        String title="";
        if(sortId==0)
        {
            title="按上传时间";
        }
        else
        {
            title="按拍摄时间";
        }
        rightSortMenu.showRightMenuView(detailRecyclerView, sortId, title);
        rightSortMenu.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View itemView, int position) {
                rightSortMenu.hideRightMenuView();
                TvLogger.d("position = " + position);
                // Choosing the current id changes nothing. Any other choice is stored, which gives
                // loadData new sort values, and the list reloads from page 1.
                if (sortId == position) {
                    return;
                }
                detailAdapter.clearSortViewFocus();
                SharedPrefManager.putInt(CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS, position);
                reloadData();
            }
            @Override
            public void onItemRightMenuSelect(View itemView, int position) {
            }
        });
    }
    /**
     * Resets the paging window to page 1 and PAGE_SIZE and clears allLoaded before requesting.
     * pendingRefresh tells the result view to take focus.
     */
    private void reloadData() {
        pendingRefresh = true;
        pageIndex = 1;
        pageSize = PAGE_SIZE;
        allLoaded = false;
        loadData(true);

    }

    private void initSortListener() {
        detailAdapter.setSortClickListener(new IntellectAddressDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {
            }
        });
    }

    /**
     * 返回最后一项的position、触发加载下一页的position及末尾分组的切换次数
     */
    private int[] getFocusBounds() {
        int firstBound = 0;
        int secondBound = 0;
        int groupCount = 0;
        int itemCount = detailAdapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        ArrayList<AlbumDetailItem> mAlbumDetailItemArrayList = IntellectAddressDetaliCache.getInstance().getAlbumDetailItemArrayList();

        // groupCount counts date changes among the last three cached items, giving 0 to 2. It is
        // counted only when the adapter has more than three rows and all three dates are
        // non-empty.
        if (itemCount > 3 && mAlbumDetailItemArrayList != null && mAlbumDetailItemArrayList.size() >= 0) {
            if (!StringUtil.isEmpty(mAlbumDetailItemArrayList.get(mAlbumDetailItemArrayList.size() - 1).groupDate) && !StringUtil.isEmpty(mAlbumDetailItemArrayList.get(mAlbumDetailItemArrayList.size() - 2).groupDate) && !StringUtil.isEmpty(mAlbumDetailItemArrayList.get(mAlbumDetailItemArrayList.size() - 3).groupDate)) {
                if (!mAlbumDetailItemArrayList.get(mAlbumDetailItemArrayList.size() - 1).groupDate.equals(mAlbumDetailItemArrayList.get(mAlbumDetailItemArrayList.size() - 2).groupDate)) {
                    groupCount++;
                }
                if (!mAlbumDetailItemArrayList.get(mAlbumDetailItemArrayList.size() - 2).groupDate.equals(mAlbumDetailItemArrayList.get(mAlbumDetailItemArrayList.size() - 3).groupDate)) {
                    groupCount++;
                }
            }
        }
        firstBound = itemCount - 1;
        // Example: 10 rows with groupCount 0 or 1 give secondBound 6. With groupCount 2 it is 10 −
        // 3 = 7, and with only 4 rows it is 4 − 3 = 1.
        secondBound = (groupCount <= 1 && itemCount > 4) ? (itemCount - 4) : (itemCount - 3);

        return new int[]{firstBound, secondBound, groupCount};
    }

    /**
     * Opens the full-screen pager at the focused row and column. It passes an empty UserTagInfo
     * and cache type 6, disables likes and hides the top bar. Nothing happens when no position is
     * focused.
     */
    private void openPhotoPager(boolean isPlaySlide) {

        int[] focusPosition = detailRecyclerView.getFocusPosition();

        if (focusPosition != null) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", focusPosition);
            bundle.putSerializable("CloudPhoto",new UserTagInfo());
            bundle.putBoolean("isPlaySlide", isPlaySlide);
            bundle.putInt("cache_type",6);
            bundle.putBoolean("like_disable",true);
            bundle.putBoolean("hide_top_bar",true);
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }

    /**
     * 播放幻灯片
     */
    private void playSlideShow(boolean isPlaySlide) {
        // Needs at least one photo in the adapter, otherwise only a toast is shown. Unlike
        // openPhotoPager, it opens AlbumPlaySlideActivity and passes neither like_disable nor
        // hide_top_bar.
        if (detailAdapter != null && detailAdapter.isHasAlbumPhoto()) {
            int[] focusPosition = detailRecyclerView.getFocusPosition();
            if (focusPosition != null) {

                Bundle mBundle = new Bundle();
                mBundle.putIntArray("Position", focusPosition);
                mBundle.putSerializable("CloudPhoto", new UserTagInfo());
                mBundle.putBoolean("isPlaySlide", isPlaySlide);
                mBundle.putInt("cache_type", 6);
                goNext(AlbumPlaySlideActivity.class, mBundle, null);
            }
        } else {
            ToastUtils.show("暂无可播放照片，请先上传才能播放哦");
        }
    }

}
