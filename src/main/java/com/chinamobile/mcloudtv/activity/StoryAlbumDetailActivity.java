/*
 * Shows the contents of a "last week" or "last month" story album on a TV screen. Pages of rows
 * are fetched through StoryAlbumDetailPresenter into the shared StoryAlbumDetaiCache and drawn by
 * a focus-driven TVRecyclerView, with StoryAlbumDetailView callbacks such as loadSuccess and
 * loadFail updating the UI. initData reads the album type and CloudPhoto from the intent, builds
 * the menus and adapter, then calls loadData for the first page. When focus reaches a row near the
 * end, openMessageDetail requests the next page with the same PageInfo, and a bottom state text is
 * shown once no further page is expected. Remote keys, menus and voice-scene commands open the
 * photo pager, slide show, upload, sort or filter views; loadSucceeded and needReload decide
 * whether coming back to the screen reloads.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.StoryAlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MessageEventBean;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.db.StoryAlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.presenter.StoryAlbumDetailPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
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
import com.chinamobile.mcloudtv.view.StoryAlbumDetailView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.common.collect.Lists;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for the story-detail presenter, the view for the QR-code contract used by the
 * invite-upload panel, and an ISceneListener so voice commands reach onQuery and onExecute.
 */
public class StoryAlbumDetailActivity extends BaseActivity implements StoryAlbumDetailView, QrCodeCommonContract.view, ISceneListener {
    /**
     * Intent extra key holding LAST_WEEK or LAST_MONTH; initData falls back to LAST_WEEK when it
     * is absent.
     */
    public static final String TYPE = "type";
    public static final int LAST_WEEK = 0;
    public static final int LAST_MONTH = 1;
    /**
     * Shown by loadFail when a follow-up page fails; its OK button retries the next page from the
     * focused row.
     */
    Dialog loadMoreDialog;
    private StoryAlbumDetailItemAdapter storyAdapter;
    private StoryAlbumDetailPresenter presenter;
    private TVRecyclerView recyclerView;
    private MyLinearLayoutManager layoutManager;
    private LinearLayout updateLayout;
    private ImageView updateIcon;
    private RelativeLayout moreLayout;
    private AlbumDetailMenuView detailMenuView;
    private DetailRightMenuView rightMenuView;
    private ViewStub errorViewStub;
    private View errorView;
    private TextView errorRefreshButton;
    private TextView errorTextView;
    private AlbumLoadingView loadingView;
    private View inviteUploadView;
    private ViewStub inviteUploadStub;
    private LinearLayout qrContainer;
    private ImageView qrImageView;
    private QrCodeCommonPresenter qrCodePresenter;
    private View refreshButton;
    private TextView albumNameView;
    /**
     * Created lazily by loadData and replaced by a fresh instance when the sort order changes. It
     * is shared with the presenter and LoadMoreUtil, and its page number and cache count steer
     * loadSuccess and loadFail.
     */
    private PageInfo pageInfo;
    private CloudPhoto cloudPhoto;
    /**
     * True when the album's eTagOprType is 6. In that case every header-menu click goes to the
     * upload screen, and the detail menu is built in its special variant.
     */
    private boolean isSpecialAlbum;
    private int albumType;

    private Scene  scene;
    private Feedback feedback;
    private String sceneJsonText;
    private TextView stateTextView;

    /**
     * Set once loadSuccess decides there is no further page; after that, focus reaching the last
     * row shows the bottom state text.
     */
    private boolean stateVisible = false;
    /**
     * Only compared with the target row so the right menu does not refocus a row that already has
     * focus.
     */
    private int lastFocusRow = 0; //右侧菜单跳转前的焦点行
    /**
     * True only while the list content is displayed; openPhotoPager refuses to open anything while
     * the error or invite view is showing.
     */
    private boolean contentShown = false;
    /**
     * Set by the first successful load and cleared again in onDestroy; while false, leaving the
     * screen marks it for a reload.
     */
    private boolean loadSucceeded = false;
    /**
     * Set by markNeedReload before opening another screen and consumed once by reloadIfNeeded in
     * onResume.
     */
    private boolean needReload = false;

    /**
     * Number of items requested per page; applied to every new PageInfo.
     */
    private int pageSize = 100;
    /**
     * Tag of the last clicked filter entry, passed back so the filter menu reopens with that entry
     * selected.
     */
    private int selectedSortIndex = 0;
    /**
     * Chosen in initData from the album type. It is the SharedPrefManager key for the sort order
     * and is passed to both right-hand menus.
     */
    public String photoId = "";
    /**
     * Group date of the content row above the focus, passed to the filter menu as its current
     * position.
     */
    private String groupDate = "";
    /**
     * Scene name used both to build the scene JSON and to match incoming voice commands.
     */
    private String sceneName = "StoryAlbumDetailActivity";

