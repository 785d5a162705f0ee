/*
 * Downloads one URL, given at construction, to a fixed path taken from X5Util, after a
 * storage-permission check.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.caiyun.utils.X5Util;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadRequest;

import java.io.File;

public class DownLoadTBSX5Model {
    private Context context;
    private String url = "";
    private String savePath ="";

    public DownLoadTBSX5Model(Context context,String url) {
        this.context = context;
        this.url = url ;
        savePath = X5Util.FILE_X5_PATH_ALL;
    }

    public void startDownload(DownloadCallback downloadCallback) {
        if (CommonUtil.isHasStoragePermissions(context)) {
            // The download is started through a static request call and no handle is kept, so this
            // model offers no way to cancel it.
            DownloadRequest.download(url, new File(savePath), downloadCallback);
        } else {
            downloadCallback.onFailure("notPermissions");
        }
    }

}
