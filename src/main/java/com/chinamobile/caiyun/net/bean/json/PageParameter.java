/*
 * Paging fields that Gson maps under the JSON keys given; isReturnTotal is carried as a string
 * rather than a boolean.
 */
package com.chinamobile.caiyun.net.bean.json;

import com.google.gson.annotations.SerializedName;

public class PageParameter {
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("isReturnTotal")
    public String isReturnTotal;
}
