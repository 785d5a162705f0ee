/*
 * Connects a VersionUpdataModel, built from the checked version response, to the update view. It
 * shows the version dialog, relays each download callback to the matching view method, and tells
 * the view to install once the model's install step calls back. The model and view are set only in
 * the constructor.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.contract.VersionUpdataContract;
import com.chinamobile.mcloudtv.model.VersionUpdataModel;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.view.VersionUpdataView;

/**
 * 版本更新核心业务
 */
public class VersionUpdataPresenter implements VersionUpdataContract.presenter {
    private VersionUpdataModel model;
 
    private VersionUpdataView view;
    
    /**
     * The model invokes this when its install step completes, and the presenter uses it to trigger
     * view.installApk.
     */
    public interface UpdataCallBack{
        void callBack();
    }
    
    @Override
    public void installApk(){
        model.installApk(new UpdataCallBack() {
            
            @Override
            public void callBack() {
                view.installApk();
            }
        });
    }
    
    /**
     * 是否强制更新
     */
    public boolean isForceupdate() {
        return model.isForceupdate();
    }

    public VersionUpdataPresenter(Context context, VersionUpdataView verUpdataView, CheckVersionRsp versionRsp) {
        model = new VersionUpdataModel(context, versionRsp);
        this.view = verUpdataView;
    }

    @Override
    public void setDialog() {
        // The version and description come from the response passed in at construction.
        view.showDialog(model.getVersion(), model.getDesc());
    }

    @Override
    public void startDownload() {
        model.startDownload(new DownloadCallback() {
            @Override
            public void onStart() {
                view.onUpdateStart();
            }
            
            @Override
            public void onProgress(int currProgress, long speed) {
                view.onProgress(currProgress, speed);
            }

            @Override
            public void onFailure(String errMsg) {
                view.onFailure(errMsg);
            }

            @Override
            public void onDone() {
                view.onDone();
            }
        });
    }

}
