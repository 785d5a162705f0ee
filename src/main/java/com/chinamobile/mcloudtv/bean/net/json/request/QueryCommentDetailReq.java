/*
 * Carries the parameters of a comment detail query: comment and content IDs, account info, a flag
 * and page info. Each is stored and returned as given by its setter and getter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryCommentDetailReq extends BaseJsonBean {

    /**
     * Starts null, and nothing links it to contentID, so a caller may set either or both.
     */
    private String commentID;
    private CommonAccountInfo commonAccountInfo;  //公共账户信息
    private String contentID;
    /**
     * The flag is a String, not a boolean. It holds whatever text the caller sets and is null when
     * never set, since no value is parsed or checked here.
     */
    private String isBasedOnAccount;
    private PageInfo pageInfo;                 //分页参数

    public String getCommentID() {
        return this.commentID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getIsBasedOnAccount() {
        return this.isBasedOnAccount;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setIsBasedOnAccount(String isBasedOnAccount) {
        this.isBasedOnAccount = isBasedOnAccount;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