    /**
     * Reset to 1 on refresh or sort change so the next query starts from the first page.
     */
    private int pageNum = 1;

    /**
     * 是否需要加载下一页数据
     */
    private boolean needLoadNext = true;

    /**
     * Bound to the main looper so runnables posted from presenter callbacks touch views on the UI
     * thread; onDestroy removes any that are still pending.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the slide-show guide once, unless the "play_guide_show" preference is already set.
     * After 300 ms, so the header row is laid out, it reads the screen position of the first child
     * of the header menu at adapter position 0. It passes that point, shifted left and placed
     * below the view, to UserGuideActivity together with the week or month source.
     */
    private void showPlayGuide() {
        boolean playGuideShown = SharedPrefManager.getBoolean("play_guide_show", false);
        if (playGuideShown) {
            return;
        }
        //展示开启幻灯片引导
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty or hidden list has no header view holder to measure, so the guide is
                // skipped.
                if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getChildCount() == 0) {
                    return;
                }

                List<int[]> list = new ArrayList<>(1);
                int[] location = new int[2];
                //第一行的菜单，获取幻灯片View的坐标
                ViewGroup vg = (ViewGroup) recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_detail_menu);
                // The first child of the header menu row is the slide-show entry the guide points
                // at.
                View slide = vg.getChildAt(0);
                slide.getLocationOnScreen(location);
                list.add(new int[]{0, location[0] - 180, location[1] + slide.getHeight()});
                UserGuideActivity.start(StoryAlbumDetailActivity.this, albumType == LAST_WEEK ? UserGuideActivity.FROM_LAST_WEEK : UserGuideActivity.FROM_LAST_MONTH, list, false);
            }
        }, 300);
    }



    /**
     * 尚未加载成功时，标记返回页面后需要重新加载
     */
    private void markNeedReload() {
        // Called just before opening the pager or slide show; only a screen whose first load has
        // not yet succeeded is flagged, so onResume retries it once.
        if (!loadSucceeded) {
            needReload = true;
        }
    }


    /**
     * Walks every ContentInfo of every adapter row and asks PushMessageListModel to update the
     * new-message flag by content ID; loadSuccess runs this 500 ms after the rows are refreshed.
     */
    private void updateNewFlags() {
        if (storyAdapter != null) {
            TvLogger.d("updateNewFlag story ");
            ArrayList<AlbumDetailItem> datas = this.storyAdapter.getDatas();
            if (datas == null) {
                return;
            }
            for (AlbumDetailItem item : datas) {
                ArrayList<ContentInfo> contents = item.contents;
                if (contents != null) {
                    for (ContentInfo info : contents) {
                        String contentID = info.getContentID();
                        PushMessageListModel.getInstance().updateNewFlagByContentId(contentID);
                    }
                }
            }
        }
    }

    /**
     * Returns {last row index, trigger row, date changes} for the focus listener and loadSuccess.
     * Date changes counts how often the group date differs among the last three cached items. The
     * trigger row is itemCount minus 4, or minus 3 when there are two changes. Example: itemCount
     * 10 with dates A, A, B gives one change and {9, 6, 1}; dates A, B, C give {9, 7, 2}.
     */
    private int[] registerPushReceiver() {

        int itemCount = storyAdapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        //统计最后三项之间分组日期变化的次数
        ArrayList<AlbumDetailItem> cachedItems = StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        int dateChanges = 0;
        // Dates are compared only with more than three adapter rows and at least three cached
        // items, and only when all three dates are non-empty; otherwise the count stays 0.
        if (itemCount > 3 && cachedItems != null && cachedItems.size() >=3){
            if (!StringUtil.isEmpty(cachedItems.get(cachedItems.size()-1).groupDate)
                    && !StringUtil.isEmpty(cachedItems.get(cachedItems.size()-2).groupDate)
                    && !StringUtil.isEmpty(cachedItems.get(cachedItems.size()-3).groupDate)){

                if (!cachedItems.get(cachedItems.size()-1).groupDate.equals(
                        cachedItems.get(cachedItems.size()-2).groupDate)){
                    dateChanges++;
                }
                if (!cachedItems.get(cachedItems.size()-2).groupDate.equals(
                        cachedItems.get(cachedItems.size()-3).groupDate)){
                    dateChanges++;
                }
            }

        }
        // Offset back from the last row at which the next page is requested.
        int menuSize = 4;
        if (dateChanges > 1){
            menuSize = 3;
        }
        menuSize = itemCount - menuSize;
        return new int[]{itemCount - 1, menuSize, dateChanges};
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    /**
     * A sort or filter load shows the blocking loading dialog and hides the top indicator; a
     * normal load shows the top bar with the spinning icon instead.
     */
    private void showLoading(boolean isFilterOrSort) {
        if (isFilterOrSort) {
            loadingView.showLoading("正在获取数据，请稍候...");
            updateLayout.setVisibility(View.GONE);
        } else {
            updateLayout.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_loading);
            updateIcon.setAnimation(loadAnimation);
            updateIcon.startAnimation(loadAnimation);
        }
    }

    /**
     * Order matters here: the scene objects come first, then the album type picks photoId, and the
     * layout manager and right menu must exist before setupAdapter and loadData use the list. If
     * the intent carries no CloudPhoto, the method returns before any adapter, menu or load is set
     * up.
     */
    @Override
    public void initData() {
        initScene();
        Bundle bundle = getIntent().getExtras();
        albumType = bundle.getInt(TYPE, LAST_WEEK);
        if (LAST_WEEK == albumType) {
            photoId = Constant.PHOTO_ID_WEEK;
        } else if (LAST_MONTH == albumType) {
            photoId = Constant.PHOTO_ID_MONTH;
        }
        cloudPhoto = (CloudPhoto) bundle.getSerializable("Album");
        if (cloudPhoto == null) {
            return;
        }
        isSpecialAlbum = cloudPhoto.geteTagOprType() == 6;
        loadingView = new AlbumLoadingView(this);
        // Back on the loading dialog is routed to DialogBackListener.
        loadingView.setOnKeyListener(new DialogBackListener(this, 0));
        initLayoutManager();
        initRightMenu();
        setupAdapter();
        loadData();
        initMenus();
        albumNameView.setText(cloudPhoto.getPhotoName());
        recyclerView.requestFocus();
    }

    /**
     * Finds the views and installs the focus-move listener that drives paging. On every move it
     * recomputes the boundary rows. Reaching the last row while stateVisible is set shows the
     * state text; reaching the trigger row hides it and, while needLoadNext holds, requests the
     * next page. The load-more dialog is created here for reuse by loadFail.
     */
    @Override
    public void initView() {
        stateTextView = (TextView) findViewById(R.id.tv_state);
        moreLayout = (RelativeLayout) findViewById(R.id.album_list_more_layout);
        recyclerView = (TVRecyclerView) findViewById(R.id.album_detail);
        recyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                int[] boundaryRows = registerPushReceiver();
                int pos = boundaryRows[0];
                int posChange = boundaryRows[1];
                if (stateVisible && position[0] == pos) {
                    setStateVisible(true);
                }
                if (position[0] == posChange) {
                    setStateVisible(false);
                    if(needLoadNext){
                        openMessageDetail(position[0]);
                    }
                }
            }
        });
        updateLayout = (LinearLayout) findViewById(R.id.album_list_update_ll);
        updateLayout.setVisibility(View.VISIBLE);
        updateIcon = (ImageView) findViewById(R.id.album_list_updata_iv);
        moreLayout.setVisibility(View.GONE);
        inviteUploadStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        errorViewStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        albumNameView = (TextView) findViewById(R.id.album_list_name);
        // OK retries from the row that currently has focus, which openMessageDetail passes on to
        // LoadMoreUtil.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                openMessageDetail(recyclerView.getFocusPosition()[0]);
                loadMoreDialog.dismiss();
            }
        });
    }

    /**
     * Shows the content and refreshes the adapter from its own data on the UI thread, then
     * re-initialises focus 300 ms later, once the new rows exist.
     */
    @Override
    public void loadDbSuccess(final ArrayList<AlbumDetailItem> datas) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showContent();
                storyAdapter.updateData();
                storyAdapter.notifyDataSetChanged();
            }
        });
        //避免焦点丢失
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.initFocus();
            }
        },300);
    }

    /**
     * Runs on the UI thread. A failed follow-up page offers a retry dialog, while a failed first
     * page only stops the top indicator. A non-null message goes to the token-failure dialog. If
     * the message marks the cloud as deleted, a MessageEventBean is posted and the screen closes;
     * otherwise the error view appears only when the cache is empty, so rows already shown stay
     * visible.
     */
    @Override
    public void loadFail(final String failMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Any page number other than 1 is treated as a failed follow-up page.
                if (pageInfo.getPageNum() != 1) {
                    loadMoreDialog.show();
                } else {
                    hideUpdateLoading();
                }
                if (null != failMsg) {
                    CommonUtil.showDialogFormTokenFailure(StoryAlbumDetailActivity.this, failMsg);
                }
                boolean isCloudDeleted = CommonUtil.checkIfCloudDeleted(failMsg, StoryAlbumDetailActivity.this);
                if (isCloudDeleted) {
                    EventBus.getDefault().post(new MessageEventBean());
                    finish();
                } else if (null == StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() || StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Marks the load as succeeded, stops both loading indicators and shows the list. A non-empty
     * page refreshes the adapter and then decides whether more pages are expected. An empty result
     * shows the invite-upload view only when the adapter holds just its header row.
     */
    @Override
    public void loadSuccess(ArrayList<AlbumDetailItem> dataList, PageInfo pageInfo) {
        albumNameView.setVisibility(View.GONE);
        //加载成功
        loadSucceeded = true;
        hideLoading();
        hideUpdateLoading();
        recyclerView.setVisibility(View.VISIBLE);

        if (dataList.size() > 0) {
            storyAdapter.updateData();
            showContent();
            // Page number 2 is taken to mean the first page has just arrived: a full refresh is
            // done and focus is reset, then after 200 ms focus moves to the first cell and the
            // play guide may appear. Any later page only notifies the range the cache marks as
            // changed.
            if (pageInfo.getPageNum() == 2 ) {
                recyclerView.resetLastFocusPositionNoAnimation();
                storyAdapter.notifyDataSetChanged();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.focusToPosition(new int[]{0, 0});
                        recyclerView.initFocus();

                        showPlayGuide();
                    }
                }, 200);

            } else {
                storyAdapter.notifyItemRangeChanged(StoryAlbumDetaiCache.getInstance().getNeedUpdateStart(),
                        StoryAlbumDetaiCache.getInstance().getNeedUpdateCount());
            }

            if (recyclerView != null){
                recyclerView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                updateNewFlags();
                            }
                        },
                        500
                );
            }
            // LoadMoreUtil is told the total number of cached contents so it knows how many are
            // already loaded.
            LoadMoreUtil.getInstance().setLoadNextPageCount(StoryAlbumDetaiCache.getInstance().getTotalContent().size());

            // More pages are expected only when the cached row count equals the count stored in
            // pageInfo and no reload is pending; that count is then stored again. Any other case
            // is treated as the end of the album.
            if(StoryAlbumDetaiCache.getInstance().getItemCount() == pageInfo.getCache() && !needReload){
                needLoadNext = true;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
                pageInfo.setCache(StoryAlbumDetaiCache.getInstance().getItemCount());
            }else{
                if (recyclerView != null){
                    recyclerView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    updateNewFlags();
                                }
                            },
                            500
                    );
                }

                // At the end, paging stops and the state text is armed for the last row.
                stateVisible = true;
                needLoadNext = false;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
                int itemCount = storyAdapter.getItemCount();
                int[] boundaryRows = registerPushReceiver();
                int dateChanges = boundaryRows[2];
                //行数较少时直接显示底部状态
                if (dateChanges <= 1 && itemCount <= 4){
                    setStateVisible(true);
                }else if (dateChanges > 1 && itemCount <= 3){
                    setStateVisible(true);
                }

            }

        } else {
            // An adapter count of 1 means only the header row exists, so the album is empty and
            // the invite-upload panel replaces the list.
            if (storyAdapter.getItemCount() == 1) {
                storyAdapter.updateData();
                storyAdapter.notifyDataSetChanged();
                showInviteUpload();
            }
        }
    }

    /**
     * Request code 1 comes from goUploadPhoto; a RESULT_OK from the upload screen closes this
     * screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * The default back handling runs first; the menus are dismissed afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideDetailMenu();
        hideRightMenu();
        onExitHook();
    }
    /**
     * Both refresh buttons restart from page 1 on the existing PageInfo, so the chosen sort order
     * and page size are kept.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_detail_error_refresh_btn || id == R.id.album_detail_refresh_btn) {
            pageNum = 1;
            pageInfo.setPageNum(pageNum);
            loadData();
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_list);
    }


    /**
     * Clears the process-wide story cache and the load flags so a later visit starts empty, drops
     * pending handler work, unsubscribes the presenter and frees Fresco's memory caches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.unsubscribe();
        }
        StoryAlbumDetaiCache.getInstance().clear();
        resetFlags();
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }
    /**
     * Starts feedback for the voice intent and maps its command keys. key1 opens the pager at the
     * focused cell, key2 starts the slide show, and key31 calls onEixt on BootApplication.
     */
    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    openPhotoPager(false);
                } else if ("key2".equals(commands)) {
                    openPlaySlide(true);
                } else if ("key31".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    /**
     * Back closes the screen through removeMessageBox. Only DPAD_UP is reported as consumed; every
     * other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeMessageBox();
        }
        return keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }

    /**
     * The voice scene is released while paused and re-initialised in onResume, so commands are
     * only accepted while the screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scene.release();
    }

    /**
     * Returns the scene JSON built in initScene for the voice framework.
     */
    @Override
    public String onQuery() {
        return sceneJsonText;
    }

    /**
     * After the scene is restored, a load that never succeeded is retried if markNeedReload
     * flagged it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
        reloadIfNeeded();
    }

    /**
     * Fills the invite-upload panel with the QR bitmap, so qrContainer must already have been
     * inflated by showInviteUpload. The container becomes a px360 square with a px40 bottom
     * margin; layout params are only reapplied when the size differs. It then gets a white
     * background and px10 padding.
     */
    @Override
    public void setQrCodeView(Bitmap bitmap) {
        hide();
        int padding = (int) getResources().getDimension(R.dimen.px10);
        int bottomMargin = (int) getResources().getDimension(R.dimen.px40);
        int qrSize = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        if (layoutParams.height != qrSize || layoutParams.width != qrSize) {
            layoutParams.width = qrSize;
            layoutParams.height = qrSize;
            qrContainer.setLayoutParams(layoutParams);
        }
        qrContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrContainer.setPadding(padding, padding, padding, padding);
        qrImageView.setImageBitmap(bitmap);
    }

    /**
     * Posted to the list view so the error UI is built on the UI thread.
     */
    @Override
    public void showNotNetView() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                showNetworkError();
            }
        });
    }

    @Override
    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posted to the list view so the invite panel is shown on the UI thread.
     */
    @Override
    public void showUploadQr(Bitmap msg) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                showInviteUpload();
            }
        });
    }

    /**
     * Called when a query starts; filterOrSort chooses the dialog or the top indicator.
     */
    @Override
    public void startLoad(boolean filterOrSort) {
        showLoading(filterOrSort);
    }

    /**
     * Starts the slide show only when the adapter reports a playable photo; otherwise, or with no
     * adapter, a toast is shown.
     */
    private void playFromAdapter() {
        if (storyAdapter != null) {
            if (storyAdapter.isHasAlbumPhoto()) {
                openPlaySlide(true);
            } else {
                showToast("还没有可播放的照片");
            }
        } else {
            showToast("还没有可播放的照片");
        }
    }

    private void hideDetailMenu() {
        if (detailMenuView != null) {
            detailMenuView.hideMenu();
        }
    }

    /**
     * After inflation, setting the stub's visibility applies to the inflated error layout, so this
     * hides it.
     */
    private void hideErrorView() {
        errorViewStub.setVisibility(View.GONE);
    }

    /**
     * Focus is returned to the list, which the closing menu had taken.
     */
    private void hideRightMenu() {
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            recyclerView.requestFocus();
        }
    }

    /**
     * The spinning icon's animation is cleared only if the top bar was visible.
     */
    private void hideUpdateLoading() {
        if (updateLayout.getVisibility() == View.VISIBLE) {
            updateLayout.setVisibility(View.GONE);
            if (updateIcon != null) {
                updateIcon.clearAnimation();
            }
        }
    }

    /**
     * Builds the adapter for the album and wires the header row actions: 0 plays, 1 uploads, 2
     * opens sort, 3 opens the filter. Any click goes to upload for the special album. The filter
     * needs a row beyond the header and takes the group date of the row above the focus, since row
     * 0 is the header; focus on row 0 uses row 0 itself. The key listener toggles the detail menu
     * on MENU release and opens the pager on center or Enter release, consuming only that case.
     */
    private void setupAdapter() {
        storyAdapter = new StoryAlbumDetailItemAdapter(cloudPhoto);
        initMessageBoxView();
        recyclerView.setAdapter(storyAdapter);

        // 设置菜单窗口监听事件
        storyAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionChange(int currentPosition, int previousPosition) {
            }

            @Override
            public void onPositionClick(int currentPosition) {
                TvLogger.d("currentPosition=" + currentPosition);
                if (isSpecialAlbum) {
                    // 特殊相册点击任意菜单均进入上传页面
                    goUploadPhoto();
                    return;
                }
                if (currentPosition == 0) {
                    playFromAdapter();
                } else if (currentPosition == 1) {
                    goUploadPhoto();
                } else if (currentPosition == 2) {
                    showSortMenu();
                } else if (currentPosition == 3){
                    int[] focusPosition = recyclerView.getFocusPosition();
                    if (storyAdapter.getItemCount() > 1 && focusPosition != null) {
                        groupDate = storyAdapter.getGroupDate(focusPosition[0] > 0 ? focusPosition[0] - 1 : focusPosition[0]);
                        showFilterMenu();
                    } else {
                        ToastUtils.show("暂无可筛选的相片");
                    }
                    hideDetailMenu();
                }
            }
        });
        recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MENU:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            toggleDetailMenu();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER: // 确认键
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            openPhotoPager(false);
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds the popup detail menu, in its special form for the special album, with the same
     * actions as the header row. The play entry starts the pager in slide mode without the photo
     * check, the member entry opens the filter under the same rule as the header, and the filter
     * entry opens the sort menu. MENU released inside the popup closes it.
     */
    private void initMenus() {
        if (isSpecialAlbum) {
            detailMenuView = new AlbumDetailMenuView(this, true);
        } else {
            detailMenuView = new AlbumDetailMenuView(this);
        }
        detailMenuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openPlaySlide(false);
                hideDetailMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        detailMenuView.setOnUploadPhotoListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                hideDetailMenu();
                goUploadPhoto();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        detailMenuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int[] focusPosition = recyclerView.getFocusPosition();
                if (storyAdapter.getItemCount() > 1 && focusPosition != null) {
                    groupDate = storyAdapter.getGroupDate(focusPosition[0] > 0 ? focusPosition[0] - 1 : focusPosition[0]);
                    showFilterMenu();
                } else {
                    ToastUtils.show("暂无可筛选的相片");
                }
                hideDetailMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        detailMenuView.setOnFilterListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showSortMenu();
                hideDetailMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        detailMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideDetailMenu();
                    }
                }
            }
        });
    }

    /**
     * The list needs this layout manager before the adapter is set in setupAdapter.
     */
    private void initLayoutManager() {
        layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Creates the filter menu with the week or month data key. A click stores the entry's tag as
     * selectedSortIndex and moves focus to row position + 1, because row 0 is the header; nothing
     * moves when that row already has focus.
     */
    private void initRightMenu() {
        if (albumType == LAST_WEEK) {
            rightMenuView = new DetailRightMenuView(this, false, photoId, "StoryWeekData");
        } else if (LAST_MONTH == albumType) {
            rightMenuView = new DetailRightMenuView(this, false, photoId, "StoryMonthData");
        }
        rightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View v, int position) {
                selectedSortIndex = (Integer) v.getTag();
                hideRightMenu();
                lastFocusRow = recyclerView.getFocusPosition()[0];
                if (lastFocusRow == position + 1) {
                    return;
                }
                recyclerView.requestFocus();
                recyclerView.focusToPosition(new int[]{position + 1, 0});
            }

            @Override
            public void onItemRightMenuSelect(View v, int position) {

            }

        });
    }

    /**
     * Creates the presenter and PageInfo only once, so the current page number of pageInfo decides
     * which page is fetched. It hides the state text, resets LoadMoreUtil with item count and
     * position 0, and queries the album's contents.
     */
    private void loadData() {
        if (presenter == null) {
            presenter = new StoryAlbumDetailPresenter(this, this);
        }
        if (null == pageInfo) {
            pageInfo = new PageInfo();
            pageInfo.setPageSize(pageSize);
        }
        setStateVisible(false);
        LoadMoreUtil.getInstance().setStoryParameter(cloudPhoto.geteTagOprType(),pageInfo,0,0);
        presenter.queryStoryContent(cloudPhoto.geteTagOprType(),pageInfo);
    }

    /**
     * Must run before onResume calls scene.init and before any voice intent reaches onExecute.
     */
    private void initScene() {
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }


    /**
     * Clears the flag before loading so a single resume triggers at most one reload.
     */
    private void reloadIfNeeded() {
        if (!loadSucceeded && needReload) {
            TvLogger.d("重新请求循环数据");
            needReload = false;
            loadData();
        }
    }

    private void resetFlags() {
        loadSucceeded = false;
        needReload = false;
    }

    /**
     * Opens the filter menu at the last chosen entry and the group date of the focused area.
     */
    private void showFilterMenu() {
        if (rightMenuView != null && recyclerView != null) {
            rightMenuView.showRightMenuView(recyclerView, selectedSortIndex, groupDate);
        }
    }

    /**
     * Reads the current sort index for this album from SharedPrefManager, default 0, and picks its
     * label. Index 0 to 2 have their own strings and anything else uses the fourth. The menu
     * itself lists only the two upload-time orders. Choosing the current index just closes the
     * menu; choosing another saves it, clears the sort view focus and reloads from page 1 with a
     * new PageInfo.
     */
    private void showSortMenu() {
        final DetailRightMenuView menu = new DetailRightMenuView(this, true, false, false, photoId);
        final int sortIndex = SharedPrefManager.getInt(photoId, 0);
        String sortText = null;
        if (sortIndex == 0) {
            sortText = getString(R.string.sort_upload_time_reverse_order);
        } else if (sortIndex == 1) {
            sortText = getString(R.string.sort_upload_time_positive_order);
        } else if (sortIndex == 2) {
            sortText = getString(R.string.sort_create_time_reverse_order);
        } else {
            sortText = getString(R.string.sort_create_time_positive_order);
        }

        menu.setMenuStr(Lists.newArrayList(getString(R.string.sort_upload_time_reverse_order), getString(R.string.sort_upload_time_positive_order)));
        menu.showRightMenuView(recyclerView, sortIndex, sortText);
        menu.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View v, int position) {
                menu.hideRightMenuView();
                TvLogger.d("position = "+position);
                if (sortIndex == position) {
                    return;
                }
                storyAdapter.clearSortViewFocus();
                SharedPrefManager.putInt(photoId, position);
                pageNum = 1;
                pageInfo = new PageInfo();
                pageInfo.setPageSize(pageSize);
                loadData();
            }
            @Override
            public void onItemRightMenuSelect(View v, int position) {
            }
        });
    }

    /**
     * Makes the list and its header menu visible and hides the error and invite views;
     * contentShown lets openPhotoPager act again.
     */
    private void showContent() {
        contentShown = true;
        recyclerView.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
        recyclerView.requestFocus();
        inviteUploadStub.setVisibility(View.GONE);
        storyAdapter.setHeadMenuView(View.VISIBLE);
        hideErrorView();
    }

    private void showLoadError() {
        showNetworkError();
    }

    /**
     * Does nothing until initMenus has built the menu.
     */
    private void toggleDetailMenu() {
        if (detailMenuView != null) {
            if (!detailMenuView.isShowing()) {
                detailMenuView.showMenu();
            } else {
                hideDetailMenu();
            }
        }
    }

    /**
     * Hides the list and inflates the error stub only on the first call; later calls reuse the
     * stored views. The text depends on whether the network is connected. When the list still has
     * more than one child, the header border focus is routed to the refresh button so focus can
     * reach it.
     */
    private void showNetworkError() {
        contentShown = false;
        boolean isNetWorkConnected = CommonUtil.isNetWorkConnected(this);
        recyclerView.setVisibility(View.GONE);
        if (errorView == null) {
            albumNameView.setVisibility(View.GONE);
            errorView = errorViewStub.inflate().findViewById(R.id.detail_error_after_inflate);
            errorRefreshButton = (TextView) errorView.findViewById(R.id.album_detail_error_refresh_btn);
            ImageView errorIcon = (ImageView) errorView.findViewById(R.id.album_detail_error_iv);
            errorTextView = (TextView) errorView.findViewById(R.id.album_detail_error_tv);
            errorRefreshButton.setFocusable(true);
            errorRefreshButton.setOnClickListener(this);
            errorRefreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
            errorRefreshButton.requestFocus();
        }
        if (isNetWorkConnected) {
            errorTextView.setText(getResources().getString(R.string.network_request_failed));
        } else {
            errorTextView.setText(getResources().getString(R.string.network_not));
        }

        if (recyclerView != null && recyclerView.getChildCount() > 1) {
            if (errorRefreshButton != null) {
                storyAdapter.setHeaderBroderViewFocus(errorRefreshButton);
                errorRefreshButton.requestFocus();
            }
        }
        errorViewStub.setVisibility(View.VISIBLE);
        inviteUploadStub.setVisibility(View.GONE);
    }

    /**
     * Keeps the list visible but hides its header menu. The invite stub is inflated once, with a
     * refresh button that scales to 1.1 while focused. A QR invitation is requested on every call,
     * and focus is handed to the refresh button while the list has more than one child.
     */
    private void showInviteUpload() {
        contentShown = false;
        recyclerView.setVisibility(View.VISIBLE);
        if (inviteUploadView == null) {
            inviteUploadView = inviteUploadStub.inflate().findViewById(R.id.detail_invite_upload_after_inflate);
            qrContainer = (LinearLayout) inviteUploadView.findViewById(R.id.ll_l);
            qrImageView = (ImageView) inviteUploadView.findViewById(R.id.no_data_iv);
            qrImageView.setImageResource(0);
            TextView step1 = (TextView) inviteUploadView.findViewById(R.id.tv_step_first);
            step1.setText(getString(R.string.str_code_scan1));
            refreshButton = inviteUploadView.findViewById(R.id.album_detail_refresh_btn);
            refreshButton.setFocusable(true);
            refreshButton.setOnClickListener(this);
            refreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    } else {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                }
            });
            refreshButton.requestFocus();
        }

        show();

        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(StoryAlbumDetailActivity.this, this);
        }
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(),"1","");

        if (recyclerView != null && recyclerView.getChildCount() > 1) {
            if (refreshButton != null) {
                storyAdapter.setHeaderBroderViewFocus(refreshButton);
                refreshButton.requestFocus();
            }
        }
        storyAdapter.setHeadMenuView(View.GONE);
        hideErrorView();
    }

    /**
     * Opens the upload screen with request code 1, whose OK result closes this screen in
     * onActivityResult.
     */
    private void goUploadPhoto() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("downloadAppInstead", false);
        bundle.putInt("source", 3);
        bundle.putString("title", "通过下面方式上传照片/视频");
        bundle.putString("tip2", getResources().getString(R.string.str_code_scan2));
        bundle.putString("modeType", "1");
        // 传递请求码：1
        goNextForResult(UpLoadContentActivity.class, bundle, 1);
    }

    /**
     * INVISIBLE rather than GONE keeps the text's space in the layout when it is hidden.
     */
    private void setStateVisible(boolean isVisible) {
        if (isVisible) {
            stateTextView.setVisibility(View.VISIBLE);
        } else {
            stateTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A click on the adapter's sort control moves focus to row 1, the first content row under the
     * header.
     */
    private void initMessageBoxView() {
        storyAdapter.setSortClickListener(new StoryAlbumDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {
                recyclerView.requestFocus();
                recyclerView.focusToPosition(new int[]{1, 0});
            }
        });
    }
    /**
     * Requests the next page. It shows the blocking loading dialog and hands LoadMoreUtil the
     * shared PageInfo, the current row count and the focused row. It then queries on the same
     * PageInfo, whose page number selects the page; loadSuccess or loadFail follows.
     */
    private void openMessageDetail(int position) {
        showLoading(true);
        //给loadMoreUtil赋值pageInfo
        LoadMoreUtil.getInstance().setPageInfo(pageInfo);
        int itemCount = storyAdapter.getItemCount();
        LoadMoreUtil.getInstance().setStoryParameter(cloudPhoto.geteTagOprType(),pageInfo,itemCount,position);
        presenter.queryStoryContent(cloudPhoto.geteTagOprType(),pageInfo);
    }

    /**
     * Finishes the activity.
     */
    private void removeMessageBox() {
        finish();
    }

    /**
     * Works only while content is shown and focus is below the header. Focus row minus 1 indexes
     * the cached rows and the focus column indexes that row's contents. The cell's "photoId" extra
     * is written into cloudPhoto before it is passed to the pager with the focus position and the
     * story cache type.
     */
    private void openPhotoPager(boolean isPlaySlide) {
        int[] focusPosition = recyclerView.getFocusPosition();
        if (null != focusPosition) {
            if (contentShown && focusPosition[0] > 0) {
                markNeedReload();
                AlbumDetailItem detailItem = StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().get(focusPosition[0] - 1);
                String photoId = detailItem.contents.get(focusPosition[1]).getExtInfo().get("photoId");
                cloudPhoto.setPhotoID(photoId);
                Bundle bundle = new Bundle();
                bundle.putIntArray("Position", focusPosition);
                bundle.putSerializable("CloudPhoto", cloudPhoto);
                bundle.putBoolean("isPlaySlide", isPlaySlide);
                bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_STORY);
                goNext(AlbumPhotoPagerActivity.class, bundle, null);
            }
        }
    }

    /**
     * Unlike openPhotoPager, this does not check contentShown or the row, so focus on the header
     * row also starts the slide-show screen.
     */
    private void openPlaySlide(boolean playSlide) {
        int[] focusPosition = recyclerView.getFocusPosition();
        if (null != focusPosition) {
            markNeedReload();
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", focusPosition);
            bundle.putSerializable("CloudPhoto", cloudPhoto);
            bundle.putBoolean("isPlaySlide", playSlide);
            bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_STORY);
            goNext(AlbumPlaySlideActivity.class, bundle, null);
        }
    }
    /**
     * 退出时执行
     */
    private void onExitHook() {
    }

}
