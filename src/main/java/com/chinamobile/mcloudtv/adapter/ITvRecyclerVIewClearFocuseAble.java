/*
 * Lets an adapter or holder be told to drop focus from its views.
 */
package com.chinamobile.mcloudtv.adapter;

/**
 * 清焦接口
 */

public interface ITvRecyclerVIewClearFocuseAble {
    void clearFocuse();
}
