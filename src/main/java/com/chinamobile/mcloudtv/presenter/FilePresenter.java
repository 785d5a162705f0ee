/*
 * Drives a paged browser for one cloud catalog, along with viewing, downloading and cache clearing
 * for its files. getFirstPageData resets paging state and loads page 1. getNextPageData then
 * appends later pages as the visible index nears the end, and both feed responses through loadPage
 * and buildFileItems into queriedFileData. The first successful page also stores the catalog path,
 * which getFileWatchUrl and getDownloadFileUrl send with their URL requests, so those calls rely
 * on a first page having loaded. download, cancelDownload and cleanup work through the shared
 * DownloadManager instance and the local download records.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.FileItem;
import com.chinamobile.caiyun.bean.net.common.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.contract.FileContract;
import com.chinamobile.mcloudtv.model.FileModel;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.caiyun.utils.FileSizeUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.caiyun.utils.TimeUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FilePresenter implements FileContract.Presenter {
    private FileContract.View view;
    /**
     * Rows of items. Because buildFileItems puts one item in each row, a row index equals the item
     * index, and getItemInPosition reads [row, column].
     */
    private List<List<FileItem>> queriedFileData = new ArrayList<>();
    /**
     * One-based number of the last page appended. It advances only after a next page succeeds, so
     * a failed page is asked for again on the next scroll.
     */
    private int pageIndex = 1;
    /**
     * Total pages, computed from the first page's totalCount. It stays 0 until then, so
     * getNextPageData reports "load_over" before any first page arrives.
     */
    private int pageCount = 0;
    private FileModel fileModel;
    /**
     * Last index passed to getNextPageData, used to spot backward or repeated scrolls. The
     * starting value of -5 is below any real index, so the first call is never taken as a backward
     * move.
     */
    private int lastVisibleIndex = -5;
    private String catalogId;
    /**
     * Set while a next-page request is in flight and cleared in both of its callbacks, so scroll
     * events cannot start overlapping requests.
     */
    private boolean loadingNextPage;
    private Context context;
    /**
     * 下载管理器
     */
    private DownloadManager downloadManager = DownloadManager.getInstance();
    /**
     * Created lazily, and only for cancelDownload. buildFileItems uses its own local instance.
     */
    private DbLogic dbLogic;
    /**
     * Catalog path from the latest successful first page. It is null before that.
     */
    private String path;

    public FilePresenter(Context context, FileContract.View view) {
        this.context = context;
        this.view = view;
        this.fileModel = new FileModel();
    }

    @Override
    public boolean isEmptyData() {
        return queriedFileData.isEmpty();
    }

    @Override
    public boolean isFirstPage() {
        return false;
    }

    @Override
    public void getFirstPageData(String catalogId) {
        this.catalogId = catalogId;
        pageIndex = 1;
        pageCount = 0;
        // The list is cleared before the request, so isEmptyData is already true while page 1
        // loads.
        if (queriedFileData != null && queriedFileData.size() > 0) {
            queriedFileData.clear();
        }
        fileModel.getFilesInCatalog(catalogId, pageIndex, new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
            @Override
            protected void _onNext(QueryContentListRsp result) {
                Result result1 = result.getResult();
                if (result1 != null) {
                    if (Constant.HTTP_RESULT_CODE_OK.equals(result1.getResultCode())) {
                        path = result.getPath();
                        // Ceiling of totalCount / 60. For example, 130 gives 2 plus 1 for the
                        // remainder of 10, so 3 pages; 120 gives exactly 2; 0 gives 0.
                        pageCount = result.getTotalCount() / 60;
                        pageCount = pageCount + (result.getTotalCount() % 60 == 0 ? 0 : 1);
                        loadPage(result, new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                view.onPageDataGet();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.onFirstPageFail(result1.getResultCode());
                            }

                            @Override
                            public void onNext(Void aVoid) {
                            }
                        });
                    } else {
                        view.onFirstPageFail(result1.getResultCode());
                    }
                } else {
                    view.onFirstPageFail("");
                }

            }

            @Override
            protected void _onError(String message) {
                view.onFirstPageFail(message);
            }
        });
    }


    @Override
    public void getNextPageData(int itemCount, int lastIndex) {
        // Returns early when the user scrolled back or stayed put, unless the index is within the
        // last two items. With itemCount 60, moving from 31 to 30 returns here, but lastIndex 58
        // continues even when moving backward.
        if (lastVisibleIndex >= lastIndex && lastIndex < itemCount - 2) {
            lastVisibleIndex = lastIndex;
            return;
        }
        lastVisibleIndex = lastIndex;
        if (pageIndex < pageCount) {
            // Fetches only when the last visible index has reached the final row already built.
            // For example, with 60 rows, lastIndex 59 triggers a fetch, and if a request is
            // already running nothing new starts.
            if (!loadingNextPage && lastIndex + 0 >= queriedFileData.size() - 1) {
                loadingNextPage = true;

                view.showLoading();
                //call querycontentlist
                fileModel.getFilesInCatalog(catalogId, pageIndex + 1, new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
                    @Override
                    protected void _onNext(QueryContentListRsp queryContentListRsp) {
                        loadingNextPage = false;
                        Result result = queryContentListRsp.getResult();
                        if (result != null && Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                            // The page counter moves before the items are built, so the page
                            // counts as consumed once the server confirms success.
                            pageIndex++;
                            loadPage(queryContentListRsp, new Subscriber<Void>() {
                                @Override
                                public void onNext(Void aVoid) {
                                    view.hideLoading();
                                    view.hideTvState();
                                }

                                @Override
                                public void onCompleted() {
                                    view.onPageDataGet();
                                    view.hideLoading();
                                    view.hideTvState();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    view.hideLoading();
                                    view.showTvState("load_error");
                                }
                            });
                        } else {
                            view.hideLoading();
                            view.showTvState("load_error");
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        loadingNextPage = false;
                        view.hideLoading();
                        view.showTvState("load_error");
                    }
                });
            } else {
                view.hideTvState();
            }
        } else {
            // No pages remain, so the view is told paging is over instead of a request being made.
            view.showTvState("load_over");
        }
    }


    /**
     * Items are built and appended to queriedFileData on the main thread, where the list is also
     * read and cleared. The subscriber's callbacks run on the main thread.
     */
    private void loadPage(final QueryContentListRsp result, Subscriber<Void> subscriber) {
        // Builds the items inside the subscription, then emits a single null and completes. The
        // caller's onCompleted therefore runs only after queriedFileData holds the new rows.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                buildFileItems(result.getCloudCatalogList(), result.getCloudContentList());
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void buildFileItems(List<CloudCatalogInfo> cloudCatalogInfos, List<CloudContent> cloudContents) {
        // Counts folders and files together, treating a null list as empty.
        int size = (cloudCatalogInfos == null ? 0 : cloudCatalogInfos.size()) + (cloudContents == null ? 0 : cloudContents.size());
        // Rows are one item wide, so the row count equals the item count. The general ceiling
        // formula reduces to size.
        int row = size / 1 + (size % 1 == 0 ? 0 : 1);
        Iterator<CloudCatalogInfo> it_folder = null;
        if (cloudCatalogInfos != null) it_folder = cloudCatalogInfos.iterator();

        Iterator<CloudContent> it_file = null;
        if (cloudContents != null) it_file = cloudContents.iterator();
        // Download records are looked up per file to set the downloaded flag.
        DbLogic dbLogic = new DbLogic();
        for (int i = 0; i < row; i++) {
            List<FileItem> fileItems = new ArrayList<>();
            for (int j = 0; j < 1; j++) {
                CloudCatalogInfo catalogInfo = null;
                CloudContent content = null;
                // Folders are drained before any file is taken. Two folders and three files
                // produce rows in the order folder, folder, file, file, file.
                if (it_folder != null && it_folder.hasNext()) {
                    catalogInfo = it_folder.next();
                }
                if (catalogInfo == null && it_file != null && it_file.hasNext()) {
                    content = it_file.next();
                }
                // Ends the row once both sources are exhausted.
                if (catalogInfo == null && content == null) {
                    break;
                }

                FileItem item = new FileItem();
                if (catalogInfo != null) {
                    item.cloudCatalogInfo = catalogInfo;
                    item.fullName = catalogInfo.getCatalogName();
                    item.ellipsizedName = ellipsizeName(catalogInfo.getCatalogName());
                    item.lastUpdateTime = formatLastUpdateTime(catalogInfo.getLastUpdateTime());
                    String[] split = splitFileName(catalogInfo.getCatalogName());
                    // Empty halves from splitFileName are stored as "", so nameFirst and nameEnd
                    // are never null.
                    if (!StringUtil.isEmpty(split[0])) {
                        item.nameFirst = split[0];
                    } else {
                        item.nameFirst = "";
                    }
                    if (!StringUtil.isEmpty(split[1])) {
                        item.nameEnd = split[1];
                    } else {
                        item.nameEnd = "";
                    }
                } else if (content != null) {
                    List<DownloadInfoBean> downloadInfos = dbLogic.findAllDownloadInfoByFileId(content.getContentID());
                    boolean isDownloaded = false;
                    if (downloadInfos != null && downloadInfos.size() != 0){
                        for (DownloadInfoBean downloadInfo:downloadInfos){
                            // A file counts as downloaded when any of its records is finished,
                            // even if other records for the same content ID are not.
                            if (downloadInfo.isFinished()){
                                isDownloaded = true;
                                break;
                            }
                        }
                    }
                    item.downloaded = isDownloaded;
                    item.cloudContent = content;
                    item.fullName = content.getContentName();
                    item.ellipsizedName = ellipsizeName(content.getContentName());
                    item.lastUpdateTime = formatLastUpdateTime(content.getLastUpdateTime());
                    item.contentSize = formatFileSize(content.getContentSize());
                    String[] split = splitFileName(content.getContentName());
                    if (!StringUtil.isEmpty(split[0])) {
                        item.nameFirst = split[0];
                    } else {
                        item.nameFirst = "";
                    }
                    if (!StringUtil.isEmpty(split[1])) {
                        item.nameEnd = split[1];
                    } else {
                        item.nameEnd = "";
                    }
                }
                fileItems.add(item);
            }
            queriedFileData.add(fileItems);
        }

    }

    @Override
    public List<List<FileItem>> getAllQueriedFileData() {
        return queriedFileData;
    }

    @Override
    public String getCacheSize() {
        return DataUtil.formatSize(ClearCacheUtil.getCacheSize());
    }

    @Override
    public FileItem getItemInPosition(int[] position) {
        FileItem fileItem = null;
        try {
            // Any failure, such as an index out of range or a short or null array, is logged and
            // gives null instead of throwing.
            fileItem = queriedFileData.get(position[0]).get(position[1]);
        } catch (Exception e) {
            TvLogger.e("FilePresenter", "onClick = " + e.getMessage());
        }
        return fileItem;
    }

    private String formatFileSize(long contentSize) {
        return FileSizeUtil.formetFileSize(contentSize);
    }

    private String formatLastUpdateTime(String lastUpdateTime) {
        return TimeUtil.format(lastUpdateTime, "yyyy-MM-dd");
    }

    private String ellipsizeName(String originName) {
        String ellipsizeName = null;
        // Shortens only when the extension dot comes after index 6, or when there is no dot and
        // the name is longer than 6. For example, "holiday_photos.jpg" becomes "holida...",
        // "abcdefg" becomes "abcdef...", and "a.txt" returns null.
        int index = originName.lastIndexOf(".");
        if (index > 6 || (index == -1 && originName.length() > 6)) {
            ellipsizeName = originName.substring(0, 6) + "...";
        }
        return ellipsizeName;
    }

    private String[] splitFileName(String originame) {
        String[] result = new String[]{"", ""};
        // Names longer than 10 characters are split so the last 10 form the tail. For example,
        // "my_vacation_video.mp4" gives "my_vacation" and "_video.mp4". Shorter names go whole
        // into the head with an empty tail.
        if (originame.length() > 10) {
            result[0] = originame.substring(0, originame.length() - 10);
            result[1] = originame.substring(originame.length() - 10);
        } else {
            result[0] = originame;
            result[1] = "";
        }

        return result;
    }

    @Override
    public void getFileWatchUrl(final FileItem fileItem) {
        fileModel.getFileWatchUrl(fileItem.cloudContent.getContentID(), path, new RxSubscribe<GetFileWatchURLRsp>() {
            @Override
            protected void _onNext(GetFileWatchURLRsp rsp) {
                Result result = rsp.result;
                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    CloudContent getWatchResutCloudContent = rsp.cloudContent;
                    boolean isTranscoding = true;
                    // Slots 0, 1 and 2 hold the getPresentHURL, getPresentURL and getPresentLURL
                    // values in that order. Empty values leave their slot null, and the flag stays
                    // true only when all three are empty.
                    String[] playUrls = new String[3];
                    String presentHURL = getWatchResutCloudContent.getPresentHURL();
                    if (!TextUtils.isEmpty(presentHURL)) {
                        playUrls[0] = presentHURL;
                        isTranscoding = false;
                    }
                    String presentURL = getWatchResutCloudContent.getPresentURL();
                    if (!TextUtils.isEmpty(presentURL)) {
                        playUrls[1] = presentURL;
                        isTranscoding = false;
                    }
                    String presentLURL = getWatchResutCloudContent.getPresentLURL();
                    if(!TextUtils.isEmpty(presentLURL)) {
                        playUrls[2] = presentLURL;
                        isTranscoding = false;
                    }
                    if (isTranscoding) {
                        ToastUtils.show(R.string.video_transcoding);
                        view.onFileWatchUrlFailed();
                    } else {
                        view.onFileWatchUrlSuccess(playUrls);
                    }
                } else if ("1809111402".equals(result.getResultCode())) {
                    ToastUtils.show(R.string.str_file_not_exist_fail);
                    view.onFileWatchUrlFailed();
                } else {
                    ToastUtils.show("获取播放地址失败");
                    view.onFileWatchUrlFailed();
                }
                // Whatever the result code, the item goes back to its not-started state once the
                // request ends.
                fileItem.markNotStart();
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.show(R.string.str_file_net_error);
                view.onFileWatchUrlFailed();
                fileItem.markNotStart();
            }
        });
    }

    @Override
    public void getDownloadFileUrl(final FileItem fileItem, final String contentID, final String fileName) {
        view.showLoading();
        fileModel.getDownloadFileUrl(contentID, path, new RxSubscribeWithCommonHandler<GetFileDownLoadURLRsp>(context) {
            @Override
            protected void _onNext(GetFileDownLoadURLRsp rsp) {
                Result result = rsp.getResult();
                // On success the item is marked as having its URL, and the URL goes to the view
                // along with the contentID and fileName given by the caller.
                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    fileItem.markUrlGet();
                    TvLogger.e("qqq", "" + rsp.downloadURL);
                    view.onGetDownloadUrlSuccess(fileItem, rsp.downloadURL, contentID, fileName);
                } else if ("1809111402".equals(result.getResultCode())
                        || "1809012303".equals(result.getResultCode())
                        || "1809011607".equals(result.getResultCode())) {
                    // For these listed codes, an image item gets only a toast and a state reset.
                    // Other file types also trigger onDownloadFailed.
                    if ("image/*".equals(fileItem.fileType)) {
                        ToastUtils.show(R.string.str_picture_load_fail);
                        fileItem.markNotStart();
                    } else {
                        ToastUtils.show(R.string.str_file_not_exist_fail);
                        view.onDownloadFailed();
                        fileItem.markNotStart();
                    }
                    view.hideLoading();
                } else if ("4006".equals(result.getResultCode())
                        || "1809111401".equals(result.getResultCode())
                        || "1809010032".equals(result.getResultCode())
                        || "1809010036".equals(result.getResultCode())) {
                    //token失效，弹出提示对话框
                    if (context != null) {
                        com.chinamobile.mcloudtv.utils.CommonUtil.showDialogFormTokenFailure(context, result.getResultCode());
                    }
                    view.hideLoading();
                } else {
                    ToastUtils.show(R.string.str_get_file_url_fail);
                    view.onDownloadFailed();
                    fileItem.markNotStart();
                    view.hideLoading();
                }

            }

            @Override
            protected void _onError(String message) {
                ToastUtils.show(R.string.str_file_net_error);
                view.onDownloadFailed();
                fileItem.markNotStart();
                view.hideLoading();
            }
        });
    }

    /**
     * 开始下载
     *
     * @param url      下载路径
     * @param fileId   文件ID
     * @param fileName 文件名称
     */
    @Override
    public void download(String url, String fileId, String fileName, DownloadListener downloadListener) {
        // A proxy is passed to the download manager only when CommonUtil reports one; otherwise
        // null is passed. Either way the file goes to DownLoadConfig's local path.
        boolean proxyExist = CommonUtil.isProxyExist();
        if (proxyExist) {
            downloadManager.execute(fileId,  fileName,  url, DownLoadConfig.getDownLoadConfig().getLocalFilePath(),
                    CommonUtil.getProxy(), downloadListener);
        } else {
            downloadManager.execute(fileId, fileName, url, DownLoadConfig.getDownLoadConfig().getLocalFilePath(), null,
                    downloadListener);
        }
    }

    /**
     * 取消下载
     *
     * @param fileItem 要取消下载的文件
     */
    @Override
    public void cancelDownload(FileItem fileItem) {
        CloudContent content = fileItem.cloudContent;
        // The running task is stopped before its records and files are removed. The item's
        // download state is reset last.
        downloadManager.stopTask(content.getContentID());
        if (dbLogic == null) {
            dbLogic = new DbLogic();
        }
        dbLogic.deleteAllDownloadInfoByFileId(content.getContentID());
        FileUtils.deleteSameFiles(Constant.Path.FILE_DOWNLOAD_PATH, content.getContentName());
        fileItem.resetDownloadState();
    }


    /**
     * 清理缓存
     */
    @Override
    public void cleanup() {
        if (downloadManager != null) {
            // Every download is stopped before the cache data is cleared.
            downloadManager.stopAll();
        }
        final Context appContext = BootApplication.getAppContext();

        // The emitted text is ignored by map and only starts the chain. The work runs on an io
        // thread, and the result arrives on the main thread.
        Observable.just(appContext.getString(R.string.person_clean_cache_procesing))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String text) {
                        //给用户看的菊花转1.5秒,之后进行清理
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The size is read before clearing, so the view receives the amount that
                        // was freed, not what remains.
                        String cacheSize = getCacheSize();
                        ClearCacheUtil.cleanApplicationData(appContext);
                        return cacheSize;
                    }
                }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String cacheSize) {
                        view.clearCacheSuccess(cacheSize);
                    }
                });
    }
}
