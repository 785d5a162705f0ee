/*
 * Builds the request beans for SMS dynamic-password login and sends them through
 * FamilyAlbumNetService Retrofit calls. Each call passes the response through
 * RxHelper.handleJSONResult and subscribes the caller's RxSubscribe, so each public method returns
 * at once and its result arrives later at that subscriber. getDyncPassword, getUserInfo and
 * verifyDyncPassword use the service held in the netService field. addTerminalBingdInfo builds its
 * own client against the terminal-binding base URL and adds fixed headers to that client. Every
 * request identifies the user through getCommonAccountInfo, so all of them carry the same account
 * type.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindingReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CommonLoginReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDyncPasswordReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp2;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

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

public class LoginAccountModel extends CoreNetModel {
    /**
     * Created once for each instance, when the field is initialised, by CoreNetModel.getService;
     * the three login calls share it.
     */
    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);

    /**
     * Returns a new CommonAccountInfo on each call, with the account type always "1", so every
     * request built in this class labels the account the same way.
     */
    public CommonAccountInfo getCommonAccountInfo(String account){
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");

        return commonAccountInfo;
    }



    /**
     * Asks the server to send a dynamic password for the account; the response or any error
     * reaches subscriber asynchronously after passing through handleJSONResult.
     */
    public void getDyncPassword(String account, RxSubscribe<GetDyncPasswordRsp> subscriber) {

        GetDyncPasswordReq getDyncPasswordReq = new GetDyncPasswordReq();

        getDyncPasswordReq.setCommonAccountInfo(getCommonAccountInfo(account));
        // A new random value is taken for each request rather than being kept between calls.
        getDyncPasswordReq.setRandom(com.chinamobile.mcloudtv.utils.CommonUtil.getSecureRandom());
        getDyncPasswordReq.setReqType(Constant.smsreqType);
        getDyncPasswordReq.setLang(Constant.lang);
        getDyncPasswordReq.setMode(Constant.smsMode);
        getDyncPasswordReq.setClientType(Constant.clientType);

        netService.getDyncPassword(getDyncPasswordReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * The request takes a list of accounts, so the single account is wrapped in a one-element
     * list; the service value is fixed at 1.
     */
    public void getUserInfo(String account, RxSubscribe<GetUserInfoRsp> subscriber) {

        CommonAccountInfo commonAccountInfo = getCommonAccountInfo(account);
        List<CommonAccountInfo> commonAccountInfos = new ArrayList<>();
        commonAccountInfos.add(commonAccountInfo);

        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfos);
        getUserInfoReq.setService(1);
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfos);

        netService.getUserInfo(getUserInfoReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * Sends the account together with the dynamic password the user entered as a commonLogin
     * request, and the login result is delivered to subscriber.
     */
    public void verifyDyncPassword(String account, String dycPassword, RxSubscribe<CommonLoginRsp2> subscriber) {
        CommonLoginReq commonLoginReq = new CommonLoginReq();
        commonLoginReq.setCommonAccountInfo(getCommonAccountInfo(account));
        commonLoginReq.setRandom(com.chinamobile.mcloudtv.utils.CommonUtil.getSecureRandom());
        // The integer version code is turned into a string by concatenating it with an empty
        // string; for example, 42 becomes "42".
        commonLoginReq.setVersion(""+com.chinamobile.mcloudtv.utils.CommonUtil.getVersionCode(BootApplication.getAppContext()));
        commonLoginReq.setClienttype(Constant.clientType);
        commonLoginReq.setCpid(Constant.cpid);
        commonLoginReq.setPintype(Constant.pinType);
        commonLoginReq.setLoginMode(Constant.loginMode);
        commonLoginReq.setDycpwd(dycPassword);
        commonLoginReq.setGuid(com.chinamobile.mcloudtv.utils.CommonUtil.getUUID());

        // The channel and source values sent as headers on the binding calls also go here, joined
        // by "||" inside CDATA-wrapped conditionList markup.
        String userInfo = "<![CDATA[<conditionList>x-MM-Source=" + Constant.xmmSource + "||x-huawei-channelSrc=" + Constant.xhuaweichannedSrc + "</conditionList>]]>";
        commonLoginReq.setExtInfo(userInfo);

        netService.commonLogin(commonLoginReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }


    /**
     * Each call builds a new OkHttpClient and Retrofit pointed at ADD_TERMINAL_BINGDINFO_URL, so
     * no client is kept between calls.
     */
    public void addTerminalBingdInfo(String account, String guid,RxSubscribe<AddTerminalBindingRsp> subscriber) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The proxy is set only when CommonUtil reports that one exists; otherwise OkHttp connects
        // directly.
        if(CommonUtil.isProxyExist()){
            Proxy proxy  = CommonUtil.getProxy();
            builder.proxy(proxy);
        }
        // Rewrites every request sent on this client, copying the method and body unchanged and
        // adding fixed headers; header() replaces any earlier value with the same name.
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
        // This uses a local rather than the field, so getDyncPassword, getUserInfo and
        // verifyDyncPassword on the same instance keep using the service built by getService.
        FamilyAlbumNetService bindService = new Retrofit.Builder().baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build().create(FamilyAlbumNetService.class);
        CommonAccountInfo commonAccountInfo = getCommonAccountInfo(account);

        SharedPrefManager.getString("gtpush_cid", "");

        AddTerminalBindingReq addTerminalBindingReq = new AddTerminalBindingReq();
        addTerminalBindingReq.setCommonAccountInfo(commonAccountInfo);
        // UserID comes from the cached user info when there is any; otherwise an empty string is
        // sent, so the binding can be requested before user info has been stored.
        if (com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo() != null)
            addTerminalBindingReq.setUserID(com.chinamobile.mcloudtv.utils.CommonUtil.getUserInfo().getUserID());
        else
            addTerminalBindingReq.setUserID("");
        addTerminalBindingReq.setAppType("1");
        addTerminalBindingReq.setClientType("4");
        // The caller's guid becomes the ClientID that the server binds the terminal under.
        addTerminalBindingReq.setClientID(guid);
        addTerminalBindingReq.setProvCode("");
        addTerminalBindingReq.setExtInfo("");
        addTerminalBindingReq.setClientType("4");
        addTerminalBindingReq.setClientVersion(com.chinamobile.mcloudtv.utils.CommonUtil.getVersionName(BootApplication.getAppContext()));
        addTerminalBindingReq.setChannelSrc(Constant.xhuaweichannedSrc);
        addTerminalBindingReq.setMmSource(Constant.xmmSource);
        addTerminalBindingReq.setDeviceInfo(Constant.xDeviceInfo);
        addTerminalBindingReq.setPlatFormType("2");

        bindService.addTerminalBingdInfo(addTerminalBindingReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }


}
