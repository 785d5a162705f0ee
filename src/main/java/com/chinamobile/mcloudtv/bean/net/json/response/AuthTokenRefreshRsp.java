package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * The new token and its lifetime in seconds.
 */
public class AuthTokenRefreshRsp extends BaseRsp {

    private String token;

    private long expiretime;

    public String getToken() {
        return token;
    }

    public long getExpiretime() {
        return expiretime;
    }
}
