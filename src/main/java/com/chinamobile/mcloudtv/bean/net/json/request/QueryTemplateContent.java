/*
 * Holds a cloud ID, account info, a content type, page info and a template ID for querying the
 * content under a template. Unlike most sibling request types it does not extend BaseJsonBean, and
 * its values are only stored and returned.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;

/**
 * 模版下内容实体
 */
public class QueryTemplateContent {

    /**
     * 	查询家庭云id
     */
    private String cloudID;
    /**
     * 	公共账户信息
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * contType is a boxed Integer, so it is null until set, and getContType can return null.
     */
    private Integer contType;
    /**
     * 分页查询标识
     */
    private PageInfo pageInfo;
    /**
     * 	模板ID
     */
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
    /**
     * Stored as given, with no check that it names an existing template.
     */
    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }
}
