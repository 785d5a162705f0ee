/*
 * Holds a cloud ID, account info and page info for a family cloud query. Each setter stores its
 * argument as given, each getter returns it, and there are no defaults beyond null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryFamilyCloudReq extends BaseJsonBean {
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

    /**
     * There is no check on the ID, so null or empty values are stored the same as any other.
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
