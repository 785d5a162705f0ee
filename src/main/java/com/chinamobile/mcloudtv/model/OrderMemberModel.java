/*
 * Requests product information for membership orders from the order server. queryProductInfo
 * builds a one-off Retrofit client for Constant.ORDER_BASE_URL with 60-second timeouts and adds a
 * Basic authorization header built from the stored account and token. It then delivers the
 * handleJSONResult-processed response to the caller's subscriber.
 */
package com.chinamobile.mcloudtv.model;

import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.OrderMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.response.OrderMemberRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderMemberModel  extends BaseNetModel {
    @NonNull
    private String buildAuthHeader() {
        UserInfo userInfo = SharedPrefManager.getObject("user_info",UserInfo.class);
        if(userInfo != null){
            CommonAccountInfo account = userInfo.getCommonAccountInfo();
            if(account != null){
                String mobileName = account.getAccount();
                boolean isLocal = SharedPrefManager.getBoolean("token_is_local", false);
                String token = SharedPrefManager.getString("token", "");
                if(isLocal){
                    token = SharedPrefManager.getString("token_file", "");
                }
                String auth = "ph5:" + mobileName
                        + ":" + token;
                return "Basic " + new String(Base64.encodeBase64(auth.getBytes()));
            }

        }
        return "";
    }
    //查询产品信息接口
    public void queryProductInfo(OrderMemberReq req, RxSubscribe<OrderMemberRsp> responseRxSubscribe) {

        // Built on every call, so the timeouts and base URL here are independent of the shared
        // service the base model configures.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        FamilyAlbumNetService orderMemberService = retrofitBuilder.client(builder.build())
                .baseUrl(Constant.ORDER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FamilyAlbumNetService.class);
        TvLogger.d("OrderMemberModel", "req =" + req.toString());
        // The header is computed when the request is made and passed as the first argument to the
        // service method.
        orderMemberService.queryProductInfo(buildAuthHeader(), req).compose(RxHelper.<OrderMemberRsp>handleJSONResult()).subscribe(responseRxSubscribe);
    }

}
