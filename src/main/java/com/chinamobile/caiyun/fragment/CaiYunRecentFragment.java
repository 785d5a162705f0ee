/*
 * Lists the user's recently changed cloud files in a D-pad driven TV screen and switches between a
 * loading view, an empty page, a network-error page and the file list. A presenter runs the query
 * and reports back through the view callbacks here, while item clicks are routed by the MIME type
 * derived from the file suffix. Images, audio and video open straight from their URLs. Other files
 * are downloaded into Constant.Path.FILE_DOWNLOAD_PATH with a per-row progress display and then
 * opened through an installed app, an app chooser or an X5-based viewer. The shared field
 * pendingUri tells the download-URL callbacks whether to open a preview or start a download, and
 * downloadStates carries the row views from the click to those callbacks.
 */
package com.chinamobile.caiyun.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.util.Log;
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
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.download.Downloader;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.activity.AudioPreviewActivity;
import com.chinamobile.caiyun.activity.ImagePreviewActivity;
import com.chinamobile.caiyun.activity.UpLoadContentActivity;
import com.chinamobile.caiyun.activity.VideoPlayActivity;
import com.chinamobile.caiyun.adapter.RecentCaiYunAdapter;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Config;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.contract.CaiYunRecentCaontract;
import com.chinamobile.caiyun.contract.DownLoadContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.dialog.AppChooserDialog;
import com.chinamobile.caiyun.dialog.DownloadApkProgressDialog;
import com.chinamobile.caiyun.dialog.RecentCancelDownloadDialog;
import com.chinamobile.caiyun.interfaces.DialogBackListener;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.caiyun.presenter.CaiYunRecentPresenter;
import com.chinamobile.caiyun.presenter.DownLoadPresenter;
import com.chinamobile.caiyun.presenter.QrCodeCommonPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.superfileview.FileDisplayActivity;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.caiyun.ui.component.FocusableRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5;
import com.chinamobile.caiyun.utils.MineTypeUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.TimeUtils;
import com.chinamobile.caiyun.utils.UrlSelectUtil;
import com.chinamobile.caiyun.utils.X5SupportUtil;
import com.chinamobile.caiyun.utils.X5Util;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for three contracts: the recent-file list, the QR code request and the office
 * APK download. The presenter is created in onCreateView, and the first query runs from lazyLoad.
 */
public class CaiYunRecentFragment extends LazyFragment implements CaiYunRecentCaontract.view, QrCodeCommonContract.viewListener,DownLoadContract.view{

    private CaiYunRecentCaontract.presenter presenter;
    private AlbumLoadingView loadingView10;
    private FocusableRecyclerView recyclerView;
    private RecentCaiYunAdapter adapter;
    /**
     * Time of the last accepted item click; handleItemClick drops any click that arrives within
     * 100 ms of it.
     */
    private long lastClickTime;

    private FrameLayout uploadFileLayout;
    private FrameLayout clearLayout;
    private TextView stateText;

    public static final String LOAD_TYPE_ERROR = "load_error";
    public static final String LOAD_TYPE_OVER = "load_over";

    /**上传二维码*/
    private LinearLayout qrCodeContainer;
    private ImageView qrCodeImage;
    private QrCodeCommonPresenter qrCodePresenter;//微信公众号二维码网络请求

    /**
     * Both pages are inflated from ViewStubs on first use and stay null until then, so every
     * show/hide helper tolerates null.
     */
    private View emptyView;
    private View errorView;
    // recyclerView的整体区域，在空白和错误状态下隐藏，在展示数据的状态下显示
    private View listFocusView;

    private View emptyRetryButton;//空白页重试按钮
    /**
     * Assigned only when errorView is inflated; the D-pad handlers check that errorView is visible
     * before focusing it, so it is never used while still null.
     */
    private View networkRetryButton;
    private Dialog loadingDialog;//清除缓存Loading框
    /**
     * Holds the cache-cleanup confirmation dialog that was last shown; its button and back-key
     * handlers dismiss whatever this field holds when they run.
     */
    private Dialog cleanupTipsDialog;

    private View rootView;
    /**
     * Set only by the audio/video click branch and passed later as the type argument to
     * openLocalFile or openFileWithX5; openLocalFile works out its own MIME type from the file
     * suffix.
     */
    private String currentMimeType;
    private String audioFileName;
    /**
     * A non-null value means the pending download-URL request is for an image preview rather than
     * a file download. The image branch sets it, the download branch clears it, and
     * onGetDownloadUrlSuccess and onDownloadFailed both test it.
     */
    private Uri pendingUri;
    /**
     * Shared by every confirm dialog this fragment builds; each dialog's click listener dismisses
     * the instance stored here at click time.
     */
    private Dialog confirmDialog;

    /**
     * Cached on the first call to openLocalFile and reused for later intent queries.
     */
    private PackageManager packageManager;
    /**
     * Assigned when an APK download starts; the downloadFail, downloadProgress and downloadSuccess
     * callbacks act on this instance.
     */
    private DownloadApkProgressDialog apkDownloadDialog;

