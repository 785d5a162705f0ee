/*
 * Downloads from the given URL into the fixed path X5Util.FILE_X5_PATH_ALL through DownloadRequest
 * when storage permission is granted. Otherwise it reports the failure code "notPermissions" to
 * the callback at once.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.X5Util;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadRequest;

import java.io.File;

public class DownLoadTBSX5Model {
    private Context context;
    private String url = "";
    /**
     * The target path is fixed by the class and cannot be set by the caller; only the URL varies
     * between instances.
     */
    private String filePath= X5Util.FILE_X5_PATH_ALL;
    public DownLoadTBSX5Model(Context con,String url){
        context = con;
        this.url = url;
    }
    public void startDownload(DownloadCallback callback){
        if(CommonUtil.isHasStoragePermissions(context)){
            DownloadRequest.download(url,new File(filePath), callback);
        }else{
            callback.onFailure("notPermissions");
        }

    }
}
