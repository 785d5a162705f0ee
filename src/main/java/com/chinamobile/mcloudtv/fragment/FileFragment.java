/*
 * Shows one cloud folder's files as a list driven by the TV remote, and handles opening,
 * previewing, playing and downloading them. onCreateView reads the folder id, creates a
 * FilePresenter and asks it for the first page. The presenter answers through the
 * FileContract.View callbacks, and the fragment switches between list, empty and error pages, the
 * last two inflated lazily from view stubs. A clicked folder is handed to the attached Host; a
 * clicked file is routed by MIME type to image preview, audio or video playback, or a download
 * whose progress is drawn through a DownloadViewHolder stored per content id. Finished downloads
 * open through an external app, the X5 file viewer, or an office apk fetched and tracked through
 * the DownLoadContract callbacks, while voice commands arrive through the iflytek Scene registered
 * in onResume and released in onPause.
 */
package com.chinamobile.mcloudtv.fragment;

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

import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.utils.X5SupportUtil;
import com.chinamobile.caiyun.utils.X5Util;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AudioPreviewActivity;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudErrorActivity;
import com.chinamobile.mcloudtv.activity.FileActivity;
import com.chinamobile.mcloudtv.activity.ImagePreviewActivity;
import com.chinamobile.mcloudtv.activity.UpLoadContentActivity;
import com.chinamobile.mcloudtv.activity.VideoPlayActivity;
import com.chinamobile.mcloudtv.adapter.FileAdapter;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.FileItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.contract.DownLoadContract;
import com.chinamobile.mcloudtv.contract.FileContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.dialog.AppChooserDialog;
import com.chinamobile.mcloudtv.dialog.CancelDownloadDialog;
import com.chinamobile.mcloudtv.dialog.DownloadApkProgressDialog;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.presenter.DownLoadPresenter;
import com.chinamobile.mcloudtv.presenter.FilePresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.superfileview.FileDisplayActivity;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.FocusableRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5;
import com.chinamobile.caiyun.utils.MineTypeUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.UrlSelectUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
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

