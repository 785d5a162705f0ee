/*
 * Shows short toasts through the application context and suppresses the same text when it repeats
 * within 5 seconds.
 */
package com.chinamobile.caiyun.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.caiyun.CaiyunBootApplication;

public class ToastUtils {
    private static String lastMessage = "";
    private static long lastShowTime;
    public static void show(String message){
        if(TextUtils.isEmpty(message)){
            return;
        }
        long time = System.currentTimeMillis();
        // New text always shows and restarts the timer. Repeated text shows only after more than
        // 5000 ms. lastMessage is updated even when the toast is suppressed, but lastShowTime is
        // not. Example: the same text at 0, 3 and 6 s shows at 0 and 6 s.
        if(!message.equals(lastMessage)){
            Toast.makeText(CaiyunBootApplication.getAppContext(),message, Toast.LENGTH_SHORT).show();
            lastShowTime = time;
        }else{
            if((time - lastShowTime )> 5000){
                Toast.makeText(CaiyunBootApplication.getAppContext(),message, Toast.LENGTH_SHORT).show();
                lastShowTime = time;
            }
        }
        lastMessage = message;
    }
    /**
     * The resource-ID overload skips deduplication and leaves lastMessage and lastShowTime
     * untouched.
     */
    public static void show(int msgId){
        Toast.makeText(CaiyunBootApplication.getAppContext(),msgId, Toast.LENGTH_SHORT).show();
    }
}
