/*
 * Turns a version-check response into display strings and drives the update steps. The constructor
 * unpacks the CheckVersionRsp once into version, description, download URL and the force-update
 * flag source. startDownload writes the APK from that URL to Config.APK_PATH, and installApk hands
 * the same path to the installer. A download must therefore have completed before installApk is
 * called.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.presenter.VersionUpdataPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadRequest;

import java.io.File;

public class VersionUpdataModel {
    private Context context;
    /**
     * Kept after parsing so isForceupdate can read the flag later; it stays null when the response
     * carried no client version.
     */
    private ClientVersion clientVersion;
    private String version = "";
    private String description = "";
    private String url = "";
    /**
     * This one path is both the download target and the install source, linking startDownload and
     * installApk.
     */
    private String apkPath = Config.APK_PATH;

    public VersionUpdataModel(Context context, CheckVersionRsp checkVersionRsp) {
        this.context = context;
        // 解析版本信息
        parseVersionInfo(checkVersionRsp);
    }

    /**
     * 解析版本更新信息
     *
     * @param checkVersionRsp 版本更新信息
     */
    private void parseVersionInfo(CheckVersionRsp checkVersionRsp) {
        // With no ClientVersion, version, description and url keep their initial empty strings,
        // and isForceupdate returns false.
        clientVersion = checkVersionRsp.getClientVersion();
        if (null != clientVersion) {
            version = "";
            StringBuffer buffer = new StringBuffer();
            String temp = clientVersion.getVersion();
            if (!StringUtil.isEmpty(temp)) {
                // A dot goes between every pair of characters. For example, "321" gives
                // '3','.','2','.','1', which is "3.2.1". A string StringUtil treats as empty
                // leaves the buffer empty, so version becomes "".
                char[] value = temp.toCharArray();
                for (int i = 0; i < value.length; i++) {
                    buffer.append(value[i]);
                    if (i < value.length - 1) {
                        buffer.append(".");
                    }
                }
            }
            version = buffer.toString();
            description = clientVersion.getDescription();
            url = clientVersion.getUrl();
        }
    }

    public String getDesc() {
        return description;
    }

    public String getVersion() {
        return version;
    }


    public void installApk(VersionUpdataPresenter.UpdataCallBack callBack) {
        CommonUtil.installApk(context, apkPath);
        // The callback runs as soon as CommonUtil.installApk returns, whatever that call did.
        callBack.callBack();
    }

    public boolean isForceupdate() {
        if (clientVersion != null) {
            // Only the exact string "1" means forced; any other value, including null, means the
            // update is optional.
            if ("1".equals(clientVersion.getForceupdate())) {
                return true;
            }
        }
        return false;
    }

    public void startDownload(DownloadCallback downloadCallback) {
        if (CommonUtil.isHasStoragePermissions(context)) {
            DownloadRequest.download(url, new File(apkPath), downloadCallback);
        } else {
            // No download starts without storage permission; callers receive the literal reason
            // "notPermissions" and can compare against it.
            downloadCallback.onFailure("notPermissions");
        }
    }

}
