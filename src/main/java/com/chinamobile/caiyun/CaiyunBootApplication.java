/*
 * Android Application that registers itself as a static instance in its constructor, sets up
 * encrypted preferences, the database and the download library in onCreate, and tracks open
 * activities. That list lets callers finish the main activity, or every activity except the login
 * screen.
 */
package com.chinamobile.caiyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.weldabex.updownloadlib.download.DownLoadConfig;

import com.chinamobile.caiyun.activity.CaiYunLoginActivity;
import com.chinamobile.caiyun.activity.CaiYunMainActivity;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.db.DbManager;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述:caiyun main application
 */
public class CaiyunBootApplication extends Application {
    /**
     * Holds each added activity at most once; entries leave only through finishMainActivity or
     * removeActivity.
     */
    private List<Activity> activities;
    /**
     * Assigned in the constructor, so it exists before onCreate runs.
     */
    private static CaiyunBootApplication instance;
    private static Context appContext;

    public CaiyunBootApplication() {
        instance = this;
        this.activities = new ArrayList<Activity>();
    }

    /**
     * 初始化服务
     */
    private void initServices() {
        appContext = getApplicationContext();
        SharedPrefManager.init(this);
        // Encryption mode is switched on after init and before any other service reads
        // preferences.
        SharedPrefManager.isUseEncryptMode = true;
        DbManager.getInstance().initDB(this, true, "DB_KEY_PLACEHOLDER");
        DownLoadConfig downLoadConfig = new DownLoadConfig.Builder()
                .setThreadCount(3)
                .setSaveFilePath(Constant.Path.FILE_DOWNLOAD_PATH + "/")
                .build();
        // The download library keeps its own database, separate from the app DbManager above.
        cn.weldabex.updownloadlib.db.DbManager.init(this);
    }

    public static Context getAppContext() {
        // Lazily filled from the instance if read before onCreate has set it.
        if (null == appContext) {
            appContext = instance.getApplicationContext();
        }
        return appContext;
    }

    public static CaiyunBootApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps repeated adds of the same activity from creating duplicates.
        if (null != activities && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishMainActivity() {
        if (null != activities) {
            // Scans from the end so the most recently added main activity is finished, and stops
            // after the first match.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity.getClass().equals(CaiYunMainActivity.class)) {
                    activities.remove(i);
                    activity.finish();
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }


    public void removeActivity(Activity activity) {
        if (null != activities) {
            // Removes the entry for this exact instance. The
            // break avoids a ConcurrentModificationException from continuing the for-each after
            // remove.
            for (Activity depActivity : activities) {
                if (null != depActivity && null != activity
                        && depActivity == activity) {
                    activities.remove(depActivity);
                    break;
                }
            }
        }
    }

    public void removeAllActivity() {
        if (null != activities && !activities.isEmpty()) {
            // Login activities are skipped. Finished activities are not taken out of the list
            // here, so their entries remain until removeActivity is called.
            for (Activity depActivity : activities) {
                if (depActivity.getClass().equals(CaiYunLoginActivity.class)) {
                    continue;
                } else {
                    depActivity.finish();
                }
            }
        }
    }

}
