/*
 * Request for the albums that hold a given cloud content ID, carrying the account, paging bounds
 * from PageInfo and a photo ID string. The fields are private and reached only through the plain
 * getters and setters below, which store references as given.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

/**
 * 
 * <br>类描述: 根据contentId获取相册集合
 */
public class QueryCloudPhotoReq extends BaseJsonBean {

    private String cloudID;

    private CommonAccountInfo commonAccountInfo;

    /**
     * 定义分页起始和结束的数值
     */

    private PageInfo pageInfo;

    /**
     * 文件相册ID，可以多个ID
     */

    private String photoID;

    /** GET SET */
    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public void setCloudID(final String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(final PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * photoID is one string even when it names several albums, so the caller must join the IDs
     * before setting it.
     */
    public void setPhotoID(final String photoID) {
        this.photoID = photoID;
    }

    /** GET SET End */
}
