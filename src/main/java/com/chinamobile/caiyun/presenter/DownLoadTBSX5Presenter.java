/*
 * Presenter that downloads the X5 web core files through its model and retries after a failure. A
 * single RetryDownloadCallback, created in the constructor, is reused for every attempt. On
 * success it checks that the files exist at X5Util.FILE_X5_PATH_ALL and initialises X5; a missing
 * file is treated like a failure. Both paths share retryCount, which deletes what is already at
 * that path and restarts the download.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.contract.DownLoadTBSX5Contract;
import com.chinamobile.caiyun.model.DownLoadTBSX5Model;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.caiyun.utils.X5Util;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * @ClassName: DownLoadTBSX5Presenter
 */
public class DownLoadTBSX5Presenter implements DownLoadTBSX5Contract.presenter {

    /**
     * The same instance is passed to the model on every retry, so all attempts count toward one
     * retryCount.
     */
    private final DownLoadTBSX5Presenter.RetryDownloadCallback callback;
    /**
     * Never reset, so the retry limit covers the whole life of this presenter, not each call to
     * startDownload.
     */
    private int retryCount = 0;
    private Context context;
    private String downloadUrl;
    private DownLoadTBSX5Model model;

    public DownLoadTBSX5Presenter(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        callback = new RetryDownloadCallback();
        model = new DownLoadTBSX5Model(context, this.downloadUrl);
    }

    @Override
    public void startDownload() {
        model.startDownload(callback);
    }



    @Override
    public void startDownload(DownloadCallback callback) {

    }

    class RetryDownloadCallback implements DownloadCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onDone() {
            // A finished download is accepted only if the files are actually present at the
            // expected path.
            if (FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)) {
                X5Util.initX5Tabs(context);
                X5Util.preinitX5WebCore(context);
                TvLogger.d("DownLoadTBSX5Presenter", "onDone");
            } else {
                retryCount++;
                // The limit allows 4 retries after the first attempt, 5 attempts in all: the fifth
                // failure takes retryCount to 5 and no further download is started.
                if (retryCount <= 4) {
                    FilesUtil.delete(X5Util.FILE_X5_PATH_ALL);
                    model.startDownload(callback);
                }
            }
        }

        @Override
        public void onProgress(int progress, long total) {
        }

        @Override
        public void onFailure(String error) {
            retryCount++;
            if (retryCount <= 4) {
                // Leftover files are removed before the model is asked to download again.
                FilesUtil.delete(X5Util.FILE_X5_PATH_ALL);
                model.startDownload(callback);
            }
        }
    }
}
