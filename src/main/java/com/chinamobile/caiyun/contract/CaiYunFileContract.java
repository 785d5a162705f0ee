/*
 * Defines the view and presenter for browsing a cloud folder page by page and for downloading or
 * playing its files. The presenter starts from the first page of a folder and then fetches further
 * pages from the range of visible items. It returns what it has fetched as a list of page lists
 * and can look up an item by an int array position. Download URLs, downloads, watch URLs and cache
 * size go through the presenter, and the results come back to the view as callbacks.
 */
package com.chinamobile.caiyun.contract;

import cn.weldabex.updownloadlib.download.DownloadListener;

import com.chinamobile.caiyun.bean.FileItem;
import com.chinamobile.caiyun.net.req.QueryDirFileReq;
import com.chinamobile.caiyun.net.rsp.QueryDirFileRsp;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface CaiYunFileContract {
    interface View extends BaseView {
        void getDirFileDataInfo(QueryDirFileRsp rsp);

        void onFirstPageFail(String message);

        void onPageDataGet();

        void showLoading();

        void hideLoading();

        void onDownloadFailed();

        void onGetDownloadUrlSuccess(FileItem item , String urlString, String albumId, String photoId);

        void onFileWatchUrlSuccess(String[] files);

        void onFileWatchUrlFailed();

        void showTvState(String procedureCode);

        void hideTvState();

        void clearCacheSuccess(String msg);
    }

    /**
     * Unlike the view, this presenter does not extend BasePresenter.
     */
    interface Presenter {
        /**
         * 分页获取数据
         *
         * @param req
         */
        void getDirFileData(QueryDirFileReq req);

        /**
         * 从头开始请求数据
         *
         * @param folderId
         */
        void getFirstPageData(String folderId);

        /**
         * 停止之前请求，并获取下一页
         *
         * @param firstItemPosition
         * @param lastItemPosition
         */
        void getNextPageData(int firstItemPosition, int lastItemPosition);

        /**
         * 是否第一页
         *
         * @return
         */
        boolean isFirstPage();

        void cleanup();

        boolean isEmptyData();

        List<List<FileItem>> getAllQueriedFileData();

        FileItem getItemInPosition(int[] position);


        void getDownloadFileUrl(FileItem item,String photoId, String iParentId);

        void download(String url, String filePath, String fileName, DownloadListener listener);

        void cancelDownload(FileItem item);

        String getCacheSize();

        void getFileWatchUrl( FileItem item);
    }
}
