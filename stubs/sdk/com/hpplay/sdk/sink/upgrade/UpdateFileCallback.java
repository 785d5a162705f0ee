// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Hands a finished module download back to Upgrade to be checked and unpacked.
package com.hpplay.sdk.sink.upgrade;

import com.hpplay.common2.asyncmanager.AsyncFileParameter;
import com.hpplay.common2.asyncmanager.AsyncFileRequestListener;
import com.hpplay.sdk.sink.bean.cloud.ModuleBean;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class UpdateFileCallback implements AsyncFileRequestListener {
    private static final String TAG = "UpdateFileCallback";
    private final Upgrade upgrade;
    private final ModuleBean bean;
    private final String downloadPath;
    private final String zipPath;
    private final String url;

    UpdateFileCallback(Upgrade upgrade, ModuleBean bean, String downloadPath, String zipPath, String url) {
        this.upgrade = upgrade;
        this.bean = bean;
        this.downloadPath = downloadPath;
        this.zipPath = zipPath;
        this.url = url;
    }

    @Override
    public void onDownloadFinish(AsyncFileParameter parameter) {
        boolean ok = upgrade.parseDownload(parameter, bean, downloadPath, zipPath, url);
        SinkLog.i(TAG, "module " + bean.data.bversion + (ok ? " installed" : " rejected"));
    }
}
