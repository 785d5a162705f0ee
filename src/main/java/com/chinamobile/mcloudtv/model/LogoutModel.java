/*
 * Ends a session and clears push registration. logout sends the account info with a guid to the
 * default service. unBind triggers a dpush unbind through CommonUtil. updateTerminalBindInfo reads
 * the saved push binding and posts it to the terminal-binding endpoint through a client built for
 * that call, which carries fixed headers. The three methods share no state besides the netService
 * field, and none of them calls another.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.LogoutRequest;
import com.chinamobile.mcloudtv.bean.net.json.request.UpdateTerminalBindingReq;
import com.chinamobile.mcloudtv.bean.net.json.response.LogoutResponse;
import com.chinamobile.mcloudtv.bean.net.json.response.UpdateTerminalBindingRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.ralmetia.chinamobile.dpushlib.common.BindOk;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Model 负责访问 API ，是所有数据出处，获取完后回调到 Presenter 中，该层与 View层无关联，不维护即时状态
 *
 */

public class LogoutModel extends CoreNetModel {
    /**
     * Default service from CoreNetModel.getService, used only by logout.
     */
    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);

    /**
     * Wraps the caller's account info together with a guid and logs the request via its toString
     * before sending it.
     */
    public void logout(CommonAccountInfo info, RxSubscribe<LogoutResponse> subscriber) {
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setInfo(info);
        logoutRequest.setGuid(CommonUtil.getUUID());

        TvLogger.d(  "logout = "
                + logoutRequest.toString());

        netService.logout(logoutRequest)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * Delegates to CommonUtil.dpushUnBind and returns nothing, so the caller gets no callback
     * about whether the unbind succeeded.
     */
    public void unBind(){
        TvLogger.i("LogoutModel", "dpush 解绑 ！");
        CommonUtil.dpushUnBind();
    }

    public void updateTerminalBindInfo( RxSubscribe<UpdateTerminalBindingRsp> subscriber) {
        // Reads the BindOk saved under "bind_ok"; when none is stored, the ClientID sent is an
        // empty string, so the request still goes out.
        BindOk bindOk = SharedPrefManager.getObject("bind_ok", BindOk.class);
        String pushId = "";
        if (bindOk == null){
            pushId = "";
        }else {
            pushId = bindOk.getToken();
        }
        UpdateTerminalBindingReq updateTerminalBindingReq = new UpdateTerminalBindingReq();
        // The AppType "1", ClientType "4" and PlatformType "2" are the same values the login
        // models send when creating the binding.
        updateTerminalBindingReq.setAppType("1");
        updateTerminalBindingReq.setClientID(pushId);
        updateTerminalBindingReq.setClientType("4");
        updateTerminalBindingReq.setPlatformType("2");
        // Builds the same kind of client as the binding calls: a proxy when one exists, plus a
        // header interceptor.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if(com.chinamobile.caiyun.utils.CommonUtil.isProxyExist()){
            Proxy proxy  = com.chinamobile.caiyun.utils.CommonUtil.getProxy();
            builder.proxy(proxy);
        }
        Interceptor headTerminalInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldCallRequest = chain.request();
                Request newCallRequest = oldCallRequest.newBuilder()
                        .header("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                        .header("x-MM-Source", Constant.xmmSource)
                        .header("Content-Type", "application/json")
                        .header("x-UserAgent", Constant.xUserAgent)
                        .header("x-SvcType", Constant.xSvcType)
                        .header("x-DeviceInfo", Constant.xDeviceInfo)
                        .method(oldCallRequest.method(), oldCallRequest.body()).build();
                return chain.proceed(newCallRequest);
            }
        };
        builder.addInterceptor(headTerminalInterceptor);
        // A new Retrofit instance is built on each call against ADD_TERMINAL_BINGDINFO_URL instead
        // of using netService.
        Retrofit retrofit  = new Retrofit.Builder().baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();
        retrofit.create(FamilyAlbumNetService.class).updateTerminalBindInfo(updateTerminalBindingReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

}
