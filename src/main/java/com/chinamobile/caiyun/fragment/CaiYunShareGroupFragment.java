/*
 * Shows the files and folders of one shared-group catalog as a list you move through with the
 * remote's D-pad, and opens whatever the user picks. Fragment arguments give the catalog id and
 * path. lazyLoad calls loadFirstPage, which asks the QueryGroupContentListPresenter for data. The
 * presenter answers through onPageDataGet, onFirstPageFail or queryGroupContentListFail, and these
 * switch between the list, empty and error views. A folder click goes to the host activity's
 * Host.jump2newFragment; images, audio and video open preview activities; other files are
 * downloaded through the presenter, tracked per content id in itemHolders, and opened with a
 * system intent or the X5 viewer once done.
 */
package com.chinamobile.caiyun.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.download.DownloadListener;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.activity.AudioPreviewActivity;
import com.chinamobile.caiyun.activity.ImagePreviewActivity;
import com.chinamobile.caiyun.activity.ShareGroupActivity;
import com.chinamobile.caiyun.activity.ShareGroupMemberActivity;
import com.chinamobile.caiyun.activity.UpLoadContentActivity;
import com.chinamobile.caiyun.activity.VideoPlayActivity;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.caiyun.adapter.ShareGroupFileAdapter;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Config;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.FileItemShareGroup;
import com.chinamobile.caiyun.contract.DownLoadContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.contract.QueryGroupContentListContract;
import com.chinamobile.caiyun.dialog.AppChooserDialog;
import com.chinamobile.caiyun.dialog.CancelDownloadShareGroupDialog;
import com.chinamobile.caiyun.dialog.DownloadApkProgressDialog;
import com.chinamobile.caiyun.interfaces.DialogBackListener;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.net.bean.ShareGroupEvent;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.ContentInfo;
import com.chinamobile.caiyun.net.rsp.QueryDirFileRsp;
import com.chinamobile.caiyun.net.rsp.QueryGroupContentListRsp;
import com.chinamobile.caiyun.presenter.DownLoadPresenter;
import com.chinamobile.caiyun.presenter.QrCodeCommonPresenter;
import com.chinamobile.caiyun.presenter.QueryGroupContentListPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.superfileview.FileDisplayActivity;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.caiyun.ui.component.DetailRightMenuView;
import com.chinamobile.caiyun.ui.component.FocusableRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5;
import com.chinamobile.caiyun.utils.MineTypeUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.UrlSelectUtil;
import com.chinamobile.caiyun.utils.X5SupportUtil;
import com.chinamobile.caiyun.utils.X5Util;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人云——共享群组,群组文件
 */
public class CaiYunShareGroupFragment extends LazyFragment implements QueryGroupContentListContract.View,DownLoadContract.view,QrCodeCommonContract.viewListener {

    /**
     * Argument keys read in onCreateView and initLoadingView. The LOAD_TYPE values are the states
     * that showTvState compares against.
     */
    public static final String KEY_CATALOG_ID="catalog_id_share_group";
    public static final String KEY_PATH="PATH_share_group";
    public static final String KEY_BACK_TIP="back_tip_share_group";
    public static final String KEY_BACK_EXE_TIP="back_exe_tip_share_group";
    public static final String LOAD_TYPE_OVER = "load_over";
    public static final String LOAD_TYPE_ERROR = "load_error";

    private View rootView;
    private FrameLayout sortLayout;
    private FrameLayout uploadLayout;
    private FrameLayout clearLayout;
    private FrameLayout shareGroupLayout;
    private TextView stateText;
    private FocusableRecyclerView fileRecyclerView;
    private View recyclerParentView;
    private View errorView;
    private View emptyView;
    private LinearLayout emptyContainer;
    private ImageView emptyImage;
    private QrCodeCommonPresenter qrCodePresenter;
    private View emptyRefreshButton;
    private View errorRefreshButton;
    private ShareGroupFileAdapter fileAdapter;
    /**
     * Starts as "root" and is set back to "root" when the arguments omit it. getDirFileDataInfo
     * can replace it with the id from a directory response.
     */
    private String catalogId="root";
    private String sharePath = "";
    /**
     * Set by showTvState and cleared by hideTvState. onMove reads it to decide whether reaching
     * the start row should reveal the state text.
     */
    private boolean tvStateVisible = false;
    /**
     * Time of the last accepted file click, used by the 100 ms debounce in onFileClicked.
     */
    private long lastClickTime;
    private QueryGroupContentListContract.Presenter queryPresenter;
    private AlbumLoadingView loadingView11;
    private boolean focusInitialized = false;
    /**
     * Mirrors the last onHiddenChanged value. Download progress callbacks skip row updates while
     * it is true.
     */
    private boolean hidden;
    private Dialog tipsDialog;
    private Dialog loadingDialog;

    /**
     * Remembered by onFileClicked for audio and video so onFileWatchUrlSuccess can pick the player
     * after the asynchronous URL lookup. onCompleted also passes it to openWithSystem, which works
     * out its own type from the file suffix.
     */
    private String playMimeType;
    private String playFileName;

    private CancelDownloadShareGroupDialog cancelDownloadDialog;
    private Dialog confirmDialog;
    private DownloadApkProgressDialog downloadApkDialog;
    /**
     * Cached on first use in openWithSystem so later opens skip the activity lookup.
     */
    private PackageManager packageManager;
    /**
     * Row views for downloads in progress, stored by startFileDownload under the content id.
     * onGetDownloadUrlSuccess looks them up by taskId, so a row is found only when taskId equals
     * that content id.
     */
    private Map<String,ShareGroupItemHolder> itemHolders=new HashMap<>();
    /**
     * Stays null unless the attaching context implements Host. jumpToFolder calls through it.
     */
    private Host host;
    /**
     * Copy of the list focus taken before entering a subfolder. onHiddenChanged uses it to put
     * focus back when this fragment is shown again.
     */
    private int[] focusPosition;

    /**
     * Implemented by the hosting activity to show a child folder's contents in a new fragment.
     */
    public interface Host{
        void jump2newFragment(String currentID, String currentPath, String catalogName);
    }

