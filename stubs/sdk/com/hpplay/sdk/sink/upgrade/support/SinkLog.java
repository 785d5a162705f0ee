// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The upgrade module's log, onto android.util.Log.
package com.hpplay.sdk.sink.upgrade.support;

import android.util.Log;

public class SinkLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    /** Like w(String, Throwable), for throwables that are expected (e.g. a class not present). */
    public static void W(String tag, Throwable t) {
        Log.w(tag, String.valueOf(t));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
