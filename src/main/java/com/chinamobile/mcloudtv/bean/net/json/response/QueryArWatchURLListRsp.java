/*
 * Wraps an ArWatchUrls payload with a string result code and description, exposed through getters
 * only.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ArWatchUrls;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * resultCode "0" is success; resultDesc says why otherwise.
 */
public class QueryArWatchURLListRsp extends BaseJsonBean {
    /**
     * Compare it with equals, since it is a String, not a number.
     */
    private String resultCode;
    private String resultDesc;
    private ArWatchUrls data;

    public ArWatchUrls getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
