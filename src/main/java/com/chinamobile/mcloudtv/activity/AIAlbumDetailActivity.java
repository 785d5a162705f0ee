/*
 * Shows the photos of one AI-grouped album, passed in as the CloudPhoto "Album" extra, in a
 * TV-focused recycler view. AIAlbumDetailPresenter loads the photos, and its callbacks (startLoad,
 * loadSuccess, loadFail, loadDbSuccess, showNotNetView, showUploadQr) decide whether the content
 * list, the invite-upload QR page or the error page is visible. A single PageInfo cursor is shared
 * by refresh, loadContent and loadSuccess: refresh rewinds it to page 1, loadSuccess advances it
 * from the last returned item, and focus moving near the end of the list asks for the next page.
 * Loaded groups are held in the AIAlbumDetaiCache singleton, which the end-of-list and error
 * checks read and onDestroy clears. A header menu, a Menu-key popup and right-side menus offer
 * play, upload, member filtering and sorting. An iFlytek Xiri voice scene, active between onResume
 * and onPause, maps spoken commands onto the same play actions.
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.chinamobile.mcloudtv.adapter.AIAlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MessageEventBean;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.db.AIAlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.AIAlbumDetailPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.AIAlbumDetailView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays three callback roles: AIAlbumDetailView for the presenter's load results,
 * QrCodeCommonContract.view for the invite QR bitmap, and ISceneListener for voice queries and
 * commands.
 */
public class AIAlbumDetailActivity extends BaseActivity implements AIAlbumDetailView, QrCodeCommonContract.view, ISceneListener {

