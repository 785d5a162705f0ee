/*
 * Downloads an APK through DownLoadModel, relays start, progress and failure to the contract view,
 * and installs the file once the download is done. On completion the install starts before the
 * view hears of success, and cancelling also deletes the file at Config.WPS_APK_PATH.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.contract.DownLoadContract;
import com.chinamobile.mcloudtv.model.DownLoadModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;

import java.io.File;

public class DownLoadPresenter implements DownLoadContract.presenter {

    private DownLoadContract.view view;
    private DownLoadModel model;
    private Context context;

    public DownLoadPresenter(DownLoadContract.view view, Context context) {
        this.view = view;
        this.context = context;
        model = new DownLoadModel(context);
    }

    @Override
    public void startDownload(String url, String savePath) {

        model.startDownload(new DownloadCallback() {
            @Override
            public void onStart() {
                view.downStart();
            }

            @Override
            public void onProgress(int percent, long speed) {
                // Only the percentage is passed on; the speed value is dropped.
                view.downloadProgress(percent);
            }

            @Override
            public void onDone() {
                File saveFile = new File(savePath);
                // Installs from the same savePath that was given to the model, then reports
                // success to the view with that path.
                installApk(savePath);
                view.downloadSuccess(savePath);
            }

            @Override
            public void onFailure(String errorMess) {
                view.downloadFail();
            }
        }, url, savePath);
    }

    @Override
    public void cancel() {
        model.cancel();
        // After stopping the model, removes the file at Config.WPS_APK_PATH.
        FilesUtil.deleteFile(new File(Config.WPS_APK_PATH), true);
    }

    @Override
    public void installApk(String savePath) {
        CommonUtil.installApk(context, savePath);
    }

}
