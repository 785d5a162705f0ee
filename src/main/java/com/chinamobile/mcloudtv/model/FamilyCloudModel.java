/*
 * Sends the family-cloud account requests: binding this terminal to a user, creating a family
 * cloud and paging through the user's family clouds. createFamilyCloud and queryFamilyCloud use
 * the Retrofit service that CoreNetModel.getService returns, and they read the current account
 * info from CommonUtil at call time. addTerminalBingdInfo instead builds its own OkHttp client and
 * Retrofit instance against ADD_TERMINAL_BINGDINFO_URL and adds fixed headers to each request.
 * Each method fills a request bean, logs it, composes RxHelper.handleJSONResult onto the call and
 * subscribes the caller's RxSubscribe, so the result arrives asynchronously through that
 * subscriber.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindingReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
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

public class FamilyCloudModel extends CoreNetModel {
    /**
     * Set once in the constructor and shared by createFamilyCloud and queryFamilyCloud;
     * addTerminalBingdInfo does not use it.
     */
    private FamilyAlbumNetService familyAlbumService;

    /**
     * 构造方法.
     */
    public FamilyCloudModel() {
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 终端绑定信息.
     *
     * @param subscribe subscribe
     */
    public void addTerminalBingdInfo(CommonAccountInfo commonAccountInfo, String userName, RxSubscribe<AddTerminalBindingRsp> subscribe) {
        // A new builder is made on every call, so each binding request gets a freshly built client
        // carrying the current proxy setting.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The proxy is only set when CommonUtil reports one; otherwise the client keeps OkHttp's
        // default proxy selection.
        if (CommonUtil.isProxyExist()) {
            builder.proxy(CommonUtil.getProxy());
        }
        // The interceptor runs for every request on this client, so the binding call always
        // carries these headers whatever the service interface declares.
        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // header() replaces any earlier value of the same name, and
                // method(original.method(), original.body()) keeps the original verb and JSON body
                // unchanged.
                Request.Builder requestBuilder = original.newBuilder()
                        .header("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                        .header("x-MM-Source", Constant.xmmSource)
                        .header("Content-Type", "application/json")
                        .header("x-UserAgent", Constant.xUserAgent)
                        .header("x-SvcType", Constant.xSvcType)
                        .header("x-DeviceInfo", Constant.xDeviceInfo)
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // The Gson converter serializes the request bean to JSON, and the RxJava adapter makes the
        // service method return an Observable instead of a Call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build()).build();
        // A local service, so createFamilyCloud and queryFamilyCloud on this instance keep the
        // service built in the constructor.
        FamilyAlbumNetService bindService = retrofit.create(FamilyAlbumNetService.class);

        SharedPrefManager.getString("gtpush_cid", "");
        AddTerminalBindingReq req = new AddTerminalBindingReq();
        req.setCommonAccountInfo(commonAccountInfo);
        // With no logged-in user info the request still goes out, with an empty user ID rather
        // than null.
        if (com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo() != null) {
            req.setUserID(com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo().getUserID());
        } else {
            req.setUserID("");
        }
        req.setAppType("1");
        req.setClientType("4");

        // The client ID is the caller's userName argument, not a value read from stored user info.
        req.setClientID(userName);
        req.setProvCode("");
        req.setExtInfo("");
        req.setDeviceInfo(Constant.xDeviceInfo);
        req.setChannelSrc(Constant.xhuaweichannedSrc);
        req.setMmSource(Constant.xmmSource);
        // The client version is the installed app's version name, read from the application
        // context on each call.
        req.setClientVersion(com.chinamobile.mcloudtv.utils.CommonUtil.getVersionName(BootApplication.getAppContext()));
        req.setPlatFormType("2");
        TvLogger.d("AddTerminalBindingReq = " + req.toString());
        // Subscribing is what starts the HTTP call; until then the Observable does nothing.
        bindService.addTerminalBingdInfo(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    /**
     * 创建亲情账号.
     *
     * @param subscribe subscribe
     */
    public void createFamilyCloud(String name, RxSubscribe<CreateFamilyCloudRsp> subscribe) {
        CreateFamilyCloudReq req = new CreateFamilyCloudReq();
        req.setCloudName(name);
        // Account info is fetched when the method runs, so a create issued after an account switch
        // carries the new account.
        req.setCommonAccountInfo(com.chinamobile.mcloudtv.utils.CommonUtil.getCommonAccountInfo());
        TvLogger.d("createFamilyCloud = " + req);
        familyAlbumService.createFamilyCloud(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    /**
     * 查询所有的亲情账号.
     *
     * @param subscribe subscribe
     */
    public void queryFamilyCloud(String familyCloudId, PageInfo pageInfo, RxSubscribe<QueryFamilyCloudRsp> subscribe) {
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        req.setCommonAccountInfo(com.chinamobile.mcloudtv.utils.CommonUtil.getCommonAccountInfo());
        // The cloud ID and page info are passed through unchanged; paging is entirely up to the
        // caller's PageInfo.
        req.setCloudID(familyCloudId);
        req.setPageInfo(pageInfo);
        TvLogger.d("queryFamilyCloud = " + req);
        familyAlbumService.queryFamilyCloud(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }
}
