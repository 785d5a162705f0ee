/*
 * Shows the photos of one category in a TV list and pages them in from a presenter, reloading
 * while the user moves focus down the list. FamilyCategeoryPresenter reports each request through
 * the success, no-data or fail callbacks. The paging state (pageNum, needLoadNext,
 * lastPageReached, isLoadingPage) is mirrored in the LoadMoreUtil singleton and read back in
 * onResume. An empty first result shows an invite panel whose QR image comes from
 * QrCodeCommonPresenter, and a failure shows an error panel or, past page 1, a retry dialog. Key
 * presses, menus and voice commands open photo pager or slide-show screens that read
 * ThingsDetalCache, which onDestroy clears.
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
import com.chinamobile.mcloudtv.adapter.CategoryDetailItemAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MessageEventBean;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.contract.FamilyCategoryContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.db.ThingsDetalCache;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.presenter.FamilyCategeoryPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the category-detail and QR-code view callbacks plus the voice scene listener, so the
 * presenters and the scene SDK call back into this activity.
 */
public class CategoryDetailActivity extends BaseActivity implements FamilyCategoryContract.detailView, QrCodeCommonContract.view, ISceneListener {
    private TVRecyclerView recyclerView;
    private TextView stateText;
    private CategoryDetailItemAdapter adapter;
    private View errorView;
    private TextView errorRefreshButton;
    private View inviteView;
    private LinearLayout qrCodeLayout;
    private ImageView noDataImage;
    private TextView inviteRefreshButton;
    private QrCodeCommonPresenter qrCodePresenter;
    private PageInfo pageInfo;
    /**
     * Mode value sent with every detail request and stored in LoadMoreUtil. Nothing here changes
     * it from 0.
     */
    private int thingsMode = 0;
    /**
     * Page number the next request will ask for. It starts at 1, rises by one after each full
     * page, and onResume overwrites it from LoadMoreUtil.
     */
    private int pageNum = 1;
    /**
     * Requested page size. A response counts as a full page when its cache count is at least this
     * value.
     */
    private int pageSize = 99;
    private DetailRightMenuView rightMenuView;
    /**当前分组日期**/
    private String groupDate = "";
    /**菜单选中的position**/
    private int clickedItemIndex = 0;
    /**
     * Row that held focus when a right-menu item was clicked. It decides whether focus must be
     * moved.
     */
    private int focusRow = 0;
    private AlbumDetailMenuView albumDetailMenuView;
    private FamilyCategeoryPresenter categoryPresenter ;
    private Scene scene;
    private Feedback feedback;
    private String sceneJsonText;
    /**
     * Once true it is never reset here. While set, focus landing on the last row shows the state
     * label.
     */
    private boolean lastPageReached = false;
    /**
     * Key passed to XiriSceneUtil both to build the scene JSON and to decode voice commands.
     */
    private String sceneTag = "CategoryDetailActivity";
    /**
     * Retry prompt used only when a page after the first fails to load.
     */
    Dialog loadMoreDialog;
    /**
     * Category taken from the launching intent. Every request reads its class ID, so loadData
     * needs it non-null.
     */
    private GetCategoryListRsp.ThingsClassListDTO classInfo;

    /**
     * Whether another page may exist. It is kept equal to LoadMoreUtil's flag on each success.
     */
    private boolean needLoadNext = true;

    /**
     * Guards the focus prefetch against stacking requests. Only the prefetch path sets it, and all
     * three result callbacks clear it.
     */
    private boolean isLoadingPage = false;

