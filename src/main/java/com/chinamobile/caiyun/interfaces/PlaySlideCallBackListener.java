package com.chinamobile.caiyun.interfaces;

/**
 * 照片播放模式回调接口
 */
public interface PlaySlideCallBackListener {

    /**
     * 播放轮播模式
     *
     * @param path 文件路径
     */
    void playSlideCallBack(String path, String nickName, String msisdn, String isExternal);

    /**
     * 当前播放位置回调
     *
     * @param position
     */
    void onPlayPosition(int position);

    /**
     * 播放错误
     */
    void playSlideError(String message);
}
