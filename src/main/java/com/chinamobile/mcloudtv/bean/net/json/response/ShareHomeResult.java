/*
 * A generic reply holding a code, a message and a list of T, plus four paging numbers kept on the
 * client. getErrorResult builds a failure instance with no list.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分享主页接口（sharer.action）的统一响应：code 为 "10000" 表示成功，result 为数据列表。
 * pageNumber、pageSize、currentCount、totalCount 由客户端按请求的分页填写。
 */
public class ShareHomeResult<T> implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    /**
     * T is erased at runtime, so Gson needs the full generic type, such as a TypeToken, to build T
     * objects.
     */
    @SerializedName("result")
    private List<T> result;

    /**
     * These four carry no SerializedName, so Gson matches them by field name; each defaults to 0.
     */
    private int pageNumber;
    private int pageSize;
    private int currentCount;
    private int totalCount;

    /**
     * Sets only code and msg. result stays null and the paging fields stay 0, so callers must
     * null-check getResult.
     */
    public static <T> ShareHomeResult<T> getErrorResult(String code, String msg) {
        ShareHomeResult<T> result = new ShareHomeResult<>();
        result.code = code;
        result.msg = msg;
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getResult() {
        return result;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
