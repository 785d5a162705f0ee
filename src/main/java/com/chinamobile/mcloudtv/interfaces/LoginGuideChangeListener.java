package com.chinamobile.mcloudtv.interfaces;

/**
 * 登录向导界面停留时长监听
 */
public interface LoginGuideChangeListener {
    /**
     * @des 界面切换回调
     */
    public void doChangeResult(int currentPosition);

}
