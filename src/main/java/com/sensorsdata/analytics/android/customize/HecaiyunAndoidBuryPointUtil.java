package com.sensorsdata.analytics.android.customize;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * 数据上报（神策SDK）的封装：初始化、登录账号、渠道打点。
 * Reporting never throws to the caller: failures are logged and dropped.
 */
public class HecaiyunAndoidBuryPointUtil {

    private static final String TAG = "HecaiyunAndoidBuryPointUtil";

    /**
     * 数据接收地址
     */
    private static final String SERVER_URL = "http://sa.service.example/sa?project=default";

    /**
     * Event property that carries the channel source.
     */
    private static final String KEY_SOURCE = "source";

    /**
     * The SDK sends to SERVER_URL (http) with HttpURLConnection and the default proxy selector, so
     * the proxy is set through the JVM's http proxy properties. An empty host or a port that is not
     * a number is ignored.
     */
    public static void setProxy(String host, String port) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return;
        }
        try {
            Integer.parseInt(port);
        } catch (NumberFormatException e) {
            TvLogger.e(TAG, "setProxy wrong port: " + port);
            return;
        }
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        TvLogger.d(TAG, "setProxy host:" + host + ", port:" + port);
    }

    /**
     * Starts the SDK (once per process; later calls reuse it), logs the account in and adds the
     * source to every event. isDebug turns on the SDK's log.
     */
    public static void initBuryPointSDK(Context context, String account, String source, boolean isDebug) {
        try {
            SAConfigOptions options = new SAConfigOptions(SERVER_URL);
            options.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START
                    | SensorsAnalyticsAutoTrackEventType.APP_END
                    | SensorsAnalyticsAutoTrackEventType.APP_CLICK)
                    .enableLog(isDebug);
            SensorsDataAPI.startWithConfigOptions(context, options);
            SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context);
            if (!TextUtils.isEmpty(account)) {
                sensorsDataAPI.login(account);
            }
            if (!TextUtils.isEmpty(source)) {
                JSONObject properties = new JSONObject();
                properties.put(KEY_SOURCE, source);
                sensorsDataAPI.registerSuperProperties(properties);
            }
        } catch (Exception e) {
            TvLogger.e(TAG, "initBuryPointSDK fail: " + e.getMessage());
        }
    }

    /**
     * 渠道打点：上报安装事件（SDK会带上设备标识用于渠道匹配，所以需要READ_PHONE_STATE权限）。
     * The SDK sends it only once per install, and not at all before initBuryPointSDK has run.
     */
    public static void trackChannel(String source) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(KEY_SOURCE, source);
            SensorsDataAPI.sharedInstance().trackAppInstall(properties);
        } catch (Exception e) {
            TvLogger.e(TAG, "trackChannel fail: " + e.getMessage());
        }
    }
}