public class FileFragment extends BaseFragment implements FileContract.View, DownLoadContract.view,
        QrCodeCommonContract.view,ISceneListener {
    /**
     * Image address for a preview request. handleItemClick sets it for images (the big thumbnail,
     * or null when there is none) and clears it before other downloads, so onGetDownloadUrlSuccess
     * and onDownloadFailed can tell a preview from a file download.
     */
    private Uri previewUri;

    /**
     * Argument keys read from getArguments(): the folder to list, and the two back-key tips passed
     * to the loading view's DialogBackListener.
     */
    public static final String KEY_CATALOG_ID = "catalog_id";
    public static final String KEY_BACK_TIP = "back_tip";
    public static final String KEY_BACK_EXE_TIP = "back_exe_tip";

    /**
     * Values accepted by showTvState to pick the footer text shown under the list; any other value
     * only sets tvStateShown.
     */
    public static final String LOAD_TYPE_OVER = "load_over";
    public static final String LOAD_TYPE_ERROR = "load_error";

    private FileContract.Presenter presenter;

    private String catalogId = "";
    private Dialog clearCacheTipsDialog;
    private Dialog clearCacheDialog;
    private FileAdapter fileAdapter;
    /**
     * Time of the last accepted file click; handleItemClick drops repeats that arrive within 100
     * ms of it.
     */
    private long lastClickTime;
    /**
     * Filled on first use in openDownloadedFile and reused after that.
     */
    private PackageManager packageManager;
    private Dialog confirmDialog;
    private CancelDownloadDialog cancelDownloadDialog;
    /**
     * Type and name of the audio or video whose playback address was last requested.
     * onFileWatchUrlSuccess reads them when the answer arrives, so a newer media click overwrites
     * them before an older answer is handled.
     */
    private String mediaMimeType;
    private String mediaName;
    /**
     * Row views for downloads, keyed by content id. startDownloadItem fills the map and
     * onGetDownloadUrlSuccess looks the entry up when the download address returns.
     */
    private Map<String, DownloadViewHolder> downloadHolders = new HashMap<>();
    /**
     * Set in onAttach only when the attaching context implements Host; jumpToCatalog calls it to
     * open a sub-folder.
     */
    private Host host;
    private Scene xiriScene;
    private Feedback xiriFeedback;
    /**
     * Scene description built once in initXiriScene and returned unchanged by every onQuery.
     */
    private String sceneJson;
    private String tag = "FileFragment";
    private FocusableRecyclerView fileRecyclerView;
    private FrameLayout sortLayout;
    private FrameLayout uploadLayout;
    private FrameLayout clearLayout;
    private TextView stateText;
    private LinearLayout qrCodeLayout;
    private ImageView qrCodeImage;
    private QrCodeCommonPresenter qrCodePresenter;
    private View emptyView;
    /**
     * True from showTvState until hideTvState; onMove reveals the footer only while it is set.
     */
    private boolean tvStateShown = false;
    /**
     * Makes the delayed initFocus in onPageDataGet run only for the first non-empty page, not on
     * later pages or refreshes.
     */
    private boolean focusInitialized = false;

    /**
     * The same object as fileRecyclerView, kept as a plain View for the state switches that hide
     * or show the list.
     */
    private View listContainer;
    private View errorView;
    private View albumRefreshButton;
    private View networkRefreshButton;
    private DownloadApkProgressDialog apkDownloadDialog;
    private View rootView;
    private AlbumLoadingView loadingView;
    /**
     * Two-cell focus position (row, column) copied in jumpToCatalog and restored in
     * onHiddenChanged when this fragment is shown again.
     */
    private int[] savedFocusPosition;
    /**
     * Mirrors the last onHiddenChanged value; while it is true, download progress stops redrawing
     * the row.
     */
    private boolean hiddenFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file, container, false);
        rootView = view;
        Bundle bundle = getArguments();
        if (bundle != null) {
            catalogId = bundle.getString(KEY_CATALOG_ID);
        }

        // The presenter has to exist before initViews, because the adapter is built over the list
        // from presenter.getAllQueriedFileData(), which refreshAdapter later measures to announce
        // inserted rows.
        presenter = new FilePresenter(getActivity(), this);
        initViews(view);
        showLoading();
        // The answer arrives later through onPageDataGet or onFirstPageFail, both of which hide
        // the loading view shown just above.
        loadFirstPage();
        initXiriScene();
        return view;
    }

    private void initViews(View view) {
        initLoadingView();
        sortLayout = view.findViewById(R.id.fl_sort_file);
        uploadLayout = view.findViewById(R.id.fl_upload_file);
        clearLayout = view.findViewById(R.id.fl_clear);
        stateText = view.findViewById(R.id.tv_state);
        fileRecyclerView = view.findViewById(R.id.rv);
        listContainer = fileRecyclerView;
        fileRecyclerView.setViewParent((ViewParent) view);
        // Each top button consumes both actions of Enter and Down but acts only on ACTION_UP, so
        // one press triggers once and the default focus search does not also move focus. Down goes
        // to the error page's refresh button while that page is visible, otherwise back into the
        // list.
        sortLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            showSortMenu();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                                networkRefreshButton.requestFocus();
                            } else {
                                refocusList();
                            }
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        // When focus reaches the upload button, the adapter's remembered focus position is
        // dropped.
        uploadLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    RecyclerView.Adapter adapter = fileRecyclerView.getAdapter();
                    if (adapter != null) {
                        ((FileAdapter) adapter).setFocusPosition(null);
                    }
                }
            }
        });
        uploadLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Arguments read by UpLoadContentActivity. The click is reported
                            // through LogContentUploader before the screen opens.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("downloadAppInstead", false);
                            bundle.putInt("source", 2);
                            bundle.putString("title", "通过下面方式上传文件");
                            bundle.putString("tip2",getResources().getString(R.string.str_code_scan2));
                            bundle.putString("modeType", "1");

                            LogContentUploader.newBuilder()
                                    .setKey("Tv.Family.File.Upload.Click")
                                    .setDefault(getActivity())
                                    .build()
                                    .send();

                            goNext(UpLoadContentActivity.class, bundle, null);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                                networkRefreshButton.requestFocus();
                            } else {
                                refocusList();
                            }
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        clearLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            clearCache();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                                networkRefreshButton.requestFocus();
                            } else {
                                refocusList();
                            }
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        fileAdapter = new FileAdapter(presenter.getAllQueriedFileData());
        fileRecyclerView.setAdapter(fileAdapter);
        fileRecyclerView.setBorderView(null, sortLayout, null, null);
        fileRecyclerView.setOnItemClickListener(new TVRecyclerView.OnItemClickListener() {
            // position holds the row index and the column within that row, which startDownloadItem
            // uses to find the file view. An item with cloudCatalogInfo is a folder and opens in a
            // new fragment; any other item goes to handleItemClick. Exceptions are logged and
            // swallowed inside the listener.
            @Override
            public void onClick(int[] position, TVRecyclerView.Holder holder) {
                try {
                    FileItem itemInPosition = presenter.getItemInPosition(position);
                    if (itemInPosition != null) {
                        if (itemInPosition.cloudCatalogInfo != null) {
                            jumpToCatalog(itemInPosition.cloudCatalogInfo.getCatalogID(), itemInPosition.cloudCatalogInfo.getCatalogName());
                        } else {
                            handleItemClick(itemInPosition, position, holder);
                        }
                    }
                } catch (Exception e) {
                    TvLogger.e(tag, "onClick = " + e.getMessage());
                }
            }
        });

        fileRecyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                // Footer visibility follows focus. With 10 items computeFocusPosition gives 7 and
                // 5, so reaching row 7 shows the footer (only if a state was set) and reaching row
                // 5 hides it. Each move also passes the item count and focused row to the
                // presenter, which decides whether to fetch the next page.
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                int[] array = computeFocusPosition();
                int span1 = array[0];
                int span2 = array[1];
                if (tvStateShown && position[0] == span1) {
                    setTvStateVisible(true);
                }
                if (position[0] == span2) {
                    setTvStateVisible(false);
                }
                int itemCount = fileAdapter.getItemCount();
                presenter.getNextPageData(itemCount, position[0]);
            }
        });
        fileRecyclerView.requestFocus();
    }

    private void setTvStateVisible(boolean visible) {
        // Uses INVISIBLE rather than GONE so the footer keeps its space while hidden; hideTvState
        // is the path that removes it with GONE.
        if (visible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }

    public void executeRefresh() {
        // Reloads the folder from its first page with the current sort order; the refresh buttons
        // reach it through setRefreshClickListener.
        loadFirstPage();
    }

    /**
     * Implemented by the hosting activity to open a sub-folder by id and name; without it,
     * onAttach leaves host null.
     */
    public interface Host {
        void jump2newFragment(String catalogId, String catalogName);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Host) {
            host = ((Host) context);
        }
    }

    /**
     * 初始化语音
     */
    private void initXiriScene() {
        // Runs from onCreateView, before the first onResume, which calls xiriScene.init on the
        // object created here.
        sceneJson = XiriSceneUtil.onSceneJsonText(getActivity(), tag);
        xiriScene = new Scene(getActivity());
        xiriFeedback = new Feedback(getActivity());
    }

    @Override
    public void onDownloadFailed() {
        TvLogger.e(tag, "请求下载地址错误");
        // When the address request fails for an image that has a big thumbnail, the thumbnail is
        // still opened in the preview.
        if (previewUri != null) {
            previewImage(previewUri,null);
        }
    }

    @Override
    public void onFileWatchUrlFailed() {
        hideLoading();
        TvLogger.e(tag, "获取播放地址失败");
    }

    @Override
    public void onFileWatchUrlSuccess(String[] urls) {
        // UrlSelectUtil.select picks one address from the array; it is used for the emptiness
        // check and for audio. Video gets the whole array, which playVideo reads by index 0 to 2.
        // The branch follows mediaMimeType saved by handleItemClick; other types do nothing here.
        hideLoading();
        TvLogger.d(tag, "获取播放地址成功");
        String url = UrlSelectUtil.select(urls);
        TvLogger.e("wwe",""+url);
        if (TextUtils.isEmpty(url)) {
            TvLogger.e(tag, "没有可用的播放地址");
            Toast.makeText(getActivity(), "没有可用的播放地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaMimeType.equals("video/*")) {
            playVideo(urls);
        } else if (mediaMimeType.equals("audio/*")) {
            playAudio(mediaName, Uri.parse(url));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the focus saved before entering a sub-folder is restored,
        // provided both of its cells are non-negative.
        hiddenFlag = hidden;
        if (!hidden) {
            int[] position = savedFocusPosition;
            // 返回时恢复进入子目录前的焦点位置
            if (position != null && position[0] >= 0 && position[1] >= 0) {
                // The recycler's stored focus is set to {-1, -1} before focusToPosition, clearing
                // whatever position it held while hidden.
                fileRecyclerView.setFocusPositionData(new int[]{-1, -1});
                fileRecyclerView.focusToPosition(savedFocusPosition);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scene is registered only while the fragment is resumed; onPause releases it.
        xiriScene.init(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        xiriScene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    public void onExecute(Intent intent) {
        // key1 acts like a click on the focused item, but only when a focus position exists and
        // its row holder is currently laid out. key31 calls BootApplication.onEixt. Other commands
        // are ignored.
        xiriFeedback.begin(intent);
        XiriSceneUtil.onExecute(intent, tag, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    int[] focusPosition = fileRecyclerView.getFocusPosition();
                    //1.没有焦点，直接返回
                    if (focusPosition != null) {
                        TVRecyclerView.Holder holder = (TVRecyclerView.Holder) fileRecyclerView.findViewHolderForAdapterPosition(focusPosition[0]);
                        if (holder != null) {
                            FileItem itemInPosition = presenter.getItemInPosition(focusPosition);
                            if (itemInPosition != null) {
                                if (itemInPosition.cloudCatalogInfo != null) {
                                    jumpToCatalog(itemInPosition.cloudCatalogInfo.getCatalogID(), itemInPosition.cloudCatalogInfo.getCatalogName());
                                } else {
                                    handleItemClick(itemInPosition, focusPosition, holder);
                                }
                            }
                        }
                    }
                } else if ("key31".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    public void onFirstPageFail(String errorCode) {
        // Three error codes lead to CloudErrorActivity screens: after a 2000 ms delay the loading
        // view hides, the matching screen starts and the hosting activity finishes. Any other code
        // hides the loading view at once and shows the in-page error state with its refresh button
        // focused.
        if ("1809011505".equals(errorCode)) {
            fileRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    goNext(CloudErrorActivity.class, null, null);
                    getActivity().finish();
                }
            }, 2000);
        } else if ("1809012303".equals(errorCode)) {
            fileRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    CloudErrorActivity.startFromDelete((BaseActivity) getActivity());
                    getActivity().finish();
                }
            }, 2000);
        } else if (CommonUtil.isUserNotMember(errorCode)) {
            fileRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    CloudErrorActivity.startFromNoMember((BaseActivity) getActivity());
                    getActivity().finish();
                }
            }, 2000);
        } else {
            hideLoading();
            showFailure(errorCode);
        }
    }

    @Override
    public void onPageDataGet() {
        // An empty result shows the empty page at once. Otherwise the list is shown, focused and
        // refreshed; focus is initialised once, 100 ms later, on the first non-empty page; and the
        // loading view hides after 150 ms, after the focus step.
        if (presenter.isEmptyData()) {
            hideLoading();
            showEmptyState();
        } else {
            showListState();
            refocusList();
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
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 150);
        }
    }

    private void refocusList() {
        // Does nothing if the list already has focus; otherwise it asks the recycler to refocus
        // its item and then takes focus itself.
        if (fileRecyclerView.isFocused()) {
            return;
        } else {
            fileRecyclerView.refocus();
            fileRecyclerView.requestFocus();
        }

    }

    @Override
    public void onGetDownloadUrlSuccess(FileItem fileItem, String url, String contentId,
                                        String contentName) {
        // An image request ends here: the fresh address opens in the preview and the item goes
        // back to not-started. Any other file needs a DownloadViewHolder registered under the same
        // content id by startDownloadItem, because the listener below writes to it directly.
        if(previewUri != null || "image/*".equals(fileItem.fileType)){
            previewImage(previewUri, Uri.parse(url));
            fileItem.markNotStart();
            hideLoading();
            return;
        }
        final DownloadViewHolder downloadHolder = downloadHolders.get(contentId);
        presenter.download(url, contentId, contentName, new DownloadListener() {
            private DownloadViewHolder holder = downloadHolder;

            // File length in kilobytes, taken from onDownloadStart, used to turn percent progress
            // into sizes.
            private long totalKb;

            @Override
            public void onDownloadStart(long contentLen, String url) {
                hideLoading();
                fileItem.downloading = true;
                // Integer division: a 1,536,000-byte file gives 1500k, shown as 0/1500k at the
                // start.
                totalKb = contentLen / 1024;
                holder.progressText.setText(String.format(Locale.CHINA, "0/%dk", totalKb));
                holder.progressBar.setProgress(0);
                holder.showDownloading();
            }

            @Override
            public void onProgress(String url, int progress, long fileSize) {
                // A canceled item stops the download on the next progress tick and hides the row
                // state. While the fragment is hidden the row is not redrawn. With progress 40 and
                // totalKb 2000 the text reads 800/2000k.
                if(fileItem.canceled) {
                    presenter.cancelDownload(fileItem);
                    holder.hideProgress();
                } else if (!hiddenFlag) {
                    holder.progressBar.setProgress(progress);
                    holder.progressText.setText(String.format(Locale.CHINA, "%d/%dk",
                            (long) (progress / 100.0 * totalKb), totalKb));
                }
            }

            @Override
            public void onFileNotFound(String url) {
                TvLogger.e(tag, "未找到文件，文件下载失败");
                hideLoading();
                fileItem.markNotStart();
            }

            @Override
            public void onCompleted(String url, String filePath) {
                // The opening choice matches the downloaded branch of handleItemClick. The two
                // caiyun CommonUtil flags, or an app reported by isInstalledWPS, lead to
                // openDownloadedFile. Otherwise suffixes accepted by canOpenWithOnline go to the
                // X5 viewer when X5SupportUtil allows it, and the rest go to openDownloadedFile,
                // which works out its own MIME type from the suffix.
                holder.showDownloaded();
                holder.fileItem.downloaded = true;

                //如果支持WPS,优先打开
                if (com.chinamobile.caiyun.utils.CommonUtil.isNeedDownloadWPS() || com.chinamobile.caiyun.utils.CommonUtil.isOnlyUseWPS()) {
                    openDownloadedFile(fileItem.cloudContent, mediaMimeType);
                } else {
                    //如果没有安装WPS，在线支持的文件，优先打开
                    if (CommonUtil.isInstalledWPS()) {
                        openDownloadedFile(fileItem.cloudContent, mediaMimeType);
                        //没有安装WPS,TBS SDk完全可以打开的文件
                    } else if (CommonUtil.canOpenWithOnline(fileItem.cloudContent.getContentSuffix())) {
                        if (!X5SupportUtil.isSupportX5Init()) {
                            showNoSupportDialog(getActivity());
                        } else {
                            openWithX5(fileItem.cloudContent, mediaMimeType);
                        }
                    } else {
                        openDownloadedFile(fileItem.cloudContent, mediaMimeType);
                    }
                }
            }

            @Override
            public void onError(String url, Throwable e) {
                // The item goes back to not-started so a later click can retry the download.
                holder.showDownloadFailed(e.getMessage());
                TvLogger.e(tag, e.getMessage()+",文件下载失败");
                fileItem.markNotStart();
            }
        });
    }

    @Override
    public void showTvState(String state) {
        // The end-of-list text shows at once only with two items or fewer, where focus may never
        // reach the row that onMove checks; otherwise onMove reveals it. The error text always
        // shows at once.
        tvStateShown = true;
        if (LOAD_TYPE_OVER.equals(state)) {
            stateText.setText("—— 已全部加载完 ——");
            if (fileAdapter.getItemCount() <= 2) {
                setTvStateVisible(true);
            }
        } else if (LOAD_TYPE_ERROR.equals(state)) {
            stateText.setText("加载失败，请重新加载");
            setTvStateVisible(true);
        }
    }

    @Override
    public void hideTvState() {
        tvStateShown = false;
        stateText.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.showLoading("正在获取数据，请稍候...");
    }

    @Override
    public void hideLoading() {
        loadingView.hideLoading();
    }

    private int[] computeFocusPosition() {
        // Returns the row that reveals the footer (count minus 3) and the row that hides it (count
        // minus 5, or minus 4 for five items or fewer); the third cell is not read in this file.
        // With 4 items it gives 1 and 0, with 10 items 7 and 5.
        int itemCount = fileAdapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        return new int[]{itemCount - 3, itemCount > 5 ? itemCount - 5 : itemCount - 4, 0};
    }

    private void clearCache() {
        // ClearCacheUtil.getCacheSize() decides whether there is anything to clear, while the
        // dialog text uses the presenter's formatted size. The progress dialog is created once and
        // reused; clearCacheSuccess dismisses it.
        final String cacheSize = presenter.getCacheSize();

        //有缓存容量 弹框选择是否删除
        if (ClearCacheUtil.getCacheSize() <= 0) {
            String tips = getString(R.string.person_cleanup_tips_nocache);
            ShowUtil.showHalfTrans(getActivity(), tips);
            return;
        }
        if (clearCacheDialog == null) {
            clearCacheDialog = ShowUtil.createLoadingDialog(getActivity(), getString(R.string.person_clean_cache_procesing));
        }
        // Cancel, OK and Back each report a value under the same log key (0 for cancel or back, 1
        // for OK) before closing the tips dialog.
        String cleanupTips = String.format(getString(R.string.person_cleanup_tips_fix), cacheSize);

        //确认是否清理缓存的弹窗
        Dialog dialog = ShowUtil.createTipsDialog(getActivity(), cleanupTips,
                new ShowUtil.TipsClickListener() {
                    @Override
                    public void onCancel() {

                        OptMap[] opts = new OptMap[1];
                        opts[0] = new OptMap();
                        opts[0].optKey = "value";
                        opts[0].optValue = "0";

                        LogContentUploader.newBuilder()
                                .setKey("Tv.Family.File.ClearDownload.Click")
                                .setOptMap(opts)
                                .setDefault(getActivity())
                                .build()
                                .send();

                        clearCacheTipsDialog.dismiss();
                    }

                    @Override
                    public void onOk() {

                        OptMap[] opts = new OptMap[1];
                        opts[0] = new OptMap();
                        opts[0].optKey = "value";
                        opts[0].optValue = "1";

                        LogContentUploader.newBuilder()
                                .setKey("Tv.Family.File.ClearDownload.Click")
                                .setOptMap(opts)
                                .setDefault(getActivity())
                                .build()
                                .send();

                        clearCacheTipsDialog.dismiss();
                        clearCacheDialog.show();

                        // Cleanup runs in the presenter, and its result comes back through
                        // clearCacheSuccess.
                        presenter.cleanup();
                    }
                });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    OptMap[] opts = new OptMap[1];
                    opts[0] = new OptMap();
                    opts[0].optKey = "value";
                    opts[0].optValue = "0";

                    LogContentUploader.newBuilder()
                            .setKey("Tv.Family.File.ClearDownload.Click")
                            .setOptMap(opts)
                            .setDefault(getActivity())
                            .build()
                            .send();

                    clearCacheTipsDialog.dismiss();
                    return true;
                }

                return false;
            }
        });
        dialog.show();
        // The field is stored after show; the listeners read it only when a button or key is
        // pressed, and by then it refers to this dialog.
        clearCacheTipsDialog = dialog;
    }

    @Override
    public void clearCacheSuccess(String cacheSize) {
        // Closes the progress dialog opened in onOk, shows how much was freed and lets the adapter
        // update its rows.
        String tips = getString(R.string.person_clean_cache_success_pre) + cacheSize + getString
                (R.string.person_clean_cache_success_fix);
        clearCacheDialog.dismiss();
        ShowUtil.showHalfTrans(getActivity(), tips);
        fileAdapter.onCacheCleanSuccess();
    }

    private void loadFirstPage() {
        // The presenter sends its answer to onPageDataGet or onFirstPageFail.
        presenter.getFirstPageData(catalogId);
    }

    @Override
    public void setQrCodeView(Bitmap qrCodeBitmap) {
        // Called by QrCodeCommonPresenter after ensureEmptyView requested the invitation code. It
        // returns early once the fragment is detached, because getResources would then throw.
        if (!isAdded()) {
            return;
        }
        int paddingSize = (int) getResources().getDimension(R.dimen.px10);
        int heightSize = (int) getResources().getDimension(R.dimen.px40);
        int defaultSize = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
        lp.bottomMargin = heightSize;

        // Width and height are reset to px360 only when they differ, so setLayoutParams is skipped
        // when nothing changed; the bottom margin is always set.
        if (lp.height != defaultSize || lp.width != defaultSize) {
            lp.width = defaultSize;
            lp.height = defaultSize;
            qrCodeLayout.setLayoutParams(lp);
        }

        qrCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrCodeLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
    }

    private void initAlbumRefreshButton() {
        albumRefreshButton = emptyView.findViewById(R.id.album_detail_refresh_btn);
        setRefreshClickListener(albumRefreshButton);
    }

    private void initLoadingView() {
        // The loading view handles the back key itself, using the tips passed in the arguments;
        // when it decides to leave, it calls the activity's onBackPressed.
        loadingView = new AlbumLoadingView(getActivity());
        String backTip = null;
        String backExeTip = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            backTip = bundle.getString(KEY_BACK_TIP);
            backExeTip = bundle.getString(KEY_BACK_EXE_TIP);
        }

        loadingView.setOnKeyListener(new DialogBackListener(-1, backTip, backExeTip, new DialogBackListener.BackListener() {
            @Override
            public void onBack() {
                getActivity().onBackPressed();
            }
        }));
    }

    private void showEmptyState() {
        // hideAllStates inflates the empty page when needed, so the refresh button exists by the
        // time it takes focus.
        hideAllStates();
        albumRefreshButton.requestFocus();
    }

    private void refreshAdapter() {
        // Up to 60 items the whole list is redrawn; beyond that only the last block is announced
        // as inserted. With 130 items, 130 % 60 = 10, so 10 items are inserted at position 120;
        // with 120 items the remainder is 0, so 60 are inserted at position 60.
        int length = 60;
        int totalItem = presenter.getAllQueriedFileData().size();
        if (totalItem <= length) {
            fileAdapter.notifyDataSetChanged();
        } else {
            int size = presenter.getAllQueriedFileData().size() % length != 0 ?
                    presenter.getAllQueriedFileData().size() % length : length;
            fileAdapter.notifyItemRangeInserted(presenter.getAllQueriedFileData().size() - size, size);
        }
    }

    void initNetworkRefreshButton() {
        // Called once from ensureErrorView, right after the error stub is inflated.
        networkRefreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
        setRefreshClickListener(networkRefreshButton);
    }

    void hideAllStates() {
        // Despite its name, this ends in the empty state. It inflates the empty page if needed,
        // hides the error page, the list, the three top buttons and the footer, then shows the
        // empty page.
        ensureEmptyView();
        hideView(errorView);
        hideView(listContainer);
        hideView(sortLayout);
        hideView(uploadLayout);
        hideView(clearLayout);

        showView(emptyView);

        hideTvState();
    }

    private void showFailure(String errorCode) {
        // The error page is built before the refresh button is focused, because ensureErrorView
        // creates the button.
        showErrorState(errorCode);
        networkRefreshButton.requestFocus();
    }

    void showView(View view) {
        // Null views are skipped, so the lazily inflated pages can be passed before they exist.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    void setRefreshClickListener(View view) {
        // Each press shows the loading view and reloads the first page; the click is also passed
        // to the Sensors tracking helper.
        view.setOnClickListener(new View.OnClickListener() {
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
     * 如果错误页为空，则加载viewstub，并初始化刷新按钮
     */
    void ensureErrorView() {
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the null
        // check keeps later calls away from the stub.
        if (errorView != null) {
            return;
        }

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.vsb_error);
        errorView = viewStub.inflate();
        initNetworkRefreshButton();
    }

    void showErrorState(String errorCode) {
        ensureErrorView();
        // For this error code the page gets the str_dir_load_fail_or_deleted image and texts, and
        // its refresh button becomes a back button that calls FileActivity.onBackPressed; the
        // three top buttons are then hidden instead of shown.
        boolean isDirNotExist = "1809011607".equals(errorCode);
        if (isDirNotExist) {
            ImageView errorImage = (ImageView) errorView.findViewById(R.id.network_failed_iv);
            TextView errorTitle = (TextView) errorView.findViewById(R.id.network_failed_tv);
            TextView errorMsg = (TextView) errorView.findViewById(R.id.tv_error_des);
            errorImage.setImageResource(R.drawable.img_fail);
            errorTitle.setText(getString(R.string.str_dir_load_fail_or_deleted));
            errorMsg.setText(getString(R.string.str_dir_load_fail_or_deleted_tips));

            TextView back = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
            back.setText(getString(R.string.back));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    FileActivity activity = (FileActivity) getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        hideView(emptyView);
        hideView(listContainer);
        showView(errorView);

        if (isDirNotExist) {
            hideView(sortLayout);
            hideView(uploadLayout);
            hideView(clearLayout);
        } else {
            showView(sortLayout);
            showView(uploadLayout);
            showView(clearLayout);
        }
    }

    /**
     * recyclerview的点击事件。
     * <p>
     * 如果是文件夹，就进行下一个页面的跳转
     * 如果是文件，就进行下载或打开操作
     *
     * @param fileItem
     */
    private void handleItemClick(FileItem fileItem, int[] position, TVRecyclerView.Holder holder) {
        //忽略0.1s内的重复点击
        long time = System.currentTimeMillis();
        // Clicks within 100 ms of the last accepted one are dropped.
        if (time - lastClickTime <= 100) {
            return;
        }
        lastClickTime = time;
        CloudContent cloudContent = fileItem.cloudContent;
        String mineType = MineTypeUtil.getMIMEType(cloudContent.getContentSuffix());
        // Images need a network connection and an item that is not already started. The big
        // thumbnail, when present, opens in the preview at once and the item is reset; otherwise a
        // download address is requested and answered in onGetDownloadUrlSuccess with fileType set
        // to image.
        if ("image/*".equals(mineType)) {
                if (!CommonUtil.isNetWorkConnected(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fileItem.isStarted()) {
                    return;
                }
                fileItem.markGettingUrl();
                fileItem.fileType = mineType;
                // 预览的时候，直接加载大缩略图的地址
                previewUri = TextUtils.isEmpty(cloudContent.getBigthumbnailURL()) ? null : Uri.parse(cloudContent.getBigthumbnailURL());
                if (previewUri != null) {
                    previewImage(previewUri, Uri.parse(cloudContent.getBigthumbnailURL()));
                    fileItem.markNotStart();
                } else {
                    presenter.getDownloadFileUrl(fileItem, cloudContent.getContentID(), cloudContent.getContentName());
                }
                return;
            } else if ("audio/*".equals(mineType) || "video/*".equals(mineType)) {
                // Audio and video are streamed, not downloaded: the type and name are saved for
                // onFileWatchUrlSuccess, and the item stays in the getting-url state while the
                // address is fetched.
                if (!CommonUtil.isNetWorkConnected(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fileItem.isStarted()) {
                    return;
                }
                fileItem.markGettingUrl();
                mediaMimeType = mineType;
                mediaName = cloudContent.getContentName();
                presenter.getFileWatchUrl(fileItem);
            return;
        }

        // A file already downloaded opens without any network check.
        if (fileItem.downloaded) {


            //如果支持WPS,优先打开
            if (com.chinamobile.caiyun.utils.CommonUtil.isNeedDownloadWPS() || com.chinamobile.caiyun.utils.CommonUtil.isOnlyUseWPS()) {
                openDownloadedFile(fileItem.cloudContent, mineType);
            } else {
                //如果没有安装WPS，在线支持的文件，优先打开
                if (CommonUtil.isInstalledWPS()) {
                    openDownloadedFile(fileItem.cloudContent, mineType);
                    //没有安装WPS,TBS SDk完全可以打开的文件
                } else if (CommonUtil.canOpenWithOnline(fileItem.cloudContent.getContentSuffix())) {
                    if (!X5SupportUtil.isSupportX5Init()) {
                        showNoSupportDialog(getActivity());
                    } else {
                        openWithX5(fileItem.cloudContent,mineType);
                    }
                } else {
                    openDownloadedFile(fileItem.cloudContent, mineType);
                }
            }
            return;
        }

        // A file that is not media and is still downloading offers a cancel dialog. The dialog is
        // created once and pointed at the current item each time, and its listener cancels only if
        // the dialog marked the item canceled.
        if (fileItem.downloading) {

            boolean isTypeCanWatch = "image/*".equals(
                    mineType)
                    || "audio/*".equals(mineType)
                    || "video/*".equals(mineType);

            if (!isTypeCanWatch) {
                if (cancelDownloadDialog == null) {
                    cancelDownloadDialog = new CancelDownloadDialog(getActivity());
                }
                cancelDownloadDialog.setOnCancleListener(new CancelDownloadDialog.OnCancleListener() {
                    @Override
                    public void onCancleClick() {
                        if (fileItem.canceled) {
                            presenter.cancelDownload(fileItem);
                            fileAdapter.onCancleClick(fileItem);
                        }
                    }
                });
                cancelDownloadDialog.setFileItem(fileItem);
                cancelDownloadDialog.show();
            }
            return;
        }

        // Files not yet downloaded need a network connection. Channel checks then block opening:
        // apk files on isShanDongChannel, and every file on isZheJiangChannel.
        if(!CommonUtil.isNetWorkConnected(getActivity())){
            Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if(CommonUtil.isShanDongChannel()) {
            if("apk".equalsIgnoreCase(cloudContent.getContentSuffix()))
            {
                Toast.makeText(getActivity(), getString(R.string.str_not_support_open_file), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //浙江渠道不支持打开文件
        if(CommonUtil.isZheJiangChannel()){
            Toast.makeText(getActivity(), getString(R.string.str_not_support_open_files), Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing previewUri makes onGetDownloadUrlSuccess take the download path for this item.
        previewUri = null;
        startDownloadItem(fileItem, position, holder);
    }

    private void startDownloadItem(FileItem fileItem, int[] position, TVRecyclerView.Holder holder) {
        // Repeated clicks while the address is being fetched return here, because markGettingUrl
        // below counts as started.
        if (fileItem.isStarted()) {
            return;
        }
        CloudContent item = fileItem.cloudContent;
        // A content name that resolves outside the download folder is refused before any request
        // is made.
        if (!isInDownloadFolder(new File(Constant.Path.FILE_DOWNLOAD_PATH, item.getContentName()))) {
            Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
            return;
        }
        fileItem.markGettingUrl();
        FileAdapter.ViewHolder vh = (FileAdapter.ViewHolder) holder;
        // position[1] picks the file view within the row's fileGroupView; its state widgets are
        // wrapped and kept under the content id for the download listener.
        RelativeLayout recyclerViewChild = (RelativeLayout) vh.fileGroupView.getChildAt(position[1]);
        DownloadViewHolder downloadHolder = new DownloadViewHolder(recyclerViewChild);
        downloadHolder.fileItem = fileItem;
        downloadHolders.put(item.getContentID(), downloadHolder);
        showLoading();
        presenter.getDownloadFileUrl(fileItem, item.getContentID(), item.getContentName());
    }

    private static boolean isInDownloadFolder(File file) {
        try {
            // Compares canonical paths, so ".." segments and symbolic links are resolved first,
            // and the trailing separator stops a sibling folder whose name only extends the base
            // from matching. With base /d/files, /d/files/a.txt passes and /d/files2/a.txt fails;
            // an IOException counts as outside.
            String base = new File(Constant.Path.FILE_DOWNLOAD_PATH).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Wraps the state widgets of one file view so that download callbacks can redraw it; fileItem
     * is set by startDownloadItem.
     */
    private class DownloadViewHolder {
        FrameLayout stateLayout;
        TextView downloadedText;
        LinearLayout downloadingLayout;
        TextView progressText;
        ProgressBar progressBar;
        FileItem fileItem;

        DownloadViewHolder(View view) {
            stateLayout = (FrameLayout) view.findViewById(R.id.fl_state);
            downloadedText = (TextView) view.findViewById(R.id.tv_state_downloaded);
            downloadingLayout = (LinearLayout) view.findViewById(R.id.ll_state_downloading);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_download);
        }

        void showDownloadFailed(String msg) {
            // Hides the row state and shows the toast through the application context, which does
            // not depend on the fragment being attached.
            hideLoading();
            stateLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(BootApplication.getAppContext(), "文件下载失败", Toast.LENGTH_SHORT).show();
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

        void hideProgress() {
            stateLayout.setVisibility(View.INVISIBLE);
        }
    }

    void showListState() {
        // The reverse of hideAllStates: both lazily inflated pages are hidden and the list and the
        // three top buttons are shown.
        hideView(emptyView);
        hideView(errorView);

        showView(listContainer);
        showView(sortLayout);
        showView(uploadLayout);
        showView(clearLayout);


    }

    void ensureEmptyView() {
        // The page is inflated once. On isFujianChannel it shows a fixed image and texts;
        // otherwise the image is cleared and an invitation QR code is requested, which arrives in
        // setQrCodeView.
        if (emptyView != null) {
            return;
        }
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.vsb_empty);
        emptyView = viewStub.inflate();

        TextView tvUpload3 = emptyView.findViewById(R.id.no_data_tv_two);
        tvUpload3.setText(R.string.des_upload_file);

        TextView tvStep1 = emptyView.findViewById(R.id.tv_step_first);
        qrCodeLayout = emptyView.findViewById(R.id.ll_l);
        qrCodeImage = emptyView.findViewById(R.id.no_data_iv);

        if (CommonUtil.isFujianChannel()) {
            qrCodeImage.setImageResource(R.drawable.ic_img_empty_fujian);
            tvStep1.setText(R.string.tip_upload_setp_1_fujian);
            tvUpload3.setText(R.string.des_upload_file_fujian);
        } else {
            qrCodeImage.setImageResource(0);
            if (qrCodePresenter == null) {
                qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
            }
            qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");
            tvStep1.setText(R.string.str_code_scan1_file);
            tvUpload3.setText(R.string.des_upload_file);
        }

        initAlbumRefreshButton();
    }

    void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    private void jumpToCatalog(String catalogId, String catalogName) {
        // The current focus is copied before leaving so that onHiddenChanged can restore it; host
        // comes from onAttach.
        savedFocusPosition = Arrays.copyOf(fileRecyclerView.getFocusPosition(), 2);
        host.jump2newFragment(catalogId, catalogName);
    }

    private void showSortMenu() {
        // The preference key joins the account, the family cloud id, this tag and the folder id,
        // so each folder keeps its own order; 0 selects the reverse modify-time label. Choosing
        // the current order only closes the menu, while any other choice is saved and the list
        // reloads from the first page.
        String cacheSortMineTypeKey = CommonUtil.getCommonAccountInfo().account + CommonUtil.getFamilyCloudId() + tag + catalogId;
        DetailRightMenuView detailRightMenuView = new DetailRightMenuView(getActivity(),
                true, true, false, cacheSortMineTypeKey);
        int sortOrder = SharedPrefManager.getInt(cacheSortMineTypeKey, 0);
        String sortText = sortOrder == 0 ? getString(R.string.sort_modify_time_reverse_order)
                : getString(R.string.sort_modify_time_positive_order);

        detailRightMenuView.showRightMenuView(fileRecyclerView, sortOrder, sortText);
        detailRightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View v, int position) {
                detailRightMenuView.hideRightMenuView();
                TvLogger.d("position = " + position);
                if (sortOrder == position) {
                    return;
                }

                SharedPrefManager.putInt(cacheSortMineTypeKey, position);
                showLoading();
                loadFirstPage();
            }

            @Override
            public void onItemRightMenuSelect(View v, int position) {

            }
        });
    }

    private void openDownloadedFile(CloudContent item, String mineType) {
        // Opens the downloaded copy with an external app through ACTION_VIEW. The MIME type comes
        // from the content suffix, not from the mineType argument, and a file outside the download
        // folder or missing on disk only gets a toast.
        Activity curActivity = getActivity();
        if (null == curActivity) {
            return;
        }
        File needOpenFile = new File(Constant.Path.FILE_DOWNLOAD_PATH, item.getContentName());
        if (!isInDownloadFolder(needOpenFile) || !needOpenFile.exists()) {
            Toast.makeText(curActivity, getString(R.string.str_not_found_or_deleted), Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Uri.fromFile(needOpenFile);
        String type = MineTypeUtil.getMIMEType(item.getContentSuffix());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        PackageManager pm;
        if (null != packageManager) {
            pm = packageManager;
        } else {
            pm = curActivity.getPackageManager();
            packageManager = pm;
        }

        // apk files are refused, as is the case where the only handler is the Google package
        // installer. A single other handler starts directly, while several are sorted by label and
        // offered in AppChooserDialog. Each launch bumps the SuicideDecider start count.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && !list.isEmpty()) {
            boolean hasGooglePackageInstaller = false;
            if (1 == list.size()) {
                hasGooglePackageInstaller =
                        "com.google.android.packageinstaller".equalsIgnoreCase(list.get(0).activityInfo.packageName);
            }
            //阻止谷歌自带的安装apk
            if (item.getContentSuffix().equalsIgnoreCase("apk") || hasGooglePackageInstaller) {
                Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
            } else if (list.size() == 1) {
                Intent actIntent = new Intent(intent);
                SuicideDecider.getInstance().addStartCount();
                goNext(actIntent, null);
            } else {
                Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
                new AppChooserDialog(getActivity(), intent, list, new AppChooserDialog.ChooseListener() {
                    @Override
                    public void onChosen(Intent intent) {
                        SuicideDecider.getInstance().addStartCount();
                        goNext(intent, null);
                    }
                }).show();
            }
        } else {
            //如果需要下载WPS，且支持使用WPS打开，则下载WPS
            if(com.chinamobile.caiyun.utils.CommonUtil.isNeedDownloadWPS()
                    && CommonUtil.canOpenWithWps(item.getContentSuffix())) {
                // Reached only when no app handles the intent. A suffix accepted by canOpenWithWps
                // then triggers the apk download when isNeedDownloadWPS is set, or a dialog or
                // toast when isOnlyUseWPS is set; anything else gets the not-open toast.
                downloadWpsApk();
                return;
            }

            if(com.chinamobile.caiyun.utils.CommonUtil.isOnlyUseWPS()
                    && CommonUtil.canOpenWithWps(item.getContentSuffix())) {

                if(com.chinamobile.caiyun.utils.CommonUtil.isOnlyUseWPSDialog()) {
                    confirmDialog = ShowUtil.createConfirmDialog(getActivity(), getString(R.string.download_file_tips1), "好的",
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                    confirmDialog.show();
                }else {
                    Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Toast.makeText(getActivity(), getString(R.string.str_not_open_file), Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadWpsApk() {
        DownLoadPresenter presenter;
        // A file already at Config.WPS_APK_PATH is installed only if its MD5 matches the fixed
        // digest; on a mismatch it is deleted and this call ends. Otherwise the apk is fetched
        // behind a cancelable progress dialog, which downloadProgress updates and downloadSuccess
        // or downloadFail closes.
        presenter = new DownLoadPresenter(this, getActivity());
        String wpsPath = Config.WPS_APK_PATH;
        File wpsApkFile = new File(wpsPath);
        if (FilesUtil.isHasFile(wpsPath)) {
            String md5 = MD5.getMD5(wpsApkFile);
            if (!"867C8CF2EB3161C63266819B7B979965".equalsIgnoreCase(md5)) {
                Toast.makeText(getActivity(), getString(R.string.str_apk_file_damage), Toast.LENGTH_SHORT).show();
                wpsApkFile.delete();
                return;
            }

            presenter.installApk(wpsPath);
            return;
        }

        apkDownloadDialog = new DownloadApkProgressDialog(getActivity(), new DownloadApkProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                presenter.cancel();
            }
        });
        apkDownloadDialog.show();

        presenter.startDownload("http://files.example/album/apk/cn.wps.moffice.apk", wpsPath);
    }

    private void showNoSupportDialog(Activity activity) {
        // Two channels get a confirm dialog, kept in confirmDialog so its button can dismiss it;
        // the others get a toast.
        if (CommonUtil.isShanDongChannel() || CommonUtil.isJiangSuChannel()) {
            confirmDialog = ShowUtil.createConfirmDialog(getActivity(), getString(R.string.download_file_tips1), "好的",
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            confirmDialog.show();
            return;
        }

        Toast.makeText(activity, getString(R.string.str_not_open_this_file), Toast.LENGTH_SHORT).show();

    }

    private void showX5InitDialog(Activity activity) {
        // Same channel split as showNoSupportDialog, using the caiyun utilities, with the
        // str_tbs_init_fail toast for the other channels.
        if (com.chinamobile.caiyun.utils.CommonUtil.isShanDongChannel()
                || com.chinamobile.caiyun.utils.CommonUtil.isJiangSuChannel()) {
            confirmDialog = com.chinamobile.caiyun.utils.ShowUtil.createConfirmDialog(getActivity(), getString(R.string.download_file_tips1), "好的",
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            confirmDialog.show();
            return;
        }
        Toast.makeText(activity, getString(R.string.str_tbs_init_fail), Toast.LENGTH_SHORT).show();
    }

    private void openWithX5(CloudContent item,String typeOpen) {
        // Opens a downloaded file in FileDisplayActivity through the X5 engine. It needs the X5
        // files at X5Util.FILE_X5_PATH_ALL and the file inside the download folder.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        //本地文件及其路径
        File needOpenFile = new File(Constant.Path.FILE_DOWNLOAD_PATH, item.getContentName());
        // The same location as needOpenFile, built as a string because FileDisplayActivity
        // receives a path extra.
        String url = Constant.Path.FILE_DOWNLOAD_PATH +"/"+ item.getContentName();
        String typeFile = item.getContentSuffix();
        TvLogger.e(tag, "Constant.Path.FILE_DOWNLOAD_PATH = " + Constant.Path.FILE_DOWNLOAD_PATH);
        TvLogger.e(tag, "item.getContentName() = " + item.getContentName());
        TvLogger.e(tag, "url = " + url);
        TvLogger.e(tag, "typeFile = " + typeFile);

        if (!FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)) {
            showNoSupportDialog(activity);
            return;
        }

        if (!isInDownloadFolder(needOpenFile) || !needOpenFile.exists()) {
            Toast.makeText(activity, getString(R.string.str_not_found_or_deleted), Toast.LENGTH_SHORT).show();
            return;
        }

        // After a successful init the launch counter is reset, and xls or xlsx files also need
        // isSupportX5Excel. If init has not succeeded but the X5 files were downloaded, a counter
        // of 2 or more gives the no-support dialog and anything less the init dialog, and init is
        // retried either way. Otherwise the str_tbs_init_ing toast is shown.
        if (X5Util.isInitSuccess) {
            SharedPrefManager.putInt(X5Util.INIT_LAUNCH_COUNT, 0);

            //07版和03 版的excel 且不支持的话，弹窗不支持
            if (("xls".equals(typeFile) || "xlsx".equals(typeFile)) && !X5SupportUtil.isSupportX5Excel()) {
                showNoSupportDialog(activity);
            } else {
                Intent intent = new Intent(activity, FileDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("filePath", url);
                bundle.putSerializable("fileType", typeFile);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }

        } else if (X5Util.isX5FileDown) {
            if (SharedPrefManager.getInt(X5Util.INIT_LAUNCH_COUNT, 0) >= 2) {
                showNoSupportDialog(activity);
            } else {
                showX5InitDialog(activity);
            }
            X5Util.initX5Tabs(BootApplication.getAppContext());
        } else {
            Toast.makeText(activity, getString(R.string.str_tbs_init_ing), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开图片预览界面
     *
     * @param uri
     */
    private void previewImage(Uri uri, Uri downloadUri) {
        // Both addresses share the key file_uri, so a non-null downloadUri replaces uri.
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_uri", uri);
        if(downloadUri!=null) {
            bundle.putParcelable("file_uri", downloadUri);
        }
        goNext(ImagePreviewActivity.class, bundle, null);
    }

    /**
     * 播放音频的界面
     *
     * @param audioUri
     */
    private void playAudio(String name, Uri audioUri) {
        // AudioPreviewActivity receives the stream address and the display name saved as
        // mediaName.
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_uri", audioUri);
        bundle.putString("file_name", name);
        goNext(AudioPreviewActivity.class, bundle, null);
    }

    /**
     * 跳转到播放视频的界面
     *
     * @param urls 播放地址数组，分别为：超清，高清，普通画质
     */
    private void playVideo(String[] urls) {
        // urls needs at least three entries; they fill the high, default and low URL fields of a
        // one-item list that VideoPlayActivity starts at index 0.
        String higgUrl = urls[0];
        String fluencyUrl = urls[1];
        String normalUrl = urls[2];

        ContentInfo item = new ContentInfo();
        item.setPresentHURL(higgUrl);
        item.setPresentURL(fluencyUrl);
        item.setPresentLURL(normalUrl);
        VideoPlayActivity.start(getActivity(), Collections.singletonList(item), 0, false);
    }

    @Override
    public void downloadSuccess(String localPath) {
        // Closes the apk progress dialog and drops the reference; nothing in this method starts
        // the install.
        apkDownloadDialog.dismiss();
        apkDownloadDialog = null;

    }

    @Override
    public void downloadFail() {
        // Only closes the dialog; the reference is kept until the next downloadWpsApk replaces it.
        apkDownloadDialog.dismiss();
    }

    @Override
    public void downStart() {

    }

    @Override
    public void downloadProgress(int progress) {
        // Progress arrives from the DownLoadPresenter created in downloadWpsApk while its dialog
        // is showing.
        apkDownloadDialog.setProgress(progress);

    }
}
