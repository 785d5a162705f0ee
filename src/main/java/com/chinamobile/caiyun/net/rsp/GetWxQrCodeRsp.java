/*
 * Gson response for a QR code request that keeps only an error code and error message, as private
 * fields with getters and setters; Gson skips any other JSON keys.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.google.gson.annotations.SerializedName;

/**
 * description: 獲取二維碼 - 响应类
 */
public class GetWxQrCodeRsp extends BaseJsonBean {

    @SerializedName("errcode")
    private  String errcode;
    @SerializedName("errmsg")
    private  String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
