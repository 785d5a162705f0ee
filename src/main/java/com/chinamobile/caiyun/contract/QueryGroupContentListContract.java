/*
 * Declares the contract for browsing a shared group's files. The Presenter runs paged list
 * queries, directory file queries, download-URL and watch-URL lookups, downloads and cache-size
 * reads. The View receives the matching success and failure callbacks, plus loading, status-text
 * and no-network signals. Unlike View, Presenter extends no base interface. Queried files come
 * back as a list of lists, and getItemInPosition takes an int array, so an item is addressed by
 * more than one index.
 */
package com.chinamobile.caiyun.contract;

import cn.weldabex.updownloadlib.download.DownloadListener;

import com.chinamobile.caiyun.bean.FileItemShareGroup;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.QueryDirFileReq;
import com.chinamobile.caiyun.net.rsp.QueryDirFileRsp;
import com.chinamobile.caiyun.net.rsp.QueryGroupContentListRsp;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface QueryGroupContentListContract {
    interface View extends BaseView{
        void showLoading();
        void hideLoading();
        void showTvState(String text);
        void hideTvState();
        void queryGroupContentListSuccess(QueryGroupContentListRsp rsp);
        void queryGroupContentListFail(String message);
        void getDirFileDataInfo(QueryDirFileRsp queryDirFileRsp);
        void onGetDownloadUrlSuccess(FileItemShareGroup file,String fileId,String groupId,String groupBizUserId);
        void onDownloadFailed();
        void onFileWatchUrlSuccess(String[] url);
        void onFileWatchUrlFailed();
        void clearCacheSuccess(String message);
        void onPageDataGet();
        void onFirstPageFail(String message);
        void showNoNet();
    }

    interface Presenter{
        /**
         * All thirteen arguments are positional, and seven of them are adjacent ints from
         * filterType through endPK, so swapping two of them still compiles.
         */
        void queryGroupContentList(int pageNum, int pageSize,
                                   AccountInfo accountInfo, String catalogType,
                                   String catalogID, String sortrule, int filterType,
                                   int orderBy, int contentIDs, int contentType,
                                   int contentSuffix, int startPK, int endPK);

        void getDirFileData(QueryDirFileReq queryDirFileReq);
        List<List<FileItemShareGroup>> getAllQueriedFileData();
        void getDownloadFileUrl(FileItemShareGroup file,String fileId,String groupId,String groupBizUserId);
        void download(String filePath,String fileName,String saveClass,
                      DownloadListener downloadListener);
        void cancelDownload(FileItemShareGroup file);

        void getFileWatchUrl(FileItemShareGroup file,String groupBizUserId);
        String getCacheSize();
        void getNextPageData(int pageNum,int pageSize);
        void getFirstPageData(String catalogID);
        void cleanup();
        boolean isFirstPage();
        boolean isEmptyData();
        /**
         * The array holds the indexes into the nested list that getAllQueriedFileData returns.
         */
        FileItemShareGroup getItemInPosition(int[] position);
    }
}
