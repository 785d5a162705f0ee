/*
 * Gson response for a group file download request, pairing the download URL with the shared Result
 * status object.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.Result;
import com.google.gson.annotations.SerializedName;

/**
 * description: 获取群文件下载地址 - 响应类
 */
public class GetGroupFileDownLoadURLRsp extends BaseJsonBean {
    //文件下载URL地址
    @SerializedName("downloadURL")
    public String downloadURL;
    @SerializedName("result")
    public Result result;
}
