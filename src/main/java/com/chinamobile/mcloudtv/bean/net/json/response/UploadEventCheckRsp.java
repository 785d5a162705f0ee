/*
 * Holds only a string result code and description, with getters and no setters or payload.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * resultCode "0" is success; resultDesc says why otherwise.
 */
public class UploadEventCheckRsp extends BaseJsonBean {
    private String resultCode;
    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
