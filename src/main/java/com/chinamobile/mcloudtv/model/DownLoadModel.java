/*
 * Starts a file download into a given path after a storage-permission check, and keeps the latest
 * task so that it can be cancelled.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadTask;

import java.io.File;

public class DownLoadModel {
    private DownloadTask downloadTask;
    private Context context;

    public DownLoadModel(Context context) {
        this.context = context;
    }

    public void startDownload(DownloadCallback downloadCallback, String url, String savePath) {
        if (CommonUtil.isHasStoragePermissions(context)) {
            // Each start replaces the stored task, so cancel reaches only the most recent
            // download.
            downloadTask = new DownloadTask(url, new File(savePath), downloadCallback);
            downloadTask.execute();
        } else {
            // Without permission no task is created, and the callback gets the failure text
            // instead.
            downloadCallback.onFailure("notPermissions");
        }
    }

    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

}
