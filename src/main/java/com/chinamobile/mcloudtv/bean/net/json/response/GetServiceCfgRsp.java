/*
 * Extends BaseJsonBean with a Result and a single cfgValue string, each with a getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetServiceCfgRsp extends BaseJsonBean {

    private Result result;

    /**
     * Kept as raw text; a caller that needs a number or flag must parse it and handle null.
     */
    private String cfgValue;

    public GetServiceCfgRsp() {
    }

    public String getCfgValue() {
        return cfgValue;
    }

    public Result getResult() {
        return result;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
