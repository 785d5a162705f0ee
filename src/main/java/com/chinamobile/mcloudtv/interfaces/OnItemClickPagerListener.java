/*
 * Callback fired when OK is pressed on a main-screen pager item.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

public interface OnItemClickPagerListener {
    /**
     * @param view 主界面右侧列表View，按下确定调用该方法
     */
    public void OnItemPagerClick(View view);
}
