/*
 * Plain holder for a template content query: cloud ID, account descriptor, content type, a paging
 * object and template ID, each with a getter and setter. Unlike the other request beans here, it
 * extends no base class.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.PageInfo;

public class QueryTemplateContent {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * This is a boxed Integer, so it stays null until set rather than defaulting to zero.
     */
    private Integer contType;
    /**
     * Paging travels as a separate PageInfo object held by reference.
     */
    private PageInfo pageInfo;
    private String templateID;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Integer getContType() {
        return contType;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContType(Integer contType) {
        this.contType = contType;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }
}
