/*
 * Holds the parameters of a cloud member list query. Each of its four fields is set and read
 * through a plain setter and getter, with no checks or defaults beyond null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 获取家庭云成员列表
 */
public class QueryCloudMemberReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * Boxed Integer, so a filter that was never set stays null and can be told apart from an
     * explicit 0.
     */
    private Integer filter;            // 成员过滤条件
    private PageInfo pageInfo;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Integer getFilter() {
        return filter;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setFilter(Integer filter) {
        this.filter = filter;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
