/*
 * Classifies the device by total RAM and caches the answer in the static is1G flag for other code
 * to read. is1G only reflects the device after queryRAMInfo has run, and any Context can be passed
 * to it.
 */
package com.chinamobile.mcloudtv.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class RAMUtil {
    /**
     * 2^30 bytes. The int multiplication stays below Integer.MAX_VALUE, so widening the result to
     * long loses nothing.
     */
    public static final long ONE_GB = 1024 * 1024 * 1024;
    public static boolean is1G = false;

    public static void queryRAMInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        long totalMem = info.totalMem;
        // True when total RAM is at most ONE_GB, exactly 1,073,741,824 included. is1G stays false
        // until this runs.
        if (totalMem > ONE_GB) {
            is1G = false;
        } else {
            is1G = true;
        }
        Log.d("RAMUtil", "totalMem = " + totalMem);
        Log.d("RAMUtil", "is1G = " + is1G);
    }
}
