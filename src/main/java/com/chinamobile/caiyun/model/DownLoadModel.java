/*
 * Starts a file download with DownloadTask once storage permission is confirmed, and keeps the
 * last started task so that cancel can stop it.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadTask;

import java.io.File;

public class DownLoadModel {
    private Context context;
    /**
     * Holds the most recently started task. A new startDownload replaces it without cancelling the
     * earlier one, so cancel reaches only the latest task.
     */
    private DownloadTask task;

    public DownLoadModel(Context con){
        context = con;
    }

    public void cancel(){
        if(task != null){
            task.cancel(true);
        }
    }

    public void startDownload(DownloadCallback callback,String url,String filepath){
        if(CommonUtil.isHasStoragePermissions(context)){
            DownloadTask task = new DownloadTask(url,new File(filepath),callback);
            task.execute();
            this.task = task;
        }else{
            // Without permission no task is created, and the callback receives the failure code
            // "notPermissions" immediately.
            callback.onFailure("notPermissions");
        }
    }

}
