/*
 * Queries market info by id through a Retrofit client of its own, built for
 * Constant.BASE_QUERY_MARKET_INFO_URL rather than the CoreNetModel service used by the other
 * models. The constructor configures OkHttp, adding the proxy from the caiyun CommonUtil when one
 * exists, with Gson conversion and RxJava call adaptation. queryTaskState then creates the service
 * interface and subscribes the caller to the response.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class TaskZoneModel {

    private final Retrofit retrofit;

    public TaskZoneModel() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
        if (CommonUtil.isProxyExist()) {
            okHttpBuilder.proxy(CommonUtil.getProxy());
        }
        retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_QUERY_MARKET_INFO_URL)
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public void queryTaskState(String marketId, RxSubscribe<QueryMarketInfoRsp> subscribe) {
        // A service proxy is created on every call from the one Retrofit instance built in the
        // constructor.
        FamilyAlbumNetService netService = retrofit.create(FamilyAlbumNetService.class);
        Observable<QueryMarketInfoRsp> observable = netService
                .queryMarketInfo(
                        SharedPrefManager.getString("token", ""),
                        marketId,
                        "1",
                        "0");
        // No schedulers are applied here, so threading depends on handleJSONResult and the caller.
        observable.compose(RxHelper.<QueryMarketInfoRsp>handleJSONResult()).subscribe(subscribe);
    }
}
