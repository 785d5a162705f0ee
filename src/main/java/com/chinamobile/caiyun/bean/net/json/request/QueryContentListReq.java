/*
 * Request for a page of content in one album, carrying the account, cloud ID, paging, album and
 * cloud type codes, and optional filter and sort settings. catalogType and cloudType are primitive
 * ints that are always serialized and default to 0, which per the field notes means photo and
 * instant upload. The three Integer fields can stay null, and they are then left out of the JSON.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

/**
 * 
 * <br>类描述: 获取内容信息 <br>功能详细描述:
 * 
 */
public class QueryContentListReq extends BaseJsonBean {

	// 账单结构CommonAccountInfo
	private CommonAccountInfo commonAccountInfo;

	// 内容唯一标识
	private String cloudID;

	// 用户的查询分页数量
	private PageInfo pageInfo;

	// 相册ID
	private String catalogID;
	
	//相册文件类型:0——photo，1——video
	private int catalogType;
	
	//内容类型:0——即时上传的，1——非即时上传的
	private int cloudType;
	
	//内容类型:0——已新增的，1——恢复删除的
	private Integer contentType;
	
	//排序字段<br>0——按文件名排序，1——按文件分类排序，2——按文件更新时间排序，3——按文件大小排序，
	private Integer contentSortType;
	
	//排序方式<br>0——正序，1——倒序
	private Integer sortDirection;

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

    /**
     * Returns a boxed Integer that is null until set, so a caller that unboxes it to int needs a
     * null check first.
     */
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

    public void setCatalogID(final String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogType(final int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(final String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(final int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * Per the field note, 2 sorts by file update time, and combined with setSortDirection(1) this
     * asks for the most recently updated files first.
     */
    public void setContentSortType(final Integer contentSortType) {
        this.contentSortType = contentSortType;
    }

    public void setContentType(final Integer contentType) {
        this.contentType = contentType;
    }

    public void setPageInfo(final PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSortDirection(final Integer sortDirection) {
        this.sortDirection = sortDirection;
    }
}
