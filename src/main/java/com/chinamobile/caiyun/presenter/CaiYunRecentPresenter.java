/*
 * Presenter for the recent-files screen: it asks the model for recently changed cloud files,
 * flattens the day/type/item response on a computation thread, and marks each file as downloaded
 * if the local download database holds a finished record for it. The flat list is then grouped
 * into date rows on the main thread and appended to recentInItems, which getItemInPosition and
 * getAllQueriedFileData read from. It also fetches download URLs, starts and cancels downloads
 * through the shared DownloadManager, and clears the app cache. Every view callback is delivered
 * on the main thread.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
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
import com.chinamobile.caiyun.bean.RecentInItem;
import com.chinamobile.caiyun.contract.CaiYunRecentCaontract;
import com.chinamobile.caiyun.model.CaiYunRecentModel;
import com.chinamobile.caiyun.net.req.QueryDownloadUrlReq;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.caiyun.net.rsp.QueryDownloadUrlRsp;
import com.chinamobile.caiyun.net.rsp.QueryRecentRsp;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.DataUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CaiYunRecentPresenter implements CaiYunRecentCaontract.presenter {

    private Context context;
    /**
     * groupByDate sets this to the last row index before a batch is appended, so it is -1 when the
     * list was empty before the batch.
     */
    private int needUpdateStart;// 需要刷新的起始行
    private int needUpdateCount;// 需要刷新的行数
    /**
     * Counts only the files in the most recent batch, not the whole list.
     */
    private int itemCount;// 列表中item个数
    private CaiYunRecentCaontract.view view;
    private CaiYunRecentModel model;
    private DownloadManager downloadManager = DownloadManager.getInstance();
    private DbLogic dbLogic;
    /**
     * Date rows built up across pages; only groupByDate appends to it, and nothing in this class
     * clears it.
     */
    private List<RecentInItem> recentInItems = new ArrayList<>();

    public CaiYunRecentPresenter(Context context, CaiYunRecentCaontract.view view) {
        this.context = context;
        this.view = view;
        model = new CaiYunRecentModel();
    }


    @Override
    public void cancelDownload(QryRecentContentInfo item) {
        // The running task is stopped before its database records and any same-named files in the
        // download folder are deleted.
        downloadManager.stopTask(item.contentID);
        // Created lazily and kept for later cancellations.
        if (dbLogic == null) {
            dbLogic = new DbLogic();
        }
        dbLogic.deleteAllDownloadInfoByFileId(item.contentID);
        FileUtils.deleteSameFiles(Constant.Path.FILE_DOWNLOAD_PATH, item.contentName);
        item.resetDownloadState();
    }

    @Override
    public void cleanup() {
        if (downloadManager != null) {
            downloadManager.stopAll();
        }
        final Context appContext = CaiyunBootApplication.getAppContext();
        // The resource string only starts the chain; map ignores it and returns the measured cache
        // size instead.
        Observable.just(appContext.getString(R.string.person_clean_cache_procesing))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The size is read before the data is cleaned, so the tip passed to the
                        // view is the amount that was freed.
                        String cacheSize = getCacheSize();
                        ClearCacheUtil.cleanApplicationData(appContext);
                        return cacheSize;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(final String tips) {
                view.clearCacheSuccess(tips);
            }
        });
    }

    @Override
    public void download(final String filePath, final String contentID, String newName, DownloadListener downloadListener) {
        // Both branches save into the configured local folder; a proxy is passed only when one
        // exists, otherwise null.
        if (CommonUtil.isProxyExist()) {
            downloadManager.execute(contentID, newName, filePath, DownLoadConfig.getDownLoadConfig().getLocalFilePath(),
                    CommonUtil.getProxy(), downloadListener);
        } else {
            downloadManager.execute(contentID, newName, filePath, DownLoadConfig.getDownLoadConfig().getLocalFilePath(),
                    null, downloadListener);
        }

    }

    @Override
    public List<RecentInItem> getAllQueriedFileData() {
        return recentInItems;
    }

    /**
     * 获取缓存大小
     *
     * @return 缓存的大小格式化后的字符串
     */
    @Override
    public String getCacheSize() {
        return DataUtil.formatSize(ClearCacheUtil.getCacheSize());
    }

    /**
     * 获取需要下载文件的URL
     *
     * @param filePath 文件cloudId(文件保存在云盘中的路径)
     */
    @Override
    public void getDownloadFileUrl(final QryRecentContentInfo item, final String filePath, final String newName) {
        // The same cloud account fills both MSISDN and OwnerMSISDN, and the cloud path is sent as
        // contentID.
        QueryDownloadUrlReq queryDownloadUrlReq = new QueryDownloadUrlReq();
        queryDownloadUrlReq.MSISDN = CommonUtil.getAccountCloud();
        queryDownloadUrlReq.contentID = filePath;
        queryDownloadUrlReq.OwnerMSISDN = CommonUtil.getAccountCloud();
        queryDownloadUrlReq.entryShareCatalogID = "";
        queryDownloadUrlReq.operation = 0;
        queryDownloadUrlReq.fileVersion = -1;
        queryDownloadUrlReq.path = "";
        this.model.getDownloadFileUrl(queryDownloadUrlReq, new RxSubscribeWithCommonHandler<QueryDownloadUrlRsp>(context) {
            @Override
            protected void _onError(String message) {
                ToastUtils.show(R.string.str_get_file_url_fail);
                view.onDownloadFailed();
                item.markNotStart();
            }

            @Override
            protected void _onNext(QueryDownloadUrlRsp rsp) {
                // Three outcomes: OK marks the URL as fetched and passes the URL to the view; 9149
                // shows its own toast and resets the item to not started; any other code shows the
                // generic failure toast and calls onDownloadFailed without changing the item's
                // state.
                if (Constant.HTTP_RESULT_CODE_OK.equals(rsp.resultCode)) {
                    item.markUrlGet();
                    view.onGetDownloadUrlSuccess(item, rsp.String, filePath, newName);
                } else if ("9149".equals(rsp.resultCode)) {
                    ToastUtils.show(R.string.str_file_not_exist_fail);
                    view.onDownloadFailed();
                    item.markNotStart();
                } else {
                    ToastUtils.show(R.string.str_get_file_url_fail);
                    view.onDownloadFailed();
                }
            }
        });
    }


    public int getItemCount() {
        return itemCount;
    }

    @Override
    public QryRecentContentInfo getItemInPosition(int[] position) {
        QryRecentContentInfo item;
        try {
            // position[0] picks the date row and position[1] the file within it; an out-of-range
            // index or a null array falls into the catch and gives null.
            item = recentInItems.get(position[0]).cloudContent.get(position[1]);
        } catch (Exception e) {
            item = null;
        }
        return item;
    }

    public int getNeedUpdateCount() {
        return needUpdateCount;
    }

    public int getNeedUpdateStart() {
        return needUpdateStart;
    }

    @Override
    public boolean isEmptyData() {
        return recentInItems.isEmpty();
    }

    /**
     * 查询一些类型的文件,暂定为显示最近一个月
     */
    @Override
    public void queryRecentInLatestMonth(final QueryRecentReq queryRecentReq) {
        // The time span comes from the caller's request; this method forwards it as is. A
        // transport error passes its message to loadDataFail, a null response passes an empty
        // string, and a non-OK code passes that code.
        model.QueryRecentInfo(queryRecentReq, new RxSubscribe<QueryRecentRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.e("_onError",message);
                view.loadDataFail(message);
            }

            @Override
            protected void _onNext(final QueryRecentRsp queryRecentRsp) {
                if (queryRecentRsp != null) {
                    TvLogger.i("TAG","QueryRecentRsp ="+queryRecentRsp.toXML());
                    if (Constant.HTTP_RESULT_CODE_OK.equals(queryRecentRsp.resultCode)) {
                        // Only an OK response reaches processRecentRsp; onCompleted fires once the
                        // new rows have been appended, so onPageDataGet can read the updated list.
                        processRecentRsp(queryRecentRsp, new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                view.onPageDataGet();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("ddd",e.getMessage());
                                view.loadDataFail(queryRecentRsp.resultCode);
                            }

                            @Override
                            public void onNext(Void aVoid) {
                            }
                        });

                    } else {
                        view.loadDataFail(queryRecentRsp.resultCode);
                    }
                } else {
                    view.loadDataFail("");
                }
            }
        });
    }

    private void processRecentRsp(final QueryRecentRsp rsp, final Subscriber<Void> resultSubscriber) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // With no day entries the subscriber still gets onNext and onCompleted, so the
                // view is told that the page loaded while the rows stay unchanged.
                if (rsp.qryResentChangeRsp != null && rsp.qryResentChangeRsp.items != null && rsp.qryResentChangeRsp.items.dayChangeInfo != null &&
                        rsp.qryResentChangeRsp.items.dayChangeInfo.size() > 0) {
                    final List<QryRecentContentInfo> list = new ArrayList<>();
                    // This runs on the computation scheduler, so the database lookups below stay
                    // off the main thread.
                    DbLogic dbLogic = new DbLogic();
                    for (int i = 0; i < rsp.qryResentChangeRsp.items.dayChangeInfo.size(); i++) {// 处理一天
                        for (int j = 0; j < rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.size(); j++) {// 处理一种类型的一天
                            for (int k = 0; k < rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                    .contentItems.contentItem.size(); k++) {// 某一天某一类型下的所有文件
                                final QryRecentContentInfo item = new QryRecentContentInfo();
                                item.contentID = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.contentID);
                                item.contentName = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.contentName);
                                item.contentSize = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.contentSize);
                                item.contentSuffix = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.contentSuffix);
                                item.contentType = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.contentType);
                                item.bigthumbnailURL = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.bigthumbnailURL);
                                item.presentURL = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.presentURL);
                                item.presentHURL = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.presentHURL);
                                item.presentLURL = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j)
                                        .contentItems.contentItem.get(k).contentInfo.presentLURL);
                                // Each file takes its upload time from the day it is listed under,
                                // not from its own content info.
                                item.uploadTime = StringUtil.toValidateString(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).date);
                                List<DownloadInfoBean> downloadInfoBeen = dbLogic.findAllDownloadInfoByFileId(item.contentID);
                                // A file counts as downloaded if any of its records is finished;
                                // no records, or only unfinished ones, leave it false.
                                boolean downloaded = false;
                                if (downloadInfoBeen != null && !downloadInfoBeen.isEmpty()) {
                                    for (DownloadInfoBean downloadInfoBean : downloadInfoBeen) {
                                        if (downloadInfoBean.isFinished()) {
                                            downloaded = true;
                                            break;
                                        }
                                    }
                                }
                                item.downloaded = downloaded;
                                item.fullName = item.contentName;
                                item.ellipsizedName = ellipsize(item.fullName);
                                list.add(item);
                                Log.e("werwer","rrtt");
                            }
                        }
                    }
                    Log.e("rrrr","qwe");
                    // Grouping is moved to the main thread so that recentInItems is changed only
                    // there; the outer subscriber is completed after the rows are added.
                    Observable.just(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<Iterable<QryRecentContentInfo>>() {
                        @Override
                        protected void _onNext(Iterable<QryRecentContentInfo> queryAllFilesBeanCloudcontents) {
                            groupByDate(queryAllFilesBeanCloudcontents);
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }

                        @Override
                        protected void _onError(String message) {
                        }
                    });
                }else{
                    Log.e("ddd","qwe");
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }

            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * Files go to the last row when it has the same formatted date and fewer than 6 entries;
     * otherwise a new row starts. A row that continues a date has newGroupDate false and no
     * originalDate. Example on an empty list with 8 files dated 20200105: row 0 gets 6 files with
     * newGroupDate true, row 1 gets 2, needUpdateStart is -1, needUpdateCount is 2 and itemCount
     * is 8. The first file of a batch is compared with the last row of the previous batch, so a
     * date group can carry on across pages.
     */
    private List<RecentInItem> groupByDate(Iterable<QryRecentContentInfo> items) {
        needUpdateCount = 0;
        needUpdateStart = recentInItems.size() - 1;
        itemCount = 0;
        for (QryRecentContentInfo item : items) {
            itemCount++;
            String date = "";
            if (!StringUtil.isEmpty(item.uploadTime)) {
                date = item.uploadTime;
            }
            SimpleDateFormat uploadDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date uploadDate = null;
            String groupDate = "";
            try {
                // An empty or unparsable date throws ParseException, and the file is grouped under
                // "unknown".
                uploadDate = uploadDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                groupDate = "unknown";
            }
            if (uploadDate != null) {
                SimpleDateFormat groupDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                groupDateFormat.applyPattern("yyyy年MM月dd日");
                groupDate = groupDateFormat.format(uploadDate);
            }
            int lastItem = recentInItems.size() - 1;
            if (recentInItems.isEmpty() || !groupDate.equals(recentInItems.get(lastItem).groupDate)) {
                RecentInItem recentInItem = new RecentInItem();
                recentInItem.newGroupDate = true;
                recentInItem.originalDate = date;
                recentInItem.groupDate = groupDate;
                recentInItem.cloudContent = new ArrayList<>();
                recentInItem.cloudContent.add(item);
                recentInItems.add(recentInItem);
                needUpdateCount++;
            } else {
                RecentInItem groupInfo = recentInItems.get(lastItem);
                if (groupInfo != null && groupInfo.cloudContent != null && groupInfo.cloudContent.size() < 6) {
                    recentInItems.get(lastItem).cloudContent.add(item);
                } else {
                    RecentInItem recentInItem = new RecentInItem();
                    recentInItem.newGroupDate = false;
                    recentInItem.groupDate = groupDate;
                    recentInItem.cloudContent = new ArrayList<>();
                    recentInItem.cloudContent.add(item);
                    recentInItems.add(recentInItem);
                    needUpdateCount++;
                }
            }
        }

        return recentInItems;
    }

    /**
     * Returns null when a dot sits at index 6 or lower, or when there is no dot and the name has
     * at most 6 characters; otherwise it keeps the first 6 characters and adds "...". Examples:
     * "a.txt" gives null, "holiday.jpg" (dot at 7) gives "holida...", and "photograph" gives
     * "photog...".
     */
    private String ellipsize(String fileName) {
        int i = fileName.lastIndexOf(".");
        if ((i <= 6) && ((i != -1) || (fileName.length() <= 6))) {
            return null;
        }
        return fileName.substring(0, 6) + "...";
    }

}
