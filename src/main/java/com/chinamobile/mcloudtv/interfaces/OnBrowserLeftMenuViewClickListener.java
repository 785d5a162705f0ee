package com.chinamobile.mcloudtv.interfaces;

/**
 * 相片浏览界面左侧列表的回调方法
 */
public interface OnBrowserLeftMenuViewClickListener {
    /**
     * @des 按键确定时
     */
    void onEnterClick();
}
