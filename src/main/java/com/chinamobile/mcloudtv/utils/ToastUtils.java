/*
 * Shows short toasts through the application context and drops quick repeats of the same text,
 * using two static fields.
 */
package com.chinamobile.mcloudtv.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;

public class ToastUtils {
    private static long lastShowTime;
    private static String lastMessage ="";

    public static void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        long mNowTime = System.currentTimeMillis();
        // A new text is always shown, but the same text is shown again only after more than 5000
        // ms. Example: "A" at 0 ms shows, "A" at 3000 ms is dropped and "A" at 5001 ms shows.
        if(!message.equals(lastMessage)) {
            Toast.makeText(BootApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            lastShowTime = mNowTime;
        }else {
            if( (mNowTime-lastShowTime)>(5*1000)) {
                Toast.makeText(BootApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
                lastShowTime = mNowTime;
            }
        }
        lastMessage = message;
    }

    /**
     * Skips the repeat check and leaves the remembered text and time unchanged.
     */
    public static void show(int msgId) {
        Toast.makeText(BootApplication.getAppContext(), msgId, Toast.LENGTH_SHORT).show();
    }
}
