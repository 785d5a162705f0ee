/*
 * Static entry point that wires the Caiyun module into the host app. init stores the context,
 * seeds the device id, pushes header values from the config into static constant holders and
 * shared preferences, and only then builds Retrofit services for five base URLs, which it hands to
 * CaiYunCoreNetModel. The request interceptors read those constants and the token from shared
 * preferences on every call, so token changes after init take effect without rebuilding.
 * setDeviceId must come before init, and init must come before startCaiYun, which opens the main
 * or login activity depending on whether a stored token exists.
 */
package com.chinamobile.caiyun;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.caiyun.activity.CaiYunLoginActivity;
import com.chinamobile.caiyun.activity.CaiYunMainActivity;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.CaiyunNetConfig;
import com.chinamobile.caiyun.base.Config;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.CaiYunConfig;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.receiver.HomeWatcherReceiver;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.DeviceInfoRecordUtil;
import com.chinamobile.caiyun.utils.HttpLogInterceptor;
import com.chinamobile.caiyun.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StorageUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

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

public class CaUIKit {

    /**
     * Set only by init; getContext and launchActivity read it, so both see null until init has
     * run.
     */
    private static Context appContext;
    /**
     * Empty until setDeviceId is called; init passes whatever value is here at that moment to
     * DeviceInfoRecordUtil, so a later setDeviceId does not reach it.
     */
    private static String deviceId = "";

