/*
 * Builds and holds five process-wide Retrofit services for the CaiYun hosts (base, OSE, ISBO,
 * VSBO, PSBO), each with the RxJava call adapter. Subclasses call getService, getServiceOSE or
 * getServicePSBO, which run initServices when their own slot is empty; that run rebuilds and
 * replaces all five slots. The static ISBO and VSBO getters only read their slots, so they return
 * null until one of those instance getters has run. Every request passes through an interceptor
 * that adds a Basic credential from the stored token and user info, plus fixed client headers.
 */
package com.chinamobile.caiyun.net;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.HttpLogInterceptor;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class CaiYunCoreNetModel {

    /**
     * Static, so every instance and subclass shares the same five services, and the setters below
     * can replace any of them.
     */
    private static CaiYunNetService service;
    private static CaiYunNetService serviceOSE;
    private static CaiYunNetService serviceISBO;
    private static CaiYunNetService serviceVSBO;
    private static CaiYunNetService servicePSBO;

    /**
     * 定义个Service
     */
    private void initServices() {
        /* okhttp */
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The proxy is read once here, and clients built from this builder keep it until
        // initServices runs again.
        if(CommonUtil.isProxyExist()) {
            clientBuilder.proxy(CommonUtil.getProxy());
        }
        // 超时设置
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        // Added before the header interceptor, so it receives each request before the
        // authorization and service headers are attached.
        clientBuilder.addInterceptor(new HttpLogInterceptor());
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                Request request = chain.request();
                UserInfo userInfo = CommonUtil.getUserInfo();
                boolean isLocalToken = SharedPrefManager.getBoolean("token_is_local", false);
                String token = SharedPrefManager.getString("token", "");
                // "token_file" is used when token_is_local is true, otherwise "token"; with no
                // user info or an empty token, the request goes out without an Authorization
                // header.
                if(isLocalToken) {
                    token =SharedPrefManager.getString("token_file", "");
                }
                if(userInfo != null && !StringUtil.isEmpty(token)) {
                    CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
                    // The credential is "ph5:" + account + ":" + token, Base64-encoded, so account
                    // "a" and token "t" send Basic over "ph5:a:t".
                    StringBuilder basictoken = new StringBuilder("ph5" + ":"+ commonAccountInfo.account + ":" + token);

                    builder.addHeader("Authorization", "Basic " + new String(Base64Util.encodeBase64(basictoken.toString().getBytes())));
                }
                // addHeader appends, so the request carries two Content-Type values, the form type
                // and text/xml, on top of any it already had.
                return chain.proceed(builder.addHeader("Accept-Charset", "UTF-8")
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                        .addHeader("x-MM-Source", Constant.xmmSource)
                        .addHeader("Content-Type", "text/xml")
                        .addHeader("x-UserAgent", Constant.xUserAgent)
                        .addHeader("x-SvcType", Constant.xSvcType)
                        .addHeader("x-DeviceInfo", Constant.xDeviceInfo)
                        .method(request.method(), request.body())
                        .build());
            }
        });

        /* ApiService */
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_HOST_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
        // Base and OSE share clientBuilder and the SimpleXml converter, so their interface methods
        // exchange XML bodies; each build() call makes its own client from the same settings.
        setCaiYunNetService(retrofit.create(CaiYunNetService.class));
        Retrofit retrofitOSE = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.Base_OSE_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
        setCaiYunNetServiceOSE(retrofitOSE.create(CaiYunNetService.class));

        // PSBO gets its own builder with no log interceptor, a JSON Content-Type and a separate
        // service-type header, matching the Gson converter below.
        OkHttpClient.Builder psboBuilder = new OkHttpClient.Builder();
        if(CommonUtil.isProxyExist()) {
            psboBuilder.proxy(CommonUtil.getProxy());
        }
        // 超时设置
        psboBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        psboBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        psboBuilder.readTimeout(30L, TimeUnit.SECONDS);
        psboBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                Request request = chain.request();
                UserInfo userInfo = CommonUtil.getUserInfo();
                boolean isLocalToken = SharedPrefManager.getBoolean("token_is_local", false);
                String token = SharedPrefManager.getString("token", "");
                if(isLocalToken) {
                    token =SharedPrefManager.getString("token_file", "");
                }
                if(userInfo != null && !StringUtil.isEmpty(token)) {
                    CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
                    StringBuilder basictoken = new StringBuilder("ph5" + ":"+ commonAccountInfo.account + ":" + token);

                    builder.addHeader("Authorization", "Basic " + new String(Base64Util.encodeBase64(basictoken.toString().getBytes())));
                }
                // This chain sends xSvcTypeForPSBO instead of xSvcType and appends
                // application/json as the second Content-Type.
                return chain.proceed(builder.addHeader("Accept-Charset", "UTF-8")
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                        .addHeader("x-MM-Source", Constant.xmmSource)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("x-UserAgent", Constant.xUserAgent)
                        .addHeader("x-SvcType", Constant.xSvcTypeForPSBO)
                        .addHeader("x-DeviceInfo", Constant.xDeviceInfo)
                        .method(request.method(), request.body())
                        .build());
            }
        });
        Retrofit retrofitPSBO = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_PSBO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(psboBuilder.build())
                .build();
        setCaiYunNetServicePSBO(retrofitPSBO.create(CaiYunNetService.class));


        // ISBO reuses the XML-header client but parses with Gson, which is why ISBO callers use
        // RxHelper's JSON handler; VSBO below uses SimpleXml, and its callers use the XML handler.
        Retrofit retrofitISBO = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_ISBO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
        setCaiYunNetServiceISBO(retrofitISBO.create(CaiYunNetService.class));


        Retrofit retrofitVSBO = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_VSBO_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
        setCaiYunNetServiceVSBO(retrofitVSBO.create(CaiYunNetService.class));



    }

    /**
     * Does not initialize anything and returns null until an instance getter has built the
     * services.
     */
    public static CaiYunNetService getCaiYunNetServiceISBO() {
        return serviceISBO;
    }

    public static CaiYunNetService getCaiYunNetServiceVSBO() {
        return serviceVSBO;
    }

    /**
     * Setters overwrite the shared slot for every later reader, but models that already copied a
     * service into a field keep the old one.
     */
    public static void setCaiYunNetService(CaiYunNetService service) {
        CaiYunCoreNetModel.service = service;
    }

    public static void setCaiYunNetServiceISBO(CaiYunNetService serviceISBO) {
        CaiYunCoreNetModel.serviceISBO = serviceISBO;
    }

    public static void setCaiYunNetServiceOSE(CaiYunNetService serviceOSE) {
        CaiYunCoreNetModel.serviceOSE = serviceOSE;
    }

    public static void setCaiYunNetServicePSBO(CaiYunNetService servicePSBO) {
        CaiYunCoreNetModel.servicePSBO = servicePSBO;
    }

    public static void setCaiYunNetServiceVSBO(CaiYunNetService serviceVSBO) {
        CaiYunCoreNetModel.serviceVSBO = serviceVSBO;
    }

    /**
     * Checks only its own slot; because initServices fills all five, the first call to any of the
     * three getters builds the rest too, and a slot cleared through its setter triggers a full
     * rebuild.
     */
    public CaiYunNetService getService() {
        if (service == null) {
            initServices();
        }
        return service;
    }

    public CaiYunNetService getServiceOSE() {
        if (serviceOSE == null) {
            initServices();
        }
        return serviceOSE;
    }

    public CaiYunNetService getServicePSBO() {
        if (servicePSBO == null) {
            initServices();
        }
        return servicePSBO;
    }
}