    @Override
    public void setQrCodeView(Bitmap outBitmap) {
        // The loading indicator shown by getCategoryDetailNoData is hidden here once the QR bitmap
        // arrives.
        hide();
        int padding = (int) getResources().getDimension(R.dimen.px10);
        int qrMarginBottom =(int) getResources().getDimension(R.dimen.px40);
        int qrSize=(int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
        layoutParams.bottomMargin = qrMarginBottom;
        // Layout params are reassigned only when the size differs, so repeated QR results do not
        // force a relayout. Bottom margin is updated in place either way.
        if (layoutParams.height != qrSize || layoutParams.width != qrSize) {
            layoutParams.width = qrSize;
            layoutParams.height = qrSize;
            qrCodeLayout.setLayoutParams(layoutParams);
        }
        qrCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrCodeLayout.setPadding(padding, padding, padding, padding);
        noDataImage.setImageBitmap(outBitmap);
    }


    @Override
    public void showLoading() {
        show();
    }

    @Override
    public void getCategoryDetailFail(String code) {
        isLoadingPage = false;
        // pageInfo is the object built by the last loadData, so its page number is the page that
        // failed. Page 1 swaps in the error panel, while later pages keep the list and offer a
        // retry.
        if (pageInfo.getPageNum() != 1) {
            loadMoreDialog.show();
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorRefreshButton.requestFocus();
            inviteView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // String.valueOf turns a null code into "null", so neither comparison below throws. On
        // these codes the activity redirects, posts an empty MessageEventBean and finishes, after
        // the panel or dialog above has already been set.
        if ("1809012303".equals(String.valueOf(code))) {
            goNext(CloudErrorActivity.class, null, null);
            EventBus.getDefault().post(new MessageEventBean());
            finish();
        } else if (CommonUtil.isUserNotMember(String.valueOf(code))) {
            CloudErrorActivity.startFromNoMember(this);
            EventBus.getDefault().post(new MessageEventBean());
            finish();
        }
    }

    @Override
    public void getCategoryDetailNoData() {
        isLoadingPage = false;
        // Clears any earlier QR image and keeps the loading indicator up until setQrCodeView hides
        // it.
        noDataImage.setImageResource(0);
        show();
        // The QR presenter is created lazily on the first empty result and then reused.
        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(this, this);
        }
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");
        inviteView.setVisibility(View.VISIBLE);
        inviteRefreshButton.requestFocus();
        showNoDataTitle();
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void getCategoryDetailSuccess(int listSize, PageInfo responsePageInfo) {
        isLoadingPage = false;
        // A response is a full page when its cache count is non-null and at least pageSize. For
        // example, with pageSize 99 a cache of 99 refreshes the list, advances pageNum from 1 to 2
        // and writes 2 back into the response. A cache of 40 marks the last page instead.
        if(responsePageInfo.getCache()!=null&&responsePageInfo.getCache() >= responsePageInfo.getPageSize()){
            needLoadNext = true;
            LoadMoreUtil.getInstance().setNeedLoadNext(true);
            // refreshList receives pageNum before the increment, so the first full page still
            // takes the initial-focus path.
            refreshList(pageNum, false);
            pageNum++;
            responsePageInfo.setPageNum(pageNum);
        }else{
            refreshList(pageNum, true);
            lastPageReached = true;
            needLoadNext= false;
            LoadMoreUtil.getInstance().setNeedLoadNext(false);
            int itemCount = adapter.getItemCount();
            // On the last page a short list shows the state label at once rather than waiting for
            // focus to reach the last row. The limit is 4 items when the last three dates change
            // at most once, and 3 items when they change twice.
            int[] boundaryRows = registerPushReceiver();
            if (boundaryRows[2] <= 1 && itemCount <= 4) {
                setLoadingVisible(true);
            } else if (boundaryRows[2] > 1 && itemCount <= 3) {
                setLoadingVisible(true);
            }
        }
    }

    @Override
    public void hideLoading() {
        hide();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra may be absent. Photo IDs are initialised only when a category with a non-empty
        // name was passed.
        classInfo = (GetCategoryListRsp.ThingsClassListDTO) getIntent().getSerializableExtra("CloudCategoryBasic");

        if (classInfo != null && !StringUtil.isEmpty(classInfo.getThingsName())) {
            CommonUtil.initPhotoIdThings(classInfo.getClassID());
        }
        // The scene objects are created here, before any onResume calls scene.init.
        initScene();
        setContentLayout(R.layout.activity_category_detail);
    }


    @Override
    public void initView() {
        stateText = findViewById(R.id.tv_state);
        recyclerView = findViewById(R.id.tvrv_category_detail);
        recyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                int[] boundaryRows = registerPushReceiver();
                // Example with 10 rows and one date change: the boundary rows are {9, 6, 1}. Focus
                // on row 9 shows the label once the last page is reached, and focus on row 6 hides
                // it.
                if (lastPageReached && position[0] == boundaryRows[0]) {
                    setLoadingVisible(true);
                }
                if (position[0] == boundaryRows[1]) {
                    setLoadingVisible(false);
                }
                // Prefetch starts three rows before the last. With 20 rows, reaching row 16
                // requests the next page while needLoadNext is still true and no page request
                // is pending.
                if (position[0] == boundaryRows[0] - 3) { //提前加载
                    if (needLoadNext && !isLoadingPage) {
                        isLoadingPage = true;
                        loadData(true);
                    }
                }
            }
        });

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

