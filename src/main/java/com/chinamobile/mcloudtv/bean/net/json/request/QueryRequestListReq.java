/*
 * Holds the paging and ordering input for a request list query against one poster: account info,
 * page size, page number, photo ID and a sequence marker. The fields are only stored and returned,
 * and nothing computes or checks them.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryRequestListReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;  //公共账户信息
    /**
     * pageSize and pgaeNum are ints that default to 0 when unset, and no check rejects zero or
     * negative values.
     */
    private int pageSize;                             //每页请求条数
    private int pgaeNum;                              //所要获取的页数
    private String photoID;                           //查询海报ID
    /**
     * timeSequence is free text, with no format or ordering rule applied here.
     */
    private String timeSequence;                      //请求顺序标识

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getPgaeNum() {
        return this.pgaeNum;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public String getTimeSequence() {
        return this.timeSequence;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPgaeNum(int pgaeNum) {
        this.pgaeNum = pgaeNum;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setTimeSequence(String timeSequence) {
        this.timeSequence = timeSequence;
    }
}
