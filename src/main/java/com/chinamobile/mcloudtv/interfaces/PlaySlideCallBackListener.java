package com.chinamobile.mcloudtv.interfaces;

/**
 * 调用播放幻灯片时的回调
 */
public interface PlaySlideCallBackListener {
    /**
     * @param contentId 回调的数据
     * @param contentName
     * @param url
     * @param thumbnailURL
     */
    public void playSlideCallBack(String contentId, String contentName,
            String url, String thumbnailURL);

    /**
     * 返回错误
     * 
     * @param err
     */
    public void playSlideError(String err);

    /**
     * Reports a failed load of more slides. Unlike playSlideError, it carries no message.
     */
    public void playSlideLoadMoreFailed();
}
