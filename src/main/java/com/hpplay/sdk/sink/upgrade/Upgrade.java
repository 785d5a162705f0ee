/*
 * Checks whether this device may upgrade, asks the cloud upgrade endpoint for a module
 * description, then downloads, verifies, unpacks and installs the update archive into a
 * per-version directory. HTTP and file transfers run through AsyncManager. Their callbacks,
 * UpdateHttpCallback and UpdateFileCallback, are handed this instance, and downloadUpdateFile and
 * parseDownload are package-visible so they can be called from this package. A successful install
 * is also copied under the "sdcard_update" path, and then every other version directory is pruned.
 */
package com.hpplay.sdk.sink.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common2.asyncmanager.AsyncFileParameter;
import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.common2.utils.DeviceUtil;
import com.hpplay.sdk.sink.bean.cloud.ModuleBean;
import com.hpplay.sdk.sink.cloud.CloudApi;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.ContextPath;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.ApiConfig;
import com.hpplay.sdk.sink.util.BPIFileUtil;
import com.hpplay.sdk.sink.util.FilenameConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Upgrade {
    private static final String TAG = "Upgrade";
    /**
     * Read once from Session.buVersion when the class loads, so later changes to Session are not
     * seen here; deleteOldVersions keeps the directory named after this value.
     */
    static final int buVersion;
    private static final int apiVersion;
    /**
     * Directory name that deleteOldVersions always keeps.
     */
    private static final int updateDirId = 18702;
    private Context context;

    static {
        // An empty ApiConfig.apiVersion becomes 0; any other non-numeric text makes parseInt throw
        // while the class initializes.
        apiVersion = ApiConfig.apiVersion.equals("") ? 0 : Integer.parseInt(ApiConfig.apiVersion);
        buVersion = Session.buVersion;
    }

    public Upgrade(Context context) {
        this.context = context;
    }

    public void checkAndUpgrade() {
        SinkLog.i(TAG, "upgrade");
        // Both the upgrade setting and a non-empty tid are required; without a tid no request is
        // sent at all.
        boolean upgrade = (Session.getInstance().getSettings().isUpgradeAllowed()
                && !TextUtils.isEmpty(Session.getInstance().tid));
        if (upgrade) {
            requestUpdateZip();
        } else {
            SinkLog.i(TAG, "upgrade not be allowed");
        }
    }

    /**
     * Synchronized on this instance, so only the building and submitting of the request is
     * serialized; the HTTP task itself runs asynchronously.
     */
    private synchronized void requestUpdateZip() {
        // The parameters are concatenated directly onto CloudApi.upgradeUrl with no encoding, and
        // the MAC is upper-cased first.
        String requestUrl = CloudApi.upgradeUrl +
                "api_version=" + apiVersion +
                "&bu_version=" + buVersion +
                "&appid=" + Session.getInstance().appId +
                "&mac=" + DeviceUtil.getMac(context).toUpperCase() +
                "&uid=" + Session.getInstance().getUid(context) +
                "&model=" + Session.getInstance().getModel() +
                "&tid=" + Session.getInstance().tid;
        SinkLog.i(TAG, "requestUpdateZip requestUrl: " + requestUrl);

        AsyncHttpParameter parameter = new AsyncHttpParameter(requestUrl, "", ModuleBean.class);
        // Only one attempt is made; a failed request is not retried here.
        parameter.in.tryCount = 1;
        UpdateHttpCallback listener = new UpdateHttpCallback(this);
        AsyncManager.getInstance().exeHttpTask(parameter, listener);
    }

    final void downloadUpdateFile(final ModuleBean bean, final String url) {
        SinkLog.i(TAG, "downloadUpdateFile url:  " + url);

        // Each bversion gets its own directory under UPDATE_API_HOME_PATH_IN_DATA, created if
        // absent.
        String downloadPath = ContextPath.jointPath(BPIFileUtil.UPDATE_API_HOME_PATH_IN_DATA, bean.data.bversion);
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String zipPath = ContextPath.jointPath(downloadPath, FilenameConstants.FILE_UPDATE_ZIP_TMP);
        // A leftover temporary zip from an earlier attempt is removed so the new download starts
        // from nothing.
        BPIFileUtil.deleteDir(new File(zipPath));
        AsyncFileParameter parameter = new AsyncFileParameter(url, zipPath);
        // The listener holds everything parseDownload takes apart from the file parameter itself.
        UpdateFileCallback listener = new UpdateFileCallback(this, bean, downloadPath, zipPath, url);
        AsyncManager.getInstance().exeFileTask(parameter, listener);
    }

    final boolean parseDownload(AsyncFileParameter parameter, final ModuleBean bean, String downloadPath, String zipPath, String url) {
        SinkLog.i(TAG, "parseDownload start");

        // Any result type other than 8 is treated as a failed download.
        if (parameter.out.resultType != 8) {
            SinkLog.w(TAG, "parseDownload failed, cause: download failed");
            return false;
        }

        // The expected hash is lower-cased in the bean itself because getMd5ByFile produces
        // lowercase hex, so the comparison is case-insensitive in effect.
        bean.data.fmd5 = bean.data.fmd5.toLowerCase();
        final String md5 = bean.data.fmd5;
        String fileMd5 = BPIFileUtil.getMd5ByFile(zipPath);
        // A null or empty hash, which means a missing file or a read error, also fails the check.
        if (TextUtils.isEmpty(fileMd5) || !TextUtils.equals(fileMd5, md5)) {
            SinkLog.w(TAG, "parseDownload failed, cause: wrong MD5");
            return false;
        }

        // zipPathU resolves to the same path as zipPath; the temp file is renamed to the final zip
        // name before extraction.
        String zipPathU = ContextPath.jointPath(downloadPath, FilenameConstants.FILE_UPDATE_ZIP_TMP);
        String zipPath1 = ContextPath.jointPath(downloadPath, FilenameConstants.FILE_UPDATE_ZIP);
        File u = new File(zipPathU);
        File f = new File(zipPath1);
        u.renameTo(f);

        try {
            // unzipFile extracts next to the zip, which puts the contents in downloadPath.
            BPIFileUtil.unzipFile(zipPath1);
        } catch (Exception e) {
            SinkLog.w(TAG, "parseDownload failed, cause: unZip failed " + e);
            return false;
        }

        String busoPath = ContextPath.jointPath(downloadPath, FilenameConstants.FILE_BU_DAT);
        File buso = new File(busoPath);
        // The archive must contain FILE_BU_DAT, or the update is rejected.
        if (!buso.exists()) {
            SinkLog.w(TAG, "parseDownload failed, cause: file is not exist");
            return false;
        }

        // Both zip names are removed only after extraction has produced the required file.
        BPIFileUtil.deleteDir(new File(zipPath));
        BPIFileUtil.deleteDir(new File(zipPath1));

        // readConfig returns an empty map if the config file is missing or incomplete, and
        // checkVersion then fails because the lookups return null.
        HashMap<String, String> map = BPIFileUtil.readConfig(ContextPath.jointPath(downloadPath, FilenameConstants.FILE_CONFIG_DAT));

        // Both sides are compared as decimal strings. For example, apiVersion 3 and bversion 12
        // require the config values "3" and "12".
        if (!BPIFileUtil.checkVersion(map, apiVersion + "", bean.data.bversion + "")) {
            SinkLog.w(TAG, "parseDownload failed, cause: wrong config");
            return false;
        }

        // readConfig stores the hash for FILE_BU_DAT under the FILE_BU_DEX key, so the extracted
        // dat file is checked against that entry.
        String mmd5 = map.get(FilenameConstants.FILE_BU_DEX);
        String filemd5 = BPIFileUtil.getMd5ByFile(busoPath);
        if (TextUtils.isEmpty(filemd5) || !TextUtils.equals(filemd5, mmd5)) {
            SinkLog.w(TAG, "parseDownload failed, cause: wrong file MD5");
            return false;
        }

        File buDex = new File(downloadPath, FilenameConstants.FILE_BU_DEX);
        File buDat = new File(downloadPath, FilenameConstants.FILE_BU_DAT);
        // The dat file gets the dex name only after its hash matches.
        buDat.renameTo(buDex);

        String leSoPath = ContextPath.jointPath(downloadPath, FilenameConstants.FILE_LELINK_LIB_SO);
        File lelinkSo = new File(leSoPath);
        // The library file is optional; when present, its hash must match the config entry, which
        // readConfig files under FILE_LELINK_LIB_SO.
        if (lelinkSo.exists()) {
            String leSoMD5 = BPIFileUtil.getMd5ByFile(leSoPath);
            String leSoMD5y = map.get(FilenameConstants.FILE_LELINK_LIB_SO);
            if (TextUtils.isEmpty(leSoMD5) || !TextUtils.equals(leSoMD5, leSoMD5y)) {
                SinkLog.w(TAG, "parseDownload failed, cause: wrong so");
                return false;
            }
        }

        String sdcardPathBase = ContextPath.getPath("sdcard_update");
        // The sdcard copy goes under sdcard_update, then apiVersion, then bversion.
        String durPathSd = ContextPath.jointPath(sdcardPathBase, apiVersion, bean.data.bversion);
        try {
            BPIFileUtil.copyDirectiory(downloadPath, durPathSd);
        } catch (Exception e) {
            // A failed copy is only logged, and the update still counts as successful.
            SinkLog.w(TAG, "parseDownload failed, cause: copy failed " + e);
        }

        // Pruning runs only after every check has passed.
        deleteOldVersions(bean.data.bversion);
        SinkLog.i(TAG, "parseDownload end");
        return true;
    }

    /**
     * Scans both update roots and deletes every entry whose name is not updateDirId, the loaded
     * buVersion or newBuVersion. For example, with buVersion 5 and newBuVersion 7, directories 5,
     * 6 and 7 leave only 5 and 7.
     */
    private void deleteOldVersions(int newBuVersion) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(BPIFileUtil.UPDATE_API_HOME_PATH_IN_DATA);
        stringArrayList.add(BPIFileUtil.UPDATE_API_HOME_PATH_IN_SDCARD);
        for (String str : stringArrayList) {
            File[] listFiles = new File(str).listFiles();
            // the directory may be missing, e.g. when the sdcard copy failed
            if (listFiles == null) {
                continue;
            }
            for (File file : listFiles) {
                String fileName = file.getName();
                if (!TextUtils.equals(fileName, updateDirId + "") &&
                        !TextUtils.equals(fileName, buVersion + "") &&
                        !TextUtils.equals(fileName, newBuVersion + "")) {
                    BPIFileUtil.deleteDir(file);
                }
            }
        }
    }
}
