/*
 * Loads a cloud-disk catalog listing in fixed index ranges, turns its catalog and content entries
 * into rows of FileItem for the view, and handles download URL lookup, downloads, cancellation and
 * cache cleanup. getFirstPageData resets the paging fields and clears fileRows. For "root" it
 * first locates a named sub-catalog; any other id goes straight to getDisData. getDisData fetches
 * the first range, derives pageCount and hands the response to processRspAsync, which appends rows
 * through buildFileRows. getNextPageData later requests the following range once the view reports
 * the last row. fileRows is shared state read by getAllQueriedFileData, isEmptyData and
 * getItemInPosition, and it is only cleared in getFirstPageData, so each later page appends to it.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.caiyun.bean.FileItem;
import com.chinamobile.caiyun.contract.CaiYunFileContract;
import com.chinamobile.caiyun.model.CaiYunFileModel;
import com.chinamobile.caiyun.net.req.QueryDirFileReq;
import com.chinamobile.caiyun.net.req.QueryDownloadUrlReq;
import com.chinamobile.caiyun.net.rsp.QueryDirFileRsp;
import com.chinamobile.caiyun.net.rsp.QueryDiskRsp;
import com.chinamobile.caiyun.net.rsp.QueryDownloadUrlRsp;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.DataUtil;
import com.chinamobile.caiyun.utils.FileSizeUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.TimeUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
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

public class CaiYunFilePresenter implements CaiYunFileContract.Presenter {
    /**
     * Rows accumulated over every loaded page. Rows built here hold one item each: a new row is
     * created with one item, and the append branch in buildFileRows only fires when the last row
     * is empty.
     */
    private List<List<FileItem>> fileRows = new ArrayList<>();
    private CaiYunFileModel model;
    private CaiYunFileContract.View view;
    private Context context;
    /**
     * Stays 0 until a response carries a non-empty nodeCount; getNextPageData requests nothing
     * while currentPage is not below it.
     */
    private int pageCount = 0;
    private int currentPage = 1;
    /**
     * startIndex and endIndex hold the index range last requested from the model. After
     * getFirstPageData they are 1..198, and each successful next page shifts them by pageSize.
     */
    private int startIndex = 1;
    private int endIndex = 198; //默认一次查询198条
    private int rowCount, itemCount;
    /**
     * Static, so its value is shared by every instance; getFirstPageData sets it back to 198.
     */
    public static int pageSize = 198; //每页固定198
    private String currentCatalogId;
    /**
     * Set before a next-page request and cleared in both its callbacks, so only one next-page
     * request is in flight at a time.
     */
    private boolean isLoadingMore;
    private DownloadManager downloadManager = DownloadManager.getInstance();
    /**
     * Created lazily by cancelDownload; buildFileRows uses its own local DbLogic instead.
     */
    private DbLogic dbLogic;
    /**
     * Starts negative so the first scroll check (lastRowPosition >= rowPosition) is false for any
     * non-negative position and does not short-circuit.
     */
    private int lastRowPosition = -5;

    /**
     * The context is passed to the common-handler subscribers used for paging and download URL
     * requests.
     */
    public CaiYunFilePresenter(Context context, CaiYunFileContract.View view) {
        this.view = view;
        this.context = context;
        model = new CaiYunFileModel();
    }

    /**
     * Loads the first range of a catalog and remembers its id in currentCatalogId, which
     * getNextPageData reuses for every later range. It uses the current startIndex/endIndex, which
     * are 1..198 after getFirstPageData.
     */
    public void getDisData(String disStr) {
        view.showLoading();
        currentCatalogId = disStr;
        model.getFilesInCatalog(disStr, startIndex, endIndex, new RxSubscribe<QueryDiskRsp>() {
            @Override
            protected void _onNext(QueryDiskRsp rsp) {
                if (rsp != null) {
                    if (Constant.HTTP_RESULT_CODE_OK.equals(rsp.resultCode)) {
                        //获取页数
                        if (!TextUtils.isEmpty(rsp.getDiskResult.nodeCount)) {
                            // Ceiling division into pages. For example, nodeCount 400 gives 400 /
                            // 198 = 2 with remainder 4, so pageCount is 3. A nodeCount of 396
                            // divides evenly and gives 2. If nodeCount is empty, pageCount keeps
                            // its previous value.
                            int ival = Integer.parseInt(rsp.getDiskResult.nodeCount);
                            if (ival % pageSize == 0) {
                                pageCount = ival / pageSize;
                            } else {
                                pageCount = ival / pageSize + 1;
                            }
                        }
                        //解析数据
                        processRspAsync(rsp, new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                view.onPageDataGet();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // The code reported here is the one already checked as OK above;
                                // this path is reached when row building fails, not when the
                                // request fails.
                                view.onFirstPageFail(rsp.resultCode);
                            }

                            @Override
                            public void onNext(Void aVoid) {

                            }
                        });
                    } else {
                        view.onFirstPageFail(rsp.resultCode);
                    }
                } else {
                    // A null response is reported with an empty reason code.
                    view.onFirstPageFail("");
                }
            }

            @Override
            protected void _onError(String reasonCode) {
                view.onFirstPageFail(reasonCode);
            }
        });
    }

    @Override
    public String getCacheSize() {
        // ClearCacheUtil measures the cache and DataUtil turns the byte count into display text.
        // cleanup calls this on the io thread just before clearing, so the size it reports is the
        // size before clearing.
        return DataUtil.formatSize(ClearCacheUtil.getCacheSize());
    }

    @Override
    public void getDirFileData(QueryDirFileReq queryDirFileReq) {
        // The response goes to the view without any resultCode check. Request errors are logged
        // and reported through the same onFirstPageFail callback that the first-page load uses.
        model.getDirFile(queryDirFileReq, new RxSubscribe<QueryDirFileRsp>() {
            @Override
            protected void _onNext(QueryDirFileRsp queryDirFileRsp) {
                view.getDirFileDataInfo(queryDirFileRsp);
            }

            @Override
            protected void _onError(String reasonCode) {
                TvLogger.e("_onError", reasonCode);
                view.onFirstPageFail(reasonCode);
            }
        });

    }

    /**
     * Splits a name so its last 10 characters are separate. For example, "holiday_video.mp4" (17
     * characters) gives "holiday" and "_video.mp4". A name of 10 characters or fewer stays whole
     * in the first part, with "" as the second.
     */
    private String[] splitName(String oriName) {
        String[] result = new String[]{"", ""};
        if (oriName.length() > 10) {
            result[0] = oriName.substring(0, oriName.length() - 10);
            result[1] = oriName.substring(oriName.length() - 10);
        } else {
            result[0] = oriName;
            result[1] = "";
        }
        return result;
    }

    private String formatDate(String dateStr) {
        // Formatting and the handling of unparseable input are left to TimeUtil; only the
        // "yyyy-MM-dd" pattern is fixed here.
        String yyyyMMdd = TimeUtil.format(dateStr, "yyyy-MM-dd");
        return yyyyMMdd;
    }

    /**
     * Rows are built and appended to fileRows on the main thread, where the list is also read and
     * cleared, and the result is delivered on the main thread. A missing section is passed as null,
     * and buildFileRows treats it as empty. Exceptions thrown while building reach the subscriber's
     * onError.
     */
    private void processRspAsync(QueryDiskRsp rsp, Subscriber<Void> subscriber) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The four branches cover every null combination of the two sections, so exactly
                // one buildFileRows call runs per response.
                if (rsp.getDiskResult.catalogList != null && rsp.getDiskResult.contentList != null) {
                    buildFileRows(rsp.getDiskResult.catalogList.catalogInfo, rsp.getDiskResult.contentList.contentInfo);
                } else if (rsp.getDiskResult.catalogList == null && rsp.getDiskResult.contentList == null) {
                    buildFileRows(null, null);
                } else if (rsp.getDiskResult.catalogList == null && rsp.getDiskResult.contentList != null) {
                    buildFileRows(null, rsp.getDiskResult.contentList.contentInfo);
                } else if (rsp.getDiskResult.catalogList != null && rsp.getDiskResult.contentList == null) {
                    buildFileRows(rsp.getDiskResult.catalogList.catalogInfo, null);
                }

                // onNext is signalled before onCompleted. The next-page subscriber already hides
                // its indicators on onNext, and both subscribers notify the view only on
                // onCompleted.
                subscriber.onNext(null);
                subscriber.onCompleted();


            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Appends one row per entry and returns the shared fileRows itself, not a new list. Catalogs
     * are consumed before contents: each pass takes a catalog while any remain, otherwise a
     * content. For example, 2 catalogs and 3 contents give infoCount 5; passes 1-2 take the
     * catalogs, passes 3-5 take the contents, and five rows are appended. rowCount and itemCount
     * are reset on each call, so they count only this batch.
     */
    private List<List<FileItem>> buildFileRows(List<QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo> catalogInfos, List<QueryDiskRsp.GetDiskResult.ContentList.ContentInfo> contentInfos) {
        {
            rowCount = 0;
            int originalRows = fileRows.size();
            itemCount = 0;
            int infoCount = 0;
            if (catalogInfos != null) {
                infoCount += catalogInfos.size();
            }
            if (contentInfos != null) {
                infoCount += contentInfos.size();
            }

            Iterator<QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo> catalogInfoIterator = null;
            Iterator<QueryDiskRsp.GetDiskResult.ContentList.ContentInfo> contentInfoIterator = null;

            if (catalogInfos != null) {
                catalogInfoIterator = catalogInfos.iterator();
            }
            if (contentInfos != null) {
                contentInfoIterator = contentInfos.iterator();
            }
            QueryDiskRsp.GetDiskResult.ContentList.ContentInfo contentInfo = null;
            QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo catalogInfo = null;
            // Download state is looked up through this per-call DbLogic, not the lazily created
            // field.
            DbLogic dbLogic = new DbLogic();
            for (int i = 0; i < infoCount; i++) {
                if (catalogInfoIterator != null && catalogInfoIterator.hasNext()) {
                    catalogInfo = catalogInfoIterator.next();
                } else {
                    catalogInfo = null;
                }
                // A content entry is taken only when no catalog was taken in this pass; this keeps
                // the catalogs-first order and consumes exactly one entry per pass.
                if (catalogInfo == null && contentInfoIterator != null && contentInfoIterator.hasNext()) {
                    contentInfo = contentInfoIterator.next();
                } else {
                    contentInfo = null;
                }

                if (catalogInfo != null || contentInfo != null) {
                    itemCount++;
                    // The value is -1 while fileRows is empty, but it is only read in the else
                    // branch, where at least one row exists.
                    int rowOffset = fileRows.size() - 1;
                    if (fileRows.isEmpty()) { //初次分行
                        List<FileItem> row = new ArrayList<>();
                        FileItem item = new FileItem();
                        if (catalogInfo != null) {
                            item.cloudCatalogInfo = catalogInfo;
                            String oriName = catalogInfo.catalogName;
                            item.fullName = oriName;
                            // ellipsizeName returns null for short names, so ellipsizedName can be
                            // null and the display text then has to come from fullName.
                            item.ellipsizedName = ellipsizeName(oriName);
                            item.lastUpdateTime = formatDate(catalogInfo.updateTime);
                            String[] splitNames = splitName(catalogInfo.catalogName);
                            if (!StringUtil.isEmpty(splitNames[0])) {
                                item.nameFirst = splitNames[0];
                            } else {
                                item.nameFirst = "";
                            }
                            if (!StringUtil.isEmpty(splitNames[1])) {
                                item.nameEnd = splitNames[1];
                            } else {
                                item.nameEnd = "";
                            }
                        } else if (contentInfo != null) {
                            // An entry counts as downloaded if any stored record for its contentID
                            // reports finished. Several records, or unfinished ones, do not change
                            // that.
                            List<DownloadInfoBean> list = dbLogic.findAllDownloadInfoByFileId(contentInfo.contentID);
                            boolean isDownloaded = false;
                            if (list != null && !list.isEmpty()) {
                                for (DownloadInfoBean infoBean : list) {
                                    if (infoBean.isFinished()) {
                                        isDownloaded = true;
                                        break;
                                    }
                                }
                            }
                            item.downloaded = isDownloaded;
                            item.cloudContent = contentInfo;
                            String oriName = contentInfo.contentName;
                            item.fullName = oriName;
                            item.ellipsizedName = ellipsizeName(oriName);
                            item.lastUpdateTime = formatDate(contentInfo.updateTime);
                            // contentSize must be a numeric string. A NumberFormatException from
                            // Long.parseLong aborts the whole batch and reaches the page
                            // subscriber's onError, with the rows already appended kept.
                            item.contentSize = (formatFileSize(Long.parseLong(contentInfo.contentSize)));
                            String[] splitNames = splitName(contentInfo.contentName);
                            if (!StringUtil.isEmpty(splitNames[0])) {
                                item.nameFirst = splitNames[0];
                            } else {
                                item.nameFirst = "";
                            }
                            if (!StringUtil.isEmpty(splitNames[1])) {
                                item.nameEnd = splitNames[1];
                            } else {
                                item.nameEnd = "";
                            }
                        }
                        row.add(item);
                        fileRows.add(row);
                        rowCount++;
                    } else {//非首次分行
                        List<FileItem> lastRow = fileRows.get(rowOffset);
                        // Only an empty last row can take an appended item; since every row
                        // created here starts with one item, each new entry normally goes to the
                        // new-row branch below.
                        if (lastRow != null && lastRow.size() < 1) { //最后一行不满1个ITEM，追加
                            FileItem item = new FileItem();
                            if (catalogInfo != null) {
                                item.cloudCatalogInfo = catalogInfo;
                                String oriName = catalogInfo.catalogName;
                                item.fullName = oriName;
                                item.ellipsizedName = ellipsizeName(oriName);
                                item.lastUpdateTime = formatDate(catalogInfo.updateTime);
                                String[] splitNames = splitName(catalogInfo.catalogName);
                                if (!StringUtil.isEmpty(splitNames[0])) {
                                    item.nameFirst = splitNames[0];
                                } else {
                                    item.nameFirst = "";
                                }
                                if (!StringUtil.isEmpty(splitNames[1])) {
                                    item.nameEnd = splitNames[1];
                                } else {
                                    item.nameEnd = "";
                                }
                            } else if (contentInfo != null) {
                                List<DownloadInfoBean> list = dbLogic.findAllDownloadInfoByFileId(contentInfo.contentID);
                                boolean isDownloaded = false;
                                if (list != null && !list.isEmpty()) {
                                    for (DownloadInfoBean infoBean : list) {
                                        if (infoBean.isFinished()) {
                                            isDownloaded = true;
                                            break;
                                        }
                                    }
                                }
                                item.downloaded = isDownloaded;
                                item.cloudContent = contentInfo;
                                String oriName = contentInfo.contentName;
                                item.fullName = oriName;
                                item.ellipsizedName = ellipsizeName(oriName);
                                item.lastUpdateTime = formatDate(contentInfo.updateTime);
                                item.contentSize = (formatFileSize(Long.parseLong(contentInfo.contentSize)));
                                String[] splitNames = splitName(contentInfo.contentName);
                                if (!StringUtil.isEmpty(splitNames[0])) {
                                    item.nameFirst = splitNames[0];
                                } else {
                                    item.nameFirst = "";
                                }
                                if (!StringUtil.isEmpty(splitNames[1])) {
                                    item.nameEnd = splitNames[1];
                                } else {
                                    item.nameEnd = "";
                                }
                            }
                            lastRow.add(item);
                        } else {
                            // The new-row branch fills the item exactly as the first-row branch
                            // does; only where the row comes from differs.
                            List<FileItem> newRow = new ArrayList<>();
                            FileItem item = new FileItem();
                            if (catalogInfo != null) {
                                item.cloudCatalogInfo = catalogInfo;
                                String oriName = catalogInfo.catalogName;
                                item.fullName = oriName;
                                item.ellipsizedName = ellipsizeName(oriName);
                                item.lastUpdateTime = formatDate(catalogInfo.updateTime);
                                String[] splitNames = splitName(catalogInfo.catalogName);
                                if (!StringUtil.isEmpty(splitNames[0])) {
                                    item.nameFirst = splitNames[0];
                                } else {
                                    item.nameFirst = "";
                                }
                                if (!StringUtil.isEmpty(splitNames[1])) {
                                    item.nameEnd = splitNames[1];
                                } else {
                                    item.nameEnd = "";
                                }
                            } else if (contentInfo != null) {
                                List<DownloadInfoBean> list = dbLogic.findAllDownloadInfoByFileId(contentInfo.contentID);
                                boolean isDownloaded = false;
                                if (list != null && !list.isEmpty()) {
                                    for (DownloadInfoBean infoBean : list) {
                                        if (infoBean.isFinished()) {
                                            isDownloaded = true;
                                            break;
                                        }
                                    }
                                }
                                item.downloaded = isDownloaded;
                                item.cloudContent = contentInfo;
                                String oriName = contentInfo.contentName;
                                item.fullName = oriName;
                                item.ellipsizedName = ellipsizeName(oriName);
                                item.lastUpdateTime = formatDate(contentInfo.updateTime);
                                item.contentSize = (formatFileSize(Long.parseLong(contentInfo.contentSize)));
                                String[] splitNames = splitName(contentInfo.contentName);
                                if (!StringUtil.isEmpty(splitNames[0])) {
                                    item.nameFirst = splitNames[0];
                                } else {
                                    item.nameFirst = "";
                                }
                                if (!StringUtil.isEmpty(splitNames[1])) {
                                    item.nameEnd = splitNames[1];
                                } else {
                                    item.nameEnd = "";
                                }
                            }
                            newRow.add(item);
                            fileRows.add(newRow);
                            rowCount++;
                        }
                    }
                }
            }
            return fileRows;
        }

    }

    private String formatFileSize(long size) {
        // The display text for the byte count comes from FileSizeUtil.
        return FileSizeUtil.formetFileSize(size);
    }

    /**
     * Shortens a name to its first 6 characters plus "..." when the last dot is past index 6, or
     * when there is no dot and the name is longer than 6; otherwise it returns null. For example,
     * "vacation.jpg" (dot at 8) gives "vacati...", "photo.jpg" (dot at 5) gives null, and
     * "README_FILE" gives "README...". The extension is never kept.
     */
    private String ellipsizeName(String oriName) {
        String result = null;
        int lastDotInt = oriName.lastIndexOf(".");
        if (lastDotInt > 6 || (lastDotInt == -1 && oriName.length() > 6)) {
            result = oriName.substring(0, 6) + "...";
        }
        return result;
    }

    /**
     * Returns the live list rather than a copy, so rows appended by later pages appear in it, and
     * clearing in getFirstPageData empties what the caller holds.
     */
    @Override
    public List<List<FileItem>> getAllQueriedFileData() {
        return fileRows;
    }

    @Override
    public boolean isEmptyData() {
        return fileRows.isEmpty();
    }

    /**
     * Always false, whatever page has been loaded.
     */
    @Override
    public boolean isFirstPage() {
        return false;
    }

    /**
     * Stops every download, then on an io thread measures the cache, clears application data and
     * returns the size measured before clearing. The view receives that size on the main thread
     * through clearCacheSuccess.
     */
    @Override
    public void cleanup() {
        if (downloadManager != null) {
            downloadManager.stopAll();
        }
        final Context appContext = CaiyunBootApplication.getAppContext();
        //启动清除
        Observable.just(appContext.getString(R.string.person_clean_cache_procesing)).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                try {
                    // Waits 1.5 s before measuring. An interruption is only printed, and the
                    // measuring and clearing still run.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String cacheSizeStr = getCacheSize();
                ClearCacheUtil.cleanApplicationData(appContext);
                return cacheSizeStr;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        view.clearCacheSuccess(s);
                    }
                });
    }

    /**
     * Resets paging to page 1, range 1..198 and pageSize 198, and empties fileRows before any
     * request, so the view sees no rows until the new listing arrives.
     */
    @Override
    public void getFirstPageData(String catalogId) {
        pageCount = 0;
        currentPage = 1;
        pageSize = 198;
        startIndex = 1;
        endIndex = 198;
        if (fileRows != null && fileRows.size() > 0) {
            fileRows.clear();
        }
        // catalogId must not be null, since equals is called on it.
        if (catalogId.equals("root")) {
            view.showLoading();
            // The saved int is keyed by account, family cloud id, a fixed fragment tag and the
            // catalog id, and defaults to 0. It is copied below to the key of the folder that is
            // actually loaded.
            int originVaule = SharedPrefManager.getInt(CommonUtil.getCommonAccountInfo().account + CommonUtil.getFamilyCloudId() + "CaiyunFileFragment" + catalogId, 0);
            model.getFilesInCatalog(catalogId, startIndex, endIndex, new RxSubscribe<QueryDiskRsp>() {
                @Override
                protected void _onNext(QueryDiskRsp rsp) {
                    if (rsp != null) {
                        if (Constant.HTTP_RESULT_CODE_OK.equals(rsp.resultCode)) {
                            //获取文件夹id
                            boolean folderFound = false;
                            // The loop condition re-checks catalogList for null, so a response
                            // with no catalogs ends the loop at once and falls through to the
                            // not-found failure.
                            for (int i = 0; rsp.getDiskResult.catalogList != null && i < rsp.getDiskResult.catalogList.catalogInfo.size(); i++) {
                                if (rsp.getDiskResult.catalogList.catalogInfo.get(i).catalogName.equals("我的文件夹")) {
                                    folderFound = true;
                                    //保存上次位置
                                    SharedPrefManager.putInt(CommonUtil.getCommonAccountInfo().account + CommonUtil.getFamilyCloudId() + "CaiyunFileFragment" + rsp.getDiskResult.catalogList.catalogInfo.get(i).catalogID, originVaule);
                                    // Every catalog with the fixed name triggers its own
                                    // getDisData, because the loop continues after a match.
                                    getDisData(rsp.getDiskResult.catalogList.catalogInfo.get(i).catalogID);
                                }

                            }
                            if (!folderFound) {
                                view.onFirstPageFail(rsp.resultCode);
                            }
                        } else {
                            view.onFirstPageFail(rsp.resultCode);
                        }
                    } else {
                        view.onFirstPageFail("");
                    }
                }

                @Override
                protected void _onError(String reasonCode) {
                    view.onFirstPageFail(reasonCode);
                }
            });
        } else {
            getDisData(catalogId);
        }
    }

    /**
     * Two gates come before any request. First, if the position did not advance and is not among
     * the last two rows, it is only recorded. For example, with totalRows 20 and a previous
     * position of 10, position 9 returns because 9 < 18, while position 19 passes. Second, a
     * request needs more pages left, none in flight, and rowPosition at the last index of
     * fileRows.
     */
    @Override
    public void getNextPageData(int totalRows, int rowPosition) {
        Log.e("rowPosition", rowPosition + "");
        if (lastRowPosition >= rowPosition && rowPosition < (totalRows - 2)) { //防抖动
            lastRowPosition = rowPosition;
            return; // 用户向上滑或者正常滑动时App不请求数据
        }
        lastRowPosition = rowPosition;
        if (!(currentPage < pageCount) ||
                isLoadingMore || (rowPosition + 0) < (fileRows.size() - 1)) {
            // Shows "load_over" when all pages are loaded; otherwise it clears the state text.
            if (currentPage >= pageCount) {
                view.showTvState("load_over");
            } else {
                view.hideTvState();
            }
            return; // 未到达最后一行时即使服务器还有更多的数据App也不请求
        }
        isLoadingMore = true;
        // The next range follows on from endIndex; for example, endIndex 198 requests 199..396.
        // startIndex and endIndex only advance after an OK response, so a failed request repeats
        // the same range next time.
        final int tempStartIndex = endIndex + 1;
        final int tempEndIndex = endIndex + pageSize;
        view.showLoading();
        model.getFilesInCatalog(currentCatalogId, tempStartIndex, tempEndIndex, new RxSubscribeWithCommonHandler<QueryDiskRsp>(context) {
            @Override
            protected void _onNext(QueryDiskRsp rsp) {
                isLoadingMore = false;
                if (rsp != null) {
                    if (Constant.HTTP_RESULT_CODE_OK.equals(rsp.resultCode)) {
                        // The page counter and range advance before rows are built, so a later
                        // row-building error does not roll them back.
                        currentPage++;
                        startIndex = endIndex + 1;
                        endIndex += pageSize;
                        //解析数据
                        processRspAsync(rsp, new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                view.onPageDataGet();
                                view.hideLoading();
                                view.hideTvState();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                view.hideLoading();
                                view.showTvState("load_error");
                            }

                            @Override
                            public void onNext(Void aVoid) {
                                // This runs before onCompleted, so the loading indicator and state
                                // text are hidden as soon as the rows are built.
                                view.hideLoading();
                                view.hideTvState();
                            }
                        });
                    } else {
                        view.hideLoading();
                        view.showTvState("load_error");
                    }
                } else {
                    view.hideLoading();
                    view.showTvState("load_error");
                }
            }

            @Override
            protected void _onError(String reasonCode) {
                isLoadingMore = false;
                view.hideLoading();
                view.showTvState("load_error");
            }
        });
    }

    @Override
    public FileItem getItemInPosition(int[] location) {
        FileItem result = null;
        try {
            result = fileRows.get(location[0]).get(location[1]);
        } catch (Exception e) {

        }
        return result;
    }


    @Override
    public void getDownloadFileUrl(final FileItem fileItem, final String contentId, final String contentName) {
        view.showLoading();
        QueryDownloadUrlReq downloadUrlReq = new QueryDownloadUrlReq();
        downloadUrlReq.MSISDN = CommonUtil.getAccountCloud();
        downloadUrlReq.contentID = contentId;
        downloadUrlReq.OwnerMSISDN = CommonUtil.getAccountCloud();
        downloadUrlReq.entryShareCatalogID = "";
        downloadUrlReq.operation = 0;
        downloadUrlReq.fileVersion = -1;
        downloadUrlReq.path = "";
        model.getDownloadFileUrl(downloadUrlReq, new RxSubscribeWithCommonHandler<QueryDownloadUrlRsp>(context) {
            @Override
            protected void _onNext(QueryDownloadUrlRsp queryDownloadUrlRsp) {
                if (Constant.HTTP_RESULT_CODE_OK.equals(queryDownloadUrlRsp.resultCode)) {
                    fileItem.markUrlGet();
                    // hideLoading is not called on this branch; only the failure branches call it.
                    view.onGetDownloadUrlSuccess(fileItem, queryDownloadUrlRsp.String, contentId, contentName);
                } else if ("9149".equals(queryDownloadUrlRsp.resultCode)) {//该文件已不存在
                    ToastUtils.show(R.string.str_file_not_exist_fail);
                    view.onDownloadFailed();
                    fileItem.markNotStart();
                    view.hideLoading();
                } else {
                    ToastUtils.show(R.string.str_get_file_url_fail);
                    view.onDownloadFailed();
                    fileItem.markNotStart();
                    view.hideLoading();
                }

            }

            @Override
            protected void _onError(String reasonCode) {
                ToastUtils.show(R.string.str_file_net_error);
                view.onDownloadFailed();
                fileItem.markNotStart();
                view.hideLoading();
            }
        });
    }

    @Override
    public void getFileWatchUrl(FileItem fileItem) {
    }

    @Override
    public void download(final String downloadUrl, final String id, final String name, DownloadListener downloadListener) {
        if (CommonUtil.isProxyExist()) {
            TvLogger.d("isProxyExist", "CaiyunFilePresenter download :proxy");
            downloadManager.execute(id, name, downloadUrl, DownLoadConfig.getDownLoadConfig().getLocalFilePath(), CommonUtil.getProxy(), downloadListener);
        } else {
            TvLogger.d("isProxyExist", "CaiyunFilePresenter download :null");
            downloadManager.execute(id, name, downloadUrl, DownLoadConfig.getDownLoadConfig().getLocalFilePath(), null, downloadListener);

        }
    }

    @Override
    public void cancelDownload(FileItem fileItem) {
        QueryDiskRsp.GetDiskResult.ContentList.ContentInfo info = fileItem.cloudContent;
        downloadManager.stopTask(info.contentID);
        if (dbLogic == null) {
            dbLogic = new DbLogic();
        }
        dbLogic.deleteAllDownloadInfoByFileId(info.contentID);
        FileUtils.deleteSameFiles(Constant.Path.FILE_DOWNLOAD_PATH,info.contentName);
        fileItem.resetDownloadState();
    }

}
