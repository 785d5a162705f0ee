/*
 * Posts a feedback form through OkHttp, attaching a file ID that the caller supplies. getFeedback
 * builds a fresh client on each call, with an optional proxy, 30-second timeouts and an
 * interceptor that adds authorization and client headers to the request. It then builds the form,
 * using buildTitle for the title field, and enqueues the call so the outcome reaches the caller's
 * OkHttp Callback. The token is read from SharedPrefManager both in the interceptor and for the
 * form, and the same stored key is chosen each time.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;
import android.os.Build;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FeedbackModel {

    private Context context;

    public FeedbackModel(Context context) {
        this.context = context;
    }

    private String buildTitle(){
        // The title is the localized feedback title, then the SDK level, then the version in
        // brackets; for example, SDK 19 and version 2.1 append "19[2.1]".
        StringBuffer title = new StringBuffer(context.getString(R.string.activity_feedback_title));
        // If the version lookup throws, the exception is swallowed and the text appended so far is
        // returned, so the title is never null.
        try {
            String verName = CommonUtil.getVersionName(CaiyunBootApplication.getAppContext());
            title.append(android.os.Build.VERSION.SDK);
            String versionString = String.format("[%s]", verName);
            title.append(versionString);
        }catch(Exception e){
            //ignore;
        }
        return title.toString();
    }

    public void getFeedback(String fileID, final Callback callback) {
        // Returns without calling the callback when there is no context or the global cancel flag
        // is set, so in that case the caller gets no response at all.
        if (context == null || CaiyunConstant.isCancleFeedBackRequest) {
            return;
        }
        // A new client is built for every feedback call, so no connection setup is shared between
        // calls.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        if (CommonUtil.isProxyExist()) {
            TvLogger.d("isProxyExist", "OuterFeedbackFileUploadModel :isProxyExist");
            builder.proxy(CommonUtil.getProxy());
        }

        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        // Runs for each request sent by this client and rebuilds it with extra headers, keeping
        // the original method and body.
        Interceptor mInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();

                Request.Builder builder = oldRequest.newBuilder();
                UserInfo userInfo = CommonUtil.getUserInfo();
                // When token_is_local is true, the token comes from the token_file key instead of
                // token; the same choice is repeated below for the form field.
                boolean token_local = SharedPrefManager.getBoolean("token_is_local", false);
                String token = SharedPrefManager.getString("token", "");
                if (token_local) {
                    token = SharedPrefManager.getString("token_file", "");
                }
                // Authorization is added only when user info exists and the token is non-empty.
                // Its value is "Basic " plus the Base64 of "ph5:<account>:<token>"; for example,
                // account a and token t encode "ph5:a:t".
                if (null != userInfo && !StringUtil.isEmpty(token)) {
                    CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
                    StringBuilder sb = new StringBuilder("ph5");
                    sb.append(":").append(commonAccountInfo.account);
                    sb.append(":").append(token);
                    String result = "Basic " + new String(Base64Util.encodeBase64(sb.toString().getBytes()));
                    builder.addHeader("Authorization", result);
                }

                // OkHttp's addHeader appends rather than replaces, so each header here is added
                // alongside any header already on the request.
                Request newRequest = builder.addHeader("Accept-Charset", "UTF-8")
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                        .addHeader("x-MM-Source", Constant.xmmSource)
                        .addHeader("Content-Type", "text/xml")
                        .addHeader("x-UserAgent", Constant.xUserAgent)
                        .addHeader("x-SvcType", Constant.xSvcType)
                        .addHeader("x-DeviceInfo", Constant.xDeviceInfo)
                        .method(oldRequest.method(), oldRequest.body())
                        .build();

                Response response = chain.proceed(newRequest);
                return response;
            }
        };
        builder.addInterceptor(mInterceptor);
        boolean token_local = SharedPrefManager.getBoolean("token_is_local", false);
        String token = SharedPrefManager.getString("token", "");
        if (token_local) {
            token = SharedPrefManager.getString("token_file", "");
        }
        // Filled by the form builder below. The content field is URL-encoded as UTF-8 before
        // FormBody applies its own form encoding.
        FormBody requestBody = null;
        try {
            requestBody = new FormBody.Builder()
                    .add("token", token)
                    .add("product", "caiyun")
                    .add("clientType", "android")
                    .add("clientVersion", "" + CommonUtil.getVersionName(context))
                    .add("device", android.os.Build.MODEL != null ? android.os.Build.MODEL : "")
                    .add("os", "android " + android.os.Build.VERSION.SDK)
                    .add("title", buildTitle())
                    .add("content", URLEncoder.encode(context.getString(R.string.activity_feedback_content), "UTF-8"))
                    .add("tokenType", "feixin")
                    .add("fileId", fileID)
                    .build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .post(requestBody)
                .url("https://portal.example/marketPlat/feedback.action")
                .build();

        // enqueue runs the call asynchronously, and success or failure is reported only through
        // the supplied Callback.
        builder.build().newCall(request).enqueue(callback);
    }

}
