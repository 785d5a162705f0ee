/*
 * Declares the presenter and view pair for a paged file list with online viewing and download. The
 * presenter loads a first page under a parent catalog id, then further pages by start and end
 * number, and returns every queried page as a list of lists. It also returns one FileItem for an
 * int array position and reports whether the list is on its first page or empty. File actions go
 * through watch URL and download URL requests, a download that reports to a DownloadListener,
 * cancellation, cache size and cleanup. The view receives page, URL, download, cache and loading
 * callbacks.
 */
package com.chinamobile.mcloudtv.contract;

import cn.weldabex.updownloadlib.download.DownloadListener;

import com.chinamobile.mcloudtv.bean.FileItem;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * [文件列表] <br>
 */

public interface FileContract {
    interface Presenter extends BasePresenter {
        /**
         * [获取首页数据]
         */
        void getFirstPageData(String parentCatalogID);

        /**
         * [获取下一页数据]
         */
        void getNextPageData(int startNumber, int endNumber);

        /**
         * [获取点选位置文件]
         */
        FileItem getItemInPosition(int[] position);

        /**
         * [文件是不是第一页]<br>
         */
        boolean isFirstPage();

        /**
         * [是否为空数据]<br>
         */
        boolean isEmptyData();


        /**
         * 获取所有查询到的数据<br>
         */
        List<List<FileItem>> getAllQueriedFileData();

        /**
         * 获取文件在线查看Url<br>
         *
         */
        void getFileWatchUrl(FileItem fileItem);

        void getDownloadFileUrl(FileItem fileItem, String fileName, String fileMd5);

        void download(String url, String savePath, String fileName, DownloadListener downloadListener);

        void cancelDownload(FileItem fileItem);

        String getCacheSize();

        void cleanup();
    }

    interface View extends BaseView {
        void onFirstPageFail(String appErrorMessage);

        void onPageDataGet();

        void showTvState(String message);

        void clearCacheSuccess(String message);

        void showLoading();

        void hideTvState();

        void onFileWatchUrlSuccess(String[] strings);

        void onFileWatchUrlFailed();

        void onGetDownloadUrlSuccess(FileItem fileItem, String savePath, String tempPath, String fileName);

        void onDownloadFailed();

        void hideLoading();
    }
}
