/*
 * Chooses which server environment the app talks to and rewrites the shared base URL fields in
 * CaiyunConstant to match. setEnv stores the id in the static env field and then calls initNet.
 * initNet compares env against the ids and assigns a fixed set of URLs for the matching one.
 * Because the URLs live in CaiyunConstant's mutable statics, any request built after the call uses
 * the new addresses, while variables that captured the old strings keep them. An env outside 0 to
 * 9 matches no branch and leaves every URL unchanged.
 */
package com.chinamobile.caiyun.base;

/**
 * Everything here is static, so one environment choice applies to the whole process.
 */
public class CaiyunNetConfig {
    // environment ids selectable through setEnv()
    public static final int XIANWANG = 0;
    public static final int N5 = 1;
    public static final int LIANTIAO = 2;
    public static final int TIYAN = 3;
    public static final int JINGXIANG = 4;
    public static final int IPV6 = 5;
    public static final int XIANWANG_HTTP = 6;
    public static final int N5_HTTPS = 7;
    public static final int LIANTIAO_HTTPS = 8;
    public static final int JINGXIANG_HTTPS = 9;
    /**
     * Starts at XIANWANG. Assigning env directly does not change any URL until initNet runs.
     */
    public static int env = XIANWANG;

    public static int getEnv() {
        return env;
    }

    /**
     * 切换环境需调initNet()更新url
     */
    public static void setEnv(int env) {
        // Order matters here. initNet reads only the static field, not this parameter, so env must
        // be stored first or initNet would reapply the previous environment.
        CaiyunNetConfig.env = env;
        initNet();
    }

    /**
     * Calling this again with the same env reassigns the same values, so repeated calls leave the
     * URLs as they were.
     */
    public static void initNet() {
        if (env == XIANWANG) {
            CaiyunConstant.BASE_HOST_URL = "https://aas.service.example";
            CaiyunConstant.Base_OSE_URL = "https://ose.service.example:443";
            CaiyunConstant.BASE_PSBO_URL = "https://photo.service.example/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "https://ose1.service.example:8542";
            CaiyunConstant.BASE_VSBO_URL = "https://vsbo.service.example/cloudSEE/openApi/";
        } else if (env == 6) {
            // Environment 6, which equals XIANWANG_HTTP. It sets all five URLs, with the same
            // hosts as XIANWANG but over http and a different ISBO port.
            CaiyunConstant.BASE_HOST_URL = "http://aas.service.example";
            CaiyunConstant.Base_OSE_URL = "http://ose.service.example";
            CaiyunConstant.BASE_PSBO_URL = "http://photo.service.example/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "http://ose1.service.example:5180";
            CaiyunConstant.BASE_VSBO_URL = "http://vsbo.service.example/cloudSEE/openApi/";
        } else if (env == 2) {
            CaiyunConstant.BASE_HOST_URL = "http://203.0.113.10:2117";
            CaiyunConstant.Base_OSE_URL = "http://203.0.113.10:2119";
            CaiyunConstant.BASE_PSBO_URL = "http://203.0.113.10:2242/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "http://203.0.113.10:2569";
            CaiyunConstant.BASE_VSBO_URL = "http://203.0.113.10:2411/cloudSEE/openApi/";
        } else if (env == 1) {
            CaiyunConstant.BASE_HOST_URL = "http://203.0.113.10:2398";
            CaiyunConstant.Base_OSE_URL = "http://203.0.113.10:2393";
            CaiyunConstant.BASE_PSBO_URL = "http://203.0.113.10:2375/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "http://203.0.113.10:2571";
            CaiyunConstant.BASE_VSBO_URL = "http://203.0.113.10:2630/cloudSEE/openApi/";
        } else if (env == 3) {
            // Environment 3 (TIYAN) assigns only four fields, with the same values as environment
            // 2. BASE_VSBO_URL is not touched and keeps the value left by the previous environment
            // or by CaiyunConstant's initializer. Branches 4, 7, 8 and 9 likewise leave it
            // unchanged.
            CaiyunConstant.BASE_HOST_URL = "http://203.0.113.10:2117";
            CaiyunConstant.Base_OSE_URL = "http://203.0.113.10:2119";
            CaiyunConstant.BASE_PSBO_URL = "http://203.0.113.10:2242/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "http://203.0.113.10:2569";
        } else if (env == 4) {
            CaiyunConstant.BASE_HOST_URL = "http://203.0.113.10:4705";
            CaiyunConstant.Base_OSE_URL = "http://203.0.113.10:4710";
            CaiyunConstant.BASE_PSBO_URL = "http://203.0.113.10:2534/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "http://203.0.113.10:6164";
        } else if (env == 7) {
            CaiyunConstant.BASE_HOST_URL = "https://203.0.113.10:2399";
            CaiyunConstant.Base_OSE_URL = "https://203.0.113.10:2396";
            CaiyunConstant.BASE_PSBO_URL = "https://203.0.113.10:2595/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "https://203.0.113.10:2661";
        } else if (env == 8) {
            CaiyunConstant.BASE_HOST_URL = "https://203.0.113.10:2118";
            CaiyunConstant.Base_OSE_URL = "https://203.0.113.10:2567";
            // The PSBO and ISBO values here are identical to those of environment 2.
            CaiyunConstant.BASE_PSBO_URL = "http://203.0.113.10:2242/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "http://203.0.113.10:2569";
        } else if (env == 9) {
            CaiyunConstant.BASE_HOST_URL = "https://203.0.113.10:4704";
            CaiyunConstant.Base_OSE_URL = "https://203.0.113.10:4711";
            CaiyunConstant.BASE_PSBO_URL = "https://203.0.113.10:2799/andAlbum/openApi/";
            CaiyunConstant.BASE_ISBO_URL = "https://203.0.113.10:2800";
        }
    }
}
