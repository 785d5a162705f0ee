/*
 * JSON request for a QR code image. It holds the target page, scene, width and colour options,
 * together with a version, transaction ID, request time and signature.
 */
package com.chinamobile.caiyun.net.req;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.google.gson.annotations.SerializedName;

public class GetWxQrCodeReq extends BaseJsonBean{

    @SerializedName("page")
    private String page;
    @SerializedName("scene")
    private String scene;
    @SerializedName("width")
    private Integer width;
    /**
     * autoColor is a primitive boolean, so it always has a value, false unless set. The other
     * fields are boxed or strings and can be null.
     */
    @SerializedName("auto_color")
    private boolean autoColor;
    @SerializedName("line_color")
    private String lineColor;
    /**
     * The JSON keys auto_color, line_color and is_hyaline are snake case while the fields are
     * camel case; the annotations keep the wire names.
     */
    @SerializedName("is_hyaline")
    private Integer isHyaline;
    @SerializedName("version")
    private String version;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("reqTime")
    private String reqTime;
    @SerializedName("sign")
    private String sign;

    /**
     * Accessor names follow the JSON keys (getIs_hyaline, getLine_color, isAuto_color), not the
     * field names, so callers must use these spellings.
     */
    public Integer getIs_hyaline() {
        return isHyaline;
    }

    public String getLine_color() {
        return lineColor;
    }

    public String getPage() {
        return page;
    }

    public String getReqTime() {
        return reqTime;
    }

    public String getScene() {
        return scene;
    }

    public String getSign() {
        return sign;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getVersion() {
        return version;
    }

    public Integer getWidth() {
        return width;
    }

    public boolean isAuto_color() {
        return autoColor;
    }

    public void setAuto_color(boolean autoColor) {
        this.autoColor = autoColor;
    }

    public void setIs_hyaline(Integer isHyaline) {
        this.isHyaline = isHyaline;
    }

    public void setLine_color(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

}
