package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

/**
 * 左侧导航菜单监听
 */
public interface OnItemLeftMenuSelectListener {
    /**
     * @param view 左侧菜单选择回调
     */
    public void onItemLeftMenuSelect(View view);
    
    /**
     * @param view 左侧菜单切换监听
     */
    public void onItemLeftMenuChange(View view);
}
