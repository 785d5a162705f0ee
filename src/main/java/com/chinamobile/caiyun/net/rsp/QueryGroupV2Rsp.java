/*
 * Gson model of a group query reply: the result object, a totalAmount count that reads as 0 when
 * absent, and the list of Group entries.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.Result;
import com.chinamobile.caiyun.net.bean.sharedgroup.Group;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryGroupV2Rsp extends BaseJsonBean {

    @SerializedName("result")
    public Result result;

    @SerializedName("totalAmount")
    public int totalAmount;

    @SerializedName("groupList")
    public List<Group> groupList;

}
