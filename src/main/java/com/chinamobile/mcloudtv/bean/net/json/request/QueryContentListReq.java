/*
 * Holds the parameters of a paged content list query within a catalog of a cloud: catalog and
 * cloud identity, account info, optional sort and content type, and page info. Values go in
 * through the setters and come back unchanged through the getters.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 请求数据内容实体
 */
public class QueryContentListReq extends BaseJsonBean {
    private String catalogID;                               //目录ID
    /**
     * catalogType and cloudType are primitive ints, so they read as 0 when never set, and that 0
     * cannot be told apart from an explicit 0.
     */
    private int catalogType;                          //目录类型
    private String cloudID;
    private int cloudType;
    private CommonAccountInfo commonAccountInfo;     //公共账户信息
    /**
     * The three Integer fields are boxed. Unlike catalogType and cloudType, they stay null when
     * unset, so their getters can return null, and unboxing that result into an int throws
     * NullPointerException.
     */
    private Integer contentSortType;   //排序类型
    private Integer contentType;       //内容类型
    private PageInfo pageInfo;                     //分页信息
    private Integer sortDirection;     //排序方向

    public String getCatalogID() {
        return this.catalogID;
    }

    public int getCatalogType() {
        return this.catalogType;
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public int getCloudType() {
        return this.cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public Integer getContentSortType() {
        return this.contentSortType;
    }

    public Integer getContentType() {
        return this.contentType;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public Integer getSortDirection() {
        return this.sortDirection;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * Accepts null, which clears a previously set sort type.
     */
    public void setContentSortType(Integer contentSortType) {
        this.contentSortType = contentSortType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSortDirection(Integer sortDirection) {
        this.sortDirection = sortDirection;
    }
}
