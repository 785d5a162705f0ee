/*
 * Carries the current token plus account info, user ID, client type and guid for a token refresh.
 * It has setters only, so other code can write these fields but never read them back through this
 * class.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Asks for a new token in exchange for the current one (sent after 20 days).
 */
public class AuthTokenRefreshReq extends BaseJsonBean {

    /**
     * The token being exchanged; the new one arrives in AuthTokenRefreshRsp.
     */
    private String token;

    private CommonAccountInfo commonAccountInfo;

    private String userid;

    private String clienttype;

    private String guid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
