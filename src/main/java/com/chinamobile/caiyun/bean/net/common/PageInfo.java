/*
 * Paging parameters that start at page 1 with 10 items per page, while cache and the cursor
 * objectID stay null until set; the setters accept any int, including 0 or negatives.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageInfo implements Serializable {
    private int pageNum = 1;//第几页，默认1
    private int pageSize = 10;//每页显示条目个数
    private Integer cache;
    private Long objectID;// : int64,//游标ID

    public Integer getCache() {
        return cache;
    }

    /**
     * Spelled ObjectId while the field is objectID, so accessor-based mapping sees objectId.
     */
    public Long getObjectId() {
        return objectID;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCache(Integer cache) {
        this.cache = cache;
    }

    public void setObjectId(Long objectId) {
        this.objectID = objectId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
