/*
 * Gson request body for a family-group query, carrying the operator's account info, an optional
 * list of group IDs to narrow the lookup, and paging settings under the annotated JSON keys.
 */
package com.chinamobile.caiyun.net.req;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: 查询用户所属家庭信息 - 请求类
 */
public class QueryGroupV2Req extends BaseJsonBean{
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("groupIDList")
    public List<String> groupIDList;
    @SerializedName("pageParameter")
    public PageParameter pageParameter;
}
