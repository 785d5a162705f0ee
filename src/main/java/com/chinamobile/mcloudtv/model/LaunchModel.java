/*
 * LaunchModel sends the app's startup network requests: token refresh, version check, terminal
 * binding, service configuration and system configuration queries. Each public method builds a
 * request bean from constants, the caller's arguments and stored user or family data, points the
 * shared netService field at a FamilyAlbumNetService, then subscribes the caller's RxSubscribe to
 * the call through RxHelper.handleJSONResult. Terminal binding builds its own Retrofit service
 * with a header-adding OkHttp client, while the other methods take theirs from the inherited
 * getService. Each method assigns netService before using it, so no call order is required.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindingReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AuthTokenRefreshReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CheckVersionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ConditionList;
import com.chinamobile.mcloudtv.bean.net.json.request.GetServiceCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SysCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;

import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class LaunchModel extends CoreNetModel {
    /**
     * Each method reads this right after assigning it, so a request goes through the service that
     * the same method just chose.
     */
    private FamilyAlbumNetService netService;

    /**
     * Every method below reassigns netService before using it, so this XML-converter service is
     * replaced on the first call.
     */
    public LaunchModel() {
        // xml数据类型 检测版本
        Retrofit retrofitXml = new Retrofit.Builder()
                .baseUrl(Constant.BASE_CHECK_VERSION_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // 检测版本信息
        netService = retrofitXml.create(FamilyAlbumNetService.class);
    }

    /**
     * The field is shared, so it always holds the service set by the most recent method call.
     */
    public void authTokenRefresh(String token, RxSubscribe<AuthTokenRefreshRsp> subscribe) {
        netService = getService(FamilyAlbumNetService.class);
        // The fully qualified mcloudtv CommonUtil supplies user data, while the imported caiyun
        // CommonUtil is used only for the proxy checks in addTerminalBingdInfo.
        UserInfo userInfo = com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo();
        // With no logged-in user the method returns without notifying the subscriber.
        if (null == userInfo) {
            return;
        }
        // The account info is passed into the request as returned, with no null check of its own.
        CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
        AuthTokenRefreshReq req = new AuthTokenRefreshReq();
        req.setClienttype(Constant.clientType);
        req.setUserid(userInfo.getUserID());
        req.setCommonAccountInfo(commonAccountInfo);
        req.setToken(token);
        // A fresh GUID is taken on every refresh call, so two refreshes never share one unless
        // getUUID repeats it.
        req.setGuid(com.chinamobile.mcloudtv.utils.CommonUtil.getUUID());
        TvLogger.d("AuthTokenRefreshReq \n" + req.toString());
        // Subscribing sends the request, and the caller's subscriber receives the result after
        // handleJSONResult has processed it.
        netService
                .authTokenRefresh(req)
                .compose(RxHelper.<AuthTokenRefreshRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 版本检测
     *
     * @param currentVersion
     * @param subscribe
     */
    public void checkVersion(String currentVersion, RxSubscribe<CheckVersionRsp> subscribe) {
        netService = getService(FamilyAlbumNetService.class);
        // The version comes from the caller here, whereas terminal binding reads the version name
        // from the app context.
        CheckVersionReq checkVersionReq = new CheckVersionReq();
        ConditionList conditionList = new ConditionList();
        conditionList.setClientType(Constant.clientType);
        conditionList.setVersion(currentVersion);
        conditionList.setxMMSource(Constant.xmmSource);
        conditionList.setxHuaweiChannelSrc(Constant.xhuaweichannedSrc);
        checkVersionReq.setConditionList(conditionList);
        TvLogger.d("checkVersion = " + checkVersionReq.toString());
        netService
                .checkVersion(checkVersionReq)
                .compose(RxHelper.<CheckVersionRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 机卡绑定
     *
     * @param commonAccountInfo
     * @param subscribe
     */
    public void addTerminalBingdInfo(CommonAccountInfo commonAccountInfo, String huaweiClientId,
            RxSubscribe<AddTerminalBindingRsp> subscribe) {
        // Each binding call builds a new client, and the proxy is added only when one is
        // configured, as in the advert requests.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (CommonUtil.isProxyExist()) {
            builder.proxy(CommonUtil.getProxy());
        }

        // 增加头
        builder.addInterceptor(new Interceptor() {
            // The interceptor runs on every request sent through this client, so all six headers
            // are set on the binding POST.
            @Override
            public Response intercept(Chain chain) throws IOException {
                // add header
                Request request = chain.request();
                // header() replaces any existing value of the same name. Method and body are
                // passed through unchanged, so the POST body survives the rebuild.
                Request authorised = request
                        .newBuilder()
                        .header("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                        .header("x-MM-Source", Constant.xmmSource)
                        .header("Content-Type", "application/json")
                        .header("x-UserAgent", Constant.xUserAgent)
                        .header("x-SvcType", Constant.xSvcType)
                        .header("x-DeviceInfo", Constant.xDeviceInfo)
                        .method(request.method(), request.body())
                        .build();
                // The rebuilt request is the one sent, and its response is returned unchanged to
                // Retrofit.
                return chain.proceed(authorised);
            }
        });
        // This call has its own client, base URL and headers, unlike the service from getService.
        Retrofit retrofitAddTerminalBingd = new Retrofit.Builder()
                .baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();

        // netService now points at the terminal-binding service until another method reassigns it.
        netService = retrofitAddTerminalBingd.create(FamilyAlbumNetService.class);
        SharedPrefManager.getString("gtpush_cid", "");
        // The request is filled field by field from the arguments, stored user data and constants.
        // Fields that are never set keep the bean's defaults.
        AddTerminalBindingReq addTerminalBindingReq = new AddTerminalBindingReq();
        addTerminalBindingReq.setCommonAccountInfo(commonAccountInfo);
        // Without user info the binding is sent with an empty user ID rather than being skipped.
        if (com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo() != null) {
            addTerminalBindingReq.setUserID(com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo().getUserID());
        } else {
            addTerminalBindingReq.setUserID("");
        }
        addTerminalBindingReq.setAppType("1");
        addTerminalBindingReq.setClientType("4");
        // The client ID is taken from the caller as is, with no empty or null check.
        addTerminalBindingReq.setClientID(huaweiClientId);
        // Province code and extra info are sent as empty strings, not left unset.
        addTerminalBindingReq.setProvCode("");
        addTerminalBindingReq.setExtInfo("");
        // DeviceInfo
        addTerminalBindingReq.setDeviceInfo(Constant.xDeviceInfo);

        // Body and headers carry the same channel and source constants, so the two always agree.
        addTerminalBindingReq.setChannelSrc(Constant.xhuaweichannedSrc);
        addTerminalBindingReq.setMmSource(Constant.xmmSource);
        // 终端的版本信息
        addTerminalBindingReq.setClientVersion(
                com.chinamobile.mcloudtv.utils.CommonUtil.getVersionName(BootApplication.getAppContext()));

        // 平台类型
        addTerminalBindingReq.setPlatFormType("2");

        // The logged text includes the account info and user ID as built above.
        TvLogger.d("AddTerminalBindingReq = " + addTerminalBindingReq.toString());

        // The binding response goes through the same handleJSONResult step as the getService-based
        // calls.
        netService
                .addTerminalBingdInfo(addTerminalBindingReq)
                .compose(RxHelper.<AddTerminalBindingRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 获取接口配置信息
     *
     * @param provCode    配置类型
     * @param commonAccountInfo 用户信息
     */
    public void getServiceCfg(String provCode, CommonAccountInfo commonAccountInfo,
            RxSubscribe<GetServiceCfgRsp> subscribe) {
        // The provCode argument is sent as the config type.
        netService = getService(FamilyAlbumNetService.class);
        // The request carries the account info exactly as passed by the caller.
        GetServiceCfgReq req = new GetServiceCfgReq();
        req.setCommonAccountInfo(commonAccountInfo);
        // The provCode argument fills the config type field, so callers pass the wanted config
        // type in this parameter.
        req.setCfgType(provCode);
        // The family cloud is read from stored state at call time, so a cloud set later is picked
        // up on the next call.
        FamilyCloud familyCloud = com.chinamobile.mcloudtv.utils.CommonUtil.getFamilyCloud();
        // Without a family cloud the cloud ID is left unset.
        if (familyCloud != null) {
            req.setCloudID(familyCloud.getCloudID()); // 增加云id
        }
        // Logged before sending, with or without a cloud ID.
        TvLogger.d("GetServiceCfgReq = " + req.toString());
        netService
                .getServiceCfg(req)
                .compose(RxHelper.<GetServiceCfgRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 查询系统配置
     */
    public void queryCloudMoveCfg(RxSubscribe<SysCfgRsp> subscribe) {
        // The key is fixed here; the overload below takes any key.
        netService = getService(FamilyAlbumNetService.class);
        // Same request shape as the keyed overload, with the key fixed to "cloudMoveSwitch".
        SysCfgReq sysCfgReq = new SysCfgReq();
        sysCfgReq.setCfgKey("cloudMoveSwitch");
        netService
                .querySysCfg(sysCfgReq)
                .compose(RxHelper.<SysCfgRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 查询系统配置
     *
     * @param key       特定key值
     * @param subscribe RxSubscribe
     */
    public void queryCloudMoveCfg(String key, RxSubscribe<SysCfgRsp> subscribe) {
        // Each query takes a fresh service from getService, in the same way as the fixed-key
        // overload.
        netService = getService(FamilyAlbumNetService.class);
        SysCfgReq sysCfgReq = new SysCfgReq();
        // The key is sent as given, with no empty or null check.
        sysCfgReq.setCfgKey(key);
        // Both overloads use the same querySysCfg call, so they differ only in the key sent.
        netService
                .querySysCfg(sysCfgReq)
                .compose(RxHelper.<SysCfgRsp>handleJSONResult())
                .subscribe(subscribe);
    }

}
