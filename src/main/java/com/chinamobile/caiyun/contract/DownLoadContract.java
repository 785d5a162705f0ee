/*
 * Contract for downloading a URL to a file path and installing an APK; the view is told of the
 * start, integer progress, success with the path, and failure.
 */
package com.chinamobile.caiyun.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface DownLoadContract {

    interface view extends BaseView{

        void downStart();

        void downloadProgress(int p);

        void downloadSuccess(String filePath);

        void downloadFail();

    }

    interface presenter extends BasePresenter{

        void startDownload(String url, String filePath);

        void cancel();

        void installApk(String savePath);
    }

}
