/*
 * Gson response for a group file viewing request, with the group content details under
 * groupContent and the shared Result status under result.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.Result;
import com.chinamobile.caiyun.net.bean.sharedgroup.GroupContent;
import com.google.gson.annotations.SerializedName;

/**
 * description: 获取群文件观看地址 - 响应类
 */
public class GetGroupFileWatchURLRsp extends BaseJsonBean {
    //群内容信息
    @SerializedName("groupContent")
    public GroupContent groupContent;
    @SerializedName("result")
    public Result result;
}
