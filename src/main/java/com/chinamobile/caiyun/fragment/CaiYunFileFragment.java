/*
 * Shows one cloud-drive catalog as a focusable TV list and opens, previews or downloads its
 * entries when they are clicked. CaiYunFilePresenter owns the list data: the adapter is built on
 * its getAllQueriedFileData list, and it reports back through contract methods such as
 * onPageDataGet, onFirstPageFail, showTvState and onGetDownloadUrlSuccess. Loading starts in
 * lazyLoad with the first page of catalogId, and each focus move in the list lets the presenter
 * decide whether to fetch the next page. Subfolders are handed to the hosting activity through
 * Host. Images, audio and video open previewers from URLs already on the item. Other files are
 * downloaded into Constant.Path.FILE_DOWNLOAD_PATH and then opened with an installed app, the
 * X5Util viewer or the installOrDownloadWps path, while empty and error screens are inflated from
 * view stubs on first use.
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

import cn.weldabex.updownloadlib.download.DownloadListener;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.activity.AudioPreviewActivity;
import com.chinamobile.caiyun.activity.CaiYunFileActivity;
import com.chinamobile.caiyun.activity.ImagePreviewActivity;
import com.chinamobile.caiyun.activity.UpLoadContentActivity;
import com.chinamobile.caiyun.activity.VideoPlayActivity;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.caiyun.adapter.FileCaiyunAdapter;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Config;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.FileItem;
import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.contract.CaiYunFileContract;
import com.chinamobile.caiyun.contract.DownLoadContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.dialog.AppChooserDialog;
import com.chinamobile.caiyun.dialog.CancelDownloadDialog;
import com.chinamobile.caiyun.dialog.DownloadApkProgressDialog;
import com.chinamobile.caiyun.interfaces.DialogBackListener;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.net.rsp.QueryDirFileRsp;
import com.chinamobile.caiyun.net.rsp.QueryDiskRsp;
import com.chinamobile.caiyun.presenter.CaiYunFilePresenter;
import com.chinamobile.caiyun.presenter.DownLoadPresenter;
import com.chinamobile.caiyun.presenter.QrCodeCommonPresenter;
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
import com.chinamobile.caiyun.utils.ToastUtils;
import com.chinamobile.caiyun.utils.UrlSelectUtil;
import com.chinamobile.caiyun.utils.X5SupportUtil;
import com.chinamobile.caiyun.utils.X5Util;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CaiYunFileFragment extends LazyFragment implements CaiYunFileContract.View, DownLoadContract.view, QrCodeCommonContract.viewListener {
    /**
     * Argument key read in onCreateView; a missing value, or arguments that hold no such key,
     * leave catalogId at "root".
     */
    public static final String KEY_CATALOG_ID = "catalog_id";
    /**
     * This key and KEY_BACK_EXE_TIP are read in initLoadingView and passed to the
     * DialogBackListener on the loading overlay.
     */
    public static final String KEY_BACK_TIP = "back_tip";
    public static final String KEY_BACK_EXE_TIP = "back_exe_tip";

    /**
     * Values accepted by showTvState: LOAD_TYPE_OVER sets the end-of-list text, LOAD_TYPE_ERROR
     * sets the retry text, and any other value only sets tvStateShown.
     */
    public static final String LOAD_TYPE_OVER = "load_over";
    public static final String LOAD_TYPE_ERROR = "load_error";

    /**
     * Set in onAttach only when the context implements Host, otherwise it stays null; openCatalog
     * uses it to open subfolders.
     */
    private Host host;

    private CaiYunFileContract.Presenter presenter;

    /**
     * Loading overlay shown by showLoading and hidden by hideLoading; its key listener sends Back
     * to the activity's onBackPressed.
     */
    private AlbumLoadingView loadingView9;

    private FrameLayout sortLayout;
    private FrameLayout uploadLayout;
    private FrameLayout clearLayout;
    private TextView stateText;
    private FocusableRecyclerView recyclerView;

    /**
     * Wraps the presenter's own list, so the adapter only needs notify calls after the presenter
     * has added rows.
     */
    private FileCaiyunAdapter adapter;

    /**
     * Progress dialog for the APK download in installOrDownloadWps; the DownLoadContract callbacks
     * downloadProgress, downloadSuccess and downloadFail update and close it.
     */
    private DownloadApkProgressDialog apkDownloadDialog;
    private CancelDownloadDialog cancelDownloadDialog;
    private PackageManager packageManager;

    private View rootView;
    /**
     * Same object as recyclerView, kept as a View so the show and hide helpers can treat it like
     * the stub views.
     */
    private View listView;
    /**
     * errorView and emptyView stay null until their ViewStubs are inflated; hideView and showView
     * accept null for that reason.
     */
    private View errorView;
    private View emptyView;

    private LinearLayout qrCodeLayout;
    private ImageView qrCodeImageView;
    private QrCodeCommonPresenter qrCodePresenter;

    /**
     * Catalog being shown; replaced from arguments in onCreateView and in getDirFileDataInfo, read
     * by loadFirstPage and built into the sort preference key.
     */
    private String catalogId = "root";
    /**
     * pendingMimeType and pendingFileName are set on a media click and read later by
     * onFileWatchUrlSuccess and the download completion handler.
     */
    private String pendingMimeType;
    private String pendingFileName;
    /**
     * Non-null only while an image request is in flight; onGetDownloadUrlSuccess and
     * onDownloadFailed then show a preview instead of downloading.
     */
    private Uri pendingUri;
    private View emptyRefreshButton;
    private View errorRefreshButton;
    /**
     * Shared by the three confirm dialogs; each OK listener dismisses whatever dialog this field
     * holds when it is clicked.
     */
    private Dialog confirmDialog;

    private Dialog clearCacheTipDialog;
    private Dialog clearCacheLoadingDialog;

    /**
     * Mirrors onHiddenChanged; while true, download progress is not drawn on the rows.
     */
    private boolean hidden;

    /**
     * Focus position copied in openCatalog before a subfolder opens and restored in
     * onHiddenChanged when this fragment is shown again.
     */
    private int[] savedFocusPosition;
    /**
     * True after showTvState and false after hideTvState; the focus-move listener shows the state
     * text only while it is true.
     */
    private boolean tvStateShown = false;

    /**
     * Makes recyclerView.initFocus run once, after the first page that has data.
     */
    private boolean focusInitialized = false;

    /**
     * Time of the last accepted item click, used by onItemClicked to drop repeats within 100 ms.
     */
    private long lastClickTime;

    /**
     * Row views keyed by contentID, put in requestDownloadUrl and read in onGetDownloadUrlSuccess;
     * a second request for the same contentID replaces the earlier entry, and entries are never
     * removed.
     */
    private Map<String, DownloadViewHolder> downloadViews = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Host is optional here; without it host stays null and openCatalog cannot open a
        // subfolder.
        if (context instanceof Host) {
            host = (Host) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView keeps the view from the superclass, and the later ViewStub lookups for the
        // empty and error screens search inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key gives null, which is reset to "root" below.
            catalogId = bundle.getString(KEY_CATALOG_ID);
            if (catalogId == null) {
                catalogId = "root";
            }
        }
        // The presenter must exist before initViews, because initViews builds the adapter from
        // presenter.getAllQueriedFileData(); showLoading needs the loadingView9 that initViews
        // creates.
        presenter = new CaiYunFilePresenter(getActivity(), this);
        initViews(view);
        showLoading();
        afterViewCreated();
        return view;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_caiyun_file;
    }

    @Override
    protected void lazyLoad() {
        // Data is requested only here, not in onCreateView, so the fetch waits for LazyFragment to
        // call lazyLoad.
        loadFirstPage();
    }

    private void initViews(View view) {
        // Creates the loading overlay before any other view lookup, because onCreateView calls
        // showLoading right after initViews.
        initLoadingView();
        sortLayout = view.findViewById(R.id.fl_sort_file);
        uploadLayout = view.findViewById(R.id.fl_upload_file);
        clearLayout = view.findViewById(R.id.fl_clear);
        stateText = view.findViewById(R.id.tv_state);
        recyclerView = view.findViewById(R.id.rv);
        listView = recyclerView;
        // Casts the root view to ViewParent, so the root of fragment_caiyun_file must be a
        // ViewGroup.
        recyclerView.setViewParent((ViewParent) view);
        // Enter or center opens the sort menu on key-up. Down moves focus to the error refresh
        // button while the error view is visible, otherwise into the list. Both keys are consumed
        // on key-down as well, so the system focus search never runs for them.
        sortLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showSortMenu();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            errorRefreshButton.requestFocus();
                        } else {
                            focusRecyclerView();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // When the upload button gains focus, the adapter's remembered focus position is cleared
        // with null.
        uploadLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        ((FileCaiyunAdapter) adapter).setFocusPosition(null);
                    }
                }
            }
        });
        uploadLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key-up, logs the upload click event and opens UpLoadContentActivity with a
                // bundle of source 2, modeType "1" and uploadType "3" plus the title and scan tip.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        LogContentUploader.newBuilder()
                                .setKey("Tv.Personage.File.Upload.Click")
                                .setDefault(getActivity()).build().send();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("downloadAppInstead", false);
                        bundle.putInt("source", 2);
                        bundle.putString("title",
                                "可通过以下方式上传文件");
                        bundle.putString("tip2", getResources().getString(R.string.str_code_scan2));
                        bundle.putString("modeType", "1");
                        bundle.putString("uploadType", "3");
                        goNext(UpLoadContentActivity.class, bundle, null);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            errorRefreshButton.requestFocus();
                        } else {
                            focusRecyclerView();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Same key handling as the sort button, but Enter opens the clear-cache confirmation.
        clearLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showClearCacheDialog();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            errorRefreshButton.requestFocus();
                        } else {
                            focusRecyclerView();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // The adapter shares the presenter's list, so the presenter's page loads change what the
        // list shows once notifyAdapterChanged runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new FileCaiyunAdapter(presenter.getAllQueriedFileData());
        recyclerView.setAdapter(adapter);
        recyclerView.setBorderView(null, sortLayout, null, null);
        // Items with cloudCatalogInfo are folders and open as a new fragment; all others go to
        // onItemClicked. Any exception is logged and dropped, so a failed click leaves the list
        // running.
        recyclerView.setOnItemClickListener(new TVRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(int[] pos, TVRecyclerView.Holder holder) {
                try {
                    FileItem item = presenter.getItemInPosition(pos);
                    if (item != null) {
                        if (item.cloudCatalogInfo != null) {
                            openCatalog(item.cloudCatalogInfo.catalogID, item.cloudCatalogInfo.catalogName);
                        } else {
                            onItemClicked(item, pos, holder);
                        }
                    }
                } catch (Exception e) {
                    TvLogger.e("CaiYunFileFragment", "onClick = " + e.getMessage());
                }
            }
        });
        recyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] nextPosition) {
                TvLogger.e("move", "move");
                TvLogger.e("RecentFragment_onMove", "[] position = " + nextPosition[0] + "    " + nextPosition[1]);

                // Worked example with 10 items: getBoundaryPositions returns {7, 5, 0}, so moving
                // to row 7 while tvStateShown is true shows the state text, and moving to row 5
                // hides it again.
                int[] boundaryPositions = getBoundaryPositions();
                int secondLastGroupPos = boundaryPositions[0];
                int lastGroupTop = boundaryPositions[1];

                if (tvStateShown && nextPosition[0] == secondLastGroupPos) {
                    setTvStateVisible(true);
                }

                if (nextPosition[0] == lastGroupTop) {
                    setTvStateVisible(false);
                }

                // Each focus move passes the item count and the target row, and the presenter
                // decides whether to load another page.
                int itemCount = adapter.getItemCount();
                presenter.getNextPageData(itemCount, nextPosition[0]);
            }
        });
        // Puts focus on the list as soon as the views exist, before any data has arrived.
        recyclerView.requestFocus();
    }

    /**
     * With no cache reported by ClearCacheUtil only a short message is shown. Otherwise a confirm
     * dialog quotes presenter.getCacheSize(); OK shows the loading dialog and starts
     * presenter.cleanup(), whose result comes back through clearCacheSuccess.
     */
    private void showClearCacheDialog() {
        String tip = presenter.getCacheSize();
        if (ClearCacheUtil.getCacheSize() <= 0) {
            String msg = getString(R.string.person_cleanup_tips_nocache);
            ShowUtil.showHalfTrans(getActivity(), msg);
        } else {
            // The loading dialog is created once and reused on later clears; clearCacheSuccess
            // dismisses it.
            if (clearCacheLoadingDialog == null) {
                clearCacheLoadingDialog = ShowUtil.createLoadingDialog(getActivity(), getString(R.string.person_clean_cache_procesing));
            }
            String message = String.format(getString(R.string.person_cleanup_tips_fix), tip);
            Dialog dialog = ShowUtil.createTipsDialog(getActivity(),
                    message, new ShowUtil.TipsClickListener() {

                        @Override
                        public void onOk() {
                            OptMap[] optMaps = new OptMap[1];
                            optMaps[0] = new OptMap();
                            // OK logs the event key with value "1"; Cancel and Back log the same
                            // key with value "0".
                            optMaps[0].optKey = "value";
                            optMaps[0].optValue = "1";
                            LogContentUploader.newBuilder()
                                    .setKey("Tv.Personage.File.ClearDownload.Click")
                                    .setOptMap(optMaps)
                                    .setDefault(getActivity()).build().send();
                            // Refers to the field assigned after dialog.show() below; the listener
                            // only runs after a key press, by which time the field holds this
                            // dialog.
                            clearCacheTipDialog.dismiss();
                            clearCacheLoadingDialog.show();
                            presenter.cleanup();
                        }

                        @Override
                        public void onCancel() {
                            OptMap[] optMaps = new OptMap[1];
                            optMaps[0] = new OptMap();
                            optMaps[0].optKey = "value";
                            optMaps[0].optValue = "0";
                            LogContentUploader.newBuilder()
                                    .setKey("Tv.Personage.File.ClearDownload.Click")
                                    .setOptMap(optMaps)
                                    .setDefault(getActivity()).build().send();
                            clearCacheTipDialog.dismiss();
                        }
                    });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        // Back is handled like Cancel: the "0" event is logged, the dialog is
                        // dismissed and the key is consumed.
                        case KeyEvent.KEYCODE_BACK:
                            OptMap[] optMaps = new OptMap[1];
                            optMaps[0] = new OptMap();
                            optMaps[0].optKey = "value";
                            optMaps[0].optValue = "0";
                            LogContentUploader.newBuilder()
                                    .setKey("Tv.Personage.File.ClearDownload.Click")
                                    .setOptMap(optMaps)
                                    .setDefault(getActivity()).build().send();
                            clearCacheTipDialog.dismiss();
                            return true;
                    }
                    return false;
                }
            });
            dialog.show();
            // Stored so the listeners above can dismiss this dialog through the field.
            clearCacheTipDialog = dialog;
        }
    }

    private void loadFirstPage() {
        // Reloads from page one of the current catalogId; lazyLoad, the sort menu, the refresh
        // buttons and getDirFileDataInfo all go through here.
        presenter.getFirstPageData(catalogId);
    }

    @Override
    public void onPageDataGet() {
        // Runs after every page load. An empty result shows the empty screen at once; otherwise
        // the list is shown, focused and notified of the new rows.
        if (presenter.isEmptyData()) {
            hideLoading();
            showEmptyAndFocus();
        } else {
            showContent();
            focusRecyclerView();
            notifyAdapterChanged();

            // The first time data arrives, initFocus runs 100 ms later, after the rows have had a
            // chance to lay out; the flag stops it from running on later pages.
            if (!focusInitialized) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusInitialized = true;
                        recyclerView.initFocus();
                    }
                }, 100);
            }

            // The overlay is hidden 500 ms later on every non-empty page, not only the first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 500);
        }
    }

    /**
     * Both values come from adapter.getItemCount(): the first is total - 3, the second is total -
     * 5 when there are more than 5 items and total - 4 otherwise. For example, 5 items give {2, 1,
     * 0} and 6 items give {3, 1, 0}. The third entry is always 0 and the focus-move listener does
     * not read it.
     */
    private int[] getBoundaryPositions() {
        int total = adapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + total);
        int lastGroupPosition = total - 3;
        int secondLastGroupPosition = total > 5 ? total - 5 : total - 4;
        return new int[] { lastGroupPosition, secondLastGroupPosition, 0 };
    }

    @Override
    public void onFirstPageFail(String retCode) {
        // A failed first page swaps the loading overlay for the error screen and focuses its
        // refresh button.
        hideLoading();
        showErrorAndFocus(retCode);
    }

    private void initLoadingView() {
        loadingView9 = new AlbumLoadingView(getActivity());

        String backTip = null;
        String exeBackTip = null;
        Bundle extras = getArguments();
        if (extras != null) {
            // Missing arguments leave both tips null before they reach the DialogBackListener.
            backTip = extras.getString(KEY_BACK_TIP);
            exeBackTip = extras.getString(KEY_BACK_EXE_TIP);
        }

        loadingView9.setOnKeyListener(new DialogBackListener(-1,
                backTip, exeBackTip, new DialogBackListener.BackListener() {
            @Override
            public void onBack() {
                // Back on the loading overlay is passed to the activity as a normal back press.
                getActivity().onBackPressed();
            }
        }));
    }

    private void showEmptyAndFocus() {
        showEmptyState();
        // emptyRefreshButton is non-null here because showEmptyState inflates the empty view and
        // binds the button on first use.
        emptyRefreshButton.requestFocus();
    }

    private void focusRecyclerView() {
        // Returns early when the list already has focus, so refocus does not move the focused row.
        if (recyclerView.isFocused()) {
            return;
        }

        recyclerView.refocus();
        recyclerView.requestFocus();
    }

    private void showSortMenu() {
        // The key joins account, family cloud id, a fixed label and catalogId, so each account and
        // folder keeps its own sort order in SharedPrefManager.
        String sortSetKey = CommonUtil.getCommonAccountInfo().account + CommonUtil.getFamilyCloudId() + "CaiyunFileFragment" + catalogId;
        final DetailRightMenuView menuView = new DetailRightMenuView(getActivity(), true, true, sortSetKey);
        // Stored value 0 gets the reverse modification-time label; any other value gets the
        // forward label.
        int sortType = SharedPrefManager.getInt(sortSetKey, 0);
        String sort_modify_time = sortType == 0 ?
                getString(R.string.sort_modify_time_reverse_order) :
                getString(R.string.sort_modify_time_positive_order);
        menuView.showRightMenuView(recyclerView, sortType, sort_modify_time);
        menuView.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View itemView, int position) {
                menuView.hideRightMenuView();
                TvLogger.d("position = " + position);
                // Choosing the current order only closes the menu; any other choice stores the new
                // position and reloads from page one.
                if (sortType == position) {
                    return;
                }
                SharedPrefManager.putInt(sortSetKey, position);
                showLoading();
                loadFirstPage();
            }

            @Override
            public void onItemRightMenuSelect(View itemView, int position) {

            }
        });
    }

    /**
     * If the APK is already at Config.WPS_APK_PATH, its MD5 must match the expected digest
     * (compared case-insensitively) before installation. A mismatch shows a damage toast and
     * deletes the file, so the next call downloads it again. Without a file, a cancelable progress
     * dialog is shown and the download starts.
     */
    private void installOrDownloadWps() {
        final DownLoadPresenter downLoader = new DownLoadPresenter(this, getActivity());
        final String path = Config.WPS_APK_PATH;
        File file = new File(path);
        if (FilesUtil.isHasFile(path)) {
            String md5 = MD5.getMD5(file);
            if (!"867C8CF2EB3161C63266819B7B979965".equalsIgnoreCase(md5)) {
                ToastUtils.show(getResources().getString(R.string.str_apk_file_damage));
                file.delete();
                return;
            }
            downLoader.installApk(path);
        } else {
            String url = "http://files.example/apk/cn.wps.moffice.apk";
            DownloadApkProgressDialog dialog = new DownloadApkProgressDialog(getActivity(), new DownloadApkProgressDialog.CancelListener() {
                @Override
                public void onCancel() {
                    downLoader.cancel();
                }
            });
            dialog.show();
            apkDownloadDialog = dialog;

            // The progress dialog's cancel listener stops this downLoader; the DownLoadContract
            // callbacks update and close the dialog.
            downLoader.startDownload(url, path);
        }
    }

    private void notifyAdapterChanged() {
        // A list of at most one page is refreshed whole. Beyond that, only the newest page is
        // reported as inserted: with a pageSize of 20 and 45 items, changeCount is 45 % 20 = 5 and
        // the range starts at 40; with 60 items changeCount is 20 and the range starts at 40.
        if (presenter.getAllQueriedFileData().size() <= CaiYunFilePresenter.pageSize) {
            adapter.notifyDataSetChanged();
        } else {
            int changeCount = 0;
            if (presenter.getAllQueriedFileData().size() % CaiYunFilePresenter.pageSize == 0) {
                changeCount = CaiYunFilePresenter.pageSize;
            } else {
                changeCount = presenter.getAllQueriedFileData().size() % CaiYunFilePresenter.pageSize;
            }
            adapter.notifyItemRangeInserted(presenter.getAllQueriedFileData().size() - changeCount, changeCount);
        }

    }

    void bindEmptyRefreshButton() {
        // Looks up the button inside the inflated empty view, so lazyLoadIfVisible must have run
        // first.
        emptyRefreshButton = emptyView.findViewById(R.id.album_detail_refresh_btn);
        bindRefreshClick(emptyRefreshButton);
    }

    void bindErrorRefreshButton() {
        errorRefreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
        bindRefreshClick(errorRefreshButton);
    }

    /**
     * Both refresh buttons show the overlay and reload page one of catalogId.
     */
    void bindRefreshClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                executeRefresh();
            }
        });
    }

    void showEmptyState() {
        // Inflates the empty view on first use; after that, the header buttons and the end-of-list
        // text are hidden along with the list and the error view.
        lazyLoadIfVisible();
        hideView(errorView);
        hideView(listView);
        hideView(sortLayout);
        hideView(uploadLayout);
        hideView(clearLayout);
        showView(emptyView);
        hideTvState();
    }

    /**
     * Leaves the state text as it is; showTvState and the focus-move listener control it.
     */
    void showContent() {
        hideView(emptyView);
        hideView(errorView);
        showView(listView);
        showView(sortLayout);
        showView(uploadLayout);
        showView(clearLayout);
    }

    void lazyLoadIfVisible() {
        // A non-null emptyView means the stub is already inflated, so this runs only once per
        // view.
        if (emptyView != null) {
            return;
        }
        emptyView = ((ViewStub) rootView.findViewById(R.id.vsb_empty)).inflate();
        TextView tvTips = emptyView.findViewById(R.id.no_data_tv_two);
        tvTips.setText(R.string.des_upload_file);
        TextView tvStep1 = emptyView.findViewById(R.id.tv_step_first);
        qrCodeLayout = emptyView.findViewById(R.id.ll_l);
        qrCodeImageView = emptyView.findViewById(R.id.no_data_iv);
        // On the isFujianChannel channel the empty screen shows a fixed image and texts; other
        // channels clear the image and request a QR code, which arrives later in setQrCodeView.
        if (CommonUtil.isFujianChannel()) {
            qrCodeImageView.setImageResource(R.drawable.ic_img_empty_fujian);
            tvStep1.setText(R.string.tip_upload_setp_1_fujian);
            tvTips.setText(R.string.des_upload_file_fujian);
        } else {
            // Clears the image until the QR bitmap arrives.
            qrCodeImageView.setImageResource(0);
            if (qrCodePresenter == null) {
                qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
            }
            // Created on first use and reused; passes the family cloud id, account info and type
            // "3".
            qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), CommonUtil.getCommonAccountInfo(), "", "", "3");
            tvStep1.setText(R.string.str_code_scan1_file);
            tvTips.setText(R.string.des_upload_file);
        }
        bindEmptyRefreshButton();
    }

    private void setTvStateVisible(boolean visible) {
        // INVISIBLE keeps the text's space in the layout, while hideTvState uses GONE and removes
        // it.
        if (visible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }

    void inflateErrorView() {
        // Inflates the error stub only once; later calls reuse the same view and its bound refresh
        // button.
        if (errorView != null) {
            return;
        }
        errorView = ((ViewStub) rootView.findViewById(R.id.vsb_error)).inflate();
        bindErrorRefreshButton();
    }

    private void showErrorAndFocus(String errorCode) {
        showErrorView(errorCode);
        // errorRefreshButton is bound in inflateErrorView, which showErrorView calls first.
        errorRefreshButton.requestFocus();
    }

    void showErrorView(String errorCode) {
        inflateErrorView();
        // The code "9149" switches the error screen to a variant whose button goes back instead of
        // refreshing, with its own image and texts, and hides the header buttons; other codes keep
        // the refresh button and show the header.
        boolean shouldGoBack = "9149".equals(errorCode);
        if (shouldGoBack) {
            ImageView iv = errorView.findViewById(R.id.network_failed_iv);
            TextView tv = errorView.findViewById(R.id.network_failed_tv);
            TextView tvDes = errorView.findViewById(R.id.tv_error_des);
            iv.setImageResource(R.drawable.img_fail);
            tv.setText(getString(R.string.str_dir_load_fail_or_deleted));
            tvDes.setText(getString(R.string.str_dir_load_fail_or_deleted_tips));
            TextView refreshButton = errorView.findViewById(R.id.network_failed_refresh_btn);
            refreshButton.setText(getString(R.string.back));
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the fragment to be hosted by CaiYunFileActivity.
                    CaiYunFileActivity act = (CaiYunFileActivity) getActivity();
                    if (act != null) {
                        act.onBackPressed();
                    }
                }
            });
        }

        hideView(emptyView);
        hideView(listView);
        showView(errorView);

        if (shouldGoBack) {
            hideView(sortLayout);
            hideView(uploadLayout);
            hideView(clearLayout);
        } else {
            showView(sortLayout);
            showView(uploadLayout);
            showView(clearLayout);
        }
    }

    private void onItemClicked(FileItem item, int[] pos, TVRecyclerView.Holder holder) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 100 ms of the last accepted click are ignored, and only accepted clicks
        // update lastClickTime.
        if (currentTime - lastClickTime <= 100) {
            return;
        }
        lastClickTime = currentTime;

        QueryDiskRsp.GetDiskResult.ContentList.ContentInfo info = item.cloudContent;
        // The MIME type comes from the file suffix and chooses the branch: image, audio or video,
        // then downloaded, downloading or not yet downloaded.
        String fileType = MineTypeUtil.getMIMEType(info.contentSuffix);
        if ("image/*".equals(fileType)) {
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                ToastUtils.show(getResources().getString(R.string.net_error));
                return;
            }

            // isStarted, markGettingUrl and markNotStart work as a per-item guard, so a second
            // click while a request is running is dropped.
            if (item.isStarted()) {
                return;
            }

            item.markGettingUrl();
            item.fileType = fileType;
            // Images preview straight from bigthumbnailURL, and the item is reset at once, so this
            // branch never calls requestDownloadUrl.
            pendingUri = Uri.parse(info.bigthumbnailURL);
            if (pendingUri != null) {
                openImagePreview(pendingUri, Uri.parse(info.bigthumbnailURL));
                item.markNotStart();
                return;
            }
        } else if ("audio/*".equals(fileType) || "video/*".equals(fileType)) {
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                ToastUtils.show(getResources().getString(R.string.net_error));
                return;
            }

            if (item.isStarted()) {
                return;
            }

            item.markGettingUrl();
            pendingMimeType = fileType;
            pendingFileName = info.contentName;
            // Slots are filled in order: high, normal and low quality; empty slots stay null, and
            // hasNoUrl stays true only when all three are empty.
            boolean hasNoUrl = true;
            String[] urls = new String[3];
            String url = info.presentHURL;
            if (!TextUtils.isEmpty(url)) {
                urls[0] = url;
                hasNoUrl = false;
            }
            url = info.presentURL;
            if (!TextUtils.isEmpty(url)) {
                urls[1] = url;
                hasNoUrl = false;
            }
            url = info.presentLURL;
            if (!TextUtils.isEmpty(url)) {
                urls[2] = url;
                hasNoUrl = false;
            }

            // Reset before playback because no network request follows in this branch.
            item.markNotStart();

            if (hasNoUrl) {
                TvLogger.e("CaiYunFileFragment", "获取播放地址失败");
                ToastUtils.show(getResources().getString(R.string.video_transcoding));
            } else {
                // UrlSelectUtil picks one address to check that something is playable; video still
                // receives all three slots, while audio opens with the picked address.
                String finalUrl = UrlSelectUtil.select(urls);
                if (TextUtils.isEmpty(finalUrl)) {
                    TvLogger.e("CaiYunFileFragment", "没有可用的播放地址");
                    ToastUtils.show(getResources().getString(R.string.video_transcoding));
                    return;
                }
                if (fileType.equals("video/*")) {
                    playVideo(urls);
                } else if (fileType.equals("audio/*")) {
                    openAudioPreview(pendingFileName, Uri.parse(finalUrl));
                }
            }
        } else if (item.downloaded) {
            if (CommonUtil.isNeedDownloadWPS() || CommonUtil.isOnlyUseWPS()) {
                openLocalFile(item.cloudContent, fileType);
            } else if (CommonUtil.isInstalledWPS()) {
                openLocalFile(item.cloudContent, fileType);
            } else if (CommonUtil.canOpenWithOnline(item.cloudContent.contentSuffix)) {
                if (!X5SupportUtil.isSupportX5Init()) {
                    showUnsupportedFileDialog(getActivity());
                } else {
                    openX5File(item.cloudContent, fileType);
                }
            } else {
                openLocalFile(item.cloudContent, fileType);
            }
        } else if (item.downloading) {
            // Media files are never downloaded here, so for them a click during downloading does
            // nothing.
            if (("image/*".equals(fileType) || "audio/*".equals(fileType) || "video/*".equals(fileType))) {
                return;
            }

            if (cancelDownloadDialog == null) {
                cancelDownloadDialog = new CancelDownloadDialog(getActivity());
            }
            // The listener is replaced on each show so that it captures the item just clicked; it
            // cancels only when item.canceled is already true.
            cancelDownloadDialog.setOnCancleListener(new CancelDownloadDialog.OnCancleListener() {
                @Override
                public void onCancleClick() {
                    if (item.canceled) {
                        presenter.cancelDownload(item);
                        adapter.onCancleClick(item);
                    }
                }
            });
            cancelDownloadDialog.setFileItem(item);
            cancelDownloadDialog.show();
        } else {
            // Not-yet-downloaded files need a network connection; the ShanDong channel refuses APK
            // files and the ZheJiang channel refuses all files before any request is made.
            if (!CommonUtil.isNetWorkConnected(getActivity())) {
                ToastUtils.show(getResources().getString(R.string.net_error));
            } else if (CommonUtil.isShanDongChannel() && "apk".equalsIgnoreCase(info.contentSuffix)) {
                ToastUtils.show(getResources().getString(R.string.str_not_support_open_file));
            } else if (CommonUtil.isZheJiangChannel()) {
                ToastUtils.show(getResources().getString(R.string.str_not_support_open_files));
            } else {
                // Clearing pendingUri makes onGetDownloadUrlSuccess download the file rather than
                // open an image preview.
                pendingUri = null;
                requestDownloadUrl(item, pos, holder);
            }
        }
    }

    private void requestDownloadUrl(final FileItem item,
                                    final int[] pos, TVRecyclerView.Holder holder) {
        if (item.isStarted()) {
            return;
        }
        item.markGettingUrl();
        QueryDiskRsp.GetDiskResult.ContentList.ContentInfo info = item.cloudContent;
        // pos[1] is the index of the clicked file inside the row's fileGroupView, and holder must
        // be a FileCaiyunAdapter.ViewHolder; the row's views are saved for progress updates.
        RelativeLayout inner = (RelativeLayout) ((FileCaiyunAdapter.ViewHolder) holder).fileGroupView.getChildAt(pos[1]);
        DownloadViewHolder viewHolder = new DownloadViewHolder(inner);
        viewHolder.fileItem = item;
        downloadViews.put(info.contentID, viewHolder);
        // The URL comes back through onGetDownloadUrlSuccess, which finds the saved row views by
        // the same contentID.
        presenter.getDownloadFileUrl(item, info.contentID, info.contentName);
    }

    private void showUnsupportedFileDialog(Activity mActivity) {
        // Most channels get a toast; only the ShanDong and JiangSu channels get a confirm dialog
        // stored in confirmDialog.
        if (!CommonUtil.isShanDongChannel() && !CommonUtil.isJiangSuChannel()) {
            ToastUtils.show(getResources().getString(R.string.str_not_open_this_file));
        } else {
            confirmDialog = ShowUtil.createConfirmDialog(getActivity(),
                    getString(R.string.download_file_tips1), "好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        }
    }

    private void openLocalFile(QueryDiskRsp.GetDiskResult.ContentList.ContentInfo contentInfo, String fileType) {
        Activity mActivity = getActivity();
        if (mActivity != null) {
            // The local path is the download folder plus contentName; it is opened only if it
            // still resolves inside that folder and exists.
            File file = new File(Constant.Path.FILE_DOWNLOAD_PATH, contentInfo.contentName);
            if (isInDownloadFolder(file) && file.exists()) {
                Uri file_uri = Uri.fromFile(file);
                String type = MineTypeUtil.getMIMEType(contentInfo.contentSuffix);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(file_uri, type);
                if (packageManager == null) {
                    packageManager = mActivity.getPackageManager();
                }
                // Only activities matching CATEGORY_DEFAULT are counted. With none, the WPS flags
                // decide between installOrDownloadWps, a dialog or a toast, always provided
                // canOpenWithWps accepts the suffix.
                List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (infos == null || infos.isEmpty()) {
                    if (CommonUtil.isNeedDownloadWPS() && CommonUtil.canOpenWithWps(contentInfo.contentSuffix)) {
                        installOrDownloadWps();
                    } else if (CommonUtil.isOnlyUseWPS() && CommonUtil.canOpenWithWps(contentInfo.contentSuffix)) {
                        if (CommonUtil.isOnlyUseWPSDialog()) {
                            confirmDialog = ShowUtil.createConfirmDialog(getActivity(),
                                    getString(R.string.download_file_tips1), "好的", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                            confirmDialog.show();
                        } else {
                            ToastUtils.show(getResources().getString(R.string.str_not_open_file));
                        }
                    } else {
                        ToastUtils.show(getResources().getString(R.string.str_not_open_file));
                    }
                } else {
                    boolean googlePackageFileOpen = false;
                    // A single match that is com.google.android.packageinstaller, or any APK file,
                    // is refused with a toast instead of being launched.
                    if (infos.size() == 1) {
                        String packageName = infos.get(0).activityInfo.packageName;
                        boolean isGooglePackage = "com.google.android.packageinstaller".equalsIgnoreCase(packageName);
                        googlePackageFileOpen = isGooglePackage;
                    }
                    if (contentInfo.contentSuffix.equalsIgnoreCase("apk") || googlePackageFileOpen) {
                        ToastUtils.show(getResources().getString(R.string.str_not_open_file));
                    } else if (infos.size() == 1) {
                        CaiyunConstant.isJumpToWps = true;
                        Intent newIntent = new Intent(intent);
                        SuicideDecider.getInstance().addStartCount();
                        goNext(newIntent, null);
                    } else {
                        // Several handlers are sorted by display name and offered in
                        // AppChooserDialog; the chosen launcher also bumps the start count.
                        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(packageManager));
                        new AppChooserDialog(getActivity(), intent, infos, new AppChooserDialog.ChooseListener() {
                            @Override
                            public void onChosen(Intent launcher) {
                                SuicideDecider.getInstance().addStartCount();
                                goNext(launcher, null);
                            }
                        }).show();
                    }
                }
            } else {
                ToastUtils.show(getResources().getString(R.string.str_not_found_or_deleted));
            }
        }
    }

    private void openX5File(QueryDiskRsp.GetDiskResult.ContentList.ContentInfo contentInfo, String fileType) {
        Activity mActivity = getActivity();
        if (mActivity != null) {
            File file = new File(Constant.Path.FILE_DOWNLOAD_PATH, contentInfo.contentName);
            // The viewer receives this joined path string as "filePath" and the raw suffix as
            // "fileType".
            String url = Constant.Path.FILE_DOWNLOAD_PATH + "/" + contentInfo.contentName;
            String typeFile = contentInfo.contentSuffix;
            TvLogger.e("CaiYunFileFragment", "Constant.Path.FILE_DOWNLOAD_PATH = " + Constant.Path.FILE_DOWNLOAD_PATH);
            TvLogger.e("CaiYunFileFragment", "item.getContentName() = " + contentInfo.contentName);
            TvLogger.e("CaiYunFileFragment", "url = " + url);
            TvLogger.e("CaiYunFileFragment", "typeFile = " + typeFile);
            // Without the files at X5Util.FILE_X5_PATH_ALL the viewer cannot run, so the
            // unsupported notice is shown before the file itself is checked.
            if (!FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)) {
                showUnsupportedFileDialog(mActivity);
            } else if (isInDownloadFolder(file) && file.exists()) {
                if (X5Util.isInitSuccess) { //X5 已经初始化
                    // A successful initialisation resets the launch counter that the failure
                    // branch below compares against 2.
                    SharedPrefManager.putInt(X5Util.INIT_LAUNCH_COUNT, 0);
                    if (("xls".equals(typeFile) || "xlsx".equals(typeFile)) && !X5SupportUtil.isSupportX5Excel()) {//如果是表格，且当前手机不支持x5打开excel，直接提示不支持打开
                        showUnsupportedFileDialog(mActivity);
                    } else {
                        Intent toPreActicity = new Intent(mActivity, FileDisplayActivity.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("filePath", url);
                        extras.putSerializable("fileType", typeFile);
                        toPreActicity.putExtras(extras);
                        mActivity.startActivity(toPreActicity);
                    }
                } else { //X5 没有初始化
                    // If the X5 files were fetched but initialisation has not succeeded, after 2
                    // or more counted launches the file is reported as unsupported, otherwise as
                    // an init failure; either way initialisation is tried again.
                    if (X5Util.isX5FileDown) { //如果已经开始下载，则提示初始化失败
                        if (SharedPrefManager.getInt(X5Util.INIT_LAUNCH_COUNT, 0) >= 2) { //启动次数达到两次后直接提示不支持打开
                            showUnsupportedFileDialog(mActivity);
                        } else {
                            showX5InitFailDialog(mActivity);
                        }
                        X5Util.initX5Tabs(CaiyunBootApplication.getAppContext());
                    } else {
                        // Files not fetched yet: only an initialising toast is shown.
                        ToastUtils.show(getResources().getString(R.string.str_tbs_init_ing));
                    }
                }
            } else {
                ToastUtils.show(getResources().getString(R.string.str_not_found_or_deleted));
            }
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved before the walk
     * up the parent chain. With contentName "a/b.txt" the parent is download/a, whose parent
     * matches the base, so the result is true. With "../b.txt" no ancestor matches, so it is
     * false. An IOException also gives false.
     */
    private static boolean isInDownloadFolder(File file) {
        try {
            File base = new File(Constant.Path.FILE_DOWNLOAD_PATH, ".").getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private void openImagePreview(Uri fileuri, Uri big_uri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_uri", fileuri);
        // A non-null big_uri is written under the same "file_uri" key and replaces fileuri, so the
        // preview receives only one address.
        if (big_uri != null) {
            bundle.putParcelable("file_uri", big_uri);
        }
        goNext(ImagePreviewActivity.class, bundle, null);
    }

    private void openAudioPreview(String fileName, Uri uri) {
        Bundle bundle = new Bundle();
        // AudioPreviewActivity gets the chosen stream address under "file_uri" and the display
        // name under "file_name".
        bundle.putParcelable("file_uri", uri);
        bundle.putString("file_name", fileName);
        goNext(AudioPreviewActivity.class, bundle, null);
    }

    private void showX5InitFailDialog(Activity mActivity) {
        if (!CommonUtil.isShanDongChannel() && !CommonUtil.isJiangSuChannel()) {
            // Same channel rule as showUnsupportedFileDialog, but the toast carries the
            // init-failure text.
            ToastUtils.show(getResources().getString(R.string.str_tbs_init_fail));
        } else {
            confirmDialog = ShowUtil.createConfirmDialog(getActivity(),
                    getString(R.string.download_file_tips1), "好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        }
    }

    private void playVideo(String[] urls) {
        Bundle bundle = new Bundle();

        String presentHURL = urls[0];
        String presentURL = urls[1];
        String presentLURL = urls[2];

        // All three quality slots are copied, nulls included, so VideoPlayActivity can choose
        // among them.
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setPresentHURL(presentHURL);
        contentInfo.setPresentURL(presentURL);
        contentInfo.setPresentLURL(presentLURL);
        VideoPlayActivity.start(getActivity(), contentInfo);
    }

    private void openCatalog(String catalogID, String catalogName) {
        // Only the first two entries of the focus position are kept; onHiddenChanged restores them
        // when this fragment is shown again.
        savedFocusPosition = Arrays.copyOf(recyclerView.getFocusPosition(), 2);
        host.jump2newFragment(catalogID, catalogName);
    }

    @Override
    public void setQrCodeView(Bitmap bitmap) {
        // The QR result can arrive after the fragment is detached; isAdded stops resource lookups
        // from running then.
        if (isAdded()) {
            int padding = (int) getResources().getDimension(R.dimen.px10);
            int bottom = (int) getResources().getDimension(R.dimen.px40);
            int size = (int) getResources().getDimension(R.dimen.px360);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
            lp.bottomMargin = bottom;
            // Layout params are set again only when the size differs, which avoids a layout pass
            // when it is already correct.
            if (lp.height != size || lp.width != size) {
                lp.width = size;
                lp.height = size;
                qrCodeLayout.setLayoutParams(lp);
            }
            qrCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
            qrCodeLayout.setPadding(padding, padding, padding, padding);

            qrCodeImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void getDirFileDataInfo(QueryDirFileRsp queryDirFileRsp) {
        // Only resultCode "0" with a complete catalog chain switches catalogId and reloads page
        // one; any null link or other code is ignored.
        if (queryDirFileRsp != null) {
            if ("0".equals(queryDirFileRsp.resultCode)) {
                QueryDirFileRsp.SyncDirFileInfoRsp syncDirFileInfoRsp = queryDirFileRsp.syncDirFileInfoRsp;
                if (syncDirFileInfoRsp != null) {
                    QueryDirFileRsp.SyncDirFileInfoRsp.CatalogInfoList catalogInfo = syncDirFileInfoRsp.catalogInfoList;
                    if (catalogInfo != null) {
                        QueryDirFileRsp.SyncDirFileInfoRsp.CatalogInfoList.CatalogInfo info = catalogInfo.catalogInfo;
                        if (info != null) {
                            catalogId = info.catalogID;
                            loadFirstPage();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showLoading() {
        loadingView9.showLoading("正在获取数据，请稍候...");
    }

    @Override
    public void hideLoading() {
        loadingView9.hideLoading();
    }

    @Override
    public void hideTvState() {
        // GONE removes the text from layout, and clearing the flag stops the focus-move listener
        // from showing it again.
        tvStateShown = false;
        stateText.setVisibility(View.GONE);
    }

    @Override
    public void showTvState(String type) {
        tvStateShown = true;
        // The end-of-list text is shown at once only for lists of at most 2 items; longer lists
        // show it when focus reaches the rows near the end. The error text is always shown at
        // once.
        if (LOAD_TYPE_OVER.equals(type)) {
            stateText.setText("—— 已全部加载完 ——");
            if (adapter.getItemCount() <= 2) {
                setTvStateVisible(true);
            }
        } else if (LOAD_TYPE_ERROR.equals(type)) {
            stateText.setText("加载失败，请重新加载");
            setTvStateVisible(true);
        }
    }

    @Override
    public void onGetDownloadUrlSuccess(FileItem item, final String downloadUrl, final String contentId, final String contentName) {
        // An image request ends here: the preview opens with the returned URL and no download
        // starts.
        if (pendingUri != null) {
            openImagePreview(pendingUri, Uri.parse(downloadUrl));
            item.markNotStart();
            hideLoading();
            return;
        }

        TvLogger.e("url", "" + downloadUrl);
        TvLogger.e("taskId", "" + contentId);
        TvLogger.e("contentName", "" + contentName);
        // Row views saved in requestDownloadUrl for this contentID; every callback below draws on
        // this holder.
        final DownloadViewHolder holder = downloadViews.get(contentId);
        presenter.download(downloadUrl, contentId, contentName, new DownloadListener() {
            // Size in kilobytes, set in onDownloadStart and used for the progress text.
            private long totalSize;

            @Override
            public void onDownloadStart(long totalSize, String startTime) {
                hideLoading();
                item.downloading = true;
                // Bytes are turned into whole kilobytes by integer division, e.g. 2,097,152 bytes
                // become 2048.
                this.totalSize = totalSize / 1024;
                holder.progressText.setText(String.format(Locale.CHINA, "0/%dk", this.totalSize));
                holder.progressBar.setProgress(0);
                holder.showDownloading();
            }

            @Override
            public void onProgress(String savePath, int progress, long id) {
                // Cancellation is checked on each progress tick; once canceled, the presenter
                // stops the download and the row's state area is hidden.
                if (item.canceled) {
                    presenter.cancelDownload(item);
                    holder.hideState();
                } else {
                    if (!hidden) {
                        holder.progressBar.setProgress(progress);
                        // progress is a percentage; with totalSize 2048 and progress 25 the text
                        // reads "512/2048k".
                        holder.progressText.setText(String.format(Locale.CHINA, "%d/%dk", (long) (totalSize * (progress / 100d)), totalSize));
                    }
                }
            }

            @Override
            public void onError(String path, Throwable throwable) {
                holder.showDownloadFailed(throwable.getMessage());
                TvLogger.e("CaiYunFileFragment", throwable.getMessage() + ",文件下载失败");
                // The item is reset so that a later click can request the download again.
                item.markNotStart();
            }

            @Override
            public void onCompleted(String path, String filename) {
                holder.showDownloaded();
                // Marking the item downloaded makes later clicks take the open-local branch of
                // onItemClicked.
                holder.fileItem.downloaded = true;
                // Makes the same choice as the downloaded branch of onItemClicked, so a finished
                // file opens right away.
                if (!CommonUtil.isNeedDownloadWPS() && !CommonUtil.isOnlyUseWPS()) {
                    if (CommonUtil.isInstalledWPS()) {
                        openLocalFile(item.cloudContent, pendingMimeType);
                    } else if (CommonUtil.canOpenWithOnline(item.cloudContent.contentSuffix)) {
                        if (!X5SupportUtil.isSupportX5Init()) {
                            showUnsupportedFileDialog(getActivity());
                        } else {
                            openX5File(item.cloudContent, pendingMimeType);
                        }
                    } else {
                        openLocalFile(item.cloudContent, pendingMimeType);
                    }
                } else {
                    openLocalFile(item.cloudContent, pendingMimeType);
                }
            }

            @Override
            public void onFileNotFound(String path) {
                // Treated like a failure: the overlay is hidden and the item reset for another
                // try.
                TvLogger.e("CaiYunFileFragment", "未找到文件，文件下载失败");
                hideLoading();
                item.markNotStart();
            }
        });
    }

    @Override
    public void onFileWatchUrlSuccess(String[] urls) {
        TvLogger.d("CaiYunFileFragment", "获取播放地址成功");
        // UrlSelectUtil picks one address; an empty result shows a toast, and a detached fragment
        // (null activity) only logs.
        String path = UrlSelectUtil.select(urls);
        if (TextUtils.isEmpty(path)) {
            TvLogger.e("CaiYunFileFragment", "没有可用的播放地址");
            ToastUtils.show("没有可用的播放地址");
        } else if (getActivity() == null) {
            TvLogger.e("CaiYunFileFragment", "获取activity失败，getActivity()==null");
        } else {
            // pendingMimeType was set by the last media click and decides between the video player
            // and the audio preview.
            if (pendingMimeType.equals("video/*")) {
                playVideo(urls);
            } else if (pendingMimeType.equals("audio/*")) {
                openAudioPreview(pendingFileName, Uri.parse(path));
            }
        }
    }

    @Override
    public void onFileWatchUrlFailed() {
        TvLogger.e("CaiYunFileFragment", "获取播放地址失败");
        ToastUtils.show("获取播放地址失败");
    }

    @Override
    public void onDownloadFailed() {
        TvLogger.e("CaiYunFileFragment", "请求下载地址错误");
        // For image requests, the preview still opens with the original thumbnail address alone;
        // other failures are only logged.
        if (pendingUri != null) {
            openImagePreview(pendingUri, null);
        }
    }

    @Override
    public void downStart() {
    }

    /**
     * Changes only VISIBLE views to GONE; INVISIBLE views and null stay as they are.
     */
    void hideView(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Makes any non-VISIBLE view visible; null, for a stub not yet inflated, is ignored.
     */
    void showView(View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void downloadSuccess(String apkPath) {
        // Cleared after dismissal; installOrDownloadWps sets a new dialog for the next download.
        apkDownloadDialog.dismiss();
        apkDownloadDialog = null;
    }

    @Override
    public void downloadProgress(int progress) {
        apkDownloadDialog.setProgress(progress);
    }

    @Override
    public void downloadFail() {
        apkDownloadDialog.dismiss();
    }

    @Override
    public void clearCacheSuccess(String cache) {
        String msg = getString(R.string.person_clean_cache_success_pre) + cache
                + getString(R.string.person_clean_cache_success_fix);
        // Closes the loading dialog opened by the OK button, reports the freed size, then lets the
        // adapter update its rows.
        clearCacheLoadingDialog.dismiss();
        ShowUtil.showHalfTrans(getActivity(), msg);
        adapter.onCacheCleanSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored for the download progress callback. When shown again, the saved position is
        // restored, after the list's focus data is reset to {-1, -1}; a saved position with a
        // negative entry is skipped.
        this.hidden = hidden;
        if (!hidden) {
            if (savedFocusPosition != null && savedFocusPosition[0] >= 0 && savedFocusPosition[1] >= 0) {
                recyclerView.setFocusPositionData(new int[]{-1, -1});
                recyclerView.focusToPosition(savedFocusPosition);
            }
        }
    }

    @Override
    public void clearFocuse() {
    }

    public void executeRefresh() {
        loadFirstPage();
    }

    /**
     * Empty hook called last in onCreateView.
     */
    private void afterViewCreated() {

    }

    /**
     * Implemented by the hosting activity so a folder click can open that catalog in a new
     * fragment.
     */
    public interface Host {
        void jump2newFragment(String catalogID, String catalogName);
    }

    /**
     * 下载视图
     */
    private class DownloadViewHolder {
        /**
         * Item the row belongs to; onCompleted marks it downloaded through this reference.
         */
        FileItem fileItem;
        FrameLayout stateLayout;
        TextView downloadedText;
        LinearLayout downloadingLayout;
        TextView progressText;
        ProgressBar progressBar;

        /**
         * Looks up the state views inside one file entry of a row, as selected by pos[1] in
         * requestDownloadUrl.
         */
        DownloadViewHolder(View parent) {
            stateLayout = parent.findViewById(R.id.fl_state);
            downloadedText = parent.findViewById(R.id.tv_state_downloaded);
            downloadingLayout = parent.findViewById(R.id.ll_state_downloading);
            progressText = parent.findViewById(R.id.tv_progress);
            progressBar = parent.findViewById(R.id.pb_download);
        }

        /**
         * Hides the loading overlay and the row's state area, then shows a fixed failure toast;
         * the error text passed in is not displayed.
         */
        void showDownloadFailed(String error) {
            hideLoading();
            stateLayout.setVisibility(View.INVISIBLE);
            ToastUtils.show("文件下载失败");
        }

        /**
         * The three show methods switch between the downloaded label and the progress block inside
         * the same state layout.
         */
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

        /**
         * INVISIBLE keeps the row's layout stable after a canceled download.
         */
        void hideState() {
            stateLayout.setVisibility(View.INVISIBLE);
        }

    }
}
