/*
 * Holds the parameters of an album class list query: a cloud ID, account info, an optional
 * extension map and page info. A caller fills them through the setters, and the getters return the
 * same values unchanged, with no checks or defaults.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.Map;

/**
 * 查询相册分类列表
 */
public class QueryAiAlbumClassReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;   //公共账户信息
    /**
     * The map is kept by reference, so getExtInfo returns the very map passed to setExtInfo, and
     * later edits by either side show through. It stays null until set.
     */
    private Map<String, Object> extInfo;         //扩展信息
    private PageInfo pageInfo;                     //分页参数


    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public Map<String, Object> getExtInfo() {
        return this.extInfo;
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

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
