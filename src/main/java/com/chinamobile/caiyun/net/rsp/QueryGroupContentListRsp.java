/*
 * Gson model of a group content list reply: a result object and a getGroupContentResult object,
 * each null when its key is absent.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.Result;
import com.google.gson.annotations.SerializedName;

public class QueryGroupContentListRsp extends BaseJsonBean {

    @SerializedName("result")
    public Result result;

    @SerializedName("getGroupContentResult")
    public GetGroupContentResult getGroupContentResult;
}
