/*
 * Holds a family cloud ID, account info and page info for a time template query. It matches
 * QueryFamilyCloudReq field for field, and its values are only stored and returned.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryTimeTemplate extends BaseJsonBean {
    private String cloudID;                   //家庭云ID
    private CommonAccountInfo commonAccountInfo; //公共账户信息
    private PageInfo pageInfo;                 //分页信息

    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * Null page info is stored as given, and no default page is filled in.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
