/*
 * Serializable paging request: page number and size, with optional cache and object ID values.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

public class PageInfo implements Serializable{
    /**
     * Without setter calls, a request asks for page 1 with 10 entries per page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Boxed, so an unset cache value stays null rather than 0.
     */
    private Integer cache;
    private Long objectID;

    public Integer getCache() {
        return cache;
    }

    public void setCache(Integer cache) {
        this.cache = cache;
    }

    /**
     * The accessor pair is spelled ObjectId, while the field is objectID.
     */
    public Long getObjectId() {
        return objectID;
    }

    public void setObjectId(Long objectID) {
        this.objectID = objectID;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
