/*
 * Posts a feedback file's name and size as a form to an upload endpoint through OkHttp, and the
 * response arrives asynchronously at the caller's Callback. Nothing is sent when no Context was
 * given or when the global cancel flag is set.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OuterFeedbackFileUploadModel {
    private Context context;

    public OuterFeedbackFileUploadModel(Context context) {
        this.context = context;
    }

    public void getOuterFeedbackFileUpload(long fileSize, String fileName, Callback callback) {
        Context current = this.context;
        if (current != null && !CaiyunConstant.isCancleFeedBackRequest) {
            // A new client is built for each call. It uses CommonUtil's proxy when one exists and
            // 30-second connect, write and read timeouts.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            if (CommonUtil.isProxyExist()) {
                TvLogger.d("isProxyExist", "OuterFeedbackFileUploadModel :" + "isProxyExist");
                clientBuilder.proxy(CommonUtil.getProxy());
            }
            clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);
            boolean isLocalToken = SharedPrefManager.getBoolean("token_is_local", false);
            String token = SharedPrefManager.getString("token", "");
            // When token_is_local is true, the value under token_file replaces the one under
            // token. Either falls back to an empty string if absent.
            if (isLocalToken) {
                token = SharedPrefManager.getString("token_file", "");
            }
            Request request = new Request.Builder().post(new FormBody.Builder().add("product", "caiyun").add("tokenType", "feixin").add("token", token).add("fileName", fileName).add("fileSize", fileSize + "").add("uploadType", "pc").build()).url("https://upload.example/marketPlat/outerFeedbackFileUpload.action").build();
            // enqueue is asynchronous, so this method returns at once and the callback runs later
            // on an OkHttp thread.
            clientBuilder.build().newCall(request).enqueue(callback);
        }
    }
}
