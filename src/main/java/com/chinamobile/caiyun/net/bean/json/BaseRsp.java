/*
 * A JSON response bean whose only own field is the Result status block; printing it yields pretty
 * JSON through BaseJsonBean.
 */
package com.chinamobile.caiyun.net.bean.json;

public class BaseRsp extends BaseJsonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
