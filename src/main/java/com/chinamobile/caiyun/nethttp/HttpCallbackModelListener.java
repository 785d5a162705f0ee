/*
 * Generic callback pair that receives either a typed response or the failure.
 */
package com.chinamobile.caiyun.nethttp;

/**
 * HttpUtils 请求结果(对象)回调, 在主线程执行
 */
public interface HttpCallbackModelListener<T> {

    void onFinish(T response);

    void onError(Exception e);
}
