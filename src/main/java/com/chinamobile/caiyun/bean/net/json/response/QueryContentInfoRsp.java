/*
 * Response bean for a content info query, pairing a disk result with a result. The disk result
 * getter follows the get-plus-field-name pattern on a field itself called getDiskResult, giving
 * getGetDiskResult.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.GetDiskResult;
import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class QueryContentInfoRsp extends BaseJsonBean {
    private GetDiskResult getDiskResult;
    private Result result;

    public GetDiskResult getGetDiskResult() {
        return this.getDiskResult;
    }

    public Result getResult() {
        return this.result;
    }

    public void setGetDiskResult(GetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
