/*
 * Starts downloads as DownloadTask instances and remembers only the newest one, so setCannel
 * cancels just that one; an empty URL starts nothing and keeps the previous reference.
 */
package com.chinamobile.mcloudtv.utils.download;

import com.chinamobile.mcloudtv.utils.StringUtil;

import java.io.File;

public class DownloadRequest {

    private static DownloadTask currentTask;

    public static void download(
            String downloadUrl,  File file, DownloadCallback callback) {
        if (!StringUtil.isEmpty(downloadUrl)) {
            currentTask = new DownloadTask(downloadUrl, file, callback);
            currentTask.execute();
        }
    }
    public static void setCannel(){
    	if (currentTask != null) {
    		currentTask.cancel(true);
    	}
    }

}
