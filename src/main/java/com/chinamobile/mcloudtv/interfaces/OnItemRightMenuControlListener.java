package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

/**
 * 右侧菜单按钮监听
 */
public interface OnItemRightMenuControlListener {
    /**
     * @param view 右键菜单按下回调
     * @param position 右侧菜单对应的按钮位置
     */
    public void onItemRightMenuClick(View view, int position);
    
    /**
     * @param view 当右侧菜单选中时回调
     * @param position 右侧菜单对应的按钮位置
     */
    public void onItemRightMenuSelect(View view, int position);
}
