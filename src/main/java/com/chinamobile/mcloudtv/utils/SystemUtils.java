/*
 * Reports facts about the running process and device: this process's name, found by matching its
 * pid in ActivityManager's process list, and the Android release string.
 */
package com.chinamobile.mcloudtv.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class SystemUtils {
    /**
     * Returns null when the ActivityManager service or its process list is unavailable, or when no
     * entry has this process's pid.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> pidTasks = am.getRunningAppProcesses();
        if (pidTasks == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo pidTask : pidTasks) {
            int pid = Process.myPid();
            if (pidTask.pid == pid) {
                return pidTask.processName;
            }
        }
        return null;
    }

    /**
     * 系统版本号, e.g. "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
