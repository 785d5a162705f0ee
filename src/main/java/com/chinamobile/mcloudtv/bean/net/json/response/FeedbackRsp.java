/*
 * Wraps a single Result object; no other data is read from this reply.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class FeedbackRsp extends BaseJsonBean {
    /**
     * Null until set, so check it before reading a code from it.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
