/*
 * JSON request for a group file's download address, naming the requesting account, content ID,
 * group and path; the JSON keys equal the field names.
 */
package com.chinamobile.caiyun.net.req;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 群文件下载地址获取请求
 */

public class GetGroupFileDownLoadURLReq extends BaseJsonBean {

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("contentID")
    public String contentID;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("path")
    public String path;
}
