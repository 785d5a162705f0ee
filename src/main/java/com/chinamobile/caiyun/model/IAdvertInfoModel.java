/*
 * Builds an XML advert query and returns an OkHttp Call for it without executing it, leaving the
 * caller to run it synchronously or enqueue it. getInstance hands out one lazily created shared
 * instance. Each getAdvertInfo call builds its own client and applies the proxy when one exists.
 */
package com.chinamobile.caiyun.model;

import android.util.Log;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class IAdvertInfoModel {
    private static IAdvertInfoModel instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static IAdvertInfoModel getInstance() {
        if (instance == null) {
            instance = new IAdvertInfoModel();
        }
        return instance;
    }

    public Call getAdvertInfo(String advertPos, String provCode) {
        // The XML is assembled by string concatenation. advertPos, provCode, the app version and
        // the two channel constants joined with no separator are inserted as is, without XML
        // escaping. areaCode, startNumber and endNumber are sent empty.
        String req_content =
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><getAdvert><advertPos>"
                        + advertPos
                        + "</advertPos><provCode>"
                        + provCode
                        + "</provCode><version>"
                        + CommonUtil.getVersionName(CaiyunBootApplication.getAppContext())
                        + "</version><channel>"
                        + Constant.xhuaweichannedSrc
                        + Constant.xmmSource
                        + "</channel><areaCode></areaCode><startNumber></startNumber><endNumber></endNumber></getAdvert>";
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (CommonUtil.isProxyExist()) {
            builder.proxy(CommonUtil.getProxy());
        }

        RequestBody body =
                RequestBody.create(
                        MediaType.parse("text/xml; charset=UTF-8"), req_content);
        TvLogger.d("getAdvert req = " + req_content);
        // Logs Constant.AD_BASE_URL with a suffix, while the request itself is sent to the fixed
        // URL set below.
        Log.e("广告地址caiyun", Constant.AD_BASE_URL + "ddd");
        Request request =
                new Request.Builder()
                        .url("https://portal.example/ad/api/IAdvert")
                        .addHeader("Accept", "application/json")
                        .addHeader("x-UserAgent", CommonUtil.getXUserAgent(CaiyunBootApplication.getAppContext()))
                        .post(body)
                        .build();
        // The call is returned without being executed, so nothing is sent until the caller runs
        // it.
        return builder.build().newCall(request);
    }
}
