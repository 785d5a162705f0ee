/*
 * Holds the parameters for fetching one category's details page by page: account, album ID, sort
 * order, page info and class ID. Each field sits behind a getter and setter that store and return
 * it unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 获取分类详情接口请求参数实体类
 */
public class GetCategoryDetailReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;//公共账户信息， type="CommonAccountInfo"	Y
    /**
     * As a primitive int this reads 0 until setSortType is called. Callers choose 85 for ascending
     * time or 86 for descending.
     */
    private int sortType; //分类的排序方式(85:按时间正序 86:按时间倒序)，为“whiteboard”时不传该字段, 为空时默认为85， type="xs:int" 	N

    private String cloudId; //云相册的ID,type="xs:string" Y

    private PageInfo pageInfo;//分页信息， type="PageInfo"	Y

    private String classID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Spelled cloudId here, unlike cloudID in the category list request, so the accessor names
     * differ between the two classes.
     */
    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Stores the PageInfo reference, so changing that object afterwards also changes this
     * request's paging.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }
}