    @Override
    public void initData() {
        // pageInfo is created before the first request so the fail callback always has an object
        // to read. The adapter must exist before the init calls below attach listeners to it.
        categoryPresenter = new FamilyCategeoryPresenter(this);
        pageInfo = new PageInfo();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryDetailItemAdapter(classInfo);
        recyclerView.setAdapter(adapter);
        initInviteView();
        initErrorView();
        initMessageBoxView();
        initListeners();
        initRightMenu();
        initAlbumMenu();
        //初始化
        loadData(true);

    }
    /**
     * 加载数据
     */
    private void loadData(boolean isNew) {
        // Only isNew requests show the loading indicator. The state label is hidden whenever page
        // 1 is requested.
        if (isNew) {
            show();

        }
        if (1 == pageNum) {
            setLoadingVisible(false);
        }
        // A fresh PageInfo with cache 0 is built for each request, so the response's cache count
        // reflects only that page. For example, after two full pages the request is page 3 with
        // size 99.
        pageInfo = new PageInfo();
        pageInfo.setCache(0);
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        // LoadMoreUtil is given the same class, mode and page as the request, and onResume later
        // reads pageNum and needLoadNext back from it.
        LoadMoreUtil.getInstance().setThingSParameter(classInfo.getClassID(), thingsMode, pageInfo);
        categoryPresenter.getCategoryDetail(classInfo.getClassID(), thingsMode, pageInfo);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // scene.init runs on every resume and is paired with scene.release in onPause.
        scene.init(this);
        // Replaces the local paging state with whatever LoadMoreUtil holds, so the two stay in
        // step after returning from another screen.
        pageNum = LoadMoreUtil.getInstance().getmPageInfo().getPageNum();
        needLoadNext = LoadMoreUtil.getInstance().isNeedLoadNext();
        if(!needLoadNext){//最后已经1页了
            lastPageReached = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared cache that openPhotoPager and registerPushReceiver read.
        ThingsDetalCache.getInstance().clear();
    }

    /***
     * 弹出菜单
     */
    private void showRightMenu() {
        if (null != rightMenuView && null != recyclerView) {
            // Passes the last chosen menu index and the date group of the focused row set by the
            // filter actions.
            rightMenuView.showRightMenuView(recyclerView, clickedItemIndex, groupDate);
        }
    }
    /**
     * 清除列表内容的新消息标识
     */
    private void updateNewFlags() {
        if (adapter != null) {
            TvLogger.d("updateNewFlag story ");
            ArrayList<AlbumDetailItem> data = adapter.getDatas();

            if (data != null) {
                // Clears the new-message flag of every content item in every loaded group by
                // content ID. Items with null contents are skipped.
                for (int i = 0; i < data.size(); i++) {
                    AlbumDetailItem albumDetailItem = data.get(i);
                    if (albumDetailItem.contents != null) {
                        for (ContentInfo contentInfo : albumDetailItem.contents) {
                            String contentID = contentInfo.getContentID();
                            PushMessageListModel.getInstance().updateNewFlagByContentId(contentID);
                        }
                    }
                }
            }
        }
    }


    /**
     * 打开播放器
     */
    private void openPhotoPager(boolean isPlaySlide) {
        int[] position = recyclerView.getFocusPosition();
        // Row 0 is the leading row above the photos, so rows below 1 open nothing.
        if (null == position || position[0] < 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("Position", position);
        CloudPhoto photo = new CloudPhoto();
        // The cache index is the row minus one. For example, focus {3, 2} reads content 2 of
        // cached item 2 and sends its "photoId" extra as the photo ID.
        photo.setPhotoID(ThingsDetalCache.getInstance().getAlbumDetailItemArrayList().get(position[0] - 1).contents.get(position[1]).getExtInfo().get("photoId"));
        bundle.putSerializable("CloudPhoto", photo);
        bundle.putBoolean("isPlaySlide", isPlaySlide);
        bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_THINFS);
        bundle.putBoolean("like_disable", true);
        bundle.putBoolean("hide_top_bar", true);
        goNext(AlbumPhotoPagerActivity.class, bundle, null);
    }

    private void initListeners() {
        initTabListener();
        initTvKeyListener();
    }

    private void initMessageBoxView() {
        adapter.setSortClickListener(new CategoryDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {
                recyclerView.requestFocus();
                // After a sort click, focus goes to the first photo row, column 0.
                recyclerView.focusToPosition(new int[]{1, 0});
            }
        });
    }

