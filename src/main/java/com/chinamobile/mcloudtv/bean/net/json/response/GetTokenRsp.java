package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * The answer to the TV's QR sign-in poll: once the phone confirmed, the token, the account and
 * the user's first family cloud (empty when there is none).
 */
public class GetTokenRsp extends BaseRsp {

    private String token;

    private String cloudID;

    private CommonAccountInfo commonAccountInfo;

    public String getToken() {
        return token;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }
}
