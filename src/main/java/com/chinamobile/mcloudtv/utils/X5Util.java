/*
 * Starts the X5 web core through QbSdk and keeps its status in shared static fields, doing no work
 * at all on the Zhejiang channel. preinitX5WebCore counts early app launches in SharedPrefManager
 * and pre-initializes the core if it is not ready yet. initX5Tabs runs a full initialization only
 * when the backup core file exists and no earlier attempt has succeeded. A failed view
 * initialization triggers one more attempt through initX5Core, whose callback only records the
 * outcome in isInitSuccess.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.os.Environment;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.tencent.smtt.sdk.QbSdk;

public class X5Util {

    public static final String X5_FILE_MD5 = "D9014DC962EEB71B6FB4B0B2505FB76C";
    public static final String FILE_X5 = "x5.tbs.org";
    /**
     * Built once at class load from the external storage root; FILE_X5_PATH_ALL appends FILE_X5 to
     * it, and initX5Tabs requires that file to exist.
     */
    public static final String FILE_X5_PATH = Environment.getExternalStorageDirectory().getPath() + "/tencent/tbs/backup/com.chinamobile.mcloudtv2";
    //x5 全路径
    public static final String FILE_X5_PATH_ALL = FILE_X5_PATH + "/" + FILE_X5;

    //启动次数
    public static int initCount = 0;
    //记录KEY
    public static String INIT_LAUNCH_COUNT = "initLaunchCount";

    //x5 是否初始化成功
    public static boolean isInitSuccess =false;

    //x5 文件是否存在
    public static boolean isX5FileDown =false;

    public static void initX5Tabs(Context mContext) {
       if(!CommonUtil.isZheJiangChannel() &&FilesUtil.isHasFile(FILE_X5_PATH_ALL) && !isInitSuccess) {
           isX5FileDown =true;
            try {
            QbSdk.initX5Environment(mContext, new QbSdk.PreInitCallback() {

                @Override
                public void onCoreInitFinished() {
                    TvLogger.d("X5Util", "initTbsX5 == onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean success) {
                    TvLogger.d("X5Util", "initTbsX5 == onViewInitFinished b = " + success);
                    // Recorded before any retry, so later initX5Tabs calls are skipped once an
                    // attempt has succeeded.
                    isInitSuccess = success;
                    if (!success) {
                        initX5Core(mContext);
                    }
                }
            });
            }catch(Exception e){}
        }
    }

    public static void preinitX5WebCore(Context mContext) {
        if (!CommonUtil.isZheJiangChannel()) {
            // 获取存储的启动次数
            int launchCount = SharedPrefManager.getInt(INIT_LAUNCH_COUNT, 0);
            // The stored count grows at most once per process and stops at 2: the first launch
            // takes it from 0 to 1, the second from 1 to 2, and later launches leave it at 2.
            if ((launchCount == 0 || 1 == launchCount) && (initCount < 1)) {
                //记录启动次数
                SharedPrefManager.putInt(INIT_LAUNCH_COUNT, launchCount + 1);
                initCount = initCount +1;
            }
            try {
                // preInit is requested only while the core reports itself uninitialized, and both
                // of its callbacks do nothing.
                if (!QbSdk.isTbsCoreInited()) {
                    QbSdk.preInit(mContext, new QbSdk.PreInitCallback() {
                        @Override
                        public void onViewInitFinished(boolean success) {
                        }
                        @Override
                        public void onCoreInitFinished() {
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    private static void initX5Core(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                TvLogger.d("X5Util", "initTbsX5 == onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean success) {
                TvLogger.d("X5Util", "initTbsX5 == onViewInitFinished b = " + success);
                isInitSuccess = success;
            }
        });
    }
}