    private void initTvKeyListener() {
        recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Select opens the pager only when neither the error panel nor the invite
                        // panel is showing, and only on key-up. It then consumes the event.
                        if ((errorView == null || errorView.getVisibility() != View.VISIBLE) && (inviteView == null || inviteView.getVisibility() != View.VISIBLE)) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                openPhotoPager(false);
                                return true;
                            }
                        }

                        break;
                    case KeyEvent.KEYCODE_MENU:
                        // Menu is ignored while either panel is visible. Otherwise it toggles the
                        // album menu on key-up but still returns false, so the event is not
                        // consumed.
                        if (null != errorView && errorView.getVisibility() == View.VISIBLE) {
                            return false;
                        }
                        if (null != inviteView && inviteView.getVisibility() == View.VISIBLE) {
                            return false;
                        }
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            toggleAlbumMenu();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initTabListener() {

        adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int index, int oldIndex) {
            }

            @Override
            public void onPositionClick(int index) {

                // Tab 0 starts the slide show and tab 1 opens the date filter. Either way the
                // album menu is hidden afterwards.
                if (index == 0) {

                    openPlaySlide(false);
                }else if(index==1){

                    int[] position = recyclerView.getFocusPosition();
                    if (adapter.getItemCount() > 1 && position != null) {
                        // The focused row is mapped to a group index by subtracting one, with row
                        // 0 kept at 0. For example, row 5 reads getGroupDate(4).
                        int newPosition = position[0];
                        if (newPosition > 0) {
                            newPosition = newPosition - 1;
                        }
                        groupDate = adapter.getGroupDate(newPosition);
                        showRightMenu();
                    } else {

                        ToastUtils.show("暂无可筛选的相片");
                    }
                    toggleAlbumMenuHidden();
                }

            }
        });
    }
    /**
     * 初始化邀请页面
     */
    private void initInviteView() {
        // A ViewStub can be inflated only once, so this must run a single time per activity.
        inviteView = ((ViewStub) findViewById(R.id.album_detail_invite_upload)).inflate();
        qrCodeLayout = inviteView.findViewById(R.id.ll_l);
        noDataImage = inviteView.findViewById(R.id.no_data_iv);
        TextView hintText = (TextView) inviteView.findViewById(R.id.tv_step_first);
        hintText.setText(R.string.str_code_scan1);
        LinearLayout linearlayout = (LinearLayout) inviteView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearlayout.getLayoutParams();
        marginLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.px160);
        linearlayout.setLayoutParams(marginLayoutParams);
        inviteView.setVisibility(View.GONE);
        inviteRefreshButton = (TextView) inviteView.findViewById(R.id.album_detail_refresh_btn);
        inviteRefreshButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears the old QR image and white background so a later empty result redraws
                // them through setQrCodeView.
                noDataImage.setImageResource(0);
                qrCodeLayout.setBackgroundResource(0);
                loadData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化错误页面
     */
    private void initErrorView() {
        errorView = ((ViewStub) findViewById(R.id.album_detail_load_error)).inflate();
        LinearLayout linearlayout = (LinearLayout) errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearlayout.getLayoutParams();
        // The top margin is a raw value of 40 pixels, unlike the invite panel, which uses a
        // dimension resource.
        marginLayoutParams.topMargin = 40;
        linearlayout.setLayoutParams(marginLayoutParams);
        errorView.setVisibility(View.GONE);
        ImageView error_iv = (ImageView) errorView.findViewById(R.id.network_failed_iv);
        TextView error_tv = (TextView) errorView.findViewById(R.id.network_failed_tv);
        TextView error_tv_hint = (TextView) errorView.findViewById(R.id.tv_error_des);
        errorRefreshButton = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        errorRefreshButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reloads the current pageNum with the loading indicator shown.
                loadData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 列表刷新
     */
    private void refreshList(int pageNum, final boolean forceRefresh) {
        // The adapter rebuilds its data before the change notification.
        adapter.updateData();
        adapter.notifyDataSetChanged();
        // Page 1 sets the initial focus and later pages restore the focus position. Both run 200
        // ms after the notification.
        if (pageNum == 1) {
            adapter.notifyDataSetChanged();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.initFocus();
                }
            }, 200);
        } else {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setFocusPosition();
                }
            }, 200);
        }
        // Records the total number of cached contents in LoadMoreUtil after every page.
        LoadMoreUtil.getInstance().setLoadNextPageCount(ThingsDetalCache.getInstance().getTotalContent().size());

        if (null != recyclerView) {
            // New-message flags are cleared 500 ms after each refresh, which is later than the 200
            // ms focus tasks.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNewFlags();
                }
            }, 500);

        }

        // A successful page always ends with only the list visible.
        errorView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /***
     * 隐藏右侧菜单
     */
    private void unregisterPushReceiver() {
        // Hides the right menu and returns focus to the list. It does nothing if the menu was
        // never created.
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            recyclerView.requestFocus();
        }
    }



    /***
     * 隐藏菜单
     */
    private void toggleAlbumMenuHidden() {
        if (null != albumDetailMenuView) {
            albumDetailMenuView.hideMenu();
        }
    }

    /**
     * 菜单初始化
     */
    private void initAlbumMenu() {
        albumDetailMenuView = new AlbumDetailMenuView(this, 2);
        albumDetailMenuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Play from the menu starts a slide show with the voice flag off and then closes
                // the menu.
                openPlaySlide(false);
                toggleAlbumMenuHidden();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        albumDetailMenuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same filter path as tab index 1: it maps the focused row to a group date, or
                // shows a toast when there is at most one item.
                int[] position = recyclerView.getFocusPosition();
                if (adapter.getItemCount() > 1 && position != null) {
                    int newPosition = position[0];
                    if (newPosition > 0) {
                        newPosition = newPosition - 1;
                    }
                    groupDate = adapter.getGroupDate(newPosition);
                    showRightMenu();
                } else {

                    ToastUtils.show("暂无可筛选的相片");
                }
                toggleAlbumMenuHidden();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        albumDetailMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Lets the menu key close the menu while the menu dialog has focus, so the same
                // key toggles it both ways.
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                    toggleAlbumMenuHidden();
                }
            }
        });
    }

    private void initRightMenu() {
        rightMenuView = new DetailRightMenuView(this, false, Constant.PHOTO_ID_THINGS, "ThingsData");
        rightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View view, int position) {
                // The view tag carries the chosen menu index. Menu item position corresponds to
                // list row position + 1 because of the leading row, and focus moves only if it is
                // not already there.
                clickedItemIndex = (int) view.getTag();
                unregisterPushReceiver();
                // Read before the focus move so focus is left alone when the chosen row already
                // has it.
                focusRow = recyclerView.getFocusPosition()[0];
                if (focusRow != position + 1) {
                    recyclerView.requestFocus();
                    recyclerView.focusToPosition(new int[]{position + 1, 0});
                }
            }

            @Override
            public void onItemRightMenuSelect(View view, int position) {

            }
        });
    }


    /**
     * 显示或隐藏菜单
     */
    private void toggleAlbumMenu() {
        if (null != albumDetailMenuView) {
            // Opens the menu when it is hidden and closes it when it is showing.
            if (!albumDetailMenuView.isShowing()) {
                albumDetailMenuView.showMenu();
            } else {
                toggleAlbumMenuHidden();
            }
        }
    }


    /**
     * 初始化语义
     */
    private void initScene() {
        // The scene JSON is built once, and onQuery returns that same string every time.
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneTag);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the scene registered in onResume.
        scene.release();
    }


    @Override
    public String onQuery() {
        return sceneJsonText;
    }

    @Override
    public void onExecute(Intent intent) {
        // Feedback begins before the command is dispatched. Command strings other than the three
        // below are ignored.
        feedback.begin(intent);

        XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {

            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    openPhotoPager(false);
                } else if ("key2".equals(commands)) {
                    // The voice slide-show command passes true, the only caller that does so.
                    openPlaySlide(true);
                } else if ("key31".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    private void showNoDataTitle() {
        // Shows the category name above the invite panel only when a name exists. Otherwise the
        // title keeps its layout visibility.
        if(inviteView!=null && classInfo!=null && !StringUtil.isEmpty(classInfo.getThingsName())) {
            LinearLayout rl_nodata_title = inviteView.findViewById(R.id.ll_nodata_title);
            rl_nodata_title.setVisibility(View.VISIBLE);
            TextView tv_nodata_title = inviteView.findViewById(R.id.tv_nodata_title);
            tv_nodata_title.setText(classInfo.getThingsName());
        }
    }

    private void openPlaySlide(boolean isAsr) {
        // Starts a slide show only when the adapter reports album photos. A null focus position
        // does nothing and shows no toast.
        if (adapter != null && adapter.isHasAlbumPhoto()) {
            int[] position = recyclerView.getFocusPosition();
            if (null != position) {
                Bundle bundle = new Bundle();
                bundle.putIntArray("Position", position);
                // An empty CloudPhoto is sent, so the slide-show screen gets only the focus
                // position and the cache type to locate photos.
                bundle.putSerializable("CloudPhoto", new CloudPhoto());
                bundle.putBoolean("isPlaySlide", isAsr);
                bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_THINFS);
                goNext(AlbumPlaySlideActivity.class, bundle, null);
            }

        } else {
            ToastUtils.show("暂无可播放照片，请先上传才能播放哦");
        }
    }
    /**
     * 获取两页分组边界处
     */
    private int[] registerPushReceiver() {
        // Returns {last row, boundary row, dateChanges}. dateChanges counts group-date changes
        // among the last three cached items, 0 to 2, and stays 0 unless there are more than 3 rows
        // and those three dates are all non-empty. For example, with 10 rows and dates A, A, B,
        // dateChanges is 1 and the result is {9, 6, 1}. With A, B, C, dateChanges is 2 and the
        // result is {9, 7, 2}.
        int itemCount = adapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        int dateChanges = 0;

        // The row count comes from the adapter, while the dates come from ThingsDetalCache.
        ArrayList<AlbumDetailItem> data = ThingsDetalCache.getInstance().getAlbumDetailItemArrayList();
        if (itemCount > 3 && data != null && data.size() >= 3
                && !StringUtil.isEmpty(data.get(data.size() - 1).groupDate)
                && !StringUtil.isEmpty(data.get(data.size() - 2).groupDate)
                && !StringUtil.isEmpty(data.get(data.size() - 3).groupDate)
        ) {
            dateChanges = (data.get(data.size() - 1).groupDate.equals(data.get(data.size() - 2).groupDate) ? 0 : 1);
            dateChanges = (data.get(data.size() - 2).groupDate.equals(data.get(data.size() - 3).groupDate) ? dateChanges : dateChanges + 1);
        }
        // With at most one date change the boundary is four rows from the end, and with two
        // changes it is three rows from the end.
        return new int[]{itemCount - 1, (dateChanges <= 1 ? itemCount - 4 : itemCount - 3), dateChanges};
    }

    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout, so the list does
            // not shift when it toggles.
            stateText.setVisibility(View.INVISIBLE);

        }
    }
}
