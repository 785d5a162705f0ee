/*
 * Wraps an EventInfo payload with a string result code and description, exposed through getters
 * only.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.EventInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * resultCode "0" is success; resultDesc says why otherwise.
 */
public class QueryEventRsp extends BaseJsonBean {
    private String resultCode;
    private String resultDesc;
    /**
     * Null until parsed; read it only after checking resultCode.
     */
    private EventInfo data;

    public EventInfo getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
