/*
 * Holds the account, page number, page size, subject ID and type of a shared home poster query.
 * The constructor sets all of them at once, and the setters can change them later. Unlike the
 * classes that extend BaseJsonBean, it implements Serializable directly.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryShareHomePosterReq implements Serializable {


    @SerializedName("account")
    private String account;
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("subjectId")
    private String subjectId;
    @SerializedName("type")
    private int type;

    /**
     * This is the only constructor and it takes all five values, so the class has no no-arg
     * constructor and every new instance must supply each one.
     */
    public QueryShareHomePosterReq(String account, int pageNumber, int pageSize, String subjectId, int type) {
        this.account = account;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.subjectId = subjectId;
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
