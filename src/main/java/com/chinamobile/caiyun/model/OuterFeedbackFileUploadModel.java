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

    /**
     * Posts the file name and size as a form. The call is skipped when context is null or feedback
     * requests have been cancelled through CaiyunConstant.
     */
    public void getOuterFeedbackFileUpload(long fileSize, String fileName, Callback callback) {
        Context current = this.context;
        if (current != null && !CaiyunConstant.isCancleFeedBackRequest) {
            // A new client is built on each call, so the proxy and the 30-second timeouts apply
            // only to this request.
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            if (CommonUtil.isProxyExist()) {
                TvLogger.d("isProxyExist", "OuterFeedbackFileUploadModel :" + "isProxyExist");
                newBuilder.proxy(CommonUtil.getProxy());
            }
            newBuilder.connectTimeout(30, TimeUnit.SECONDS);
            newBuilder.writeTimeout(30, TimeUnit.SECONDS);
            newBuilder.readTimeout(30, TimeUnit.SECONDS);
            // When token_is_local is set, the value stored under token_file replaces the one under
            // token.
            boolean z = SharedPrefManager.getBoolean("token_is_local", false);
            String string = SharedPrefManager.getString("token", "");
            if (z) {
                string = SharedPrefManager.getString("token_file", "");
            }
            Request build = new Request.Builder().post(new FormBody.Builder().add("product", "caiyun").add("tokenType", "feixin").add("token", string).add("fileName", fileName).add("fileSize", fileSize + "").add("uploadType", "pc").build()).url("https://upload.example/marketPlat/outerFeedbackFileUpload.action").build();
            // enqueue returns at once; callback runs later on an OkHttp thread, not the caller's.
            newBuilder.build().newCall(build).enqueue(callback);
        }
    }
}
