/*
 * Shows one cloud album's photos on a TV screen as a focusable list, loading them in pages through
 * AlbumDetailPresenter and reacting to its callbacks. Loaded items live in the shared
 * AlbumDetaiCache singleton, the adapter rereads them on updateData, and loadSuccess keeps
 * requesting pages while the reported total exceeds pageLimit. When the album is given only by ID,
 * the album list is queried first and the matching album is picked before content loading starts.
 * Depending on the result, the screen shows the content list, an invite-upload view with a QR
 * code, a network error view or hiddenLayout, and moves remote-control focus to match. Leaving for
 * the pager, slideshow or member screens before the first load finishes marks a reload, which
 * onResume then performs.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.presenter.AlbumDetailPresenter;
import com.chinamobile.mcloudtv.presenter.UploadPhotoPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.AlbumDetailView;
import com.chinamobile.mcloudtv.view.UploadPhotoView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters: AlbumDetailPresenter reports album and content results
 * through the AlbumDetailView methods, and UploadPhotoPresenter delivers the app download QR image
 * through setAppDownloadQrCodeView.
 */
public class AlbumDetailActivity extends BaseActivity implements AlbumDetailView, UploadPhotoView {
    private AlbumDetailPresenter albumDetailPresenter; //相册详情请求
    private DetailRightMenuView rightMenuView;
    private RelativeLayout moreLayout;
    private LinearLayoutManager layoutManager;
    private TVRecyclerView recyclerView;
    private AlbumDetailItemAdapter adapter;
    private CloudPhoto albumPhoto;
    /**
     * List row that had focus when a filter entry was chosen; list rows are offset by one from
     * filter menu positions.
     */
    private int focusRow = 0;
    /**
     * Set by showContent and cleared by the error and invite views; the photo pager and slideshow
     * open only while it is true.
     */
    private boolean contentShown = false;//内容是否显示了
    /**
     * True once a content page has arrived; while it is false, leaving for another screen sets
     * needReload so that onResume restarts loading.
     */
    private boolean loaded = false;//是否刚进入时加载完成了
    /**
     * Stops the paging chain in loadSuccess and makes reloadIfNeeded call loadData again.
     */
    private boolean needReload = false;
    /**
     * pageIndex and pageLimit are passed together to loadContentInfo and both grow by pageSize in
     * advancePage; pageLimit is compared with the reported total to decide whether more pages
     * remain.
     */
    private int pageSize = 200;//每页大小
    private int pageIndex = 1;//页索引
    private int pageLimit = pageSize;
    /**
     * Tag of the filter entry last chosen, passed back to showRightMenuView the next time the
     * right menu opens.
     */
    private int selectedMenuIndex = 0;
    /**
     * Group date of the focused row, taken when the filter menu opens.
     */
    private String filterDate = "";
    /**
     * When non-empty, loadData first queries the album list so the album can be resolved from this
     * ID.
     */
    private String photoId = "";//相册id
    private LinearLayout loadingLayout; //加载页
    private ImageView loadingImage;
    private View errorView; //加载错误页面
    private TextView errorRefreshBtn;
    private AlbumLoadingView albumLoadingView;
    private View inviteUploadView; //邀请上传
    private View refreshBtn; //重新加载上传页面
    private ImageView qrImageView;
    private TextView errorText;
    private ViewStub inviteUploadStub;
    private ViewStub errorStub;
    private View hiddenLayout;
    private UploadPhotoPresenter uploadPhotoPresenter;
    private AlbumDetailMenuView menuView;
    /**
     * Built in initView from a fresh UUID and Constant values, and requested as a QR image the
     * first time the invite-upload view is inflated.
     */
    String qrUrl = "";
    /**
     * Set through setMessageBxoJumpThis; when true, onDestroy keeps the cached items and the
     * album's new flag.
     */
    private boolean messageJump = false;

