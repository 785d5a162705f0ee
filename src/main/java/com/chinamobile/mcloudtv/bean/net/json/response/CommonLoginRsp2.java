package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * The answer to a sign-in: loginInfo carries CommonLoginRsp as XML (see AASRespHandleUtil).
 */
public class CommonLoginRsp2 extends BaseRsp {

    private String loginInfo;

    public String getLoginInfo() {
        return loginInfo;
    }
}
