/*
 * Holds a paged member query for one album: the album ID, whether the total count is wanted, the
 * page number and the page size. Unlike most requests here it carries no CommonAccountInfo.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询相册成员
 */
public class QueryPhotoMemberReq extends BaseJsonBean {

    /**
     * 相册ID
     */
    private String photoID;

    /**
     * 是否返回总数
     */
    private boolean returnTotalCount;

    /**
     * Reads 0 when never set, as does pageSize; nothing here enforces a starting page or a minimum
     * size.
     */
    private int pageNum;

    private int pageSize;

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    /**
     * Uses the is-prefix form because the field is a primitive boolean; it defaults to false, so
     * no total is asked for unless set.
     */
    public boolean isReturnTotalCount() {
        return returnTotalCount;
    }

    public void setReturnTotalCount(boolean returnTotalCount) {
        this.returnTotalCount = returnTotalCount;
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