    /**
     * Bound to the main looper, so runnables posted from presenter callbacks run on the UI thread.
     * handleMessage adds nothing, and onDestroy drops anything still pending.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts loading when the user left before the first load finished; see markNeedReload.
        reloadIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables touch views and the adapter, so they are removed before the rest of
        // the teardown.
        uiHandler.removeCallbacksAndMessages(null);
        albumDetailPresenter.unsubscribe();
        resetLoadState();
        Fresco.getImagePipeline().clearMemoryCaches();
        // Cached items and the new flag survive only when setMessageBxoJumpThis(true) was called;
        // otherwise both are cleared here.
        if (!messageJump) {
            messageJump = false;
            AlbumDetaiCache.getInstance().clear();//清除
            clearNewFlag();
        }
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1003 is the one openMessageDetail() uses for MemberManagerActivity, and
        // result 1004 with an "albumInfo" extra carries the updated album.
        if (requestCode == 1003 && resultCode == 1004 && data != null) {
            updateAlbumInfo((CloudPhoto) data.getExtras().getSerializable("albumInfo"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from deeper in the list first returns focus to the top row after 300 ms; from the
        // top rows it finishes with the album as result. Returning false means the key is never
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScrolledPastHeader()) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.focusToPosition(new int[]{0, 0});
                        recyclerView.initFocus();
                    }
                }, 300);
            } else {
                initMessageBoxView();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Pressing up from either refresh button hands focus back to the list header through
            // setHeaderViewFocus.
            if (refreshBtn != null && refreshBtn.getVisibility() == View.VISIBLE && refreshBtn.hasFocus()) {
                refreshBtn.clearFocus();
                recyclerView.setHeaderViewFocus();
            }
            if (errorRefreshBtn != null && errorRefreshBtn.getVisibility() == View.VISIBLE && errorRefreshBtn.hasFocus()) {
                errorRefreshBtn.clearFocus();
                recyclerView.setHeaderViewFocus();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Both menus are hidden after the default back handling.
        super.onBackPressed();
        unregisterPushReceiver();
        hideRightMenu();
        onExitHook();
    }

    @Override
    public void initData() {
        // "Album" carries a full CloudPhoto and "PhotoId" an album ID. With only the ID, a
        // CloudPhoto holding just that ID is used until loadAlbumSuccess may replace it.
        Bundle bundle = getIntent().getExtras();
        albumPhoto = (CloudPhoto) bundle.getSerializable("Album");//相册
        photoId = bundle.getString("PhotoId");//相册的id
        if (albumPhoto == null && !StringUtil.isEmpty(photoId)) {
            albumPhoto = new CloudPhoto();
            albumPhoto.setPhotoID(photoId);
        }
        markPhotoRead();
        albumLoadingView = new AlbumLoadingView(this);
        // Order matters: the layout manager and both menus are set up before loadData, and
        // recyclerView must already have been found by initView. The adapter is created here only
        // when an album object exists, and loadAlbumSuccess rebuilds it once the album is
        // resolved.
        initLayoutManager();
        initMenuView();
        initRightMenuView();
        loadData();
        if (albumPhoto != null) {
            initAdapter();
        }
        recyclerView.requestFocus();
    }

    @Override
    public void initView() {


        // The QR URL is formatted with a new UUID each time the view is initialised, plus channel
        // and source constants.
        String uuid = CommonUtil.getUUID();
        qrUrl = String.format(Constant.LOGIN_QR_URL, uuid, Constant.xhuaweichannedSrc, Constant.xmmSource);
        uploadPhotoPresenter = new UploadPhotoPresenter(this, this);
        moreLayout = (RelativeLayout) findViewById(R.id.album_list_more_layout);
        recyclerView = (TVRecyclerView) findViewById(R.id.album_detail);

        loadingLayout = (LinearLayout) findViewById(R.id.album_list_update_ll);//页面加载
        // The loading layout is visible and the content area hidden until the first result
        // arrives.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage = (ImageView) findViewById(R.id.album_list_updata_iv);
        moreLayout.setVisibility(View.GONE);
        inviteUploadStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        errorStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        hiddenLayout = findViewById(R.id.album_hidden_layout);
        hiddenLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadAlbumFail() {
        // When the album list cannot be loaded, content loading still proceeds with a new
        // CloudPhoto whose ID is set to an empty string.
        albumPhoto = new CloudPhoto();
        albumPhoto.setPhotoID("");
        albumDetailPresenter.loadContentInfo(albumPhoto, pageIndex, pageLimit);
    }

    @Override
    public void loadAlbumSuccess(List<CloudPhoto> albumList) {
        // Picks the first album whose ID equals photoId; without a match, albumPhoto keeps its
        // earlier value. The adapter is rebuilt for the chosen album before content for it is
        // requested.
        for (CloudPhoto cloudPhoto : albumList) {
            if (photoId.equals(cloudPhoto.getPhotoID())) {
                this.albumPhoto = cloudPhoto;
                break;
            }
        }
        initAdapter();
        albumDetailPresenter.loadContentInfo(albumPhoto, pageIndex, pageLimit);
    }

    @Override
    public void loadSuccess(ArrayList<AlbumDetailItem> detailList, int count) {
        // Marks the first load as done, so later exits no longer set needReload.
        loaded = true;
        hideLoading();
        hideLoadingLayout();
        updateNodeCount(count);
        // True while pageLimit is below the total count, meaning more items remain; the check runs
        // before advancePage moves pageLimit. With a count of 450, pageLimit values 200 and 400
        // take this branch, and once pageLimit reaches 600 the final else branch runs.
        if (openMessageDetail(count)) {
            adapter.updateData();
            // The first page replaces the whole list and, after 200 ms, puts focus on row 0 and
            // hides the error refresh button; later pages only rebind the range that
            // AlbumDetaiCache marks as changed.
            if (pageIndex == 1) {
                showContent();
                recyclerView.resetLastFocusPositionNoAnimation();
                adapter.notifyDataSetChanged();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.focusToPosition(new int[]{0, 0});
                        recyclerView.initFocus();
                        if (errorRefreshBtn != null) {
                            errorRefreshBtn.clearFocus();
                            errorRefreshBtn.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            } else {
                adapter.notifyItemRangeChanged(AlbumDetaiCache.getInstance().getNeedUpdateStart(), AlbumDetaiCache.getInstance().getNeedUpdateCount());
            }
            advancePage(count);
            // A pending reload stops the chain and clears loaded, so reloadIfNeeded restarts with
            // the already advanced pageIndex and pageLimit.
            if (!needReload) {
                albumDetailPresenter.loadContentInfo(albumPhoto, pageIndex, pageLimit);
            } else {
                loaded = false;
            }
        } else {
            // Last page: content is shown only if the cache holds items; otherwise an upload QR is
            // requested for the album's ID and the adapter is refreshed empty.
            if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() != null && !AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                showContent();
                adapter.updateData();
                if (pageIndex == 1) {
                    recyclerView.resetLastFocusPositionNoAnimation();
                    adapter.notifyDataSetChanged();
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.focusToPosition(new int[]{0, 0});
                            recyclerView.initFocus();
                            if (errorRefreshBtn != null) {
                                errorRefreshBtn.clearFocus();
                                errorRefreshBtn.setVisibility(View.GONE);
                            }
                        }
                    }, 200);
                } else {
                    adapter.notifyItemRangeChanged(AlbumDetaiCache.getInstance().getNeedUpdateStart(), AlbumDetaiCache.getInstance().getNeedUpdateCount());
                }
            } else {
                albumDetailPresenter.generatorUploadQR(albumPhoto.getPhotoID());
                adapter.updateData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadFail(final String errorStr) {
        // Posted to uiHandler so views are touched on the main thread, whatever thread reports the
        // failure.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                hideLoadingLayout();
                CommonUtil.showDialogFormTokenFailure(AlbumDetailActivity.this, errorStr);
                // For these two codes the cached items are dropped before showToastMessage, which
                // shows hiddenLayout for the second code and the network error view for the first.
                if ("1809010021".equals(errorStr) || "1809010133".equals(errorStr)) {
                    AlbumDetaiCache.getInstance().clear();//清除数据
                    showToastMessage(errorStr);
                    return;
                }
                //加载失败，有数据显示内容，否则显示错误提示
                if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() == null || AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                    // For other errors, the error view appears only when nothing is cached, so
                    // content already loaded stays on screen.
                    showToastMessage(errorStr);
                }
            }
        });

    }

    @Override
    public void loadDbSuccess(ArrayList<AlbumDetailItem> detailList) {
        // Cached items are shown first, and focus is set up 300 ms later on the same handler, once
        // the list has had time to bind.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showContent();
                adapter.updateData();
                adapter.notifyDataSetChanged();
            }
        });

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.initFocus();
            }
        }, 300);
    }

    @Override
    public void showNotNetView() {
        // Posting to recyclerView runs the error view on the UI thread, after pending list work.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                showNetErrorView();
            }
        });
    }

    private void hideLoading() {
        // Removes the AlbumLoadingView overlay that showLoading(true) opens, if it is showing.
        if (albumLoadingView != null && albumLoadingView.isShowing()) {
            albumLoadingView.hideLoading();
        }
    }

    private void hideLoadingLayout() {
        // Undoes showLoading(false): hides the layout and stops its spinning image.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            if (loadingImage != null) {
                loadingImage.clearAnimation();
            }
        }
    }

    /**
     * 展示内容
     */
    private void showContent() {
        // contentShown gates openPhotoPager and openPlaySlide. Setting GONE on a stub that was
        // never inflated does not inflate it.
        contentShown = true;
        moreLayout.setVisibility(View.VISIBLE);
        recyclerView.requestFocus();
        inviteUploadStub.setVisibility(View.GONE);
        errorStub.setVisibility(View.GONE);
    }

