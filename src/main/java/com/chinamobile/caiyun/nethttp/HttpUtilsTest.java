/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the response body as one
 * string. doGet only opens the URL. doPost first sets fixed headers through setRequestHeaders and
 * writes the XML document built by buildRequestBody, and only then reads the reply. Both methods
 * pass a 200 response to streamToString. They return an empty string for any other status or for
 * any IOException, and disconnect in finally whatever the outcome. Each call blocks its thread for
 * as long as the connect and read timeouts allow.
 */
package com.chinamobile.caiyun.nethttp;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class HttpUtilsTest {
    public static final String GET = "GET";

    public static final String POST = "POST";

    /**
     * Inputstream转String
     */
    private static String streamToString(InputStream is) throws IOException {
        // The body is decoded as UTF-8 whatever charset the server declares.
        InputStreamReader isr = new InputStreamReader(is, "utf-8");
        BufferedReader br = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine drops line terminators, so lines are joined with nothing between them: a
            // body of "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            isr.close();
            br.close();
        }
        TvLogger.d("httputils", "stream2string = " + sb.toString());
        return sb.toString();
    }
    /**
     * HTTP GET
     *
     * @param urlStr 访问的地址
     * @return 字符串数据
     */
    public static String doGet(String urlStr) {
        HttpURLConnection conn = null;
        String result = "";
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(GET);
            // Connecting and each read may take at most 5000 ms. Going over throws a
            // SocketTimeoutException, which is an IOException, so the caller gets an empty string.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // getResponseCode is what sends the request. Any status other than 200, even another
            // 2xx such as 204, leaves result as the empty string.
            if (conn.getResponseCode() == 200) {
                result = streamToString(conn.getInputStream());
            }
        } catch (IOException e) {
            // A malformed URL is also an IOException and ends up here. Errors are only printed, so
            // the caller cannot tell a failure from an empty body.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
    /**
     * HTTP POST
     *
     * @param urlStr 访问的地址
     * @return 字符串数据
     */
    public static String doPost(String urlStr, HashMap<String, String> mapRequestBody) {
        HttpURLConnection conn = null;
        String result = "";
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(POST);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Output must be enabled before getOutputStream is called, or that call throws.
            // Caching is off so that each POST is sent to the server.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Headers must be set before getOutputStream, because that call connects and fixes the
            // request headers.
            setRequestHeaders(conn);
            //添加POST请求体
            StringBuilder sb = buildRequestBody();
            OutputStream os = null;
            os = conn.getOutputStream();
            try {
                os.write(sb.toString().getBytes());
                os.flush();
            } finally {
                // Closing the stream completes the body before getResponseCode asks for the reply.
                os.close();
            }

            if (conn.getResponseCode() == 200) {
                result = streamToString(conn.getInputStream());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * A later setRequestProperty for the same key replaces the earlier one, so Content-Type is
     * sent as text/xml, which matches the XML body. The custom header values are read from
     * CaiyunConstant on every call, so changes there apply to the next request.
     */
    private static void setRequestHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("x-huawei-channelSrc", CaiyunConstant.xhuaweichannedSrc);
        connection.setRequestProperty("x-MM-Source", CaiyunConstant.xmmSource);
        connection.setRequestProperty("Content-Type", "text/xml");
        connection.setRequestProperty("x-UserAgent", CaiyunConstant.xUserAgent);
        connection.setRequestProperty("x-NetTyp", CaiyunConstant.netType);
        connection.setRequestProperty("x-clientDeviceInfo", CaiyunConstant.deviceInfo);
        connection.setRequestProperty("Authorization", CaiyunConstant.authorizationStr);
    }

    /**
     * Builds one XML document under root. The account element is added only when getAccountCloud
     * is non-empty. The random element gets a fresh value from getRandomName on each call. mode is
     * always 0 and reqType always 3. Text values pass through CommonUtil.addCDATA.
     */
    private static StringBuilder buildRequestBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            sb.append("<account>");
            sb.append(CommonUtil.addCDATA(CommonUtil.getAccountCloud()));
            sb.append("</account>");
        }
        sb.append("<random>");
        sb.append(CommonUtil.addCDATA(CommonUtil.getRandomName()));
        sb.append("</random>");
        sb.append("<mode>");
        sb.append("0");
        sb.append("</mode>");
        sb.append("<reqType>");
        sb.append("3");
        sb.append("</reqType>");
        sb.append("</root>");
        TvLogger.d("httputils", "pack(), body = " + sb.toString());
        return sb;
    }
}
