/*
 * Status pair that Gson fills from the resultCode and resultDesc keys of a response.
 */
package com.chinamobile.caiyun.net.bean.json;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("resultCode")
    public String resultCode;
    @SerializedName("resultDesc")
    public String resultDesc;

    public String getResultCode() {
        return resultCode;
    }
}
