/*
 * Reports the type of the currently connected network, or -1 when there is none.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具: 当前网络类型(请求头 x-NetTyp 与日志上报用)
 */
public class NetworkUtil {

    /**
     * 没有已连接的网络
     */
    private static final int NETWORK_NONE = -1;

    private NetworkUtil() {
    }

    /**
     * 当前已连接网络的类型, 取值为 ConnectivityManager.TYPE_*(如 TYPE_WIFI, TYPE_ETHERNET, TYPE_MOBILE);
     * 没有网络时为 -1
     */
    public static int getNetType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network that exists but is not connected all
        // give -1. Otherwise the platform type constant is returned, e.g. TYPE_WIFI.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }
}
