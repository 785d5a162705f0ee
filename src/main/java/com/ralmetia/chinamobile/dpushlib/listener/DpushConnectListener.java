/*
 * Callback pair telling the caller whether the push connection succeeded or failed.
 */
package com.ralmetia.chinamobile.dpushlib.listener;

/**
 * @description: dpush客户端连接监听
 */

public interface DpushConnectListener {
    void onConnectSuccess();

    void onConnectFail();
}
