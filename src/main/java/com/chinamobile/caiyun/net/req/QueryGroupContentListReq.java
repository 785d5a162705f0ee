/*
 * JSON request for listing a group album's content. It names the account, group, path and catalog,
 * with paging, filters and content and catalog sorting; the JSON keys equal the field names.
 */
package com.chinamobile.caiyun.net.req;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 查询群相册内容请求
 */

public class QueryGroupContentListReq extends BaseJsonBean {

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    @SerializedName("catalogID")
    public String catalogID;

    /**
     * All the numeric fields are primitive ints, so each one always has a value and is 0 unless
     * set.
     */
    @SerializedName("catalogSortType")
    public int catalogSortType;

    @SerializedName("catalogType")
    public int catalogType;

    @SerializedName("channelList")
    public String channelList;

    @SerializedName("contentSortType")
    public int contentSortType;

    @SerializedName("contentSuffix")
    public String contentSuffix;

    @SerializedName("contentType")
    public int contentType;

    @SerializedName("endNumber")
    public int endNumber;

    @SerializedName("filterType")
    public int filterType;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("path")
    public String path;

    @SerializedName("sortDirection")
    public int sortDirection;

    @SerializedName("startNumber")
    public int startNumber;
}
