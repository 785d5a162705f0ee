/*
 * Pre-downloads the X5 web core through DownLoadTBSX5Model and, once the core file is present,
 * initialises it through X5Util. One DownloadRetryCallback instance handles every attempt and
 * treats a failure and a completed download with no file alike: delete whatever sits at the X5
 * path and start again. The retry counter is never reset, so one presenter makes at most five
 * download attempts in total.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.caiyun.utils.X5Util;
import com.chinamobile.mcloudtv.contract.DownLoadTBSX5Contract;
import com.chinamobile.mcloudtv.model.DownLoadTBSX5Model;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 预下载X5内核，失败时重试
 */
public class DownLoadTBSX5Presenter implements DownLoadTBSX5Contract.presenter{
    private Context context;
    private final DownLoadTBSX5Presenter.DownloadRetryCallback callback;
    private DownLoadTBSX5Model model;
    /**
     * Shared by both retry paths; with the "<= 4" check, misses 1 to 4 each start a new attempt
     * and miss 5 ends the chain.
     */
    private int retryCount = 0;
    private String url;

    public DownLoadTBSX5Presenter(Context context,String url) {
        this.context = context;
        this.url = url;
        callback = new DownLoadTBSX5Presenter.DownloadRetryCallback();
        model = new DownLoadTBSX5Model(context,this.url);
    }

    @Override
    public void startDownload() {
        model.startDownload(callback);
    }

    @Override
    public void startDownload(DownloadCallback downloadCallback) {

    }

    class DownloadRetryCallback implements DownloadCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int percent, long speed) {

        }

        @Override
        public void onDone() {
            // Success is judged by a file existing at X5Util.FILE_X5_PATH_ALL, not by onDone
            // alone.
            if(FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)) {
                X5Util.initX5Tabs(context);
                X5Util.preinitX5WebCore(context);            //预先启动X5核心
                TvLogger.d("DownLoadTBSX5Presenter", "onDone");
            } else {
                retryCount++;
                if (retryCount <= 4) {
                    // Removes the leftover file first so the next attempt starts from an empty
                    // path.
                    FilesUtil.delete(X5Util.FILE_X5_PATH_ALL);
                    model.startDownload(callback);
                }
            }
        }

        @Override
        public void onFailure(String errorMess) {
            retryCount++;
            if (retryCount <= 4) {
                FilesUtil.delete(X5Util.FILE_X5_PATH_ALL);
                model.startDownload(callback);
            }
        }
    }

}
