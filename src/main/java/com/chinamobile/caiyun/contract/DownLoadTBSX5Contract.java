/*
 * Contract for downloading and installing a component update. The presenter can start with or
 * without a DownloadCallback, and the view gets progress as position and length, completion,
 * failure codes, a dialog and an install step.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface DownLoadTBSX5Contract {
    interface view extends BaseView{

        void onFailure(String code);

        void onProgress(int currentPosition,long length);

        void onDone();

        void showDialog(String content,String url);

        void installApk();

        void onUpdateStart();
    }

    interface presenter extends BasePresenter{

        void startDownload();

        void startDownload(DownloadCallback callback);
    }
}
