/*
 * Callback pair that receives either the raw response bytes or the failure.
 */
package com.chinamobile.caiyun.nethttp;

/**
 * HttpUtils 请求结果(字节)回调, 在主线程执行
 */
public interface HttpCallbackBytesListener {

    void onFinish(byte[] response);

    void onError(Exception e);
}