    /**
     * Takes the host only from a context that implements Host. Any other context leaves host null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Host){
            host=(Host)context;
        }
    }

    /**
     * The presenter is built before initViews because initViews creates the adapter over the
     * presenter's own list; that shared list is how later pages reach the screen. showLoading must
     * come after initViews, since initViews creates the loading view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        this.rootView=view;
        Bundle bundle=getArguments();
        if(bundle!=null){
            catalogId=bundle.getString(KEY_CATALOG_ID);
            sharePath = bundle.getString(KEY_PATH);
            if(catalogId==null){
                catalogId="root";
            }
        }
        queryPresenter = new QueryGroupContentListPresenter(getActivity(),this);
        initViews(view);
        showLoading();
        return view;
    }

    @Override
    public void hideTvState() {
        tvStateVisible = false;
        stateText.setVisibility(View.GONE);
    }

    @Override
    public void clearFocuse() {

    }

    /**
     * Acts only on result code "0" with every nested level present. It then takes the catalog id
     * from the response and reloads from the first page under that id; any other response is
     * ignored.
     */
    @Override
    public void getDirFileDataInfo(QueryDirFileRsp rsp) {
        if (rsp != null && "0".equals(rsp.resultCode)) {
            QueryDirFileRsp.SyncDirFileInfoRsp dirFileInfo = rsp.syncDirFileInfoRsp;
            if (dirFileInfo != null) {
                QueryDirFileRsp.SyncDirFileInfoRsp.CatalogInfoList catalogList = dirFileInfo.catalogInfoList;
                if (catalogList != null) {
                    QueryDirFileRsp.SyncDirFileInfoRsp.CatalogInfoList.CatalogInfo catalog = catalogList.catalogInfo;
                    if (catalog != null) {
                        catalogId = catalog.catalogID;
                        loadFirstPage();
                    }
                }
            }
        }
    }

