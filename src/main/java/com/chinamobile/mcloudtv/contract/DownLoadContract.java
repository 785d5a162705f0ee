/*
 * Pairs a presenter that downloads a URL to a file path, installs an APK from a path, or cancels,
 * with a view. The view is told of start, integer progress, the saved path, or failure.
 */
package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface DownLoadContract {

    interface view extends BaseView {
        void downStart();

        void downloadProgress(int progress);

        void downloadSuccess(String path);

        void downloadFail();
    }

    interface presenter extends BasePresenter {

        void startDownload(String url, String filePath);

        void installApk(String path);

        void cancel();
    }
}
