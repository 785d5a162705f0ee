package com.chinamobile.mcloudtv.bean.net.json;

import com.chinamobile.mcloudtv.bean.net.common.Result;

/**
 * Base of the family album JSON responses that carry only the common result beside their own
 * fields. The result stays null until it is set or deserialized.
 */
public class BaseRsp extends BaseJsonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
