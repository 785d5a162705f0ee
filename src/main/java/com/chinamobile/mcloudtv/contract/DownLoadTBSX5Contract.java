/*
 * Pairs a download presenter with a view. The view reports start, progress with the file size,
 * failure text and completion, and it also handles APK install and a two-message dialog.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface DownLoadTBSX5Contract {

    interface view extends BaseView {
        /**
         * 开始下载
         */
        void onUpdateStart();

        /**
         * 下载状态
         *
         * @param progress progress
         * @param fileSize fileSize
         */
        void onProgress(int progress, long fileSize);

        /**
         * 下载失败
         *
         * @param failMessage failMessage
         */
        void onFailure(String failMessage);

        /**
         * 下载完成
         */
        void onDone();

        void installApk();

        void showDialog(String message1, String message2);
    }

    interface presenter extends BasePresenter {

        void startDownload();

        /**
         * An overload that also takes a DownloadCallback supplied by the caller.
         */
        void startDownload(DownloadCallback downloadCallback);
    }
}
