/*
 * Registers Glide's OkHttp-backed loader for GlideUrl to InputStream requests, replacing the
 * default network loader. A proxy is added to the client only when CommonUtil reports one at
 * registration time, so a proxy that appears later does not affect this client.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class CustomOkHttpLibraryGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TvLogger.d("isProxyExist", "CustomOkHttpLibraryGlideModule isProxyExist:" + CommonUtil.isProxyExist());
        if (CommonUtil.isProxyExist()) {
            // getProxy is called only after isProxyExist returned true.
            builder.proxy(CommonUtil.getProxy());
        }
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }
}
