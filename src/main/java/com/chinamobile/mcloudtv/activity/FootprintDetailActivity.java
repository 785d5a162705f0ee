/*
 * Shows the photos of one footprint city from the intent's City extra as a focus-driven TV list
 * that loads in pages of 99 through FamilyFootprintPresenter. loadData sends a request, and one of
 * three callbacks answers it: success appends a page through refreshList, no-data shows an invite
 * panel with a WeChat QR code, and failure shows an error panel or a retry dialog. Moving focus
 * near the bottom row requests the next page while needLoadNext holds. Page state is shared with
 * the LoadMoreUtil singleton, and photo data with the FootsDetalCache singleton. The menu key and
 * tabs open slideshow, upload, sort and group-filter actions, and voice commands arrive through
 * the Xiri scene.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.FootprintDetailItemAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MessageEventBean;
import com.chinamobile.mcloudtv.bean.net.common.CityInfo;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.FamilyFootprintContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.db.FootsDetalCache;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.presenter.FamilyFootprintPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FootprintDetailActivity extends BaseActivity
        implements FamilyFootprintContract.detailView, QrCodeCommonContract.view, ISceneListener {

    private FamilyFootprintPresenter presenter;
    private PageInfo pageInfo;
    private CityInfo cityInfo;
    private TextView stateView;
    private TVRecyclerView recyclerView;
    private FootprintDetailItemAdapter adapter;

    private View inviteView;
    private LinearLayout qrLayout;
    private ImageView qrImage;
    private TextView inviteRefreshButton;
    /**
     * Next page number to request, 1-based; it advances after each non-final page, returns to 1 on
     * a sort change, and is re-read from LoadMoreUtil in onResume.
     */
    private int pageNum = 1;
    /**
     * Items per page; hasMorePages compares the server total against pageSize * pageNum.
     */
    private int pageSize = 99;
    /**
     * Group date of the focused row, handed to the filter menu by showFilterMenu.
     */
    private String groupDate = "";
    /**
     * Integer tag of the last clicked filter-menu item, passed back to showRightMenuView so the
     * menu can reopen with that choice.
     */
    private int menuTag = 0;
    private int focusRow = 0;
    /**
     * Set once the last page has arrived; it lets onMove show stateView when focus reaches the
     * final row, and a sort change clears it.
     */
    private boolean reachedEnd = false;

    private View errorView;
    private TextView errorRefreshButton;
    private boolean refreshRequested = false;//标识是否点击过"刷新"

    private DetailRightMenuView rightMenuView;
    private QrCodeCommonPresenter qrCodePresenter;
    private AlbumDetailMenuView albumMenuView;

    private Scene scene;
    private Feedback feedback;
    private String sceneJson;
    private String sceneTag = "FootprintDetailActivity";
    /**
     * Retry dialog shown when a page after the first fails; its OK button repeats loadData.
     */
    Dialog loadMoreDialog;
    /**
     * False after the final page has loaded, which stops onMove from requesting more; it is
     * mirrored into LoadMoreUtil on every successful load.
     */
    private boolean needLoadNext = true;

    /**
     * Reads the City extra and, when it has a content ID, passes that to
     * CommonUtil.initPhotoIdFoots. loadData dereferences cityInfo without a check, so a City extra
     * is required before any load runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityInfo = (CityInfo) this.getIntent().getSerializableExtra("City");
        if (cityInfo != null) {
            if (!StringUtil.isEmpty(cityInfo.getContentID())) {
                CommonUtil.initPhotoIdFoots(cityInfo.getContentID());
            }
        }
        // 语控
        initScene();
        // initScene runs before the layout is set, so scene and feedback already exist when
        // onResume calls scene.init.
        setContentLayout(R.layout.activity_footprint_detail);
    }

    @Override
    public void hideLoading() {
        hide();
    }

    /**
     * Builds presenter, adapter and panels, then starts loading page 1. It uses recyclerView, so
     * initView must have run first. Both ViewStubs are inflated before loadData because every load
     * callback toggles errorView and inviteView.
     */
    @Override
    public void initData() {
        presenter = new FamilyFootprintPresenter(this);
        pageInfo = new PageInfo();
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same cityInfo that loadData queries.
        adapter = new FootprintDetailItemAdapter(cityInfo);
        recyclerView.setAdapter(adapter);
        initInviteView();

        initErrorView();
        initMessageBoxView();
        initListeners();
        initRightMenu();
        initAlbumMenu();
        // pageNum is still 1 here, so this first request uses the full-rebind branch of
        // refreshList.
        loadData(true);
    }

    /**
     * Finds the views, installs the focus-move listener that drives paging, and builds the retry
     * dialog used when later pages fail.
     */
    @Override
    public void initView() {
        stateView = findViewById(R.id.tv_state);
        recyclerView = findViewById(R.id.tvrv_footprint_detail);
        // position[0] is the focused adapter row. Rows are recomputed on every move because the
        // item count grows as pages arrive.
        recyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                int[] boundaryRows = removeMessageBox();
                // boundaryRows[0] is the last row and boundaryRows[1] is the load-more trigger row,
                // so topIndex holds the last row and bottomIndex the trigger row.
                int topIndex = boundaryRows[0];
                int bottomIndex = boundaryRows[1];
                //加载完成，直接显示出来
                if (reachedEnd) {
                    // Only after the last page: reaching the final row reveals stateView.
                    if (position[0] == topIndex) {
                        setLoadingVisible(true);
                    }
                }

                // Reaching the trigger row hides stateView and, unless the final page is already
                // in, asks for the next page.
                if (position[0] == bottomIndex) {
                    setLoadingVisible(false);
                    if(needLoadNext) {
                        loadData(true);
                    }
                }
            }
        });
        // OK repeats the same page request, because pageNum advances only after a successful load.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                loadData(true);
                loadMoreDialog.dismiss();
            }
        });
    }

    /**
     * Clears the shared FootsDetalCache, which holds the list that openPhotoPager and
     * removeMessageBox index into.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FootsDetalCache.getInstance().clear();
    }

    @Override
    public void onExecute(Intent intent) {
        // feedback.begin runs before the command is handled so the voice service is answered for
        // this intent.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String command) {
                if ("key1".equals(command)) {             //  查看照片
                    openPhotoPager(false);
                } else if ("key2".equals(command)) {        //  幻灯片播放
                    // true marks the voice path, as the openPlaySlide doc says; menu and tab
                    // actions pass false.
                    openPlaySlide(true);
                } else if ("key31".equals(command)) {       //  退出应用
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    /**
     * Releases the voice scene while hidden; onResume calls init again, so the two calls must stay
     * paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 语控
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
        // Syncs the next page number with the page info LoadMoreUtil holds, which loadData
        // registered through setFootParameter.
        pageNum = LoadMoreUtil.getInstance().getmPageInfo().getPageNum();
    }

    /**
     * One specific error code, and any code that CommonUtil.isUserNotMember flags, both open
     * CloudErrorActivity, post a MessageEventBean and finish this screen. Any other failure keeps
     * the screen and is handled by page number below.
     */
    @Override
    public void queryRegionContentFail(String errorCode) {
            //足迹内容加载失败
        if("1809012303".equals(errorCode)){
            goNext(CloudErrorActivity.class,null,null);
            EventBus.getDefault().post(new MessageEventBean());
            finish();
            return;
        }

        if (CommonUtil.isUserNotMember(errorCode)) {
            CloudErrorActivity.startFromNoMember(this);
            EventBus.getDefault().post(new MessageEventBean());
            finish();
            return;
        }
        // A failed page after the first keeps the loaded list and offers the retry dialog. A
        // failed first page replaces the list with the error panel and puts focus on its refresh
        // button.
        if (pageInfo.getPageNum() != 1) {
            loadMoreDialog.show();
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorRefreshButton.requestFocus();
            inviteView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        // A failure that follows a refresh-button press ends the refresh cycle and returns focus
        // to the error refresh button.
        if (refreshRequested) {
            refreshRequested = false;
            errorRefreshButton.requestFocus();
        }
    }

    /**
     * An empty result swaps the list for the invite panel. The QR image is cleared and the loading
     * view shown until setQrCodeView delivers the new code.
     */
    @Override
    public void queryRegionContentNoData() {
        qrImage.setImageResource(0);
        show();
            // The QR presenter is created on the first empty result and reused after that.
            if(qrCodePresenter == null) {
                qrCodePresenter = new QrCodeCommonPresenter(this, this);
            }
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");

        inviteView.setVisibility(View.VISIBLE);
        inviteRefreshButton.requestFocus();
        // Adds the city name as a title when the city string is not empty.
        showNoDataCity();
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (refreshRequested) {
            refreshRequested = false;
            inviteRefreshButton.requestFocus();
        }

    }

    /**
     * Decides from totalCount whether more pages remain. Example with pageSize 99: total 150 on
     * page 1 gives 150 > 99, so the page is appended and pageNum becomes 2; on page 2, 150 > 198
     * is false, so the final-page branch runs.
     */
    @Override
    public void queryRegionContentSuccess(int totalCount) {
        if (hasMorePages(pageNum, totalCount)) {
            //有更多数据
            needLoadNext = true;
            LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
            // refreshList gets the page number before it is incremented, so page 1 triggers the
            // full rebind.
            refreshList(pageNum, false);
            pageNum++;
            pageInfo.setPageNum(pageNum);
        } else {
            //没有更多数据
            refreshList(pageNum, true);
            reachedEnd = true;
            needLoadNext =false;
            LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
            // Short final lists never let focus reach the last row through onMove, so stateView is
            // shown right away: at most 4 items when the tail has at most one date change, or at
            // most 3 when it has two.
            int itemCount = adapter.getItemCount();
            int[] boundaryRows = removeMessageBox();
            if(boundaryRows[2] <= 1 && itemCount <= 4){
                setLoadingVisible(true);
            }else if(boundaryRows[2] > 1 && itemCount <= 3){
                setLoadingVisible(true);
            }

        }
    }


    /**
     * Callback for the invitation QR bitmap. It hides the loading view, styles the holder as a
     * padded white 360px square and shows the code.
     */
    @Override
    public void setQrCodeView(Bitmap qrBit) {
        hide();
        int qrPadding = (int) getResources().getDimension(R.dimen.px10);
        int qrMarginBottom = (int) getResources().getDimension(R.dimen.px40);
        int qrSize = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrLayout.getLayoutParams();
        layoutParams.bottomMargin = qrMarginBottom;
        // New layout params are applied only when the holder is not already qrSize square.
        if (layoutParams.height != qrSize || layoutParams.width != qrSize) {
            layoutParams.width = qrSize;
            layoutParams.height = qrSize;
            qrLayout.setLayoutParams(layoutParams);
        }
        qrLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrLayout.setPadding(qrPadding, qrPadding, qrPadding, qrPadding);
        qrImage.setImageBitmap(qrBit);
    }


    @Override
    public void showLoading() {
        show();
    }


    /**
     * Only hides the album menu if it exists. Every album-menu action and the filter tab call it
     * after doing their work.
     */
    private void unregisterPushReceiver() {
        if (albumMenuView != null) {
            albumMenuView.hideMenu();
        }
    }

    /**
     * Closes the group filter menu and gives focus back to the list.
     */
    private void hideRightMenu() {
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            recyclerView.requestFocus();
        }
    }

    /**
     * Builds the menu-key popup. Each handler runs its action and then hides the popup through
     * unregisterPushReceiver.
     */
    private void initAlbumMenu() {
        albumMenuView = new AlbumDetailMenuView(this);
        albumMenuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlaySlide(false);
                unregisterPushReceiver();
            }
        });

        albumMenuView.setOnUploadPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unregisterPushReceiver();
                openUploadPage();
            }
        });

        albumMenuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int len = 0;
                int[] position = recyclerView.getFocusPosition();
                len = adapter.getItemCount();
                // Needs more than one adapter item and a focused cell; otherwise a toast says
                // there are no photos to filter.
                if (len <= 1 || position == null) {
                    ToastUtils.show("暂无可筛选的相片");
                } else {
                    // Adapter row 0 is not a group, so the group index is row - 1, clamped at 0.
                    // Example: focus on row 3 reads group 2.
                    groupDate = adapter.getGroupDate(position[0] > 0 ? position[0] - 1 : position[0]);
                    showFilterMenu();
                }
                unregisterPushReceiver();
            }
        });

        albumMenuView.setOnFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu();
                unregisterPushReceiver();
            }
        });
        albumMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {
                // A menu-key release inside the open popup closes it, so the key toggles the menu.
                if (keycode == KeyEvent.KEYCODE_MENU && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    unregisterPushReceiver();
                }
            }
        });
    }

    /**
     * Inflates the load-error panel from its ViewStub. ViewStub.inflate works only once, so this
     * must run a single time. The panel stays hidden until a first-page load fails.
     */
    private void initErrorView() {
        ViewStub albumLoadErrorStub = findViewById(R.id.album_detail_load_error);
        errorView = albumLoadErrorStub.inflate();

        LinearLayout errorLayout = errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) errorLayout.getLayoutParams();
        // 40 here is a raw pixel value, not a dimension resource.
        margin.topMargin = 40;
        errorLayout.setLayoutParams(margin);
        errorView.setVisibility(View.GONE);

        ImageView network_failed_iv = errorView.findViewById(R.id.network_failed_iv);
        TextView network_failed_tv = errorView.findViewById(R.id.network_failed_tv);
        TextView tv_error_des = errorView.findViewById(R.id.tv_error_des);
        errorRefreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
        // Refresh sets refreshRequested and reloads the current pageNum through
        // registerPushReceiver.
        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPushReceiver();
            }
        });
    }

    private void initListeners() {
        initTabListener();
        initKeyListener();
    }

    /**
     * Inflates the empty-result panel once from its ViewStub, sets its step text and button
     * spacing, and leaves it hidden until queryRegionContentNoData.
     */
    private void initInviteView() {
        ViewStub albumUploadStub = findViewById(R.id.album_detail_invite_upload);
        inviteView = albumUploadStub.inflate();
        qrLayout = inviteView.findViewById(R.id.ll_l);
        qrImage = inviteView.findViewById(R.id.no_data_iv);
        TextView uploadFirTextV = inviteView.findViewById(R.id.tv_step_first);
        uploadFirTextV.setText(R.string.str_code_scan1);
        LinearLayout inviteBtnLayout = inviteView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams btnLayMargin = (ViewGroup.MarginLayoutParams) inviteBtnLayout.getLayoutParams();
        btnLayMargin.topMargin = (int) getResources().getDimension(R.dimen.px160);
        inviteBtnLayout.setLayoutParams(btnLayMargin);
        inviteView.setVisibility(View.GONE);

        inviteRefreshButton = inviteView.findViewById(R.id.album_detail_refresh_btn);
        inviteRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the old QR image and white background before reloading, so no stale code
                // shows while the new one is fetched.
                qrImage.setImageResource(0);
                qrLayout.setBackgroundResource(0);
                registerPushReceiver();
            }
        });
    }

    /**
     * Builds the group filter menu. Clicking item n moves list focus to the first cell of that
     * group.
     */
    private void initRightMenu() {
        rightMenuView = new DetailRightMenuView(this, false, Constant.PHOTO_ID_FOOTS, "FootsData");
        rightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View view, int position) {
                // Each menu item view must carry an Integer tag, or this cast throws.
                menuTag = (Integer) view.getTag();
                hideRightMenu();
                int[] focusPosition = recyclerView.getFocusPosition();
                focusRow = focusPosition[0];
                // Menu position n maps to adapter row n + 1 because row 0 precedes the groups.
                // Example: position 2 focuses row 3, column 0. If focus is already on that row,
                // nothing moves.
                if (focusRow == (position + 1)) {
                    return;
                }
                recyclerView.requestFocus();
                recyclerView.focusToPosition(new int[]{position + 1, 0});
            }

            @Override
            public void onItemRightMenuSelect(View view, int position) {

            }
        });
    }

    /**
     * Key handling for the list. Enter or DPAD-center opens the focused photo, and the menu key
     * toggles the album menu. Both are ignored while the error or invite panel is visible, and
     * both act only on key release.
     */
    private void initKeyListener() {
        recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {

                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Both panels may still be null before initData inflates them, hence the
                        // null checks.
                        if ((errorView == null || errorView.getVisibility() != View.VISIBLE)
                                && (inviteView == null || inviteView.getVisibility() != View.VISIBLE)) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                openPhotoPager(false);
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        if ((errorView == null || errorView.getVisibility() != View.VISIBLE)
                                && (inviteView == null || inviteView.getVisibility() != View.VISIBLE)) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                toggleAlbumMenu();
                            }
                        }
                        break;
                    default:
                        break;
                }

                // The menu key and key-down events are not consumed, so the list's default
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Tab clicks 0 to 3 map to slideshow, upload, sort menu and group filter. Tab 3 repeats the
     * album-menu filter logic, including the row - 1 group lookup.
     */
    private void initTabListener() {
        adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int currentPosition, int previousPosition) {

            }

            @Override
            public void onPositionClick(int position) {
                if (position == 0) {
                    openPlaySlide(false);
                } else if (position == 1) {
                    openUploadPage();
                } else if (position == 2) {
                    showSortMenu();
                } else if (position == 3) {
                    int len = 0;
                    int[] focusPosition = recyclerView.getFocusPosition();
                    len = adapter.getItemCount();
                    if (len <= 1 || focusPosition == null) {
                        ToastUtils.show("暂无可筛选的相片");
                    } else {
                        groupDate = adapter.getGroupDate(focusPosition[0] > 0 ? focusPosition[0] - 1 : focusPosition[0]);
                        showFilterMenu();
                    }
                    unregisterPushReceiver();
                }
            }

        });
    }

    /**
     * The scene JSON is built once here and returned unchanged by onQuery for every voice query.
     */
    private void initScene() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    /**
     * Runs only when the invite panel exists and the city string is not empty; it then shows the
     * title row with that city.
     */
    private void showNoDataCity() {
        if (null != inviteView && null != cityInfo) {
            if (StringUtil.isEmpty(cityInfo.getCity())) return;
            LinearLayout nodataProvinceLayout = inviteView.findViewById(R.id.ll_nodata_title);
            nodataProvinceLayout.setVisibility(View.VISIBLE);
            TextView provinceTextView = inviteView.findViewById(R.id.tv_nodata_title);
            provinceTextView.setText(cityInfo.getCity());
        }
    }

    /**
     * Opens a fresh sort menu each time, marking the stored choice. Stored sort codes 0 to 2 map
     * to specific labels, and any other value maps to the create-time positive-order label.
     */
    private void showSortMenu() {
        DetailRightMenuView menu = new DetailRightMenuView(this, true, Constant.PHOTO_ID_FOOTS, "FootsData");
        // The sort choice is stored in SharedPrefManager under Constant.PHOTO_ID_FOOTS; loadData
        // reads the same key for every request.
        final int sortType = SharedPrefManager.getInt(Constant.PHOTO_ID_FOOTS, 0);
        String curSort = "";
        if (sortType == 0) {
            curSort = getString(R.string.sort_upload_time_reverse_order);
        } else if (sortType == 1) {
            curSort = getString(R.string.sort_upload_time_positive_order);
        } else if (sortType == 2) {
            curSort = getString(R.string.sort_create_time_reverse_order);
        } else {
            curSort = getString(R.string.sort_create_time_positive_order);
        }
        menu.showRightMenuView(recyclerView, sortType, curSort);
        menu.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View view, int position) {
                menu.hideRightMenuView();
                TvLogger.d("position = " + position);
                // Choosing the current sort does nothing. A different choice stores the menu
                // position as the new sort code, resets paging to page 1 with reachedEnd cleared,
                // and reloads.
                if (sortType == position) {
                    return;
                }
                adapter.clearSortViewFocus();
                SharedPrefManager.putInt(Constant.PHOTO_ID_FOOTS, position);
                pageNum = 1;
                reachedEnd = false;
                loadData(true);
            }

            @Override
            public void onItemRightMenuSelect(View view, int position) {

            }
        });
    }


    /**
     * The menu key alternates between showing the album menu and hiding it.
     */
    private void toggleAlbumMenu() {
        if (albumMenuView != null) {
            if (!albumMenuView.isShowing()) {
                albumMenuView.showMenu();
            } else {
                unregisterPushReceiver();
            }
        }
    }

    /**
     * Shows the group filter menu positioned on the list, with the last clicked tag and the
     * focused group's date.
     */
    private void showFilterMenu() {
        if (rightMenuView != null && recyclerView != null) {
            rightMenuView.showRightMenuView(recyclerView, menuTag, groupDate);
        }
    }

    /**
     * Toggles stateView between VISIBLE and GONE.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter's sort control sends focus to row 1, column 0, the first cell after row 0.
     */
    private void initMessageBoxView() {
        adapter.setSortClickListener(new FootprintDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {
                recyclerView.requestFocus();
                recyclerView.focusToPosition(new int[]{1, 0});
            }
        });
    }

    /**
     * Marks a refresh as requested so the next load callback refocuses the right refresh button,
     * then reloads the current pageNum.
     */
    private void registerPushReceiver() {
        refreshRequested = true;
        loadData(true);
    }

    /**
     * Strictly greater: a total of exactly 99 on page 1 counts as the last page.
     */
    private boolean hasMorePages(int pageNum, int total) {
        return total > (pageSize * pageNum);
    }


    /**
     * Opens the pager on the focused photo. Row 0 holds no photo, so only rows above 0 act.
     */
    private void openPhotoPager(boolean isPlaySlide) {
        int[] focusPosition = recyclerView.getFocusPosition();
        if (focusPosition != null && focusPosition[0] > 0) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", focusPosition);

            CloudPhoto cphoto = new CloudPhoto();
            // Cache group index is row - 1 and content index is the column. Example: focus {2, 3}
            // reads group 1, content 3, and passes its photoId extra.
            String photoId = FootsDetalCache.getInstance().getAlbumDetailItemArrayList().
                    get(focusPosition[0] - 1).contents.get(focusPosition[1]).getExtInfo().get("photoId");
            cphoto.setPhotoID(photoId);

            bundle.putSerializable("CloudPhoto", cphoto);
            bundle.putBoolean("isPlaySlide", isPlaySlide);
            bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_FOOTS);
            bundle.putBoolean("like_disable",true);
            bundle.putBoolean("hide_top_bar",true);
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }

    // 返回{最后一行, 触发加载更多的行, 末尾三组之间日期分组变化的次数}
    private int[] removeMessageBox() {
        // The count of date changes is left at 0 unless there are more than three items, at least
        // three cached groups, and non-empty groupDates on the last three.
        int itemCount = adapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        ArrayList<AlbumDetailItem> list = FootsDetalCache.getInstance().getAlbumDetailItemArrayList();
        int dateChanges = 0;
        if (itemCount > 3 && list != null && list.size() >= 3) {
            if (!StringUtil.isEmpty(list.get(list.size() - 1).groupDate) && !StringUtil.isEmpty(list.get(list.size() - 2).groupDate)
                    && !StringUtil.isEmpty(list.get(list.size() - 3).groupDate)) {
                // Compares the last three groups pairwise. Example: dates A, B, B give 1 change;
                // A, B, C give 2.
                if (!list.get(list.size() - 1).groupDate.equals(list.get(list.size() - 2).groupDate)) {
                    dateChanges++;
                }

                if (!list.get(list.size() - 2).groupDate.equals(list.get(list.size() - 3).groupDate)) {
                    dateChanges++;
                }
            }
        }
        // Example with 10 items: 1 change gives {9, 6, 1}, and 2 changes give {9, 7, 2}. With
        // fewer than four items and no changes the trigger row is negative, so onMove never
        // matches it.
        return new int[]{itemCount - 1, dateChanges <= 1 ? itemCount - 4 : itemCount - 3, dateChanges};
    }


    /**
     * 刷新相册列表
     *
     * @param pageNum 当前页码
     * @param refresh 是否已加载到最后一页
     */
    private void refreshList(int pageNum, boolean refresh) {
        // updateData is called before the notify calls below.
        adapter.updateData();
        // Page 1 rebinds everything and resets focus after a 200 ms delay. Later pages notify only
        // the changed range recorded in FootsDetalCache.
        if (pageNum == 1) {
            adapter.notifyDataSetChanged();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.initFocus();

                }
            }, 200);
        } else {
            adapter.notifyItemRangeChanged(FootsDetalCache.getInstance().getNeedUpdateStart(), FootsDetalCache.getInstance().getNeedUpdateCount());
        }
        // Tells LoadMoreUtil how many content items the cache holds in total.
        LoadMoreUtil.getInstance().setLoadNextPageCount(FootsDetalCache.getInstance().getTotalContent()
                .size());
        if (recyclerView != null) {
            // Clears "new" flags 500 ms after the rebind, through the guarded updateNewFlags.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNewFlags();
                }
            }, 500);
        }
        // Any successful page hides both panels and shows the list, even after an earlier error or
        // empty result.
        errorView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Calls PushMessageListModel.updateNewFlagByContentId for every content ID in every adapter
     * group, skipping null lists.
     */
    private void updateNewFlags() {
        if (adapter != null) {
            TvLogger.d("updateNewFlag story ");
            ArrayList<AlbumDetailItem> datas = adapter.getDatas();
            if (datas != null) {
                for (AlbumDetailItem item : datas) {
                    ArrayList<ContentInfo> contents = item.contents;
                    if (contents != null) {
                        for (ContentInfo content : contents) {
                            String contentId = content.getContentID();
                            PushMessageListModel.getInstance().updateNewFlagByContentId(contentId);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param isPlaySlide 是否是从语控跳入
     */
    private void openPlaySlide(boolean isPlaySlide) {
        // Needs at least one album photo per the adapter and a focused cell. It sends the focus
        // position with an empty CloudPhoto, with no photo ID, unlike openPhotoPager.
        if (adapter != null && adapter.isHasAlbumPhoto()) {
            int[] focusPosition = recyclerView.getFocusPosition();
            if (focusPosition != null) {
                Bundle bundle = new Bundle();
                bundle.putIntArray("Position", focusPosition);

                CloudPhoto cphoto = new CloudPhoto();
                // No photo ID is set here; the slideshow gets its position from the Position
                // extra.
                bundle.putSerializable("CloudPhoto", cphoto);
                bundle.putBoolean("isPlaySlide", isPlaySlide);
                bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_FOOTS);
                goNext(AlbumPlaySlideActivity.class, bundle, null);
            }
        } else {
            ToastUtils.show("暂无可播放照片，请先上传才能播放哦");
        }
    }

    /**
     * Opens the upload screen with source code 3, a fixed title and the second QR-step string.
     */
    private void openUploadPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("downloadAppInstead", false);
        bundle.putInt("source",3);
        bundle.putString("title", "通过下面方式上传照片/视频");
        bundle.putString("tip2", getResources().getString(R.string.str_code_scan2));
        goNext(UpLoadContentActivity.class, bundle, null);
    }


    /**
     * Requests page pageNum with the stored sort order. The queryRegionContent callbacks in this
     * class handle each outcome.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }

        int sortType = SharedPrefManager.getInt(Constant.PHOTO_ID_FOOTS, 0);
        // A new first page hides stateView, since the end of the list is not yet known.
        if (1 == pageNum) {
            setLoadingVisible(false);
        }
        // A fresh PageInfo each call is what queryRegionContentFail reads to tell a first-page
        // failure from a later one.
        pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        LoadMoreUtil.getInstance().setFootParameter(cityInfo.getProvince(), cityInfo.getCity(), sortType, pageInfo);
        // LoadMoreUtil gets the same province, city, sort and PageInfo as the presenter, so the
        // two stay in step.
        presenter.queryRegionContent(cityInfo.getProvince(), cityInfo.getCity(), sortType, pageInfo);
    }
}