    /**
     * With no data, only the empty view is shown. Otherwise the list view appears, the adapter is
     * notified and initial focus is set once, 100 ms later. The loading overlay stays 500 ms
     * longer so the list has time to draw before it is revealed.
     */
    @Override
    public void onPageDataGet() {
        if (queryPresenter.isEmptyData()) {
            hideLoading();
            showEmptyState();
        } else {
            showContentState();
            focusFileList();
            refreshAdapter();
            if (!focusInitialized) {
                fileRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusInitialized = true;
                        fileRecyclerView.initFocus();
                    }
                }, 100);
            }
            // new Handler() binds to the calling thread's looper, so this callback must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 500);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_caiyun_share_group;
    }

    /**
     * When the fragment is shown again after a subfolder visit, the list's saved focus data is
     * reset to {-1,-1}. Focus then moves to the position saved in jumpToFolder, but only if both
     * coordinates are non-negative.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if(!hidden){
            if(focusPosition!=null&&focusPosition[0]>=0&&focusPosition[1]>=0){
                fileRecyclerView.setFocusPositionData(new int[]{-1,-1});
                fileRecyclerView.focusToPosition(focusPosition);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called by LazyFragment to start the first query.
     */
    @Override
    protected void lazyLoad() {
        loadFirstPage();
    }

    @Override
    public void onFirstPageFail(String errorCode) {
        hideLoading();
        showFirstPageError(errorCode);
    }

    /**
     * hideAllStates inflates the empty view and binds emptyRefreshButton, so the requestFocus call
     * needs it to run first.
     */
    private void showEmptyState() {
        hideAllStates();
        emptyRefreshButton.requestFocus();
    }

    /**
     * refocus and requestFocus run only when the list does not already hold focus, so the current
     * position is kept if it does.
     */
    private void focusFileList() {
        if (fileRecyclerView.isFocused()) {
            return;
        }
        fileRecyclerView.refocus();
        fileRecyclerView.requestFocus();
    }

    /**
     * The end-of-list text is shown at once only when the adapter has two items or fewer; with
     * more, onMove reveals it as focus nears the end. The error text is always shown. An unknown
     * state sets the flag but changes no text.
     */
    @Override
    public void showTvState(String tvState) {
        this.tvStateVisible = true;
        if (LOAD_TYPE_OVER.equals(tvState)) {
            stateText.setText("—— 已全部加载完 ——");
            if (fileAdapter.getItemCount() <= 2) {
                setTvStateVisible(true);
            }
        } else if (LOAD_TYPE_ERROR.equals(tvState)) {
            stateText.setText("加载失败，请重新加载");
            setTvStateVisible(true);
        }
    }

    @Override
    public void queryGroupContentListSuccess(QueryGroupContentListRsp data) {

    }

    @Override
    public void queryGroupContentListFail(String failReson) {
        hideLoading();
        showFirstPageError(failReson);
    }

    /**
     * All four top-bar buttons handle keys the same way. They consume centre/enter and down on
     * both key-down and key-up, and act only on ACTION_UP. Pressing down sends focus to the error
     * refresh button, then the empty refresh button, then the list, whichever is visible first.
     */
    private void initViews(View view) {
        initLoadingView();
        sortLayout = (FrameLayout) view.findViewById(R.id.fl_sort_file);
        uploadLayout = (FrameLayout) view.findViewById(R.id.fl_upload_file);
        clearLayout = (FrameLayout) view.findViewById(R.id.fl_clear);
        shareGroupLayout=(FrameLayout) view.findViewById(R.id.fl_share_group);
        stateText = (TextView) view.findViewById(R.id.tv_state);
        fileRecyclerView = (FocusableRecyclerView) view.findViewById(R.id.rv);
        // The list itself is the view that the state methods show and hide for the content state.
        recyclerParentView = fileRecyclerView;
        // The cast needs the fragment's root view to be a ViewGroup.
        fileRecyclerView.setViewParent((ViewParent) view);
        sortLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showSortMenu();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            errorRefreshButton.requestFocus();
                        } else if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                            emptyRefreshButton.requestFocus();
                        } else {
                            focusFileList();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Gaining focus on upload clears the adapter's remembered focus position.
        uploadLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    RecyclerView.Adapter viewAdapter = fileRecyclerView.getAdapter();
                    if (viewAdapter != null) {
                        ((ShareGroupFileAdapter) viewAdapter).setFocusPosition(null);
                    }
                }
            }
        });
        uploadLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Logs the click, then opens the upload screen. The bundle sets the title,
                        // scan tip, mode and upload type, and passes the current share group id so
                        // the upload targets this group.
                        LogContentUploader.newBuilder().setKey("Tv.Personage.File.Upload.Click")
                                .setDefault(getActivity()).build().send();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("downloadAppInstead", false);
                        bundle.putInt("source", 2);
                        bundle.putString("title","可通过以下方式上传文件");
                        bundle.putString("tip2",getResources().getString(R.string.str_code_scan2));
                        bundle.putString("modeType","1");
                        bundle.putString("uploadType","2");
                        bundle.putString("groupID", CommonUtil.getShareGroupID());
                        goNext(UpLoadContentActivity.class, bundle, null);
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            errorRefreshButton.requestFocus();
                        } else if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                            emptyRefreshButton.requestFocus();
                        } else {
                            focusFileList();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Enter opens the clear-cache confirmation; down follows the same focus order as the other
        // buttons.
        clearLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showClearCacheDialog();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            errorRefreshButton.requestFocus();
                        } else if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                            emptyRefreshButton.requestFocus();
                        } else {
                            focusFileList();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Enter logs the click and opens the group member screen.
        shareGroupLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.ShareGroup.Member.Click")
                                .setDefault(getActivity()).build().send();
                        goNext(ShareGroupMemberActivity.class, null, null);
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            errorRefreshButton.requestFocus();
                        } else if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                            emptyRefreshButton.requestFocus();
                        } else {
                            focusFileList();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // The adapter wraps the presenter's list directly, so refreshAdapter only has to notify it
        // of changes.
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        fileAdapter = new ShareGroupFileAdapter(queryPresenter.getAllQueriedFileData());
        fileRecyclerView.setAdapter(fileAdapter);
        // sortLayout is the only non-null border view given to the list.
        fileRecyclerView.setBorderView(null, sortLayout, null, null);
        // Items with cloudCatalogInfo are folders and open through the host. All others are files.
        // Any exception thrown while handling a click is logged and dropped, so a bad item cannot
        // crash the screen.
        fileRecyclerView.setOnItemClickListener(new TVRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(final int[] position, TVRecyclerView.Holder holder) {
                try {
                    FileItemShareGroup item =queryPresenter.getItemInPosition(position);
                    if (item != null) {
                        if (item.cloudCatalogInfo != null) {
                            jumpToFolder(item.cloudCatalogInfo.catalogID,
                                    item.cloudCatalogInfo.path,
                                    item.cloudCatalogInfo.catalogName);
                        } else {
                            onFileClicked(item,position, holder);
                        }
                    }
                } catch (Exception e) {
                    TvLogger.e("CaiYunShareGroupFragment","onClick = " + e.getMessage());
                }
            }
        });
        // Trace with 10 items: computeFocusPositions gives {7, 5, 0}, so tStart is 7 and tEnd is
        // 5. Landing on row 7 shows the state text if showTvState set the flag, and landing on row
        // 5 hides it. Every move then queries with the adapter's item count and the focused row;
        // loadFirstPage passes 0 and 0 here instead.
        fileRecyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("move","move");
                TvLogger.e("RecentFragment_onMove","[] position = " + position[0] + "    " + position[1]);
                int[] focusPositons = computeFocusPositions();
                int tStart = focusPositons[0];
                int tEnd = focusPositons[1];
                if (tvStateVisible && position[0] == tStart) {
                    setTvStateVisible(true);
                }
                if (position[0] == tEnd) {
                    setTvStateVisible(false);
                }
                int count = fileAdapter.getItemCount();
                AccountInfo account=new AccountInfo();
                account.accountName= CommonUtil.getAccountCloud();
                account.accountType = "1";
                String ShareGroup = CommonUtil.getShareGroupID();
                queryPresenter.queryGroupContentList(count,position[0],account,ShareGroup,catalogId,sharePath,0,0,0,0,1,0,0);
            }
        });
        fileRecyclerView.requestFocus();
    }



    /**
     * Uses INVISIBLE rather than GONE so the text keeps its space, unlike hideTvState.
     */
    private void setTvStateVisible(boolean visible) {
        if (visible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reached when no download URL could be fetched. If the click that started it was on an image,
     * the preview still opens with the thumbnail URI alone.
     */
    @Override
    public void onDownloadFailed() {
        TvLogger.e("CaiYunShareGroupFragment","请求下载地址错误");
        if(imageUri!=null) {
            previewImage(imageUri, null);
        }
    }

    @Override
    public void downStart() {

    }

    /**
     * downloadApkDialog is set in downloadWps, whose DownLoadPresenter reports to these callbacks.
     * downloadSuccess nulls it after dismissing.
     */
    @Override
    public void downloadFail() {
        downloadApkDialog.dismiss();
    }

    @Override
    public void downloadProgress(int progress) {
        downloadApkDialog.setProgress(progress);
    }

    @Override
    public void downloadSuccess(String filePath) {
        downloadApkDialog.dismiss();
        downloadApkDialog = null;
    }

    @Override
    public void onFileWatchUrlFailed() {
        hideLoading();
        TvLogger.e("CaiYunShareGroupFragment","获取播放地址失败");
    }

    /**
     * Set for image clicks and cleared before a file download starts. onGetDownloadUrlSuccess
     * checks it to choose between image preview and file download.
     */
    private Uri imageUri;

    /**
     * UrlSelectUtil picks a playable URL. Video still receives the whole array so the player has
     * every quality. Audio receives only the selected URI, with the name saved at click time.
     */
    @Override
    public void onFileWatchUrlSuccess(String[] playUrls) {
        hideLoading();
        TvLogger.d("CaiYunShareGroupFragment","获取播放地址成功");
        String playUrl = UrlSelectUtil.select(playUrls);
        if (TextUtils.isEmpty(playUrl)) {
            TvLogger.e("CaiYunShareGroupFragment","没有可用的播放地址");
            Toast.makeText(getActivity(), "没有可用的播放地址", Toast.LENGTH_SHORT).show();
        } else {
            if (playMimeType.equals("video/*")) {
                playVideo(playUrls);
            } else if (playMimeType.equals("audio/*")) {
                playAudio(playFileName, Uri.parse(playUrl));
            }
        }
    }

    /**
     * With imageUri set, the URL only feeds the image preview and the item returns to not-started.
     * Otherwise the content name must resolve inside the download folder before the presenter
     * downloads to it. The listener then updates the row holder registered by startFileDownload.
     */
    @Override
    public void onGetDownloadUrlSuccess(final FileItemShareGroup item, String url, String taskId, final String contentName) {
        if(imageUri!=null){
            previewImage(imageUri,Uri.parse(url));
            item.markNotStart();
            hideLoading();
            return;
        }
        TvLogger.e("url",url + "");
        TvLogger.e("taskId",taskId + "");
        TvLogger.e("contentName",contentName + "");
        // Names that resolve outside the download folder, such as "../a.txt", are rejected here
        // before any file is written.
        if (!isInDownloadFolder(contentName)) {
            TvLogger.e("CaiYunShareGroupFragment","文件名无效，文件下载失败");
            item.markNotStart();
            hideLoading();
            Toast.makeText(getActivity(), "文件下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final ShareGroupItemHolder itemHolder=itemHolders.get(taskId);
        queryPresenter.download(url, taskId, contentName, new DownloadListener() {

            // Total size in KB, set by onDownloadStart and used by onProgress for the "done/total"
            // text.
            private long sizeKb;

            // Marks the row and item as downloaded, then opens the file. It uses the system intent
            // when the CommonUtil office-app checks ask for it or report the app installed. It
            // uses X5 for suffixes that canOpenWithOnline accepts and the X5 runtime supports,
            // shows the unsupported dialog when that support is missing, and otherwise falls back
            // to the system intent.
            @Override
            public void onCompleted(String taskId, String contentName) {
                itemHolder.showDownloaded();
                itemHolder.itemFile.downloaded = true;
                if(CommonUtil.isNeedDownloadWPS()||CommonUtil.isOnlyUseWPS()){
                    openWithSystem(item.cloudContent,playMimeType);
                }else if(CommonUtil.isInstalledWPS()){
                    openWithSystem(item.cloudContent,playMimeType);
                }else {
                    if(CommonUtil.canOpenWithOnline(item.cloudContent.contentSuffix)){
                        if(X5SupportUtil.isSupportX5Init()){
                            openWithX5(item.cloudContent,playMimeType);
                        }else{
                            showUnsupportedDialog(getActivity());
                        }
                    }else{
                        openWithSystem(item.cloudContent,playMimeType);
                    }
                }
            }

            // The holder hides its state area and shows a toast. The item returns to not-started
            // so a later click can retry.
            @Override
            public void onError(String taskId, Throwable exception) {
                itemHolder.onDownloadError(exception.getMessage());
                TvLogger.e("CaiYunShareGroupFragment",exception.getMessage() + ",文件下载失败");
                item.markNotStart();
            }

            @Override
            public void onFileNotFound(String taskId) {
                TvLogger.e("CaiYunShareGroupFragment","未找到文件，文件下载失败");
                hideLoading();
                item.markNotStart();
            }

            // Example: totalSize 2,560,000 bytes gives sizeKb 2500 and the text "0/2500k".
            @Override
            public void onDownloadStart(long totalSize, String taskId) {
                hideLoading();
                item.downloading = true;
                sizeKb = totalSize / 1024;
                itemHolder.progressText.setText(String.format(Locale.CHINA, "0/%dk", sizeKb));
                itemHolder.progressBar.setProgress(0);
                itemHolder.showDownloading();
            }

            // Cancellation is checked on each progress tick: once the item is flagged canceled,
            // the next tick cancels the download and hides the row state. progress is treated as a
            // percentage; with progress 40 and sizeKb 2500 the text reads "1000/2500k".
            @Override
            public void onProgress(String taskId, int progress, long speed) {
                if (item.canceled) {
                    queryPresenter.cancelDownload(item);
                    itemHolder.hideState();
                } else {
                    if (!hidden) {
                        itemHolder.progressBar.setProgress(progress);
                        itemHolder.progressText.setText(String.format(Locale.CHINA, "%d/%dk",
                                (long) ((double) progress / 100 * sizeKb), sizeKb));
                    }
                }
            }
        });
    }

    /**
     * Holds the download-state views found inside one list item view, plus the item it belongs to.
     * hideState and onDownloadError use INVISIBLE so the row layout does not shift.
     */
    private class ShareGroupItemHolder{
        FrameLayout stateLayout;
        TextView downloadedText;
        LinearLayout downloadingLayout;
        TextView progressText;
        ProgressBar progressBar;

        FileItemShareGroup itemFile;
        ShareGroupItemHolder(View itemView) {
            stateLayout = (FrameLayout) itemView.findViewById(R.id.fl_state);
            downloadedText = (TextView) itemView.findViewById(R.id.tv_state_downloaded);
            downloadingLayout = (LinearLayout) itemView.findViewById(R.id.ll_state_downloading);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_download);
        }

        void onDownloadError(String e) {
            hideLoading();
            stateLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "文件下载失败", Toast.LENGTH_SHORT).show();
        }

        void showDownloaded() {
            stateLayout.setVisibility(View.VISIBLE);
            downloadedText.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
        }

        void showDownloading() {
            stateLayout.setVisibility(View.VISIBLE);
            downloadedText.setVisibility(View.GONE);
            downloadingLayout.setVisibility(View.VISIBLE);
        }

        void hideState() {
            stateLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both paths are made canonical, then the target must begin with the base path plus a
     * separator. With base /d/files, the name "a.pdf" resolves to /d/files/a.pdf and passes;
     * "../b" resolves to /d/b and fails. A null name or an IOException also returns false.
     */
    private static boolean isInDownloadFolder(String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(Constant.Path.FILE_DOWNLOAD_PATH).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * On the two channels CommonUtil checks for, a confirm dialog appears instead of a toast. It
     * is kept in confirmDialog so its button can dismiss it.
     */
    private void showUnsupportedDialog(Activity activity){
        if(CommonUtil.isShanDongChannel()||CommonUtil.isJiangSuChannel()){
            confirmDialog = ShowUtil.createConfirmDialog(getActivity(),
                    getString(R.string.download_file_tips1), "好的",
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            confirmDialog.show();
        }else{
            Toast.makeText(activity, getString(R.string.str_not_open_this_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in this order: the X5 files exist, the name resolves inside the download folder
     * and the file exists, then X5 has initialised. On success the launch counter is reset, and
     * spreadsheets additionally need Excel support. If X5 is not initialised but its files are
     * downloaded, a stored counter of 2 or more gives the unsupported dialog and a lower one the
     * init-failure dialog; X5 initialisation is then started again either way.
     */
    private void openWithX5(ContentInfo item,String fileType) {
        Activity activity = getActivity();
        if (activity != null) {
            File destFile = new File(Constant.Path.FILE_DOWNLOAD_PATH,item.contentName);
            // The viewer gets a plain path string built from the folder and name, not a URI.
            String url = Constant.Path.FILE_DOWNLOAD_PATH + "/" + item.contentName;
            String typeFile = item.contentSuffix;
            TvLogger.e("CaiYunShareGroupFragment","Constant.Path.FILE_DOWNLOAD_PATH = " + Constant.Path.FILE_DOWNLOAD_PATH);
            TvLogger.e("CaiYunShareGroupFragment","item.getContentName() = " + item.contentName );
            TvLogger.e("CaiYunShareGroupFragment","url = " + url);
            TvLogger.e("CaiYunShareGroupFragment","typeFile = " + typeFile);
            if(!FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)){
                showUnsupportedDialog(activity);
            }else if (isInDownloadFolder(item.contentName) && destFile.exists()) {
                if (X5Util.isInitSuccess) {
                    SharedPrefManager.putInt(X5Util.INIT_LAUNCH_COUNT, 0);
                    if("xls".equals(typeFile)||"xlsx".equals(typeFile)){
                        if(X5SupportUtil.isSupportX5Excel()){
                            Intent intent = new Intent(activity, FileDisplayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("filePath", url);
                            bundle.putSerializable("fileType", typeFile);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }else{
                            showUnsupportedDialog(activity);
                        }
                    }else {
                        Intent intent = new Intent(activity, FileDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("filePath", url);
                        bundle.putSerializable("fileType", typeFile);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                } else {
                    if (X5Util.isX5FileDown) {
                        int i = SharedPrefManager.getInt(X5Util.INIT_LAUNCH_COUNT, 0);
                        if (i >= 2) {
                            showUnsupportedDialog(activity);
                        } else {
                            showX5InitFailDialog(activity);
                        }
                        X5Util.initX5Tabs(CaiyunBootApplication.getAppContext());
                    } else {
                        Toast.makeText(activity, getString(R.string.str_tbs_init_ing), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.str_not_found_or_deleted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same channel split as showUnsupportedDialog, but the toast reports an X5 initialisation
     * failure.
     */
    private void showX5InitFailDialog(Activity activity){
        if(CommonUtil.isShanDongChannel()||CommonUtil.isJiangSuChannel()){
            confirmDialog = ShowUtil.createConfirmDialog(getActivity(),
                    getString(R.string.download_file_tips1), "好的",
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            confirmDialog.show();
        }else{
            Toast.makeText(activity, getString(R.string.str_tbs_init_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an ACTION_VIEW intent with a file URI and a MIME type taken from the suffix, then
     * asks the package manager which activities can handle it. APKs, and files whose only handler
     * is the package installer, are refused. A single handler is launched directly; several are
     * offered in a sorted chooser.
     */
    private void openWithSystem(ContentInfo item,String mimeType) {
        Activity activity = getActivity();
        if (activity != null) {
            File destFile =new File(Constant.Path.FILE_DOWNLOAD_PATH, item.contentName);
            if (isInDownloadFolder(item.contentName) && destFile.exists()) {
                Uri uri = Uri.fromFile(destFile);
                String type = MineTypeUtil.getMIMEType(item.contentSuffix);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, type);

                // 获取到所有可以打开该文件的应用list
                PackageManager manager = packageManager;
                if (manager == null) {
                    manager = activity.getPackageManager();
                    packageManager = manager;
                }
                List<ResolveInfo> apps = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                // isPackageInstaller can only become true when exactly one activity matched.
                if (apps != null && !apps.isEmpty()) {
                    boolean isPackageInstaller = false;
                    if (apps.size() == 1) {
                        String packageName = apps.get(0).activityInfo.packageName;
                        if ("com.google.android.packageinstaller".equalsIgnoreCase(packageName)) {
                            isPackageInstaller = true;
                        }
                    }
                    if (item.contentSuffix.equalsIgnoreCase("apk") || isPackageInstaller) {
                        // apk文件或者只有安装器能打开该文件，则提示无法打开
                        Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
                    } else {

                        // The direct launch sets CaiyunConstant.isJumpToWps and adds to the
                        // SuicideDecider start count before leaving. The chooser path adds to the
                        // count only.
                        if (apps.size() == 1) {
                            CaiyunConstant.isJumpToWps = true;
                            Intent goIntent = new Intent(intent);
                            SuicideDecider.getInstance().addStartCount();
                            goNext(goIntent,null);
                        } else {
                            // 按应用名称排序，以保证每次打开，选择框内应用顺序保持一致
                            Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

                            // 弹出对话框选择打开文件的应用
                            new AppChooserDialog(getActivity(), intent, apps, new AppChooserDialog.ChooseListener() {
                                @Override
                                public void onChosen(Intent intentActivity) {
                                    SuicideDecider.getInstance().addStartCount();
                                    goNext(intentActivity,null);
                                }
                            }).show();
                        }
                    }
                } else {
                    // No app can open the file. When isNeedDownloadWPS holds and the suffix suits,
                    // the app download starts. When isOnlyUseWPS holds, a dialog or a toast is
                    // shown depending on isOnlyUseWPSDialog. Every other case shows the
                    // cannot-open toast.
                    if (CommonUtil.isNeedDownloadWPS()&&CommonUtil.canOpenWithWps(item.contentSuffix)) {
                        downloadWps();
                    } else if(CommonUtil.isOnlyUseWPS()&&CommonUtil.canOpenWithWps(item.contentSuffix)){
                        if(CommonUtil.isOnlyUseWPSDialog()){
                            confirmDialog = ShowUtil.createConfirmDialog(getActivity(),
                                    getString(R.string.download_file_tips1), "好的",
                                    new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                            confirmDialog.show();
                        }else{
                            Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.str_not_found_or_deleted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An APK already at Config.WPS_APK_PATH is installed only if its MD5 matches the fixed
     * expected digest. Otherwise it is deleted with a damage toast, and the next attempt downloads
     * it again. When no file exists, a progress dialog is shown whose cancel aborts the presenter;
     * progress and the result come back through downloadProgress, downloadFail and
     * downloadSuccess.
     */
    private void downloadWps() {
        final DownLoadPresenter downLoadPresenter = new DownLoadPresenter(this, getActivity());
        String wpsDownloadPath = Config.WPS_APK_PATH;
        final File destFile = new File(wpsDownloadPath);
        if (FilesUtil.isHasFile(wpsDownloadPath)) {
            if("867C8CF2EB3161C63266819B7B979965".equalsIgnoreCase(MD5.getMD5(destFile))){
                downLoadPresenter.installApk(wpsDownloadPath);
            }else{
                Toast.makeText(getActivity(), getString(R.string.str_apk_file_damage), Toast.LENGTH_SHORT).show();
                destFile.delete();
            }
        } else {
            DownloadApkProgressDialog downloadDialog = new DownloadApkProgressDialog(
                    getActivity(), new DownloadApkProgressDialog.CancelListener() {
                @Override
                public void onCancel() {
                    downLoadPresenter.cancel();
                }
            });
            downloadDialog.show();
            this.downloadApkDialog = downloadDialog;
            downLoadPresenter.startDownload("http://apk.example/apk/cn.wps.moffice.apk", wpsDownloadPath);
        }
    }

    /**
     * The preference key joins account, family cloud id, class name and catalog id, so each folder
     * keeps its own sort choice. Position 0 is labelled newest-modified-first. Choosing the
     * current position only closes the menu; a new one is stored under that key and the first page
     * is reloaded.
     */
    private void showSortMenu() {
        final String spKey = CommonUtil.getCommonAccountInfo().account+CommonUtil.getFamilyCloudId()+"CaiYunShareGroupFragment"+catalogId;
        final DetailRightMenuView menuView = new DetailRightMenuView(getActivity(), true, true, spKey);
        final int sortType = SharedPrefManager.getInt(spKey, 0);
        final String sortText = sortType == 0 ? getString(R.string.sort_modify_time_reverse_order) : getString(R.string.sort_modify_time_positive_order);
        menuView.showRightMenuView(fileRecyclerView, sortType, sortText);
        menuView.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View view, int position) {
                menuView.hideRightMenuView();
                TvLogger.d("position = " + position);
                if(sortType==position){
                    return;
                }
                SharedPrefManager.putInt(spKey, position);
                showLoading();
                loadFirstPage();
            }

            @Override
            public void onItemRightMenuSelect(View view, int position) {

            }
        });
    }

    /**
     * Asks the presenter for the catalog's first page, then queries group content with count and
     * position both 0. onMove uses the live values instead.
     */
    private void loadFirstPage() {
        queryPresenter.getFirstPageData(catalogId);
        AccountInfo account=new AccountInfo();
        account.accountName= CommonUtil.getAccountCloud();
        account.accountType = "1";
        String ShareGroup = CommonUtil.getShareGroupID();
        queryPresenter.queryGroupContentList(0,0,account,ShareGroup,catalogId,sharePath,0,0,0,0,1,0,0);
    }

    /**
     * Returns {itemCount-3, itemCount-5 when more than 5 items else itemCount-4, 0}. onMove reads
     * the first element as its start row and the second as its end row. Example: 4 items gives {1,
     * 0, 0}.
     */
    private int[] computeFocusPositions() {
        int tStart = 0, tEnd, tCur;
        int itemCount = fileAdapter.getItemCount();
        TvLogger.e("RecentFragment_onMove","itemCount = " + itemCount);
        tEnd = itemCount - 3;
        if(itemCount>5){
            tCur = itemCount - 5;
        }else{
            tCur = itemCount - 4;
        }
        return new int[]{tEnd, tCur, tStart};
    }

    /**
     * A click within 100 ms of the last accepted one is dropped; clicks at 1000 ms and 1080 ms
     * open once. Images and media need a network connection and an item that has not started;
     * everything else goes through the downloaded, downloading and not-started branches below.
     */
    private void onFileClicked(final FileItemShareGroup file, int[] position, TVRecyclerView.Holder holder) {
        long time=System.currentTimeMillis();
        if(time-lastClickTime <= 100){
            return;
        }
        lastClickTime =time;

        ContentInfo item = file.cloudContent;
        String type = MineTypeUtil.getMIMEType(item.contentSuffix);
        // Images never download here. imageUri is taken from the big thumbnail URL and the preview
        // opens at once. The item is marked as getting and then having a URL, then reset, so it is
        // back to not-started when this returns.
        if ("image/*".equals(type)) {
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (file.isStarted()) {
                return;
            }
            file.markGettingUrl();
            file.fileType = type;
            imageUri = Uri.parse(item.bigthumbnailURL);
            file.markUrlGet();

            if(imageUri!=null){
                previewImage(imageUri,Uri.parse(item.bigthumbnailURL));
                file.markNotStart();
                return;
            }
        } else if ("audio/*".equals(type) || ("video/*".equals(type))) {
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (file.isStarted()) {
                return;
            }
            file.markGettingUrl();
            playMimeType = type;
            playFileName = item.contentName;
            // Slots 0, 1 and 2 hold the high, normal and low presentation URLs, the same order
            // playVideo reads. Empty ones stay null. If all three are empty, the presenter is
            // asked for watch URLs instead, and the answer comes back in onFileWatchUrlSuccess or
            // onFileWatchUrlFailed.
            String urls[] = new String[3];
            boolean useBackup = true;
            String high = item.presentHURL;
            if (!TextUtils.isEmpty(high)) {
                useBackup = false;
                urls[0] = high;
            }
            String mid = item.presentURL;
            if (!TextUtils.isEmpty(mid)) {
                useBackup = false;
                urls[1] = mid;
            }
            String low = item.presentLURL;
            if (!TextUtils.isEmpty(low)) {
                useBackup = false;
                urls[2] = low;
            }
            // The item is reset before either path, so it never stays marked started while the URL
            // lookup or the player runs.
            file.markNotStart();
            if (useBackup) {
                queryPresenter.getFileWatchUrl(file,sharePath);
            } else {
                String playUrl = UrlSelectUtil.select(urls);
                if (TextUtils.isEmpty(playUrl)) {
                    TvLogger.e("CaiYunShareGroupFragment","没有可用的播放地址");
                    Toast.makeText(getActivity(), "没有可用的播放地址", Toast.LENGTH_SHORT).show();
                } else {
                    if (type.equals("video/*")) {
                        playVideo(urls);
                    } else if (type.equals("audio/*")) {
                        playAudio(playFileName, Uri.parse(playUrl));
                    }
                }
            }
        } else {

            // An already downloaded file opens through the same checks onCompleted uses, with no
            // new download.
            if (file.downloaded) {
                if(CommonUtil.isNeedDownloadWPS() || CommonUtil.isOnlyUseWPS()){
                    openWithSystem(item,type);
                }else if(CommonUtil.isInstalledWPS()){
                    openWithSystem(item,type);
                }else if(CommonUtil.canOpenWithOnline(item.contentSuffix)){
                    if(X5SupportUtil.isSupportX5Init()){
                        openWithX5(item,type);
                    }else{
                        showUnsupportedDialog(getActivity());
                    }
                }else{
                    openWithSystem(item,type);
                }
            } else if (file.downloading) {
                if ("image/*".equals(type) || "audio/*".equals(type) || "video/*".equals(type)) {
                    return;
                }
                if (cancelDownloadDialog == null) {
                    cancelDownloadDialog = new CancelDownloadShareGroupDialog(getActivity());
                }
                cancelDownloadDialog.setOnCancleListener(new CancelDownloadShareGroupDialog.OnCancleListener() {
                    @Override
                    public void onCancleClick() {
                        if (file.canceled) {
                            queryPresenter.cancelDownload(file);
                            fileAdapter.onCancleClick(file);
                        }
                    }
                });
                cancelDownloadDialog.setFileItem(file);
                cancelDownloadDialog.show();
            } else {
                // Before downloading, the network must be up. The channel rules can then refuse:
                // APKs on one channel, all file opens on another. imageUri is cleared so
                // onGetDownloadUrlSuccess takes the download path rather than the image preview.
                if (!CommonUtil.isNetWorkConnected(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(CommonUtil.isShanDongChannel()&&"apk".equalsIgnoreCase(item.contentSuffix)){
                    Toast.makeText(getActivity(), getString(R.string.str_not_support_open_file), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(CommonUtil.isZheJiangChannel()){
                    Toast.makeText(getActivity(), getString(R.string.str_not_support_open_files), Toast.LENGTH_SHORT).show();
                    return;
                }
                imageUri=null;
                startFileDownload(file,position, holder);
            }
        }
    }

    /**
     * 开始下载
     */
    private void startFileDownload(FileItemShareGroup file,int[] position, TVRecyclerView.Holder holder) {
        // The holder is built from the clicked item's view, found in the row's fileGroupView by
        // the column index position[1]. It is stored under the content id before the URL request,
        // so the asynchronous answer in onGetDownloadUrlSuccess can find it.
        if (file.isStarted()) {
            return;
        }
        file.markGettingUrl();
        ContentInfo item = file.cloudContent;
        ShareGroupFileAdapter.ViewHolder vh = (ShareGroupFileAdapter.ViewHolder)holder;
        RelativeLayout itemLayout = (RelativeLayout) vh.fileGroupView.getChildAt(position[1]);
        ShareGroupItemHolder itemHolder=new ShareGroupItemHolder(itemLayout);
        itemHolder.itemFile=file;

        itemHolders.put(item.contentID,itemHolder);

        queryPresenter.getDownloadFileUrl(file,item.contentID,item.contentName,sharePath);
    }

    /**
     * Focus is copied before the host changes fragments, so later changes to the list's own array
     * cannot alter the saved value. onHiddenChanged restores it on return.
     */
    private void jumpToFolder(String currentID,String currentPath,String catalogName){
        focusPosition=Arrays.copyOf(fileRecyclerView.getFocusPosition(),2);
        host.jump2newFragment(currentID,currentPath,catalogName);
    }

    /**
     * Both URIs use the key "file_uri", so a non-null downloadUri replaces uri. From
     * onDownloadFailed only the thumbnail URI is sent.
     */
    private void previewImage(Uri uri,Uri downloadUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_uri", uri);
        if (downloadUri != null) {
            bundle.putParcelable("file_uri", downloadUri);
        }
        goNext(ImagePreviewActivity.class, bundle, null);
    }

    private void playAudio(String fileName, Uri uri) {
        Bundle data = new Bundle();
        data.putParcelable("file_uri", uri);
        data.putString("file_name", fileName);
        goNext(AudioPreviewActivity.class, data, null);
    }

    /**
     * Copies the three quality URLs into a ContentInfo, leaving empty slots null, and starts the
     * video player with it.
     */
    private void playVideo(String playUrls[]) {
        Bundle bundle = new Bundle();
        String high = playUrls[0];
        String mid = playUrls[1];
        String low = playUrls[2];
        com.chinamobile.caiyun.bean.net.common.ContentInfo info = new com.chinamobile.caiyun.bean.net.common.ContentInfo();
        info.setPresentHURL(high);
        info.setPresentURL(mid);
        info.setPresentLURL(low);
        VideoPlayActivity.start(getActivity(),info);
    }

    /**
     * A ViewStub inflates only once, so the early return keeps repeat calls on the same error view
     * and its bound refresh button.
     */
    void inflateErrorView() {
        if (errorView != null) {
            return;
        }
        ViewStub viewStub2 = (ViewStub) rootView.findViewById(R.id.vsb_error);
        errorView = viewStub2.inflate();
        bindErrorRefresh();
    }

    /**
     * Back keys on the loading view go to a DialogBackListener built with the tip texts from the
     * arguments. Its onBack forwards to the activity's back handling, so leaving works even while
     * loading.
     */
    private void initLoadingView(){
        loadingView11 = new AlbumLoadingView(getActivity());
        Bundle bundle = getArguments();
        String back_tip = null;
        String back_exe_tip = null;
        if (bundle != null) {
            back_tip = bundle.getString(KEY_BACK_TIP);
            back_exe_tip = bundle.getString(KEY_BACK_EXE_TIP);
        }
        loadingView11.setOnKeyListener(new DialogBackListener(-1, back_tip, back_exe_tip, new DialogBackListener.BackListener() {
            @Override
            public void onBack() {
                getActivity().onBackPressed();
            }
        }));
    }

    @Override
    public void showLoading() {
        loadingView11.showLoading("正在获取数据，请稍候...");
    }

    @Override
    public void hideLoading() {
        loadingView11.hideLoading();
    }

    /**
     * The empty and error layouts have different refresh button ids; both buttons get the same
     * reload action.
     */
    void bindEmptyRefresh() {
        emptyRefreshButton = emptyView.findViewById(R.id.album_detail_refresh_btn);
        setRefreshClick(emptyRefreshButton);
    }

    void bindErrorRefresh() {
        errorRefreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
        setRefreshClick(errorRefreshButton);
    }

    /**
     * Inflates and fills the empty view only on first use. The Fujian and Beijing channels get
     * fixed images and texts. Other channels clear the image and request an invitation QR code;
     * setQrCodeView shows it later.
     */
    void lazyLoadIfVisible() {
        if (emptyView != null) {
            return;
        }
        ViewStub viewStub1 = (ViewStub) rootView.findViewById(R.id.vsb_empty);
        emptyView = viewStub1.inflate();
        TextView textView = (TextView) emptyView.findViewById(R.id.no_data_tv_two);
        textView.setText(R.string.des_upload_file);
        TextView textView2 = (TextView) emptyView.findViewById(R.id.tv_step_first);
        emptyContainer = (LinearLayout) emptyView.findViewById(R.id.ll_l);
        emptyImage = (ImageView) emptyView.findViewById(R.id.no_data_iv);
        if (CommonUtil.isFujianChannel()) {
            emptyImage.setImageResource(R.drawable.ic_img_empty_fujian);
            textView2.setText(R.string.tip_upload_setp_1_fujian);
            textView.setText(R.string.des_upload_file_fujian);
        } else if (CommonUtil.isBeijingChannel()) {
            textView2.setText(R.string.str_code_scan1);
            emptyImage.setImageResource(R.drawable.bg_empty_beijing);
        } else {
            emptyImage.setImageResource(0);
            if( qrCodePresenter== null){
                qrCodePresenter=new QrCodeCommonPresenter(getActivity(), this);
            }
            String ShareGroup = CommonUtil.getShareGroupID();
            qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), CommonUtil.getCommonAccountInfo(),"","","2",ShareGroup);
            textView2.setText(R.string.str_code_scan1_file);
            textView.setText(R.string.des_upload_file);
        }
        bindEmptyRefresh();
    }

    /**
     * The loading overlay is shown before reloading, and the click is then reported to Sensors
     * Analytics.
     */
    void setRefreshClick(View refreshClick) {
        refreshClick.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showLoading();
                executeRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Refreshes the whole list while at most one page is loaded; after that only the last page is
     * inserted. With a page size of 20: 45 items insert 5 at index 40, and 40 items insert 20 at
     * index 20.
     */
    private void refreshAdapter() {
        if(queryPresenter.getAllQueriedFileData().size()<=QueryGroupContentListPresenter.pageSize){
            fileAdapter.notifyDataSetChanged();
        }else{
            int num=queryPresenter.getAllQueriedFileData().size()%QueryGroupContentListPresenter.pageSize!=0?queryPresenter.getAllQueriedFileData().size()%QueryGroupContentListPresenter.pageSize:QueryGroupContentListPresenter.pageSize;
            fileAdapter.notifyItemRangeInserted(queryPresenter.getAllQueriedFileData().size()-num,num);
        }
    }

    public void executeRefresh() {
        loadFirstPage();
    }


    /**
     * Both helpers accept null, so states can be switched before the empty or error view has been
     * inflated. Hidden views use GONE.
     */
    void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The content state shows the list and all four top-bar buttons, and hides the empty and error
     * views.
     */
    void showContentState() {
        hideView(emptyView);
        hideView(errorView);
        showView(recyclerParentView);
        showView(sortLayout);
        showView(uploadLayout);
        showView(clearLayout);
        showView(shareGroupLayout);
    }

    /**
     * The empty state inflates the empty view if needed and hides the list, the error view and the
     * state text. The share-group button's visibility is left as it was.
     */
    void hideAllStates(){
        lazyLoadIfVisible();
        hideView(errorView);
        hideView(recyclerParentView);
        showView(sortLayout);
        showView(uploadLayout);
        showView(clearLayout);
        showView(emptyView);
        hideTvState();
    }

    /**
     * showErrorPage inflates the error view and binds its refresh button, so the focus request
     * must follow it.
     */
    private void showFirstPageError(String errorCode) {
        showErrorPage(errorCode);
        errorRefreshButton.requestFocus();
    }

    /**
     * Two result codes get their own texts, image and button action, and hide the top bar. For one
     * the button only finishes the activity; for the other it first posts a ShareGroupEvent on
     * EventBus. Other codes keep the inflated layout, show the top bar, and keep the refresh
     * action.
     */
    void showErrorPage(final String resultCode){
        inflateErrorView();
        boolean deleteOrExit=false;
        if("1909011509".equals(resultCode)||"1909011503".equals(resultCode)){
            deleteOrExit=true;
        }
        if(deleteOrExit){
            ImageView imageView = (ImageView) errorView.findViewById(R.id.network_failed_iv);
            TextView messageText = (TextView) errorView.findViewById(R.id.network_failed_tv);
            TextView msgDes = (TextView) errorView.findViewById(R.id.tv_error_des);
            imageView.setImageResource(R.drawable.img_fail);
            TextView detail = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
            if("1909011509".equals(resultCode)){
                messageText.setText(getString(R.string.str_dir_load_fail_or_deleted));
                msgDes.setText(getString(R.string.str_dir_load_fail_or_deleted_tips));
                detail.setText(getString(R.string.back));
            }else if("1909011503".equals(resultCode)){
                messageText.setText(getString(R.string.str_share_group_delete));
                msgDes.setText(getString(R.string.str_share_group_delete_tips));
                detail.setText("个人云首页");
            }

            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The cast requires the fragment to be hosted by ShareGroupActivity.
                    ShareGroupActivity activity=(ShareGroupActivity)getActivity();
                    if(activity!=null){
                        if("1909011509".equals(resultCode)){
                            activity.finish();
                        }else if("1909011503".equals(resultCode)){
                            EventBus.getDefault().post(new ShareGroupEvent());
                            activity.finish();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        hideView(emptyView);
        hideView(recyclerParentView);
        showView(errorView);
        if(deleteOrExit){
            hideView(sortLayout);
            hideView(uploadLayout);
            hideView(clearLayout);
            hideView(shareGroupLayout);
        }else{
            showView(sortLayout);
            showView(uploadLayout);
            showView(clearLayout);
            showView(shareGroupLayout);
        }
    }

    /**
     * Ignored once the fragment is detached. Otherwise the empty-state container is resized to a
     * square with a white background and padding, and the QR bitmap replaces the image. Layout
     * params are set again only when the size differs.
     */
    @Override
    public void setQrCodeView(Bitmap bitmap) {
        if(isAdded()){
            int pxNormal = (int) getResources().getDimension(R.dimen.px10);
            int pxNormal100 = (int) getResources().getDimension(R.dimen.px40);
            int pxNormal200 = (int) getResources().getDimension(R.dimen.px360);

            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) emptyContainer.getLayoutParams();
            lp.bottomMargin= pxNormal100;
            if ((lp.height != pxNormal200)||(lp.width != pxNormal200)) {
                lp.width = pxNormal200;
                lp.height = pxNormal200;
                emptyContainer.setLayoutParams(lp);
            }
            emptyContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
            emptyContainer.setPadding(pxNormal,pxNormal,pxNormal,pxNormal);
            emptyImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showNoNet() {

    }

    /**
     * When ClearCacheUtil reports no cache, a short tip is shown and nothing else happens.
     * Otherwise a confirm dialog shows the presenter's size text. OK, cancel and back each log
     * value 1 or 0; OK also shows the lazily made loading dialog and starts the presenter's
     * cleanup. tipsDialog is set right after show, and the button listeners read it only later.
     */
    private void showClearCacheDialog() {
        String cacheSize = queryPresenter.getCacheSize();
        if (ClearCacheUtil.getCacheSize() <= 0) {
            String tips = getString(R.string.person_cleanup_tips_nocache);
            ShowUtil.showHalfTrans(getActivity(), tips);
        } else {
            if (loadingDialog == null) {
                loadingDialog = ShowUtil.createLoadingDialog(getActivity(), getString(R.string.person_clean_cache_procesing));
            }
            String tips = getString(R.string.person_cleanup_tips_fix);
            tips = String.format(tips, cacheSize);
            Dialog dialog = ShowUtil.createTipsDialog(getActivity(), tips,
                    new ShowUtil.TipsClickListener() {
                        @Override
                        public void onCancel() {
                            OptMap[] optMap = new OptMap[1];
                            optMap[0] = new OptMap();
                            optMap[0].optKey = "value";
                            optMap[0].optValue = "0";
                            LogContentUploader.newBuilder().setKey("Tv.Personage.File.ClearDownload.Click")
                                    .setOptMap(optMap)
                                    .setDefault(getActivity()).build().send();
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onOk() {
                            OptMap[] optMap = new OptMap[1];
                            optMap[0] = new OptMap();
                            optMap[0].optKey = "value";
                            optMap[0].optValue = "1";
                            LogContentUploader.newBuilder().setKey("Tv.Personage.File.ClearDownload.Click")
                                    .setOptMap(optMap)
                                    .setDefault(getActivity()).build().send();
                            tipsDialog.dismiss();
                            loadingDialog.show();
                            queryPresenter.cleanup();
                        }
                    });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        OptMap[] optMap = new OptMap[1];
                        optMap[0] = new OptMap();
                        optMap[0].optKey = "value";
                        optMap[0].optValue = "0";
                        LogContentUploader.newBuilder().setKey("Tv.Personage.File.ClearDownload.Click")
                                .setOptMap(optMap)
                                .setDefault(getActivity()).build().send();
                        tipsDialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
            tipsDialog = dialog;
        }
    }

    /**
     * Called after cleanup completes. It closes the loading dialog opened by the OK button, shows
     * the freed size, and lets the adapter reset its per-file state.
     */
    @Override
    public void clearCacheSuccess(String cacheSize) {
        String tips = getString(R.string.person_clean_cache_success_pre) + cacheSize + getString(R.string.person_clean_cache_success_fix);
        loadingDialog.dismiss();
        ShowUtil.showHalfTrans(getActivity(), tips);
        fileAdapter.onCacheCleanSuccess();
    }
}
