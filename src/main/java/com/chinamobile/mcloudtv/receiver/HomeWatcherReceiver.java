/*
 * Watches the system broadcast that closes system dialogs and reports Home key presses to a single
 * listener. The constructor registers the receiver on the given context at once. startObserver
 * supplies the callback, and endObserver unregisters the receiver from that same context. Only the
 * "homekey" reason reaches the listener; the recent apps, lock and assist reasons are recognized
 * and deliberately left without action.
 */
package com.chinamobile.mcloudtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcherReceiver extends BroadcastReceiver {
    private Context context;
    private HomeWatcherListener listener;

    /**
     * 构造函数
     *
     * @param context 实例
     */
    public HomeWatcherReceiver(Context context) {
        this.context = context;
        registerHomeReceiver();
    }

    private void registerHomeReceiver() {
        // With a null context nothing is registered, and unregisterHomeReceiver likewise does
        // nothing for it.
        if (null != context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(this, intentFilter);
        }
    }

    private void unregisterHomeReceiver() {
        if (null != context) {
            context.unregisterReceiver(this);
        }
    }

    public void endObserver() {
        unregisterHomeReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // The reason extra tells what closed the dialogs; comparing with the literal first
            // means a missing extra simply matches no branch.
            if ("homekey".equals(reason)) {
                listener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                //点击菜单键不用处理
            } else if ("lock".equals(reason)) {
                //锁屏键不用处理
            } else if ("assist".equals(reason)) {
                //长按home键并放开
            }
        }
    }

    /**
     * Sets the callback that onReceive invokes for the "homekey" reason; a later call replaces the
     * earlier listener.
     */
    public void startObserver(HomeWatcherListener listener) {
        this.listener = listener;
    }

    /**
     * 监听回调，用于Home处理
     */
    public interface HomeWatcherListener {
        void onHomePressed();
    }
}
