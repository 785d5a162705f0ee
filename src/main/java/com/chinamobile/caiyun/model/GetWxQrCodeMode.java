/*
 * Builds a signed JSON request for a mini-program QR code, posts it with OkHttp to
 * CaiyunConstant.BASE_MINI_PROGRAM_QRCODE_URL and hands the response to the caller's Callback.
 * getTime supplies the request timestamp. The signature is an MD5 over fields that the request
 * also carries, so those fields must be set before signing.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.req.GetWxQrCodeReq;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MD5;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GetWxQrCodeMode extends CaiYunCoreNetModel {
    public  String TAG = GetWxQrCodeMode.class.getSimpleName();

    /**
     * Formats the current time with the given pattern in the China locale. On an invalid pattern
     * it prints the error and returns an empty string.
     */
    public static String getTime(String type) {
        SimpleDateFormat format = null;
        String time = "";
        try {
            format = new SimpleDateFormat(type, Locale.CHINA);
            time = format.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public void getWxQrCode(String qrCodeStr, String wxQrCodePageStr, Callback callback) {
        String url = CaiyunConstant.BASE_MINI_PROGRAM_QRCODE_URL;

        GetWxQrCodeReq req = new GetWxQrCodeReq();
        req.setScene(qrCodeStr);
        req.setPage(wxQrCodePageStr);
        // A random UUID gives each request its own transaction ID, which is also the first part of
        // the signed text.
        req.setTransactionId(UUID.randomUUID().toString());
        // The pattern yields 17 digits, running from year down to milliseconds.
        req.setReqTime(getTime("yyyyMMddHHmmssSSS"));
        StringBuilder raw = new StringBuilder();
        // The signed text is the transaction ID, then the request time, then the security code,
        // then the page/scene JSON; for example, page p and scene s end it with
        // {"page":"p","scene":"s"}.
        raw.append(req.getTransactionId()).append(req.getReqTime());
        String getPage = req.getPage();
        String getScene = req.getScene();
        StringBuilder scene = new StringBuilder("{\"page\":\""+getPage+"\",\"scene\":\""+getScene+"\"}");
        String securityCode = "YOUR_QR_CODE_SECURITY_CODE";
        raw.append(securityCode).append(scene);
        // The sign is the MD5 of the full concatenation, so changing any of those fields, or their
        // order, after this line would make it stop matching.
        req.setSign(MD5.getMD5String(raw.toString()));
        req.setVersion("1.0");
        req.setWidth(560);
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

        // The body text comes from GetWxQrCodeReq.toString and is sent with the JSON media type
        // declared above.
        String requestBody = req.toString();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(mediaType, requestBody))
                .build();
        // A fresh client is built for each call, and the proxy is applied only when one is
        // configured.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        if (CommonUtil.isProxyExist()) {
            builder.proxy(CommonUtil.getProxy());
        }
        TvLogger.i(TAG, "getMiniProgramQRCode requestBody:" + requestBody);
        builder.build().newCall(request).enqueue(callback);
    }
}
