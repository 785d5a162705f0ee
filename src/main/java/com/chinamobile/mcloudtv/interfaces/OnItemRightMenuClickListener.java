package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

/**
 * 右侧菜单按钮响应监听
 */
public interface OnItemRightMenuClickListener {
    /**
     * @param view 当按下右侧菜单时调用的回调方法
     */
    public void onItemRightMenuClick(View view);
}
