/*
 * Starts the QbSdk browser core in two ways. preinitX5WebCore pre-initialises it when the core is
 * not yet ready and counts early launches in shared preferences. initX5Tabs initialises it only
 * when a backup file exists on external storage, and retries once if the view init fails. Both
 * skip the ZheJiang channel, and the static isInitSuccess flag, written from the SDK callbacks,
 * stops initX5Tabs from running again after a success.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.tencent.smtt.sdk.QbSdk;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class X5Util {
    public static int initCount = 0;
    public static final String X5_FILE_MD5 = "D9014DC962EEB71B6FB4B0B2505FB76C";
    /**
     * Resolved once when the class loads, from the external storage root.
     */
    public static final String FILE_X5_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/tencent/tbs/backup/com.chinamobile.mcloudtv2";
    public static final String FILE_X5 = "x5.tbs.org";
    public static final String FILE_X5_PATH_ALL = FILE_X5_PATH + "/" + FILE_X5;
    public static String INIT_LAUNCH_COUNT = "initLaunchCount";
    public static boolean isInitSuccess = false;
    public static boolean isX5FileDown = false;


    public static void initX5Tabs(final Context context) {
        if (CommonUtil.isZheJiangChannel()) {
            return;
        }
        if (!FilesUtil.isHasFile(FILE_X5_PATH_ALL)) {
            return;
        }

        if (isInitSuccess) {
            return;
        }
        // Set only once the backup file is known to exist and no init has succeeded yet.
        isX5FileDown = true;
        try {
            QbSdk.initX5Environment(context,new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean success) {
                    TvLogger.d("X5Util", "initTbsX5 == onViewInitFinished b = " + success);
                    isInitSuccess = success;

                    // A failed view init triggers one more attempt through initX5Core, whose
                    // callback only records the result and does not retry again.
                    if (!success) {
                        initX5Core(context);
                    }
                }

                @Override
                public void onCoreInitFinished() {
                    TvLogger.d("X5Util", "initTbsX5 == onCoreInitFinished");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void initX5Core(Context mContext) {
        QbSdk.initX5Environment(mContext, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                TvLogger.d("X5Util", "initTbsX5 == onViewInitFinished b = " + success);
                isInitSuccess = success;
            }

            @Override
            public void onCoreInitFinished() {
                TvLogger.d("X5Util", "initTbsX5 == onCoreInitFinished");
            }
        });
    }

    public static void preinitX5WebCore(Context context) {
        if (CommonUtil.isZheJiangChannel()) {
            return;
        }
        int launchCount = SharedPrefManager.getInt(INIT_LAUNCH_COUNT, 0);
        // The stored launch count goes up only while it is 0 or 1, and at most once per process
        // because of initCount, so it never passes 2; e.g. a third launch reads 2 and leaves it
        // unchanged.
        if ((launchCount == 0 || 1 == launchCount) && initCount < 1) {
            SharedPrefManager.putInt(INIT_LAUNCH_COUNT, launchCount + 1);
            initCount++;
        }
        try {
            if (!QbSdk.isTbsCoreInited()) {
                // 设置X5初始化完成的回调接口
                QbSdk.preInit(context, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                    }

                    @Override
                    public void onViewInitFinished(boolean success) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
