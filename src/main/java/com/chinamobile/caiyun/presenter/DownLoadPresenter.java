/*
 * Presenter that downloads and installs an APK: startDownload hands the model a callback that
 * passes start, progress and failure to the view and, when the download finishes, installs the
 * file and reports success. cancel stops the model and deletes the file at the configured WPS APK
 * path.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.base.Config;
import com.chinamobile.caiyun.contract.DownLoadContract;
import com.chinamobile.caiyun.model.DownLoadModel;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;

import java.io.File;

/**
 * @ClassName: DownLoadPresenter
 */
public class DownLoadPresenter implements DownLoadContract.presenter {

    private DownLoadModel model;
    private DownLoadContract.view view;
    private Context context;

    public DownLoadPresenter(DownLoadContract.view view, Context context) {
        this.view = view;
        this.context = context;
        model = new DownLoadModel(context);
    }

    @Override
    public void cancel() {
        model.cancel();
        // The second argument is passed to FilesUtil.deleteFile as true; its effect is defined by
        // that utility.
        FilesUtil.deleteFile(new File(Config.WPS_APK_PATH), true);
    }

    @Override
    public void installApk(String filePath) {
        CommonUtil.installApk(context, filePath);
    }

    @Override
    public void startDownload(final String apkPath, final String tencentDocApkPath) {
        model.startDownload(new DownloadCallback() {
            @Override
            public void onStart() {
                view.downStart();
            }

            @Override
            public void onDone() {
                // The install and the success report both use tencentDocApkPath, the second path
                // handed to the model.
                File file = new File(tencentDocApkPath);
                installApk(tencentDocApkPath);
                view.downloadSuccess(tencentDocApkPath);
            }

            @Override
            public void onProgress(int progress, long total) {
                view.downloadProgress(progress);
            }

            @Override
            public void onFailure(String error) {
                view.downloadFail();
            }
        }, apkPath, tencentDocApkPath);
    }
}