    /**
     * 初始化Retrofit网络服务
     *
     * @param config 参数信息
     */
    private static void initNetServices(CaiYunConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A proxy is set only when CommonUtil reports one; otherwise OkHttp's default routing
        // applies.
        if (CommonUtil.isProxyExist()) {
            builder.proxy(CommonUtil.getProxy());
        }

        // Each of connect, write and read gets its own 30 second limit, so a slow call can wait
        // well beyond 30 seconds in total.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        // This builder backs the main, OSE, ISBO and VSBO services, so every request through them
        // gets these headers.
        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                // The token is read per request. If token_is_local is true, the token_file value
                // replaces the cached one; for example token "abc" and token_file "xyz" with the
                // flag set sends "xyz".
                boolean isLocalToken = SharedPrefManager.getBoolean("token_is_local", false);//是否是本地文件token
                String token = SharedPrefManager.getString("token", "");//先获取缓存的token
                if (isLocalToken) {
                    token = SharedPrefManager.getString("token_file", "");
                }

                UserInfo userInfo = CommonUtil.getUserInfo();
                // Authorization is added only when user info exists and the chosen token is
                // non-empty; otherwise the request goes out without it.
                if (userInfo != null && !StringUtil.isEmpty(token)) {
                    CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
                    // Credential is "ph5:<account>:<token>" in Base64 behind "Basic "; account "a"
                    // and token "t" encode the string "ph5:a:t". getBytes uses the platform
                    // default charset.
                    StringBuilder tempToken = new StringBuilder("ph5:" + commonAccountInfo.account + ":" + token);
                    requestBuilder.addHeader("Authorization", "Basic " + new String(Base64Util.encodeBase64(tempToken
                            .toString().getBytes())));
                }

                // addHeader appends rather than replaces, so two Content-Type values are sent
                // here: the form-urlencoded one and text/xml. The Constant fields read here are
                // the ones applyConfig fills in, which is why init runs applyConfig first.
                // method() keeps the original verb and body.
                Request requestBuilders = requestBuilder.addHeader("Accept-Charset", "UTF-8")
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
                        .build();
                return chain.proceed(requestBuilders);
            }
        });
        // Added after the header interceptor, so the logger sees the request with all headers
        // attached.
        builder.addInterceptor(new HttpLogInterceptor());

        // Main service, parsed as XML. Each of these Retrofit instances calls builder.build() on
        // the same builder, so they share one timeout, proxy and interceptor setup.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_HOST_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();

        CaiYunNetService mCaiYunNetService = retrofit.create(CaiYunNetService.class);

        // Stored statically; calling init again replaces the previously registered service.
        CaiYunCoreNetModel.setCaiYunNetService(mCaiYunNetService);

        //OSE
        Retrofit retrofitOSE = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.Base_OSE_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();

        CaiYunNetService mCaiYunNetServiceOSE = retrofitOSE.create(CaiYunNetService.class);

        CaiYunCoreNetModel.setCaiYunNetServiceOSE(mCaiYunNetServiceOSE);

        //ISBO
        Retrofit retrofitISBO = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_ISBO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();

        CaiYunNetService mCaiYunNetServiceISBO = retrofitISBO.create(CaiYunNetService.class);

        CaiYunCoreNetModel.setCaiYunNetServiceISBO(mCaiYunNetServiceISBO);

        //VSBO
        Retrofit retrofitVSBO = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_VSBO_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();

        CaiYunNetService mCaiYunNetServiceVSBO = retrofitVSBO.create(CaiYunNetService.class);

        CaiYunCoreNetModel.setCaiYunNetServiceVSBO(mCaiYunNetServiceVSBO);


        // PSBO needs a separate builder because its headers differ: Content-Type application/json
        // and x-SvcType taken from xSvcTypeForPSBO.
        OkHttpClient.Builder builderPSBO = new OkHttpClient.Builder();
        if (CommonUtil.isProxyExist()) {
            builderPSBO.proxy(CommonUtil.getProxy());
        }

        builderPSBO.connectTimeout(30, TimeUnit.SECONDS);
        builderPSBO.writeTimeout(30, TimeUnit.SECONDS);
        builderPSBO.readTimeout(30, TimeUnit.SECONDS);
        builderPSBO.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();

                // Same token choice and Authorization rule as the shared interceptor above.
                UserInfo userInfo = CommonUtil.getUserInfo();
                boolean isLocalToken = SharedPrefManager.getBoolean("token_is_local", false);//是否是本地文件token
                String token = SharedPrefManager.getString("token", "");//先获取缓存的token
                if (isLocalToken) {
                    token = SharedPrefManager.getString("token_file", "");
                }

                if (userInfo != null && !StringUtil.isEmpty(token)) {
                    CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
                    StringBuilder tempToken = new StringBuilder("ph5:" + commonAccountInfo.account + ":" + token);
                    requestBuilder.addHeader("Authorization", "Basic " + new String(Base64Util.encodeBase64(tempToken
                            .toString().getBytes())));
                }

                Request requestBuilders = requestBuilder.addHeader("Accept-Charset", "UTF-8")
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
                        .build();
                return chain.proceed(requestBuilders);
            }
        });
        builderPSBO.addInterceptor(new HttpLogInterceptor());

        //PSBO
        Retrofit retrofitPSBO = new Retrofit.Builder()
                .baseUrl(CaiyunConstant.BASE_PSBO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builderPSBO.build())
                .build();

        CaiYunNetService mCaiYunNetServicePSBO = retrofitPSBO.create(CaiYunNetService.class);

        CaiYunCoreNetModel.setCaiYunNetServicePSBO(mCaiYunNetServicePSBO);
    }

    /**
     * 应用参数
     *
     * @param config 参数
     */
    private static void applyConfig(CaiYunConfig config) {
        // Network type comes from CaiyunBootApplication's context, not the one passed to init, so
        // the application object must already exist.
        int netType = NetworkUtil.getNetType(CaiyunBootApplication.getAppContext());
        // Header built from the config's token and account is stored in
        // CaiyunConstant.authorizationStr. It is separate from the per-request header, which uses
        // the token in shared preferences.
        String authorizationHeader = CommonUtil.getAuthorizationHeader(config.token,
                config.account);
        // Reads the device info that init has just seeded through DeviceInfoRecordUtil.init, so
        // this must follow that call.
        String deviceInfo = DeviceInfoRecordUtil.getInstance().getDeviceInfo();
        // The chained assignments give Constant and CaiyunConstant the same value; the
        // interceptors read the Constant copy.
        Constant.xhuaweichannedSrc=CaiyunConstant.xhuaweichannedSrc=config.xhuaweichannedSrc;
        Constant.xmmSource=CaiyunConstant.xmmSource=config.xmmSource;
        CaiyunConstant.xUserAgent = config.xUserAgent;
        CaiyunConstant.netType = String.valueOf(netType);
        CaiyunConstant.authorizationStr = authorizationHeader;
        CaiyunConstant.deviceInfo = deviceInfo;
        //将参数替换到本地存储中去
        SharedPrefManager.putString(CaiyunConstant.ACCOUNT_CLOUD, config.account);
        SharedPrefManager.putString(CaiyunConstant.XHUAWEI_CHANNEDSRC_CLOUD, config.xhuaweichannedSrc);
        SharedPrefManager.putString(CaiyunConstant.XMM_SOURCE_CLOUD, config.xmmSource);
        SharedPrefManager.putString(CaiyunConstant.XUSER_AGENT_CLOUD, config.xUserAgent);
        SharedPrefManager.putString(CaiyunConstant.DEVICEINFO_CLOUD, deviceInfo);
    }


    /**
     * 构造token
     *
     * @param xht
     * @param xhtb
     * @return
     */
    public static String getAuthorizationHeader(String xht, String xhtb) {
        // Same encoding the interceptors use. Note the order: the second argument comes first, so
        // getAuthorizationHeader("t", "a") encodes "ph5:a:t".
        TvLogger.d("CaUIKit", "setAuthorizationHeader");
        StringBuilder token = new StringBuilder("ph5:" + xhtb + ":" + xht);
        return "Basic " + new String(Base64Util.encodeBase64(token
                .toString().getBytes()));
    }

    /**
     * 初始化
     *
     * @param context 上下文对象
     * @param config  参数
     */
    public static void init(Context context, CaiYunConfig config) {
        // Order matters: the context and device id must be in place before applyConfig reads
        // device info, and network services are built last so the header constants are already
        // filled.
        appContext = context;
        DeviceInfoRecordUtil.getInstance().init(deviceId);
        // Download and cache paths elsewhere read Config.SDCARD_ROOT_PATH, which stays unset until
        // this runs.
        Config.SDCARD_ROOT_PATH = StorageUtil.getDiskCachePath();
        applyConfig(config);
        initNetServices(config);
    }

    /**
     * 设置不同级别的参数
     * @param i
     */
    public static void initEnv(int i) {
        // Every branch passes the same value it received, so initEnv(6) calls setEnv(6) and
        // initEnv(3) falls to default with setEnv(3).
        switch (i) {
            case 0:
            case 6:
                CaiyunNetConfig.setEnv(i);
                break;
            case 1:
                CaiyunNetConfig.setEnv(1);
                break;
            case 4:
                CaiyunNetConfig.setEnv(4);
                break;
            default:
                CaiyunNetConfig.setEnv(i);
                break;
        }
    }

    /**
     * home键监听
     *
     * @param mHomeWatcherListener
     */
    public static void initHomeWatcherListener(HomeWatcherReceiver.HomeWatcherListener mHomeWatcherListener) {
        // Only one listener is kept; each call replaces the previous one.
        CaiyunConstant.mHomeWatcherListener = mHomeWatcherListener;
    }


    public static void setDeviceId(String deviceId) {
        CaUIKit.deviceId = deviceId;
    }

    /**
     * 启动彩云应用
     */
    public static void startCaiYun() {
        // Login is decided by the TOKEN_CLOUD key, which is a different key from the "token" entry
        // the interceptors read.
        if (isLoggedIn()) {
            launchActivity(CaiYunMainActivity.class);
        } else {
            launchActivity(CaiYunLoginActivity.class);
        }
    }

    /**
     * 获取caiyun kit 服务的上下文对象
     *
     * @return
     */
    public Context getContext() {
        // Instance method returning the static context; null before init.
        return appContext;
    }

    /**
     * 是否已经登录
     *
     * @return true，已登陆，false 未登陆
     */
    private static boolean isLoggedIn() {
        return !StringUtil.isEmpty(SharedPrefManager.getString(CaiyunConstant.TOKEN_CLOUD,
                ""));
    }

    /**
     * Activity 跳转
     *
     * @param toActivityCls 目标Activity
     */
    private static void launchActivity(Class toActivityCls) {
        Intent targetIntent = new Intent(appContext, toActivityCls);
        // NEW_TASK is required because appContext is not necessarily an Activity context.
        // appContext is null until init has run, so this call depends on init coming first.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(targetIntent);
    }
}
