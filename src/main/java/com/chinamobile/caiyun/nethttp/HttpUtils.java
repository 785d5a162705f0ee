/*
 * Posts an XML body to a URL on a new thread and passes the outcome to a ResponseCall.
 * initReqBodyXml builds the body from a map. doPost sends it with fixed headers, then reads a 200
 * reply into a string. Any other status or exception becomes a failure. Each call opens and
 * disconnects its own connection, and calls share no mutable state.
 */
package com.chinamobile.caiyun.nethttp;

import android.content.Context;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的异步请求: 请求在工作线程执行, 结果经 ResponseCall 回到主线程
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public static final String POST = "POST";

    /**
     * 异步 POST 一段 XML 请求体
     *
     * @param context  上下文(取主线程 Looper)
     * @param urlStr   访问的地址
     * @param listener 结果回调
     * @param body     请求体
     */
    public static void doPost(Context context, final String urlStr, HttpCallbackStringListener listener, final String body) {
        // The ResponseCall is created before the thread starts, so it is built on the calling
        // thread with the given context.
        final ResponseCall<String> responseCall = new ResponseCall<>(context, listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod(POST);
                    // Both limits are 5000 ms. A slower server raises an exception that the catch
                    // below reports through doFail.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    setRequestHeaders(conn);
                    OutputStream os = conn.getOutputStream();
                    // A null body sends zero bytes instead of failing. Other text is encoded as
                    // UTF-8.
                    os.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                    // getResponseCode waits for the server's reply. Only 200 counts as success, so
                    // a 204 or 302 goes to doFail with an IOException naming the code and URL.
                    if (conn.getResponseCode() == 200) {
                        responseCall.doSuccess(streamToString(conn.getInputStream()));
                    } else {
                        responseCall.doFail(new IOException("http " + conn.getResponseCode() + " " + urlStr));
                    }
                } catch (Exception e) {
                    TvLogger.e(TAG, "doPost " + urlStr + " " + e);
                    responseCall.doFail(e);
                } finally {
                    if (conn != null) {
                        // This runs after success, failure and exception alike. conn is null only
                        // when the URL parse or openConnection threw.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 由参数生成 XML 请求体: &lt;root&gt;&lt;key&gt;CDATA(value)&lt;/key&gt;...&lt;/root&gt;
     */
    public static String initReqBodyXml(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append("<").append(entry.getKey()).append(">");
                // A null value is passed to addCDATA as null, and other values go through
                // String.valueOf. For example, {"count": 5} gives count tags around addCDATA("5").
                // Entries follow the map's iteration order, and a null map gives an empty root.
                sb.append(CommonUtil.addCDATA(entry.getValue() == null ? null : String.valueOf(entry.getValue())));
                sb.append("</").append(entry.getKey()).append(">");
            }
        }
        sb.append("</root>");
        return sb.toString();
    }

    private static void setRequestHeaders(HttpURLConnection connection) {
        // The header values are read from CaiyunConstant fields each time a request is built.
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("x-huawei-channelSrc", CaiyunConstant.xhuaweichannedSrc);
        connection.setRequestProperty("x-MM-Source", CaiyunConstant.xmmSource);
        connection.setRequestProperty("Content-Type", "text/xml");
        connection.setRequestProperty("x-UserAgent", CaiyunConstant.xUserAgent);
        connection.setRequestProperty("x-NetTyp", CaiyunConstant.netType);
        connection.setRequestProperty("x-clientDeviceInfo", CaiyunConstant.deviceInfo);
        connection.setRequestProperty("Authorization", CaiyunConstant.authorizationStr);
    }

    private static String streamToString(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine drops line breaks, so a reply of "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            // This closes the reader even when reading throws, and closing it also closes the
            // wrapped stream.
            br.close();
        }
        return sb.toString();
    }
}
