/*
 * Callback pair that receives either the response text or the failure.
 */
package com.chinamobile.caiyun.nethttp;

/**
 * HttpUtils 请求结果(字符串)回调, 在主线程执行
 */
public interface HttpCallbackStringListener {

    void onFinish(String response);

    void onError(Exception e);
}
