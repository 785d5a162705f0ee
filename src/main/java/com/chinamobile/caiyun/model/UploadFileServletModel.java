/*
 * Uploads one local file as a raw octet-stream POST to a caller-given URL, using a fresh OkHttp
 * client for each call. An interceptor adds the Basic authorization and service headers, including
 * the upload task ID and byte range. The response or failure is delivered to the caller's Callback
 * on an OkHttp thread.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileServletModel {
    /**
     * Only checked for null, so a null context turns every upload into a no-op.
     */
    private Context context;
    public UploadFileServletModel(Context context) {
        this.context = context;
    }

    public void getUploadFileServle(final String filePath, final String artName, final long filesize,
                                    String header,final String uploadTaskId, String url, Callback callback) {
        // When the upload is skipped here, the Callback is never invoked, so callers must not wait
        // on it.
        if(context == null || CaiyunConstant.isCancleFeedBackRequest) {
            return;
        }
        // Building a new client per upload means the proxy and timeouts take their values at call
        // time, and nothing is shared with CaiYunCoreNetModel's clients.
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        if(CommonUtil.isProxyExist()) {
            TvLogger.d("isProxyExist", "OuterFeedbackFileUploadModel :isProxyExist" );
            clientBuilder.proxy(CommonUtil.getProxy());
        }
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                Request request = chain.request();
                UserInfo userInfo = CommonUtil.getUserInfo();
                // The local flag switches the token source: true reads "token_file", otherwise
                // "token" is used; an empty result leaves out the Authorization header.
                boolean isLocalToken = SharedPrefManager.getBoolean("token_is_local", false);
                String token = SharedPrefManager.getString("token", "");
                if(isLocalToken) {
                    token =SharedPrefManager.getString("token_file", "");
                }
                if(userInfo != null && !StringUtil.isEmpty(token)) {
                    CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
                    // For account "a" and token "t" the credential is "ph5:a:t", Base64-encoded
                    // after "Basic ".
                    StringBuilder basictoken = new StringBuilder("ph5" + ":"+ commonAccountInfo.account + ":" + token);

                    builder.addHeader("Authorization", "Basic " + new String(Base64Util.encodeBase64(basictoken.toString().getBytes())));
                }
                // artName and uploadTaskId must be non-null ASCII or OkHttp rejects the header.
                // filesize should equal the file length: 1000 gives Range bytes=0-999, while
                // OkHttp takes Content-Length from the file body.
                return chain.proceed(builder.addHeader("Accept-Charset", "UTF-8")
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                        .addHeader("x-MM-Source", Constant.xmmSource)
                        .addHeader("Content-Type", "*/*;name=" + artName)
                        .addHeader("x-UserAgent", Constant.xUserAgent)
                        .addHeader("x-SvcType", Constant.xSvcType)
                        .addHeader("x-DeviceInfo", Constant.xDeviceInfo)
                        .addHeader("UploadtaskID", uploadTaskId)
                        .addHeader("Content-Length",""+filesize)
                        .addHeader("contentSize",""+filesize)
                        .addHeader("Range","bytes="+0+"-"+(filesize-1))
                        .method(request.method(), request.body()).build());
            }
        });
        // The file is read only when the request body is written, so a missing path surfaces as an
        // IOException in the Callback's onFailure rather than here.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath));
        Request request = new Request.Builder().post(body).url(url).build();
        // enqueue returns at once, and the Callback runs on an OkHttp dispatcher thread, not on
        // the caller's thread.
        clientBuilder.build().newCall(request).enqueue(callback);
    }
}