    private AlbumDetailMenuView detailMenuView;
    private AIAlbumDetailItemAdapter adapter;
    private AIAlbumDetailPresenter presenter;
    private DetailRightMenuView rightMenuView;
    /**
     * Created once in refresh and then changed in place; loadSuccess replaces it with the instance
     * the presenter returns, so later loadContent calls send that object.
     */
    private PageInfo pageInfo; //页码和记录数
    private TVRecyclerView albumRecyclerView;
    private RelativeLayout moreLayout;
    /**
     * Set by loadSuccess when the returned cache count is below the page size; onMove only shows
     * the end-of-list text while this is true.
     */
    private boolean reachedEnd = false; //是否加载完成全部数据
    /**
     * Row the focus was on when a member entry was clicked; used only to skip refocusing when
     * focus is already on the target row.
     */
    private int lastFocusPosition = 0;
    /**
     * True while the photo list is the visible page; playPhotos refuses to open the viewer
     * otherwise, while playSlideShow does not check it.
     */
    private boolean contentShown = false;
    /**
     * Becomes true on the first successful load and is cleared only by resetState in onDestroy;
     * while it is false, leaving for a player marks a reload.
     */
    private boolean loaded = false;
    /**
     * Set when a player is opened before any load succeeded; it blocks load-more in onMove and
     * loadSuccess, and makes onResume call refresh once.
     */
    private boolean reloadPending = false;
    /**
     * Records requested per page; refresh copies it into pageInfo, and loadSuccess compares the
     * returned cache count with the page size to decide whether more pages exist.
     */
    private int pageSize = 100;
    /**
     * Tag of the last clicked member entry, passed back to the right menu when it is reopened.
     */
    private int sortType = 0;
    /**
     * Group date of the focused row, handed to the member right menu.
     */
    private String groupDate = "";
    private CloudPhoto cloudPhoto;
    private AlbumLoadingView loadingView;
    private LinearLayoutManager layoutManager;
    private TextView stateText;
    private String sceneName = "AIAlbumDetailActivity";
    private ViewStub inviteStub;//邀请
    private View inviteView;
    private LinearLayout qrContainer;
    private ImageView qrImage;
    private View refreshButton;
    private LinearLayout updateLayout;//数据更新提示框
    private ImageView updateIcon;
    private ViewStub errorStub;//错误页面
    private View errorView;
    private TextView errorText;
    private TextView errorRefreshButton;
    private QrCodeCommonPresenter qrCodePresenter;
    private Scene scene;
    private String sceneJsonText;
    private Feedback feedback;
    /**
     * Cleared when the last page arrives, so reaching the trigger row no longer requests more;
     * each change is mirrored into LoadMoreUtil.
     */
    private boolean needLoadNext = true;
    /**
     * Retry prompt shown when a page after the first fails; OK reissues loadContent with the
     * unchanged pageInfo cursor.
     */
    Dialog loadMoreDialog;
    /**
     * Bound to the main looper, so presenter callbacks posted here touch views on the UI thread;
     * onDestroy removes everything still queued.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 播放引导
     */
    private void showPlayGuide() {
        // The guide is skipped once the play_guide_show preference is true; this method only reads
        // that flag.
        if (SharedPrefManager.getBoolean("play_guide_show", false)) {
            return;
        }
        // Delayed 300 ms so the first row is laid out; the runnable checks again that the list is
        // visible and has children before measuring.
        albumRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (albumRecyclerView.getVisibility() != View.VISIBLE || albumRecyclerView.getChildCount() == 0) {
                    return;
                }
                ArrayList<int[]> list = new ArrayList<>(1);
                // Measures the first child of the album_detail_menu inside adapter row 0 and
                // passes one point to UserGuideActivity: index 0, x set 220 px left of the view's
                // screen x, y at its bottom edge. For a view at (400, 150) with height 60 that
                // gives {0, 180, 210}.
                View view = ((ViewGroup) albumRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_detail_menu)).getChildAt(0);
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                list.add(new int[]{0, pos[0] - 220, pos[1] + view.getHeight()});
                UserGuideActivity.start(AIAlbumDetailActivity.this, UserGuideActivity.FROM_AI_ALBUM, list, false);
            }
        }, 300);
    }

    /**
     * 标记需要刷新数据
     */
    private void markReloadPending() {
        // Only matters before the first successful load: once loaded is true, returning from the
        // player does not refresh.
        if (!loaded) {
            reloadPending = true;
        }
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    /**
     * A load-more shows the modal AlbumLoadingView and hides the centre update box. A first-page
     * load instead shows the centre box with its icon spinning, which hideUpdateLayout later
     * stops.
     */
    private void showLoading(boolean isLoadMore) {
        if (isLoadMore) {
            loadingView.showLoading("正在获取数据，请稍候...");
            updateLayout.setVisibility(View.GONE);
        } else {
            updateLayout.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(AIAlbumDetailActivity.this, R.anim.anim_loading);
            updateIcon.setAnimation(operatingAnim);
            updateIcon.startAnimation(operatingAnim);
        }
    }

    /**
     * 右拉菜单
     */
    private void showRightMenu() {
        if (rightMenuView != null && albumRecyclerView != null) {
            rightMenuView.showRightMenuView(albumRecyclerView, sortType, groupDate);
        }
    }

    /**
     * 添加照片
     */
    private void startUploadActivity() {
        // Opens UpLoadContentActivity with a fixed set of extras, including source 3 and modeType
        // "1".
        Bundle bundle = new Bundle();
        bundle.putBoolean("downloadAppInstead", false);
        bundle.putInt("source", 3);
        bundle.putString("title", "通过下面方式上传照片/视频");
        bundle.putString("tip2", getResources().getString(R.string.str_code_scan2));
        bundle.putString("modeType", "1");
        goNext(UpLoadContentActivity.class, bundle, null);
    }

    @Override
    public void initData() {
        // Without a CloudPhoto in the Album extra nothing is set up, so the adapter, presenter and
        // menus stay null. Every step below uses albumRecyclerView, so initView must already have
        // bound it.
        cloudPhoto = (CloudPhoto) getIntent().getExtras().getSerializable("Album");
        if (cloudPhoto == null)
            return;
        CommonUtil.initPhotoIdFaces(cloudPhoto.getPhotoCoverID());
        loadingView = new AlbumLoadingView(this);
        loadingView.setOnKeyListener(new DialogBackListener(this, 0));
        // The layout manager, menus, loading dialog and adapter are created before refresh because
        // the load callbacks call adapter and loadingView methods directly.
        initLayoutManager();
        initMenu();
        initRightMenu();
        initAdapter();
        refresh();
        albumRecyclerView.requestFocus();
    }

    @Override
    public void initView() {
        stateText = (TextView) findViewById(R.id.tv_state);
        moreLayout = (RelativeLayout) findViewById(R.id.album_list_more_layout);
        albumRecyclerView = (TVRecyclerView) findViewById(R.id.album_detail);
        // Reacts to focus moves by row, with position[0] as the row index. The boundary rows are
        // recomputed on every move from the current item count, since each new page changes them.
        albumRecyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                int[] boundaryRows = registerPushReceiver();
                int dyingPosition = boundaryRows[0];
                int notifyPosition = boundaryRows[1];
                //状态
                if (reachedEnd && position[0] == dyingPosition) {
                    // With 10 rows and at most one group change at the tail, the end text appears
                    // on row 9 once the last page is in, and reaching row 6 hides it and requests
                    // the next page.
                    setStateVisible(true);
                }
                if (position[0] == notifyPosition) {
                    setStateVisible(false);
                    // Load-more is held back while a reload is pending and after the last page has
                    // arrived.
                    if (!reloadPending && needLoadNext) {
                        loadContent();
                    }
                }
            }
        });
        updateLayout = (LinearLayout) findViewById(R.id.album_list_update_ll);
        // The centre update box starts visible so the first load shows progress until
        // hideUpdateLayout runs.
        updateLayout.setVisibility(View.VISIBLE);
        updateIcon = (ImageView) findViewById(R.id.album_list_updata_iv);
        moreLayout.setVisibility(View.GONE);
        inviteStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        errorStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        // Created once and reused for every failed page after the first.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onOk() {
                loadContent();
                loadMoreDialog.dismiss();
            }

            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }
        });
    }

    @Override
    public void loadDbSuccess(final ArrayList<AlbumDetailItem> data2LocalList) {
        // Redraws from the cached data and, 300 ms later, puts focus on the list; both steps go
        // through the main-thread handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showContent();
                adapter.updateData();
                adapter.notifyDataSetChanged();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                albumRecyclerView.initFocus();
            }
        }, 300);
    }

    @Override
    public void loadFail(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A failure on a later page keeps the shown list and offers the retry dialog; a
                // failure on page 1 just removes the progress indicators.
                if (pageInfo.getPageNum() != 1) {
                    hideLoading();
                    loadMoreDialog.show();
                } else {
                    hideLoading();
                    hideUpdateLayout();
                }
                // If the error means the cloud album is gone, an empty MessageEventBean is posted
                // on the default EventBus and the screen closes without the checks below.
                if (CommonUtil.checkIfCloudDeleted(errorMsg, AIAlbumDetailActivity.this)) {
                    EventBus.getDefault().post(new MessageEventBean());
                    loadMoreDialog.dismiss();
                    finish();
                    return;
                }
                CommonUtil.showDialogFormTokenFailure(AIAlbumDetailActivity.this, errorMsg);
                // The error page replaces the list only when the cache holds no groups, so a
                // failed later page keeps already shown photos on screen.
                if (AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() == null
                        || AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                    showNetError();
                }
            }
        });

    }

    @Override
    public void loadSuccess(ArrayList<AlbumDetailItem> data2RemoteList, PageInfo pageInfo) {
        // Adopts the PageInfo returned by the presenter, so the fields advanced below are the ones
        // the next loadContent sends.
        this.pageInfo = pageInfo;
        loaded = true;
        hideLoading();
        hideUpdateLayout();
        if (data2RemoteList.size() > 0) {
            //调用更新完成照片数量显示
            adapter.updateData();
            // An object id of 0 or page 1 means a fresh first page: the whole list is redrawn, and
            // after 200 ms focus goes to row 0 and the play guide may show. Later pages only
            // notify the range the cache reports as updated.
            if (pageInfo.getObjectId() == 0 || pageInfo.getPageNum() == 1) {
                showContent();
                albumRecyclerView.resetLastFocusPositionNoAnimation();
                adapter.notifyDataSetChanged();
                albumRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TvLogger.d("mDetailRecyclerView.initFocus();");
                        albumRecyclerView.focusToPosition(new int[]{0, 0});
                        albumRecyclerView.initFocus();
                        showPlayGuide();
                    }
                }, 200);
            } else {
                adapter.notifyItemRangeChanged(AIAlbumDetaiCache.getInstance().getNeedUpdateStart(),
                        AIAlbumDetaiCache.getInstance().getNeedUpdateCount());
            }

            //加载下一页的条件
            LoadMoreUtil.getInstance().setLoadNextPageCount(AIAlbumDetaiCache.getInstance().getTotalContent().size());

            // LoadMoreUtil has already been told the total content count; without a cache count
            // there is no way to tell whether more pages exist, so the paging state is left as it
            // is.
            if (pageInfo.getCache() == null) return;
            //缓存的个数大于等于每页数量，继续加载下一页
            if (pageInfo.getCache() >= pageInfo.getPageSize() && !reloadPending) {
                // A cache count of at least the page size is read as a full page. With page size
                // 100 and cache 100, page 1 moves to page 2 and the cursor becomes the objectId of
                // the last content of the last returned group; cache 40 marks the end.
                needLoadNext = true;
                reachedEnd = false;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
                pageInfo.setCache(0);
                //objectId取接口返回的最后一条记录
                int albumIndex = data2RemoteList.size() - 1;
                int contentIndex = data2RemoteList.get(albumIndex).contents.size() - 1;
                ContentInfo contentInfo = data2RemoteList.get(albumIndex).contents.get(contentIndex);
                // The objectId entry in the content's extInfo must hold a decimal long for
                // parseLong to succeed.
                pageInfo.setObjectId(Long.parseLong(contentInfo.getExtInfo().get("objectId")));
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
            } else {
                reachedEnd = true;
                needLoadNext = false;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
                // With the last page in, short lists show the end text at once because focus may
                // never reach the trigger row: up to 4 rows when the tail has at most one group
                // change, up to 3 rows otherwise.
                int size = adapter.getItemCount();
                int[] boundaryRows = registerPushReceiver();
                if (boundaryRows[2] <= 1 && size <= 4) {
                    setStateVisible(true);
                } else if (boundaryRows[2] > 1 && size <= 3) {
                    setStateVisible(true);
                }
            }
        } else {
            // An empty first page shows the invite-upload QR page instead of the list; an empty
            // later page changes nothing.
            if (pageInfo.getObjectId() == 0 || pageInfo.getPageNum() == 1) {
                showContent();
                showInviteView();//邀请上传二维码
            }
        }

    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // The menus are closed after the default back handling.
        super.onBackPressed();
        hideMenu();
        hideRightMenu();
    }

    /**
     * 控件的点击事件的处理
     */
    @Override
    public void onClick(View v) {
        // The refresh buttons on the invite page and on the error page both restart loading from
        // page 1.
        switch (v.getId()) {
            case R.id.album_detail_refresh_btn:
            case R.id.album_detail_error_refresh_btn:
                refresh();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voice scene objects are built here so that onResume can call scene.init and onPause
        // can call scene.release.
        setContentLayout(R.layout.activity_album_list);
        initScene();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued focus and redraw runnables are dropped first so none runs after teardown. Then
        // the presenter is unsubscribed, the shared AIAlbumDetaiCache is emptied, the load flags
        // are reset and Fresco's memory caches are cleared.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.unsubscribe();
        }
        AIAlbumDetaiCache.getInstance().clear();
        resetState();
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        // Voice commands map onto the play paths: key1 opens the viewer at the focused item, key2
        // starts the slideshow, and key31 calls the application's onEixt.
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                if ("key1".equals(key)) {
                    playPhotos(false);
                } else if ("key2".equals(key)) {
                    playSlideShow(true);
                } else if ("key31".equals(key)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through removeMessageBox.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeMessageBox();
        }
        // Pressing up on either refresh button hands focus back to the list's header view.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE && refreshButton.hasFocus()) {
                refreshButton.clearFocus();
                albumRecyclerView.setHeaderViewFocus();
            }
            if (errorRefreshButton != null && errorRefreshButton.getVisibility() == View.VISIBLE && errorRefreshButton.hasFocus()) {
                errorRefreshButton.clearFocus();
                albumRecyclerView.setHeaderViewFocus();
            }
        }
        // Returns false in every case, so the key is never reported as consumed here.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The voice scene is registered only while this screen is in the foreground.
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJsonText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the pending reload before the scene is registered again; this is where a screen
        // left for the player before its first load tries again.
        reloadIfPending();
        scene.init(this);
    }

    @Override
    public void setContentLayout(int layoutResId) {
        super.setContentLayout(layoutResId);
    }

    @Override
    public void setQrCodeView(Bitmap bitmap) {
        // Receives the invite QR bitmap from QrCodeCommonPresenter, sizes its container to the
        // px360 dimension with a white padded frame and shows the image. It relies on
        // showInviteView having already inflated qrContainer and qrImage.
        hide();
        int qrPadding = (int) getResources().getDimension(R.dimen.px10);
        int qrMarginBottom = (int) getResources().getDimension(R.dimen.px40);
        int qrSize = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
        lp.bottomMargin = qrMarginBottom;
        if (lp.height != qrSize || lp.width != qrSize) {
            lp.width = qrSize;
            lp.height = qrSize;
            qrContainer.setLayoutParams(lp);
        }
        qrContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrContainer.setPadding(qrPadding, qrPadding, qrPadding, qrPadding);
        qrImage.setImageBitmap(bitmap);
    }

    @Override
    public void showNotNetView() {
        // Posted to the list's view queue so the error page is built on the UI thread.
        albumRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                showErrorView();
            }
        });
    }

    @Override
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUploadQr(Bitmap bitmap) {
        // Shows the invite page on the UI thread through the list's post queue.
        albumRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                showInviteView();
            }
        });
    }

    @Override
    public void startLoad(boolean isLoadMore) {
        showLoading(isLoadMore);
    }

    //-------------------------------------数据动态更新---------------------------------------------

    private void setStateVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the state text's space in the layout.
        if (isVisible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the slideshow when the adapter reports an album photo; otherwise, including when no
     * adapter exists, a toast says there is nothing to play.
     */
    private void unregisterPushReceiver() {
        if (adapter != null) {
            if (adapter.isHasAlbumPhoto()) {
                playSlideShow(true);
            } else {
                showToast("还没有可播放的照片");
            }
        } else {
            showToast("还没有可播放的照片");
        }
    }

    /**
     * Focus goes back to the list and to its remembered position, since the popup held focus.
     */
    private void hideMenu() {
        if (detailMenuView != null) {
            detailMenuView.hideMenu();
            albumRecyclerView.requestFocus();
            albumRecyclerView.setFocusPosition();
        }
    }

    private void hideErrorStub() {
        errorStub.setVisibility(View.GONE);
    }

    private void hideRightMenu() {
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            albumRecyclerView.requestFocus();
        }
    }

    /**
     * 隐藏中间的数据更新提示框
     */
    private void hideUpdateLayout() {
        // Acts only while the box is visible, so repeated calls do nothing after the first and the
        // animation is cleared once.
        if (updateLayout.getVisibility() == View.VISIBLE) {
            updateLayout.setVisibility(View.GONE);
            if (updateIcon != null) {
                updateIcon.clearAnimation();
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Header positions map to actions: 0 plays, 1 opens upload, 2 opens member filtering for
        // the focused group.
        if (cloudPhoto != null) {
            adapter = new AIAlbumDetailItemAdapter(cloudPhoto);
            initSortListener();
            albumRecyclerView.setAdapter(adapter);
            adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                @Override
                public void onPositionChange(int currentPosition, int previousPosition) {

                }

                @Override
                public void onPositionClick(int currentPosition) {
                    TvLogger.d("currentPosition=" + currentPosition);
                    if (currentPosition == 0) {
                        unregisterPushReceiver();
                    } else if (currentPosition == 1) {
                        startUploadActivity();
                    } else if (currentPosition == 2) {
                        int[] position = albumRecyclerView.getFocusPosition();
                        if (adapter.getItemCount() > 1 && position != null) {
                            // Needs more than one item and a known focus position, otherwise a
                            // toast says there is nothing to filter. Row 0 uses index 0 and any
                            // later row n uses index n-1; with focus on row 4, the group date of
                            // index 3 is used.
                            groupDate = adapter.getGroupDate(position[0] > 0 ? position[0] - 1 : position[0]);
                            showRightMenu();
                        } else {
                            ToastUtils.show("暂无可筛选的相片");
                        }
                        hideMenu();
                    }

                }
            });
            albumRecyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
                @Override
                public boolean onKey(KeyEvent event) {
                    int keyCode = event.getKeyCode();
                    TvLogger.d("setOnKeyByTVListener=" + keyCode);
                    // Center or Enter opens the viewer on key release and consumes the event; Menu
                    // toggles the popup on release but is not consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            playPhotos(false);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            toggleMenu();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        // The popup's play and member entries repeat the header actions. The upload entry closes
        // the popup before leaving, the other entries after their action.
        detailMenuView = new AlbumDetailMenuView(this);
        detailMenuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unregisterPushReceiver();
                hideMenu();
            }
        });
        detailMenuView.setOnUploadPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                startUploadActivity();
            }
        });
        detailMenuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] position = albumRecyclerView.getFocusPosition();
                if (adapter.getItemCount() > 1 && position != null) {
                    groupDate = adapter.getGroupDate(position[0] > 0 ? position[0] - 1 : position[0]);
                    showRightMenu();
                } else {
                    ToastUtils.show("暂无可筛选的相片");
                }
                hideMenu();
            }
        });
        detailMenuView.setOnFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortMenu();
                hideMenu();
            }
        });
        detailMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Releasing Menu while the popup has focus closes it, pairing with toggleMenu on
                // the list.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideMenu();
                    }
                }
            }
        });
    }

    /**
     * 初始化LayoutManager
     */
    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        albumRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化右拉菜单
     */
    private void initRightMenu() {
        // A click on member entry p stores its tag in sortType and moves focus to row p + 1;
        // nothing moves if focus is already on that row.
        rightMenuView = new DetailRightMenuView(this, false, Constant.PHOTO_ID_FACES, "FacesData");
        rightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuSelect(View v, int position) {
            }

            @Override
            public void onItemRightMenuClick(View v, int position) {
                //对点击进行排序
                sortType = (Integer) v.getTag();
                hideRightMenu();
                // Focus is read before it moves, so the comparison below uses the row the user
                // came from.
                lastFocusPosition = albumRecyclerView.getFocusPosition()[0];
                if (lastFocusPosition == position + 1) return;
                albumRecyclerView.requestFocus();
                albumRecyclerView.focusToPosition(new int[]{position + 1, 0});
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Serves the first load, the manual refresh buttons and a sort change. The presenter is
        // created on first use, and the cursor is rewound so that the loadSuccess for this request
        // takes the first-page path.
        if (presenter == null) {
            presenter = new AIAlbumDetailPresenter(this, cloudPhoto, AIAlbumDetailActivity.this);
        }
        // Page info is created only once. Every refresh restarts it from the first page.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
            pageInfo.setPageSize(pageSize);
        }
        pageInfo.setObjectId(0L);
        pageInfo.setPageNum(1);
        // The end-of-list text is hidden because the list is about to be rebuilt.
        setStateVisible(false);
        loadContent();
    }

    /**
     * 加载内容
     */
    private void loadContent() {
        // LoadMoreUtil is given the album and the current cursor before each request.
        LoadMoreUtil.getInstance().setFaceParameter(cloudPhoto, pageInfo);
        presenter.loadContentInfo(cloudPhoto, pageInfo);
    }

    private void initScene() {
        // The scene JSON is built once and returned by onQuery; the Feedback object is used by
        // onExecute.
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    private void reloadIfPending() {
        // The flag is cleared before refreshing, so each pending mark causes at most one reload.
        if (!loaded && reloadPending) {
            TvLogger.d("重新请求循环数据");
            reloadPending = false;
            refresh();
        }
    }

    private void resetState() {
        // Puts the load flags back to their start values so a pending reload cannot carry over.
        loaded = false;
        reloadPending = false;
    }

    /**
     * 弹出排序菜单
     */
    private void showSortMenu() {
        final DetailRightMenuView menu = new DetailRightMenuView(this, true, Constant.PHOTO_ID_FACES, "FacesData");
        final int savedSort = SharedPrefManager.getInt(Constant.PHOTO_ID_FACES, 0);
        String sortText;
        // The saved order is read from preferences under Constant.PHOTO_ID_FACES; values 0 to 2
        // pick their own labels and any other value shows the creation-time ascending label.
        if (savedSort == 0) {
            sortText = getString(R.string.sort_upload_time_reverse_order);
        } else if (savedSort == 1) {
            sortText = getString(R.string.sort_upload_time_positive_order);
        } else if (savedSort == 2) {
            sortText = getString(R.string.sort_create_time_reverse_order);
        } else {
            sortText = getString(R.string.sort_create_time_positive_order);
        }
        menu.showRightMenuView(albumRecyclerView, savedSort, sortText);
        menu.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuSelect(View v, int position) {

            }

            @Override
            public void onItemRightMenuClick(View v, int position) {
                menu.hideRightMenuView();
                TvLogger.d("position = " + position);
                // Picking the current order only closes the menu; a new order is saved and the
                // list is reloaded from page 1.
                if (savedSort == position)
                    return;
                adapter.clearSortViewFocus();
                SharedPrefManager.putInt(Constant.PHOTO_ID_FACES, position);
                refresh();
            }
        });
    }

    /**
     * 显示内容
     */
    private void showContent() {
        // Makes the list the visible page and hides the invite and error stubs.
        contentShown = true;
        moreLayout.setVisibility(View.VISIBLE);
        albumRecyclerView.setVisibility(View.VISIBLE);
        albumRecyclerView.requestFocus();
        inviteStub.setVisibility(View.GONE);
        hideErrorStub();
    }

    /**
     * 显示错误内容
     */
    private void showNetError() {
        showErrorView();
    }

    private void toggleMenu() {
        if (detailMenuView != null) {
            if (detailMenuView.isShowing())
                detailMenuView.hideMenu();
            else
                detailMenuView.showMenu();
        }
    }

    /**
     * 网络异常
     */
    private void showErrorView() {
        // The stub is inflated on first use only; later calls just update the message, which
        // depends on whether the device has a network connection at that moment.
        contentShown = false;
        boolean isNetConnected = CommonUtil.isNetWorkConnected(this);
        if (null == errorView) {
            errorView = errorStub.inflate().findViewById(R.id.detail_error_after_inflate);
            errorRefreshButton = (TextView) errorView.findViewById(R.id.album_detail_error_refresh_btn);
            ImageView errorIcon = (ImageView) errorView.findViewById(R.id.album_detail_error_iv);
            errorText = (TextView) errorView.findViewById(R.id.album_detail_error_tv);
            errorRefreshButton.setFocusable(true);
            errorRefreshButton.setOnClickListener(this);
            errorRefreshButton.requestFocus();
        }
        if (isNetConnected) {
            errorText.setText(getResources().getString(R.string.network_request_failed));
        } else {
            errorText.setText(getResources().getString(R.string.network_not));
        }
        if (errorRefreshButton != null) {
            adapter.setHeaderBroderViewFocus(errorRefreshButton);
            errorRefreshButton.requestFocus();
        }
        // The list, its more layout and the invite page are hidden while the error page shows.
        albumRecyclerView.setVisibility(View.GONE);
        errorStub.setVisibility(View.VISIBLE);
        errorRefreshButton.requestFocus();
        moreLayout.setVisibility(View.GONE);
        inviteStub.setVisibility(View.GONE);
    }

    /**
     * 邀请上传
     */
    private void showInviteView() {
        // Inflates the invite page once, with a refresh button that grows to 1.1 scale and swaps
        // its background while focused. Every call then requests a fresh invitation QR for the
        // family cloud, and the image arrives later in setQrCodeView.
        contentShown = false;
        if (null == inviteView) {
            inviteView = inviteStub.inflate().findViewById(R.id.detail_invite_upload_after_inflate);
            qrContainer = (LinearLayout) inviteView.findViewById(R.id.ll_l);
            qrImage = (ImageView) inviteView.findViewById(R.id.no_data_iv);
            // Cleared so that no image shows before the QR code arrives.
            qrImage.setImageResource(0);
            refreshButton = inviteView.findViewById(R.id.album_detail_refresh_btn);
            refreshButton.setFocusable(true);
            refreshButton.requestFocus();
            refreshButton.setOnClickListener(this);
            refreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //焦点监听处理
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
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                        v.setBackgroundResource(R.drawable.top_btn_default);
                    }
                }
            });
        }
        show();
        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(this, this);
        }
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(),"1","");
        if (refreshButton != null) {
            adapter.setHeaderBroderViewFocus(refreshButton);
            refreshButton.requestFocus();
        }
        adapter.setHeaderHide();
        inviteStub.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        hideErrorStub();
    }

    /**
     * Computes end-of-list rows from the adapter's item count. Index 0 is the last row, index 1
     * the row that triggers the next page, and index 2 the number of group-date changes among the
     * last three cached groups, from 0 to 2.
     */
    private int[] registerPushReceiver() {
        int size = adapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + size);
        int dyingPosition = 0;
        int notifyPosition = 0;
        int groupCount = 0;
        //查询最后的数据是否跨组，如果跨组通知前两个的位置
        ArrayList<AlbumDetailItem> list = AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        // Group changes are counted only when there are more than 3 rows and the last three cached
        // groups all have a date; otherwise groupCount stays 0.
        if (size > 3 && list != null && list.size() >= 3
                && !StringUtil.isEmpty(list.get(list.size() - 1).groupDate)
                && !StringUtil.isEmpty(list.get(list.size() - 2).groupDate)
                && !StringUtil.isEmpty(list.get(list.size() - 3).groupDate)) {
            if (!list.get(list.size() - 1).groupDate.equals(list.get(list.size() - 2).groupDate)) {
                groupCount++;
            }
            if (!list.get(list.size() - 2).groupDate.equals(list.get(list.size() - 3).groupDate)) {
                groupCount++;
            }
        }
        dyingPosition = size - 1;
        // The trigger row is one row later when the tail has two changes: with 12 rows it is row 8
        // for 0 or 1 change and row 9 for 2; with 3 rows it is -1.
        notifyPosition = groupCount <= 1 ? size - 4 : size - 3;
        return new int[]{dyingPosition, notifyPosition, groupCount};
    }

    private void initSortListener() {
        // A sort click in the adapter moves focus to row 1, column 0.
        adapter.setSortClickListener(new AIAlbumDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {
                albumRecyclerView.requestFocus();
                albumRecyclerView.focusToPosition(new int[]{1, 0});
            }
        });
    }


    /**
     * 移除消息框
     */
    private void removeMessageBox() {
        // Closes the screen; onKeyDown calls this for Back.
        this.finish();
    }

    //------------------------------------            播放          ---------------------------------------

    private void playPhotos(boolean isPlaySlide) {
        // Opens AlbumPhotoPagerActivity only while the list is shown, passing the focused
        // position, the album and the CACHE_AI_PEOPLE cache type.
        int[] position = albumRecyclerView.getFocusPosition();
        if (position == null || !contentShown) {
            return;
        }
        markReloadPending();
        Bundle bundle = new Bundle();
        bundle.putIntArray("Position", position);
        bundle.putSerializable("CloudPhoto", cloudPhoto);
        bundle.putBoolean("isPlaySlide", isPlaySlide);
        bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE);
        goNext(AlbumPhotoPagerActivity.class, bundle, null);
    }

    /**
     * Builds the same bundle as playPhotos but opens AlbumPlaySlideActivity, and it runs even
     * while the invite or error page shows, as long as the list reports a focus position.
     */
    private void playSlideShow(boolean isPlaySlide) {
        int[] position = albumRecyclerView.getFocusPosition();
        if (position == null) {
            return;
        }
        markReloadPending();
        Bundle bundle = new Bundle();
        bundle.putIntArray("Position", position);
        bundle.putSerializable("CloudPhoto", cloudPhoto);
        bundle.putBoolean("isPlaySlide", isPlaySlide);
        bundle.putInt("cache_type", AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE);
        goNext(AlbumPlaySlideActivity.class, bundle, null);
    }

}