    private void initAdapter() {
        if (albumPhoto != null) {
            // A new adapter replaces any earlier one, so each call rebinds the list and both
            // listeners.
            adapter = new AlbumDetailItemAdapter(albumPhoto, AlbumDetailActivity.this);
            recyclerView.setAdapter(adapter);
            adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {

                @Override
                public void onPositionChange(int currentPosition, int position) {
                }

                @Override
                public void onPositionClick(int currentPosition) {
                    TvLogger.d("currentPosition=" + currentPosition);
                    // Header buttons by index: 0 starts the slideshow, 1 opens upload, 2 toggles
                    // the menu.
                    if (currentPosition == 0) {
                        removeMessageBox();
                    } else if (currentPosition == 1) {
                        goUploadContent();
                    } else if (currentPosition == 2) {
                        toggleMenu();
                    }
                }
            });
            recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
                @Override
                public boolean onKey(KeyEvent keyEvent) {
                    int keyCode = keyEvent.getKeyCode();
                    TvLogger.d("setOnKeyByTVListener=" + keyCode);
                    // Center and Enter open the photo pager on key-up but are consumed on both
                    // down and up; Menu toggles the menu on key-up and is not consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            openPhotoPager(false);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            toggleMenu();
                        }
                    }
                    return false;
                }
            });
        }
    }

    private void toggleMenu() {
        // Does nothing before initMenuView has created the menu.
        if (menuView != null) {
            if (menuView.isShowing()) {
                menuView.hideMenu();
            } else {
                menuView.showMenu();
            }
        }
    }

    private void initMenuView() {
        menuView = new AlbumDetailMenuView(AlbumDetailActivity.this);
        // Every menu action also hides the menu through unregisterPushReceiver.
        menuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                removeMessageBox();
                unregisterPushReceiver();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        menuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openMessageDetail();
                unregisterPushReceiver();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        menuView.setOnFilterListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Filtering needs more than one adapter item. The focused row becomes a group
                // index by subtracting one, floored at zero: row 3 gives group 2, and rows 0 and 1
                // both give group 0.
                int[] positions = recyclerView.getFocusPosition();
                if (adapter.getItemCount() > 1 && positions != null) {
                    filterDate = adapter.getGroupDate(positions[0] > 0 ? positions[0] - 1 : positions[0]);
                    showRightMenu();
                } else {
                    showToast("暂无可筛选的相片");
                }
                unregisterPushReceiver();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        menuView.setOnUploadPhotoListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                unregisterPushReceiver();
                goUploadContent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 当菜单框进行键盘操作时回调
        menuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    unregisterPushReceiver();
                }
            }
        });
    }

    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(AlbumDetailActivity.this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initRightMenuView() {
        rightMenuView = new DetailRightMenuView(AlbumDetailActivity.this);
        rightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View view, int position) {
                // The clicked entry's tag must hold an Integer; the unboxing cast throws on a null
                // tag or a tag of another type.
                selectedMenuIndex = (int) view.getTag();
                hideRightMenu();

                // Menu position p maps to list row p + 1, so position 2 focuses row 3; if that row
                // already has focus, nothing moves.
                focusRow = recyclerView.getFocusPosition()[0];
                if (focusRow == position + 1) {
                    return;
                } else {
                    recyclerView.requestFocus();
                    recyclerView.focusToPosition(new int[]{position + 1, 0});
                }
            }

            @Override
            public void onItemRightMenuSelect(View view, int position) {

            }
        });
    }



    @Override
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void removeMessageBox() {
        if (adapter != null) {
            // The slideshow needs an adapter that reports album photos; otherwise a toast says
            // there is nothing to play.
            if (adapter.isHasAlbumPhoto()) {
                openPlaySlide(true);
            } else {
                showToast("还没有可播放的照片");
            }
        } else {
            showToast("还没有可播放的照片");
        }
    }

    private void initMessageBoxView() {
        // Returns result code 1002 with the current album, including any values changed by
        // updateAlbumInfo or updateNodeCount, then closes.
        Intent intent = new Intent();
        intent.putExtra("albumInfo", albumPhoto);
        setResult(1002, intent);
        finish();
    }

    private void markPhotoRead() {
        // Both PushMessageListModel updates are keyed by the album's ID and are skipped when no
        // album object exists; clearNewFlag runs only from onDestroy.
        if (albumPhoto != null) {
            PushMessageListModel.getInstance().updaeIsReadByPhotoId(albumPhoto.getPhotoID());
        }
    }

    private void clearNewFlag() {
        if (albumPhoto != null) {
            PushMessageListModel.getInstance().updateNewFlagByPhotoId(albumPhoto.getPhotoID());
        }
    }

    private void openPhotoPager(boolean isPlaySlide) {
        // Opens nothing until content is shown and a focus position exists. Both launchers pass
        // the focused row and column pair, the album and cache_type 1, and mark a reload first in
        // case the first load has not finished.
        int[] positions = recyclerView.getFocusPosition();
        if (positions != null && contentShown) {
            markNeedReload();
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", positions);
            bundle.putSerializable("CloudPhoto", albumPhoto);
            bundle.putBoolean("isPlaySlide", isPlaySlide);
            bundle.putInt("cache_type", 1);
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }

    private void openPlaySlide(boolean isPlaySlide) {
        // Same bundle as openPhotoPager, but the target is AlbumPlaySlideActivity.
        int[] positions = recyclerView.getFocusPosition();
        if (positions != null && contentShown) {
            markNeedReload();
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", positions);
            bundle.putSerializable("CloudPhoto", albumPhoto);
            bundle.putBoolean("isPlaySlide", isPlaySlide);
            bundle.putInt("cache_type", 1);
            goNext(AlbumPlaySlideActivity.class, bundle, null);
        }
    }

    private void updateAlbumInfo(CloudPhoto mCloudPhoto) {
        // A count change refreshes the adapter header only when the new value is non-empty and
        // differs; the avatar URL and sign are copied unconditionally, even when null.
        if (albumPhoto != null) {
            if (mCloudPhoto != null) {
                String photoNumberCount = mCloudPhoto.getPhotoNumberCount();
                if (!StringUtil.isEmpty(photoNumberCount) && !photoNumberCount.equals(albumPhoto.getPhotoNumberCount())) {
                    adapter.refreshHeaderView(photoNumberCount);
                    albumPhoto.setPhotoNumberCount(photoNumberCount);
                }
                albumPhoto.setUserImageURL(mCloudPhoto.getUserImageURL());
                albumPhoto.setSign(mCloudPhoto.getSign());
            }
        }
    }

    private void showRightMenu() {
        // Skipped until both the right menu and the list exist.
        if (rightMenuView != null && recyclerView != null) {
            rightMenuView.showRightMenuView(recyclerView, selectedMenuIndex, filterDate);
        }
    }

    private void hideRightMenu() {
        if (rightMenuView != null) {
            // Focus goes back to the list whenever the right menu closes.
            rightMenuView.hideRightMenuView();
            recyclerView.requestFocus();
        }
    }

    private void markNeedReload() {
        // Applies only while the first load is still running; once loaded is true, leaving the
        // screen needs no reload.
        if (!loaded) {
            needReload = true;
        }
    }

    private boolean isScrolledPastHeader() {
        // Rows 0 and 1 count as the top, so back finishes the screen from there; from row 2 on, it
        // first moves focus to the top.
        int[] positions = recyclerView.getFocusPosition();
        return positions != null && positions[0] > 1;
    }

    private void showNetErrorView() {
        // contentShown becomes false, so Enter no longer opens the pager while the error view
        // shows.
        contentShown = false;
        boolean net_ok = CommonUtil.isNetWorkConnected(this);
        // The stub is inflated once and its views are kept in fields, since a ViewStub cannot be
        // inflated a second time.
        if (errorView == null) {
            errorView = errorStub.inflate().findViewById(R.id.detail_error_after_inflate);
            errorRefreshBtn = (TextView) errorView.findViewById(R.id.album_detail_error_refresh_btn);
            ImageView errorImage = (ImageView) errorView.findViewById(R.id.album_detail_error_iv);
            errorText = (TextView) errorView.findViewById(R.id.album_detail_error_tv);
            errorRefreshBtn.setFocusable(true);
            errorRefreshBtn.setOnClickListener(this);
            errorRefreshBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus scales the button to 1.1 over 200 ms and swaps to the focus
                    // background; losing focus reverses both.
                    if (hasFocus) {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1.1f).scaleY(1.1f)
                                .setDuration(200).start();
                        v.setBackgroundResource(R.drawable.bg_album_detail_menu_focus);
                    } else {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200)
                                .start();
                        v.setBackgroundResource(R.drawable.bg_album_detail_menu_def);
                    }
                }
            });
        }
        // The message depends on whether a network is connected at this moment.
        if (net_ok) {
            errorText.setText(getResources().getString(R.string.network_request_failed));
        } else {
            errorText.setText(getResources().getString(R.string.network_not));

        }
        // After the adapter is refreshed, the refresh button becomes the header's border-focus
        // target and takes focus.
        if (errorRefreshBtn != null) {
            errorRefreshBtn.setVisibility(View.VISIBLE);
            adapter.setHeaderBroderViewFocus(errorRefreshBtn);
            adapter.updateData();
            adapter.notifyDataSetChanged();
            errorRefreshBtn.requestFocus();
        }
        errorStub.setVisibility(View.VISIBLE);
        inviteUploadStub.setVisibility(View.GONE);
        // Sends a synthetic DPAD_DOWN key-down to the list, as if the user pressed down.
        recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
    }


    private void unregisterPushReceiver() {
        // Only hides menuView when it exists.
        if (menuView != null) {
            menuView.hideMenu();
        }
    }

    private void advancePage(int count) {
        // Runs only while more items remain. With pageSize 200, starting at index 1 and limit 200,
        // a count of 450 moves them to 201/400, then 401/600, after which 600 is not below 450 and
        // paging stops.
        if (pageLimit < count) {
            pageIndex = pageIndex + pageSize;
            pageLimit += pageSize;
        }
    }

    private void resetLoadState() {
        loaded = false;
        needReload = false;
    }

    private void onExitHook() {

    }

    private void loadData() {
        // The presenter is created once, with the album known at that time, and reused by later
        // reloads. With a photoId the album list is queried first; otherwise content is requested
        // directly with the current paging values.
        if (albumDetailPresenter == null) {
            albumDetailPresenter = new AlbumDetailPresenter(this, albumPhoto, this);
        }
        if (!StringUtil.isEmpty(photoId)) {
            albumDetailPresenter.queryPhotoDir();//加载相册列表数据
        } else {
            albumDetailPresenter.loadContentInfo(albumPhoto, pageIndex, pageLimit);
        }
    }

    private void reloadIfNeeded() {
        // A reload happens once per mark, because needReload is cleared before loadData runs.
        if (!loaded && needReload) {
            TvLogger.d("重新请求循环数据");

            needReload = false;
            loadData();
        }
    }

    private void goUploadContent() {
        goNext(UpLoadContentActivity.class, null, null);
    }

    private void updateNodeCount(int count) {
        // Keeps the album's node count equal to the total the server reported, so the album
        // returned through the result intent is current.
        if (albumPhoto.getNodeCount() != count) {
            albumPhoto.setNodeCount(count);
        }
    }

    private boolean openMessageDetail(int count) {
        // The single test for whether more pages remain, used by loadSuccess; see the example at
        // advancePage.
        return pageLimit < count;
    }

    private void showLoading(boolean isLoading) {
        // True shows the AlbumLoadingView overlay and hides both layouts; false shows the more and
        // loading layouts and starts the spinning loading image, which hideLoadingLayout later
        // stops.
        if (isLoading) {
            if (!albumLoadingView.isShowing()) {
                albumLoadingView.showLoading("正在获取数据，请稍候...");
            }
            moreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_loading);
            loadingImage.setAnimation(operatingAnim);
            loadingImage.startAnimation(operatingAnim);
        }
    }

    private void openMessageDetail() {
        // Opens MemberManagerActivity with request 1003, so onActivityResult can apply the album
        // it returns.
        markNeedReload();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Album", albumPhoto);

        goNextForResult(MemberManagerActivity.class, bundle, 1003);
    }

    @Override
    public void startLoad(boolean loading) {
        showLoading(loading);
    }

    @Override
    public void showUploadQr(Bitmap bitmap) {
        // Shows the invite view from the list's message queue, on the UI thread.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                showInviteUploadView();
            }
        });

    }

    private void showInviteUploadView() {
        // contentShown false blocks the pager. The stub is inflated once, and the app download QR
        // request starts only on that first inflation.
        contentShown = false;
        if (inviteUploadView == null) {
            inviteUploadView = inviteUploadStub.inflate().findViewById(R.id.detail_invite_upload_after_inflate);
            qrImageView = (ImageView) inviteUploadView.findViewById(R.id.no_data_iv);
            uploadPhotoPresenter.getAppDownloadQrCode(qrUrl);
            refreshBtn = inviteUploadView.findViewById(R.id.album_detail_refresh_btn);
            refreshBtn.setFocusable(true);
            refreshBtn.setOnClickListener(this);
            refreshBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1.1f).scaleY(1.1f)
                                .setDuration(200).start();
                        v.setBackgroundResource(R.drawable.bg_album_detail_menu_focus);
                    } else {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200)
                                .start();
                        v.setBackgroundResource(R.drawable.bg_album_detail_menu_def);
                    }
                }
            });
            refreshBtn.requestFocus();
        }
        // On later calls, the existing refresh button is again made the header's focus target and
        // focused.
        if (refreshBtn != null) {
            adapter.setHeaderBroderViewFocus(refreshBtn);
            refreshBtn.requestFocus();
        }
        inviteUploadStub.setVisibility(View.VISIBLE);
        errorStub.setVisibility(View.GONE);
    }

    @Override
    public void setAppDownloadQrCodeView(Bitmap bitmap) {
        // A null bitmap leaves the image unchanged; qrImageView exists only after
        // showInviteUploadView has inflated the stub.
        if (bitmap != null) {
            qrImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
            // Both refresh buttons rerun loadData with the current paging values before the base
            // click handling.
            if (viewId == R.id.album_detail_error_refresh_btn || viewId == R.id.album_detail_refresh_btn) {
                loadData();
            }
           super.onClick(v);
           SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void showToastMessage(final String errorStr) {
        // This code hides the list, the more layout and both stubs, shows hiddenLayout and empties
        // the cache and adapter; every other code shows the network error view.
        if (TextUtils.equals(errorStr, "1809010133")) {
            moreLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            inviteUploadStub.setVisibility(View.GONE);
            errorStub.setVisibility(View.GONE);
            ImageView hiddenImage = (ImageView) hiddenLayout.findViewById(R.id.album_hidden_iv);
            hiddenLayout.setVisibility(View.VISIBLE);
            AlbumDetaiCache.getInstance().clear();//清除数据
            adapter.updateData();
            adapter.notifyDataSetChanged();
        } else {
            showNetErrorView();//显示刷新界面
        }
    }

    public void setMessageBxoJumpThis(boolean b) {
        // Takes effect only if called before onDestroy, which reads it once.
        messageJump = b;
    }
}
