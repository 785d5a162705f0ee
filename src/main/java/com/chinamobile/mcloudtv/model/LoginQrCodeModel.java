/*
 * Supports QR-code login. It renders a QR bitmap from a data string and hands it to a listener
 * synchronously, forwards token and user-info requests that the caller has already built to the
 * default service, and posts a terminal-binding request to a separate endpoint. That endpoint is
 * reached through a client that carries fixed headers. The network calls deliver their results
 * asynchronously to the given RxSubscribe after RxHelper.handleJSONResult.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindingReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetTokenRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ZxingUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginQrCodeModel extends CoreNetModel {

    /**
     * Default service from CoreNetModel.getService, used by getToken and getUserInfo.
     */
    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);


    /**
     * Unlike the account-login model, this takes a ready-made CommonAccountInfo from the caller
     * instead of building one from an account string.
     */
    public void addTerminalBingding(CommonAccountInfo commonAccountInfo,String clientId, RxSubscribe<AddTerminalBindingRsp> subscriber) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The proxy is set only when CommonUtil reports that one exists.
        if(CommonUtil.isProxyExist()){
            Proxy proxy  = CommonUtil.getProxy();
            builder.proxy(proxy);
        }
        // Adds fixed channel, source, user-agent, service-type and device headers to every request
        // on this client, keeping the original method and body.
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
        // Builds a separate service for the binding request only; getToken and getUserInfo keep
        // using the default service.
        FamilyAlbumNetService bindingService = new Retrofit.Builder().baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build().create(FamilyAlbumNetService.class);
        SharedPrefManager.getString("gtpush_cid","");
        AddTerminalBindingReq addTerminalBindingReq = new AddTerminalBindingReq();
        addTerminalBindingReq.setCommonAccountInfo(commonAccountInfo);
        // When no user info is cached, UserID is sent as an empty string rather than left unset.
        if (com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo() != null)
            addTerminalBindingReq.setUserID(com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo().getUserID());
        else
            addTerminalBindingReq.setUserID("");
        addTerminalBindingReq.setAppType("1");
        addTerminalBindingReq.setClientType("4");

        // clientId from the caller is the identifier the server binds this terminal to.
        addTerminalBindingReq.setClientID(clientId);
        addTerminalBindingReq.setProvCode("");
        addTerminalBindingReq.setExtInfo("");
        addTerminalBindingReq.setClientType("4");
        addTerminalBindingReq.setClientVersion(com.chinamobile.mcloudtv.utils.CommonUtil.getVersionName(BootApplication.getAppContext()));
        addTerminalBindingReq.setChannelSrc(Constant.xhuaweichannedSrc);
        addTerminalBindingReq.setMmSource(Constant.xmmSource);
        addTerminalBindingReq.setDeviceInfo(Constant.xDeviceInfo);
        addTerminalBindingReq.setPlatFormType("2");

        bindingService.addTerminalBingdInfo(addTerminalBindingReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }
    /**
     * Runs synchronously on the calling thread with no Rx involved: the bitmap is created and
     * passed to listener before the method returns.
     */
    public void getLoginQrCodeBitmap(final Context context, String data, LoginQrCodePresenter.GetQrCodeResultListener listener) {
        ZxingUtil zxingUtil=new ZxingUtil();
        // The size fields are set to 400 by 400 before createQRCodeBitmap is called.
        zxingUtil.QR_HEIGHT=400;
        zxingUtil.QR_WIDTH=400;
        listener.getQrCodeResult(zxingUtil.createQRCodeBitmap(data));
    }
    /**
    * get token information
    * */
    public void getToken(GetTokenReq getTokenReq, RxSubscribe<GetTokenRsp> subscriber){
        // The request goes to the default service endpoint.
        netService.getToken(getTokenReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * Sends the caller's request unchanged; building the account list is left to the caller.
     */
    public void getUserInfo(GetUserInfoReq getUserInfoReq, RxSubscribe<GetUserInfoRsp> subscriber){
        netService.getUserInfo(getUserInfoReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }
}
