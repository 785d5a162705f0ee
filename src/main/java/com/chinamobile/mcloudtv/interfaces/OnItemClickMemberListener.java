package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

/**
 * 成员界面ItemClick事件
 */
public interface OnItemClickMemberListener {
    /**
     * 成员界面ItemClick事件
     */
    public void onItemClick(View view);
}
