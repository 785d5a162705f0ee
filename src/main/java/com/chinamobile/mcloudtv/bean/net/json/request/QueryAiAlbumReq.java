/*
 * Holds a paged query for the photos of one AI album class: account info, family cloud ID, class
 * ID, sort settings and page info. Each field is set independently and nothing here validates it.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询AI相册（人物）中的照片
 */
public class QueryAiAlbumReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo; //公共账户信息
    private String cloudID;                      //家庭云ID
    private String classId;                      //相册分类ID
    /**
     * Left unset, sortType and sortDirection are both 0, which by their notes means upload time in
     * ascending order. To get newest shots first, set both to 1.
     */
    private int sortType;                        //排序字段：1 拍摄时间，0 上传时间
    private int sortDirection;                   //排序方向：1 倒序，0 正序
    /**
     * Stays null until set, because this class creates no PageInfo of its own.
     */
    private PageInfo pageInfo;                   //分页信息

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
