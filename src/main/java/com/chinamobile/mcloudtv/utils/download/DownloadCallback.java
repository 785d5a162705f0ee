package com.chinamobile.mcloudtv.utils.download;

/**
 * DownloadTask 的回调, 都在主线程调用
 */
public interface DownloadCallback {

    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载进度
     *
     * @param percent 已下载的百分比(0-100)
     * @param speed   自开始以来的平均速度(字节/秒)
     */
    void onProgress(int percent, long speed);

    /**
     * 下载完成且文件大小与服务器给出的长度一致
     */
    void onDone();

    /**
     * 下载失败
     */
    void onFailure(String errorMess);
}
