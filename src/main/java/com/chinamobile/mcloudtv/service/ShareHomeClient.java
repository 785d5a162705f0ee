/*
 * Lazily builds and caches one Retrofit ShareHomeService that adds a token header to every
 * request. The token is read from shared preferences once, at build time: "token_file" when
 * "token_is_local" is true, otherwise "token". clearService drops the cache, so the next call
 * rebuilds with the current token and proxy. OkHttp uses the proxy when one exists and 30-second
 * connect, read and write timeouts; Gson converts bodies and results arrive as RxJava Observables.
 */
package com.chinamobile.mcloudtv.service;

import android.support.annotation.NonNull;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShareHomeClient {
    private static ShareHomeService instance;
    public static ShareHomeService getShareHomeService() {
        if (instance == null) {
            boolean isLocal = SharedPrefManager.getBoolean("token_is_local", false);
            String token = SharedPrefManager.getString("token", "");
            if (isLocal) {
                token = SharedPrefManager.getString("token_file", "");
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (CommonUtil.isProxyExist()) {
                builder.proxy(CommonUtil.getProxy());
            }
            // Captured as a final value for the interceptor, so a token changed later is not sent
            // until clearService forces a rebuild.
            final String finalToken = token;
            builder.connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new Interceptor() {
                        @NonNull
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request request = chain.request().newBuilder()
                                    .addHeader("token", finalToken)//这里都把AccessToken放到请求头里，如果需要特殊处理的可以另外设定
                                    .build();
                            return chain.proceed(request);
                        }
                    });
            instance = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(Constant.SHARE_HOME_BASE_URL)
                    .build()
                    .create(ShareHomeService.class);
        }
        return instance;
    }

    public static void clearService() {
        instance = null;
    }

    public interface ErrorCode {
        String NO_NETWORK = "NO_NETWORK";
        String CONNECT_FAILED = "CONNECT_FAILED";
        String SUCCESS = "10000";
    }
}