    /**
     * Created on the first cancel request and then reused; a new dismiss listener and file item
     * are set on every click.
     */
    private RecentCancelDownloadDialog cancelDownloadDialog;
    /**
     * Maps contentID to the row views of an item whose download URL has been requested.
     * downloadItem writes an entry, onGetDownloadUrlSuccess reads it back by taskId, and
     * onDownloadFailed walks all entries.
     */
    private Map<String,DownloadStateHolder> downloadStates = new HashMap<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_caiyun_recent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter must exist before initViews, because the adapter is built from
        // presenter.getAllQueriedFileData(). showLoading comes after initViews because
        // loadingView10 is created there.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = rootView;
        presenter = new CaiYunRecentPresenter(getContext(),this);
        initViews(rootView);
        showLoading();
        return rootView;
    }

    private void hideLoading() {
        loadingView10.hideLoading();
    }

    /**
     * Called with each query result. An empty result shows the empty page with focus on its retry
     * button. Otherwise the list is shown and refreshed, and the loading view is hidden 500 ms
     * later.
     */
    @Override
    public void onPageDataGet() {
        if (presenter.isEmptyData()) {
            Log.e("空","空");
            hideLoading();
            showEmptyStateFocused();
        } else {
            showContentState();
            focusRecyclerView();
            refreshAdapter();
            // Focus is initialised only once, 100 ms after the first non-empty result, so that
            // later refreshes keep the user's current focus position.
            if(!focusInitialized){
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusInitialized = true;
                        recyclerView.initFocus();
                    }
                },100);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 500);
            // The text argument is ignored; showTvState only enables the hint and shows it at once
            // when the list is short.
            showTvState("");
        }
    }

    /**
     * If the APK already exists at Config.WPS_APK_PATH, its MD5 is compared with a fixed digest. A
     * match installs it; a mismatch deletes the file and shows a toast, so the next attempt
     * downloads it again. When no file exists, a progress dialog is shown and a download starts.
     * The local presenter shadows the field and sends its progress back through the
     * DownLoadContract.view callbacks below.
     */
    private void installOrDownloadWps() {
        DownLoadPresenter presenter = new DownLoadPresenter(this, getActivity());
        String apkPagth = Config.WPS_APK_PATH;
        File apkFile = new File(apkPagth);
        if (FilesUtil.isHasFile(apkPagth)) {
            if ("867C8CF2EB3161C63266819B7B979965".equalsIgnoreCase(MD5.getMD5(apkFile))) {
                presenter.installApk(apkPagth);
            } else {
                Toast.makeText(getActivity(), getString(R.string.str_apk_file_damage), Toast.LENGTH_SHORT).show();
                apkFile.delete();
            }
        } else {
            // Cancelling the dialog stops the download through the same local presenter that
            // started it.
            DownloadApkProgressDialog downloadApkProgressDialog = new DownloadApkProgressDialog(getActivity(), new DownloadApkProgressDialog.CancelListener() {
                @Override
                public void onCancel() {
                    presenter.cancel();
                }
            });
            downloadApkProgressDialog.show();
            apkDownloadDialog = downloadApkProgressDialog;
            presenter.startDownload("http://apk.example/album/apk/cn.wps.moffice.apk", apkPagth);
        }
    }

    @Override
    public void downloadFail() {
        apkDownloadDialog.dismiss();
    }

    @Override
    public void downStart() {

    }

    @Override
    public void downloadProgress(int progress) {
        apkDownloadDialog.setProgress(progress);
    }

    @Override
    public void downloadSuccess(String path) {
        // The reference is dropped after a successful download, so later progress callbacks would
        // find no dialog.
        apkDownloadDialog.dismiss();
        apkDownloadDialog = null;
    }

    /**
     * Called when the download-URL request fails. Every tracked item that is neither downloading
     * nor downloaded is reset to not-started, because downloadItem and the media branches ignore
     * clicks on started items. If an image preview was pending, it still opens with the thumbnail
     * URI alone.
     */
    @Override
    public void onDownloadFailed() {
        TvLogger.e("RecentFileLog", "请求下载地址错误");
        hideLoading();
        for (DownloadStateHolder holder : downloadStates.values()) {
            if (!holder.contentInfo.downloading && !holder.contentInfo.downloaded) {
                holder.contentInfo.markNotStart();
            }
        }
        if (pendingUri != null) {
            openImagePreview(pendingUri, null);
        }
    }

    private void refreshAdapter() {
        // Only notifies the adapter; no new list is passed, so fresh data has to reach the adapter
        // through the collection it was built with.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {
        queryRecentFiles();
    }

    private void showLoading() {
        loadingView10.showLoading("正在获取数据，请稍候...");
    }

    /**
     * 清除缓存结果回调接口
     *
     * @param clearCacheSize    清除缓存，后文件夹大小
     */
    @Override
    public void clearCacheSuccess(String clearCacheSize) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(getString(R.string.person_clean_cache_success_pre))
                .append(clearCacheSize)
                .append(getString(R.string.person_clean_cache_success_fix));
        String tip = strBuilder.toString();
        loadingDialog.dismiss();
        ShowUtil.showHalfTrans(getActivity(), tip);
        adapter.onCacheCleanSuccess();
    }

    @Override
    public void setQrCodeView(Bitmap bitmap) {
        if (isAdded()) {
            int p10 = (int) getResources().getDimension(R.dimen.px10);
            int bottomMargin = (int) getResources().getDimension(R.dimen.px40);
            int widthOrHeight = (int) getResources().getDimension(R.dimen.px360);
            RelativeLayout.LayoutParams qrCodeContainerLP = (RelativeLayout.LayoutParams) qrCodeContainer.getLayoutParams();
            qrCodeContainerLP.bottomMargin = bottomMargin;
            if (qrCodeContainerLP.height != widthOrHeight || qrCodeContainerLP.width != widthOrHeight) {
                qrCodeContainerLP.width = widthOrHeight;
                qrCodeContainerLP.height = widthOrHeight;
                qrCodeContainer.setLayoutParams(qrCodeContainerLP);
            }
            qrCodeContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
            qrCodeContainer.setPadding(p10, p10, p10, p10);
            qrCodeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Public entry point for a new query, used by both retry buttons.
     */
    public void executeRefresh() {
        queryRecentFiles();
    }

    @Override
    public void loadDataFail(String msg) {
        hideLoading();
        showNetworkErrorFocused();
    }

    @Override
    public void showNotNetView() {
        hideLoading();
        showNetworkErrorFocused();
    }

    /**
     * GONE frees the hint's layout space; setTvStateVisible(false) uses INVISIBLE instead, which
     * keeps it.
     */
    public void hideTvState() {
        stateText.setVisibility(View.GONE);
    }

    /**
     * Set to true by showTvState. hideTvState only hides the view and leaves this flag set, so the
     * focus listener can show the hint again.
     */
    private boolean tvStateShown = false;
    private boolean focusInitialized = false;

    /**
     * With two or fewer items the list cannot scroll far enough to reach the onMove trigger, so
     * the hint is shown at once. With more items it appears only when focus reaches the last row.
     */
    public void showTvState(String text) {
        tvStateShown = true;
        if (adapter.getItemCount() <= 2) {
            setTvStateVisible(true);
        }
    }

    private void initViews(View root) {
        // The loading view is created first because onCreateView calls showLoading right after
        // this method returns.
        initLoadingView();

        uploadFileLayout = (FrameLayout) root.findViewById(R.id.fl_upload_file);
        clearLayout = (FrameLayout) root.findViewById(R.id.fl_clear);
        stateText = (TextView) root.findViewById(R.id.tv_state);

        recyclerView = (FocusableRecyclerView) root.findViewById(R.id.rv);
        // listFocusView aliases the list, so showing or hiding the list area toggles the
        // RecyclerView itself. The root view passed in must be a ViewGroup, or the ViewParent cast
        // fails.
        listFocusView = recyclerView;
        recyclerView.setViewParent((ViewParent) root);

        uploadFileLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the upload button gains focus, the adapter's focus position is cleared so
                // that no row keeps its focused look.
                if (hasFocus) {
                    RecyclerView.Adapter tempAdapter = recyclerView.getAdapter();
                    if (tempAdapter != null) {
                        RecentCaiYunAdapter adt = (RecentCaiYunAdapter) tempAdapter;
                        adt.setFocusPosition(null);
                    }
                }
            }
        });
        uploadFileLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both key down and key up are consumed for center/enter and D-pad down, but the
                // action runs only on ACTION_UP. Consuming ACTION_DOWN stops the default focus
                // search from moving focus first.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Recently.Upload.Click").setDefault(getActivity()).build().send();
                        // Extras read by UpLoadContentActivity to set up its upload page; source 2
                        // and uploadType "3" are passed as literal values.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("downloadAppInstead", false);
                        bundle.putInt("source", 2);
                        bundle.putString("title", "可通过以下方式上传文件");

                        bundle.putString("tip2", getResources().getString(R.string.str_code_scan2));
                        bundle.putString("modeType", "1");
                        bundle.putString("uploadType", "3");
                        goNext(UpLoadContentActivity.class, bundle, null);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // 转移到recyclerView或者errorView的按钮上面
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            networkRetryButton.requestFocus();
                        } else {
                            focusRecyclerView();
                        }
                    }
                    return true;
                }
                return false;
            }//End of onKey
        });

        clearLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key scheme as the upload button: confirm opens the clear-cache dialog on
                // key up, and D-pad down moves focus into the content.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showClearCacheDialog();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // 转移到recyclerView或者errorView的按钮上面
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            networkRetryButton.requestFocus();
                        } else {
                            focusRecyclerView();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created once, from the presenter's data, and is never replaced.
        adapter = new RecentCaiYunAdapter(presenter.getAllQueriedFileData());
        recyclerView.setAdapter(adapter);

        recyclerView.setBorderView(null, uploadFileLayout, null, null);
        recyclerView.setOnItemClickListener(new TVRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(int[] position_two, TVRecyclerView.Holder childHolder) {
                try {
                    QryRecentContentInfo qryRecentContentInfo = presenter.getItemInPosition(position_two);
                    if (qryRecentContentInfo != null) {
                        handleItemClick(qryRecentContentInfo, position_two, childHolder);
                    }
                } catch (Exception e) {
                    TvLogger.e("RecentFileLog", "onClick = " + e.getMessage());
                }
            }
        });
        recyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            // Shows the hint when focus lands on the last row while the hint is enabled, and hides
            // it at the third-last row. For 6 items, getFocusPositions returns last 5 and
            // thirdLast 3.
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                int[] focusPositions = getFocusPositions();
                int last = focusPositions[0];
                int thirdLast = focusPositions[1];
                if (tvStateShown && position[0] == last) {
                    setTvStateVisible(true);
                }
                if (position[0] == thirdLast) {
                    setTvStateVisible(false);
                }
            }
        });

        recyclerView.requestFocus();
    }

    private void initLoadingView() {
        // The back key on the loading view is forwarded to the activity's onBackPressed, so the
        // user can leave while data loads.
        loadingView10 = new AlbumLoadingView(getActivity());
        Bundle arguments = getArguments();
        loadingView10.setOnKeyListener(new DialogBackListener(
                -1,
                null,
                null,
                new DialogBackListener.BackListener() {
                    @Override
                    public void onBack() {
                        getActivity().onBackPressed();
                    }
                }));
    }

    private void showClearCacheDialog() {
        // The display text comes from presenter.getCacheSize(), while the empty check uses the
        // numeric ClearCacheUtil.getCacheSize(). A value of zero or less shows a "no cache" tip
        // instead of the dialog.
        String cacheSize = presenter.getCacheSize();
        if (ClearCacheUtil.getCacheSize() <= 0) {
            String showContent = getString(R.string.person_cleanup_tips_nocache);
            ShowUtil.showHalfTrans(getActivity(), showContent);
        } else {
            // Created once and reused; onOk shows it, and clearCacheSuccess dismisses it after
            // presenter.cleanup() finishes.
            if (loadingDialog == null) {
                String processing = getString(R.string.person_clean_cache_procesing);
                loadingDialog = ShowUtil.createLoadingDialog(getActivity(), processing);
            }
            String showContent = String.format(getString(R.string.person_cleanup_tips_fix), cacheSize);
            Dialog dialog = ShowUtil.createTipsDialog(getActivity(), showContent, new ShowUtil.TipsClickListener() {
                @Override
                public void onCancel() {
                    // Each choice is logged under the same key with value "1" for OK and "0" for
                    // cancel or back.
                    OptMap[] optMaps = new OptMap[]{new OptMap()};
                    optMaps[0].optKey = "value";
                    optMaps[0].optValue = "0";
                    LogContentUploader.newBuilder().setKey("Tv.Personage.Recently.ClearDownload.Click").setOptMap(optMaps)
                            .setDefault(getActivity()).build().send();
                    cleanupTipsDialog.dismiss();
                }

                @Override
                public void onOk() {
                    OptMap[] optMaps = new OptMap[]{new OptMap()};
                    optMaps[0].optKey = "value";
                    optMaps[0].optValue = "1";
                    LogContentUploader.newBuilder().setKey("Tv.Personage.Recently.ClearDownload.Click").setOptMap(optMaps)
                            .setDefault(getActivity()).build().send();
                    cleanupTipsDialog.dismiss();
                    loadingDialog.show();
                    presenter.cleanup();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key counts as cancel: it logs "0", dismisses the dialog and
                    // consumes the event.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        OptMap[] optMaps = new OptMap[]{new OptMap()};
                        optMaps[0].optKey = "value";
                        optMaps[0].optValue = "0";
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Recently.ClearDownload.Click").setOptMap(optMaps)
                                .setDefault(getActivity()).build().send();
                        cleanupTipsDialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
            // Assigned after show(); the listeners read this field only when a button is pressed,
            // by which time it refers to this dialog.
            cleanupTipsDialog = dialog;
        }
    }

    /**
     * @Description: 请求云相册查询文件列表
     */
    private void queryRecentFiles() {
        // 重置TV状态提示为不显示
        hideTvState();

        // Request for the current account with dayNum 30, itemNum 4 and the current time as
        // startDate. The result comes back through the view callbacks, such as onPageDataGet or
        // loadDataFail.
        QueryRecentReq query = new QueryRecentReq();
        QueryRecentReq.QryResentChangeReq origQryResentChangeReq = new QueryRecentReq.QryResentChangeReq();
        origQryResentChangeReq.account = CommonUtil.getAccountCloud();
        origQryResentChangeReq.dayNum = 30;
        origQryResentChangeReq.itemNum = 4;
        origQryResentChangeReq.startDate = TimeUtils.getCurrentTiem();
        query.qryResentChangeReq = origQryResentChangeReq;
        presenter.queryRecentInLatestMonth(query);
    }

    /**
     * 获取最后一项、倒数第三项（不足三项时为倒数第二项）以及第一项的position
     *
     * @return [最后一项，倒数第三项，第一项]的position
     */
    private int[] getFocusPositions() {
        // Examples traced: 5 items gives [4, 2, 0]; 2 items gives [1, 0, 0]; 1 item gives [0, -1,
        // 0]; 0 items gives [-1, -2, 0]. With one item no row reaches -1, so the hide branch in
        // onMove never runs.
        final int itemCount = adapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        final int position_last = itemCount - 1;
        final int position_third_last;
        if (itemCount >= 3) {
            position_third_last = itemCount - 3;
        } else {
            position_third_last = itemCount - 2;
        }
        return new int[]{position_last, position_third_last, 0};
    }

    private void setTvStateVisible(boolean visible) {
        // INVISIBLE keeps the hint's space in the layout, so showing or hiding it while scrolling
        // does not shift the views around it.
        if (visible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化空白页重试按钮点击事件
     */
    void initEmptyRetryButton() {
        // Called only from inflateEmptyView, right after the stub has been inflated.
        emptyRetryButton = emptyView
                .findViewById(R.id.album_detail_refresh_btn);
        bindRefreshClick(emptyRetryButton);
    }

    /**
     * 显示空白页状态，此时焦点会在重试按钮上
     */
    private void showEmptyStateFocused() {
        // showEmptyState inflates the empty page first, so emptyRetryButton is set before it is
        // focused.
        showEmptyState();
        emptyRetryButton.requestFocus();
    }

    /**
     * 显示“网络错误，点击重试“对应的error状态，此时焦点会在按钮上
     */
    private void showNetworkErrorFocused() {
        showErrorState();
        networkRetryButton.requestFocus();
    }

    /**
     * 转移焦点到recyclerView上面
     */
    private void focusRecyclerView() {
        // Returns early when the list already has focus, so its current focused item is not reset.
        // Otherwise refocus() runs before requestFocus().
        if (recyclerView.isFocused()) {
            return;
        }
        recyclerView.refocus();
        recyclerView.requestFocus();
    }

    /**
     * 初始化网络错误的重试按钮点击事件
     */
    void initNetworkRetryButton() {
        networkRetryButton = errorView
                .findViewById(R.id.network_failed_refresh_btn);
        bindRefreshClick(networkRetryButton);
    }

    /**
     * 显示空白page的界面状态，初始化空白page按钮的点击事件
     */
    void showEmptyState() {
        // The upload and clear buttons are hidden too, which leaves the retry button as the only
        // focus target on the page.
        inflateEmptyView();
        hideView(errorView);
        hideView(listFocusView);
        hideView(uploadFileLayout);
        hideView(clearLayout);
        // 显示空白page
        showView(emptyView);
    }

    /**
     * 显示网络超时，点击重试page的状态
     */
    void showErrorState() {
        // Same as the empty state, but shows the error page; inflateErrorView guarantees that
        // networkRetryButton exists afterwards.
        inflateErrorView();
        // 网络超时，点击重试
        hideView(emptyView);
        hideView(listFocusView);
        showView(errorView);
        hideView(uploadFileLayout);
        hideView(clearLayout);
    }

    void inflateErrorView() {
        // A ViewStub removes itself from the layout once inflated, so a second lookup of vsb_error
        // would return null; the null check makes sure it is inflated only once.
        if (errorView != null) {
            return;
        }
        errorView = ((ViewStub) rootView.findViewById(R.id.vsb_error))
                .inflate();
        initNetworkRetryButton();
    }

    void showView(View view) {
        // Both helpers accept null and change visibility only when needed. hideView uses GONE, so
        // a hidden page takes no space.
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
     * @Description: 为重试按钮绑定事件
     */
    void bindRefreshClick(View btn) {
        // The retry action shows the loading view and runs a fresh query. The Sensors Data helper
        // then records the click for analytics.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 继续请求网络数据，并更新加载状态
                showLoading();
                executeRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    /**
     * RecyclerView的OnclickListener中处理具体逻辑
     */
    private void handleItemClick(final QryRecentContentInfo fileItem, final int[] position_two, final TVRecyclerView.Holder childHolder) {
        // Clicks within 100 ms of the last accepted one are dropped. The MIME type from the suffix
        // selects the branch: images, then audio/video, then other files by downloaded,
        // downloading or not yet started.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime <= 100L) {
            return;
        }
        lastClickTime = currentTimeMillis;
        final String type = MineTypeUtil.getMIMEType(fileItem.contentSuffix);
        // Images need a network connection and open straight from bigthumbnailURL, without any
        // download-URL request. The item passes through getting-URL and URL-got and then goes back
        // to not-started.
        if ("image/*".equals(type)) {
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (fileItem.isStarted())
                return;
            fileItem.markGettingUrl();
            fileItem.fileType = type;
            // pendingUri stays set after this branch; the non-media branch clears it before it
            // requests a download URL.
            pendingUri = Uri.parse(fileItem.bigthumbnailURL);
            fileItem.markUrlGet();
            if (pendingUri != null) {
                // The same URI is passed twice, and openImagePreview lets the second argument
                // override the first.
                openImagePreview(pendingUri, Uri.parse(fileItem.bigthumbnailURL));
                fileItem.markNotStart();
            }
            return;
        }

        // Audio and video need a network connection. Up to three URLs are collected into fixed
        // slots: 0 for presentHURL, 1 for presentURL and 2 for presentLURL. Empty ones stay null.
        if ("audio/*".equals(type) || "video/*".equals(type)) {
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (fileItem.isStarted())
                return;
            fileItem.markGettingUrl();
            currentMimeType = type;
            audioFileName = fileItem.contentName;
            boolean isEmptyUrl = true;
            String presentURL;
            String[] urls = new String[3];
            presentURL = fileItem.presentHURL;
            if (!TextUtils.isEmpty(presentURL)) {
                urls[0] = presentURL;
                isEmptyUrl = false;
            }
            presentURL = fileItem.presentURL;
            if (!TextUtils.isEmpty(presentURL)) {
                urls[1] = presentURL;
                isEmptyUrl = false;
            }
            presentURL = fileItem.presentLURL;
            if (!TextUtils.isEmpty(presentURL)) {
                urls[2] = presentURL;
                isEmptyUrl = false;
            }

            // The item is reset to not-started before the URL checks, so every return below leaves
            // it clickable again.
            fileItem.markNotStart();
            if (isEmptyUrl) {
                TvLogger.e("RecentFileLog", "获取播放地址失败");
                Toast.makeText(getActivity(), R.string.video_transcoding, Toast.LENGTH_SHORT).show();
                return;
            }
            // UrlSelectUtil picks one URL from the slots. Video then receives all three slots,
            // while audio receives only the selected URL.
            String url = UrlSelectUtil.select(urls);
            if (TextUtils.isEmpty(url)) {
                TvLogger.e("RecentFileLog", "没有可用的播放地址");
                Toast.makeText(getActivity(), R.string.video_transcoding, Toast.LENGTH_SHORT).show();
                return;
            }
            if (type.equals("video/*")) {
                playVideo(urls);
            } else if (type.equals("audio/*")) {
                openAudioPreview(audioFileName, Uri.parse(url));
            }
            return;
        }

        // Downloaded files open through the app route when the need-download or only-use flag is
        // set, or when the office app is installed. Otherwise, suffixes that can be opened online
        // use the X5 viewer if X5 is supported, and any other suffix falls back to the app route.
        if (fileItem.downloaded) {
            if (CommonUtil.isNeedDownloadWPS() || CommonUtil.isOnlyUseWPS()) {
                openLocalFile(fileItem, type);
            } else if (CommonUtil.isInstalledWPS()) {
                openLocalFile(fileItem, type);
            } else if (CommonUtil.canOpenWithOnline(fileItem.contentSuffix)) {
                if (!X5SupportUtil.isSupportX5Init()) {
                    showUnsupportedFileDialog(getActivity());
                } else {
                    openFileWithX5(fileItem, type);
                }
            } else {
                openLocalFile(fileItem, type);
            }
            return;
        }

        if (fileItem.downloading) {
            // While a download runs, clicking the row offers to cancel it. The dismiss listener
            // acts only if the dialog marked the item as canceled and a Downloader for its
            // contentID is still active.
            boolean isSupportType = "image/*".equals(type) || "audio/*".equals(type) || "video/*".equals(type);
            if (!isSupportType) {
                if (cancelDownloadDialog == null) {
                    cancelDownloadDialog = new RecentCancelDownloadDialog(getActivity());
                }
                cancelDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (fileItem.canceled) {
                            Downloader downloader = DownloadManager.getInstance().isDownloading(fileItem.contentID);
                            if (downloader == null) return;
                            long totalSize = downloader.getContentLenght() / 1024;
                            long downloadedSize = downloader.getDownloadedTotal() / 1024;
                            // Progress is computed in KB, with a zero-size guard. For example,
                            // 2048 of 4096 KB gives 50. It is pushed through the downloader's own
                            // listener, whose onProgress hides the row state for a canceled item,
                            // and then the presenter cancels the download.
                            double progress = totalSize != 0 ? (double) downloadedSize * 100.0 / totalSize : 0;
                            DownloadListener downloadListener = downloader.getDownloadListener();
                            downloadListener.onProgress(fileItem.contentID, (int) progress, totalSize);
                            presenter.cancelDownload(fileItem);
                        }

                    }
                });
                cancelDownloadDialog.setFileItem(fileItem);
                cancelDownloadDialog.show();
            }
            return;
        } else {
            // A new download needs a network connection. The ShanDong channel refuses apk files,
            // and the ZheJiang channel refuses every download from this screen.
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                return;
            }

            boolean shouldNotDownload = CommonUtil.isShanDongChannel() && "apk".equalsIgnoreCase(fileItem.contentSuffix);
            if (shouldNotDownload) {
                Toast.makeText(getActivity(), getString(R.string.str_not_support_open_file), Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isZheJiang = CommonUtil.isZheJiangChannel();
            if (isZheJiang) {
                Toast.makeText(getActivity(), getString(R.string.str_not_support_open_files), Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing pendingUri makes onGetDownloadUrlSuccess start a download instead of
            // opening a preview.
            pendingUri = null;
            downloadItem(fileItem, position_two, childHolder);
        }
    }

    /**
     * 初始化空白页面
     */
    void inflateEmptyView() {
        // Runs once. The Fujian channel shows a fixed image and its own texts. Other channels
        // clear the image and request a QR code, which arrives later in setQrCodeView. The retry
        // button is wired on every path.
        if (emptyView != null) {
            return;
        }
        emptyView = ((ViewStub) rootView.findViewById(R.id.vsb_empty))
                .inflate();
        //初始化上传注释文本展示
        TextView no_data_tv_two = (TextView) emptyView.findViewById(R.id.no_data_tv_two);
        no_data_tv_two.setText(R.string.des_upload_file);
        TextView tv_step_first = (TextView) emptyView.findViewById(R.id.tv_step_first);
        qrCodeContainer = (LinearLayout) emptyView.findViewById(R.id.ll_l);
        qrCodeImage = (ImageView) emptyView.findViewById(R.id.no_data_iv);
        if (CommonUtil.isFujianChannel()) {
            qrCodeImage.setImageResource(R.drawable.ic_img_empty_fujian);
            tv_step_first.setText(R.string.tip_upload_setp_1_fujian);
            no_data_tv_two.setText(R.string.des_upload_file_fujian);
        } else {
            qrCodeImage.setImageResource(0);
            if (qrCodePresenter == null) {
                qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
            }
            qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), CommonUtil.getCommonAccountInfo(), "", "", "3");
            tv_step_first.setText(R.string.str_code_scan1_file);
            no_data_tv_two.setText(R.string.des_upload_file);
        }
        // 初始化页面刷新按钮
        initEmptyRetryButton();
    }

    /**
     * 切换到有数据的界面page状态
     */
    void showContentState() {
        // Reverses both error states: the list and both top buttons become visible again.
        hideView(emptyView);// 隐藏空白page
        hideView(errorView); // 隐藏网络超时，点击重试的page
        showView(listFocusView);
        showView(uploadFileLayout);
        showView(clearLayout);
    }

    private void openImagePreview(Uri uri, Uri imageUri) {
        // Both URIs are stored under "file_uri", so a non-null imageUri replaces uri. For example,
        // onGetDownloadUrlSuccess passes pendingUri and the download URL, and the preview receives
        // the download URL.
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_uri", uri);
        if (imageUri != null) {
            bundle.putParcelable("file_uri", imageUri);
        }
        goNext(ImagePreviewActivity.class, bundle, null);
    }

    private void playVideo(String urls[]) {
        // Any of the three URLs may be null; VideoPlayActivity receives them through a
        // ContentInfo.
        Bundle bundle = new Bundle();
        String presentHURL = urls[0];
        String presentURL = urls[1];
        String presentLURL = urls[2];
        ContentInfo mCntInfo;
        mCntInfo = new ContentInfo();
        mCntInfo.setPresentHURL(presentHURL);
        mCntInfo.setPresentURL(presentURL);
        mCntInfo.setPresentLURL(presentLURL);
        VideoPlayActivity.start(getActivity(), mCntInfo);
    }

    private void openAudioPreview(String fileName, Uri uri) {
        // The preview activity gets the stream URI under "file_uri" and the display name under
        // "file_name".
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_uri", uri);
        bundle.putString("file_name", fileName);
        goNext(AudioPreviewActivity.class, bundle, null);
    }

    /**
     * Opens a downloaded file with an installed app. The name must resolve inside the download
     * directory and the file must exist. An ACTION_VIEW intent is built with the MIME type from
     * the suffix, and the handlers matching MATCH_DEFAULT_ONLY decide the outcome: none, exactly
     * one, or several.
     */
    private void openLocalFile(final QryRecentContentInfo item, String type) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (!isInDownloadDir(item.contentName)) {
            Toast.makeText(activity, getString(R.string.str_not_found_or_deleted), Toast.LENGTH_SHORT).show();
            return;
        }
        File target = new File(Constant.Path.FILE_DOWNLOAD_PATH, item.contentName);
        if (target.exists()) {
            Uri uri = Uri.fromFile(target);
            String mineType = MineTypeUtil.getMIMEType(item.contentSuffix);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mineType);
            PackageManager pm = packageManager;
            if (pm == null) {
                packageManager = pm = activity.getPackageManager();
            }
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // With no handler, the office APK is installed or downloaded when that flag is set and
            // the suffix fits. The only-use flag shows a confirm dialog only when its dialog flag
            // is also set; every other case ends with a "cannot open" toast.
            if (activities == null || activities.isEmpty()) {
                if (CommonUtil.isNeedDownloadWPS() && CommonUtil.canOpenWithWps(item.contentSuffix)) {
                    installOrDownloadWps();
                    return;
                }
                if (CommonUtil.isOnlyUseWPS() && CommonUtil.canOpenWithWps(item.contentSuffix)) {
                    if (CommonUtil.isOnlyUseWPSDialog()) {
                        //弹出提示框
                        confirmDialog = ShowUtil.createConfirmDialog(getActivity(), getString(R.string.download_file_tips1), "好的", new View.OnClickListener() {

                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        confirmDialog.show();
                        return;
                    }
                }
                Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
                return;
            }
            boolean hrefTarget = false;
            if (activities.size() == 1) {
                // An apk suffix is refused, and so is a single handler that belongs to the package
                // installer, so files are never handed to the installer from here.
                hrefTarget = "com.google.android.packageinstaller".equalsIgnoreCase(activities.get(0).activityInfo.packageName);
            }
            if (item.contentSuffix.equalsIgnoreCase("apk") || hrefTarget) {
                Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
                return;
            }
            if (activities.size() == 1) {
                // With one handler, the app flag is set, the SuicideDecider start count is
                // increased and a copy of the intent is launched.
                CaiyunConstant.isJumpToWps = true;
                Intent finalIntent = new Intent(intent);
                SuicideDecider.getInstance().addStartCount();
                goNext(finalIntent, null);
            } else {
                // Several handlers are sorted by display label and offered in AppChooserDialog;
                // the chosen intent also increases the start count before it launches.
                Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));
                new AppChooserDialog(getActivity(), intent, activities, new AppChooserDialog.ChooseListener() {
                    @Override
                    public void onChosen(Intent intent) {
                        SuicideDecider.getInstance().addStartCount();
                        goNext(intent, null);
                    }
                }).show();
            }
            return;
        } else {
            Toast.makeText(activity, getString(R.string.str_not_found_or_deleted), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a downloaded file in FileDisplayActivity through X5. It needs the X5 files under
     * X5Util.FILE_X5_PATH_ALL, the file itself and a successful X5 initialisation. Excel suffixes
     * also need X5 Excel support.
     */
    private void openFileWithX5(final QryRecentContentInfo item, String type) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (!isInDownloadDir(item.contentName)) {
            Toast.makeText(activity, getString(R.string.str_not_found_or_deleted), Toast.LENGTH_SHORT).show();
            return;
        }
        File target = new File(Constant.Path.FILE_DOWNLOAD_PATH, item.contentName);
        // The path is joined as plain text, after isInDownloadDir has confirmed that the name
        // stays inside the download directory.
        String url = Constant.Path.FILE_DOWNLOAD_PATH + "/" + item.contentName;
        String typeFile = item.contentSuffix;
        TvLogger.e("RecentFileLog", "Constant.Path.FILE_DOWNLOAD_PATH = " + Constant.Path.FILE_DOWNLOAD_PATH);
        TvLogger.e("RecentFileLog", "item.getContentName() = " + item.contentName);
        TvLogger.e("RecentFileLog", "url = " + url);
        TvLogger.e("RecentFileLog", "typeFile = " + typeFile);
        boolean hasFile = FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL);
        if (!hasFile) {
            showUnsupportedFileDialog(activity);
            return;
        }
        if (target.exists()) {
            if (X5Util.isInitSuccess) {
                // A successful initialisation resets the stored launch count to 0.
                SharedPrefManager.putInt(X5Util.INIT_LAUNCH_COUNT, 0);
                if (("xls".equals(typeFile) || "xlsx".equals(typeFile)) && !X5SupportUtil.isSupportX5Excel()) {
                    showUnsupportedFileDialog(activity);
                } else {
                    Intent intent = new Intent(activity, FileDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("filePath", url);
                    bundle.putSerializable("fileType", typeFile);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                // When the X5 files are downloaded but initialisation failed, a launch count of 2
                // or more shows the unsupported-file message and a lower count shows the
                // init-failed message. Either way a new initialisation starts. If the files are
                // not downloaded yet, only a "still initialising" toast appears.
                if (X5Util.isX5FileDown) {
                    int initLaunchCount = SharedPrefManager.getInt(X5Util.INIT_LAUNCH_COUNT, 0);
                    if (initLaunchCount >= 2) {
                        showUnsupportedFileDialog(activity);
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

    private void showUnsupportedFileDialog(Activity activity) {
        // The ShanDong and JiangSu channels get a confirm dialog stored in confirmDialog; other
        // channels get a toast, and only the toast uses the activity argument.
        if (CommonUtil.isShanDongChannel() || CommonUtil.isJiangSuChannel()) {
            confirmDialog = ShowUtil.createConfirmDialog(getActivity(), getString(R.string.download_file_tips1), "好的", new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            confirmDialog.show();
        } else {
            Toast.makeText(activity, getString(R.string.str_not_open_this_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, and the target must start with
     * the base path plus a separator. For example, "../x" resolves outside the base and returns
     * false, and a name equal to the base itself fails too. An empty or null name, or an
     * IOException, also returns false.
     */
    private static boolean isInDownloadDir(String name) {
        if (TextUtils.isEmpty(name)) {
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
     * Ignores items already started, checks the target path, marks the item as getting its URL and
     * stores the row's views under contentID. The loading view stays up until onDownloadStart,
     * onError via showDownloadFailed, onFileNotFound or onDownloadFailed hides it.
     */
    private void downloadItem(QryRecentContentInfo item, int[] position_two, TVRecyclerView.Holder childHolder) {
        if (item.isStarted()) return;
        if (!isInDownloadDir(item.contentName)) {
            Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
            return;
        }
        item.markGettingUrl();
        LinearLayout recentGroupView = ((RecentCaiYunAdapter.ViewHolder) childHolder).recentGroupView;
        // position_two[1] picks the item's child inside the row group held by the adapter's
        // ViewHolder; that child supplies the progress views.
        LinearLayout childAt = (LinearLayout) recentGroupView.getChildAt(position_two[1]);
        DownloadStateHolder stateHolder = new DownloadStateHolder(childAt);
        stateHolder.contentInfo = item;
        downloadStates.put(item.contentID, stateHolder);
        showLoading();
        // The contentID is passed as the task id, which is how onGetDownloadUrlSuccess finds the
        // same DownloadStateHolder again.
        presenter.getDownloadFileUrl(item, item.contentID, item.contentName);
    }

    private void showX5InitFailDialog(Activity activity) {
        if (CommonUtil.isShanDongChannel() || CommonUtil.isJiangSuChannel()) {
            confirmDialog = ShowUtil.createConfirmDialog(getActivity(), getString(R.string.download_file_tips1), "好的", new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            confirmDialog.show();
        } else {
            Toast.makeText(activity, getString(R.string.str_tbs_init_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clearFocuse() {

    }

    @Override
    public void onGetDownloadUrlSuccess(QryRecentContentInfo info, String downloadUrl, String taskId, String contentName) {
        if (pendingUri != null) {
            openImagePreview(pendingUri, Uri.parse(downloadUrl));
            info.markNotStart();
            hideLoading();
            return;
        }
        TvLogger.e("url", "" + downloadUrl);
        TvLogger.e("taskId", "" + taskId);
        TvLogger.e("contentName", "" + contentName);
        if (!isInDownloadDir(contentName)) {
            hideLoading();
            info.markNotStart();
            Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadStateHolder stateHolder = downloadStates.get(taskId);

        presenter.download(downloadUrl, taskId, contentName, new DownloadListener() {
            DownloadStateHolder holder = stateHolder;
            // File size in KB, set at start; onProgress works out its own total from each call's
            // contentLength.
            private long totalKb;

            @Override
            public void onDownloadStart(long contentLength, String contentId) {
                hideLoading();
                info.downloading = true;
                totalKb = contentLength / 1024;
                holder.progressText.setText(String.format(Locale.CHINA, "0/%dk", totalKb));
                holder.progressBar.setProgress(0);
                holder.showDownloading();
            }

            @Override
            public void onProgress(String contentId, int progress, long contentLength) {
                // Once the item is canceled, each progress event hides the row state and skips the
                // update. Otherwise, for example, progress 25 of 3072 KB shows "768/3072k".
                if (info.canceled) {
                    holder.hideState();
                    return;
                }
                long totalSize = contentLength / 1024;
                info.downloading = true;
                holder.progressBar.setProgress(progress);
                holder.progressText.setText(String.format(Locale.CHINA, "%d/%dk", (long) (1.0 * progress / 100 * totalSize), totalSize));
            }

            @Override
            public void onCompleted(String downContentId, final String name) {
                // Marks the item as downloaded and opens it with the same route choice as the
                // downloaded branch of handleItemClick.
                holder.showDownloaded();
                holder.contentInfo.downloaded = true;
                if (CommonUtil.isNeedDownloadWPS() || CommonUtil.isOnlyUseWPS()) {
                    openLocalFile(info, currentMimeType);
                } else if (CommonUtil.isInstalledWPS()) {
                    openLocalFile(info, currentMimeType);
                } else if (CommonUtil.canOpenWithOnline(info.contentSuffix)) {
                    if (!X5SupportUtil.isSupportX5Init()) {
                        showUnsupportedFileDialog(getActivity());
                    } else {
                        openFileWithX5(info, currentMimeType);
                    }
                } else {
                    openLocalFile(info, currentMimeType);
                }
            }

            @Override
            public void onError(String contentId, Throwable e) {
                // showDownloadFailed hides the loading view and row state and shows a fixed toast;
                // the item is reset so that it can be clicked again.
                holder.showDownloadFailed(e.getMessage());
                TvLogger.e("RecentFileLog", e.getMessage() + ",文件下载失败");
                info.markNotStart();
            }

            @Override
            public void onFileNotFound(String contentId) {
                // Only the loading view is hidden and the item reset; the row's state views keep
                // their current look.
                TvLogger.e("RecentFileLog", "未找到文件，文件下载失败");
                hideLoading();
                info.markNotStart();
            }
        });
    }

    /**
     * Views of one row child together with the item they show. As an inner class it can call the
     * fragment's hideLoading and getActivity.
     */
    private class DownloadStateHolder {
        LinearLayout downloadingLayout;
        TextView downloadedText;
        FrameLayout stateLayout;
        TextView progressText;
        ProgressBar progressBar;
        QryRecentContentInfo contentInfo;

        DownloadStateHolder(View view) {
            stateLayout = (FrameLayout) view.findViewById(R.id.fl_state);
            downloadedText = (TextView) view.findViewById(R.id.tv_state_downloaded);
            downloadingLayout = (LinearLayout) view.findViewById(R.id.ll_state_downloading);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_download);
        }

        void showDownloadFailed(String errMessage) {
            // The toast text is fixed; errMessage is not shown.
            hideLoading();
            stateLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "文件下载失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * Shows the state area with the "downloaded" label and hides the progress group.
         */
        void showDownloaded() {
            stateLayout.setVisibility(View.VISIBLE);
            downloadedText.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
        }

        /**
         * Shows the state area with the progress group and hides the "downloaded" label.
         */
        void showDownloading() {
            stateLayout.setVisibility(View.VISIBLE);
            downloadedText.setVisibility(View.GONE);
            downloadingLayout.setVisibility(View.VISIBLE);
        }

        void hideState() {
            // INVISIBLE hides the state area but keeps its space, so the row layout does not
            // shift.
            stateLayout.setVisibility(View.INVISIBLE);
        }
    }

}
