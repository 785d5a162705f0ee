/*
 * Throttles three separate kinds of clicks by remembering when each one was last accepted. A call
 * reports true, meaning too fast, when it comes within the window after that kind's last accepted
 * click. Every method is static synchronized, so all three share the class lock.
 */
package com.chinamobile.mcloudtv.utils;

public class DoubleClickUtil {

    /**
     * Window in milliseconds for normal and exit clicks.
     */
    public static final int MAXTIME = 2000;
    /**
     * Much shorter window in milliseconds for file clicks.
     */
    public static final int MAXTIMEFile = 120;
    private static long lastClickTime;
    private static long lastExitClickTime;
    private static long lastFileClickTime;


    /**
     * 频繁点击
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // A rejected click does not update lastClickTime, so the window counts from the last
        // accepted click. The very first call is accepted because the timestamp starts at 0.
        if ((curClickTime - lastClickTime) < MAXTIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * 频繁点击
     */
    public static synchronized boolean isFastFileClick() {
        long curClickTime = System.currentTimeMillis();
        // Uses its own timestamp, so file clicks and normal clicks do not block each other.
        if ((curClickTime - lastFileClickTime) < MAXTIMEFile) {
            return true;
        }
        lastFileClickTime = curClickTime;
        return false;
    }

    /**
     * 快速点击退出
     */
    public static synchronized boolean isFastExitClick() {
        long curClickTime = System.currentTimeMillis();
        // Uses a separate timestamp from normal clicks, so a recent normal click never blocks an
        // exit click.
        if ((curClickTime - lastExitClickTime) < MAXTIME) {
            return true;
        }
        lastExitClickTime = curClickTime;
        return false;
    }
}
