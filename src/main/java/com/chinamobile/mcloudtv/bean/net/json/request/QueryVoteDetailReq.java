/*
 * Holds the parameters of a vote detail query: account info, content and vote IDs, a text flag and
 * a page size. Each is stored and returned as given.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryVoteDetailReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;     //公共帐号信息
    private String contentID;
    /**
     * A text flag rather than a boolean, so any string, including null, is kept as is.
     */
    private String isBasedOnAccount;
    /**
     * Page size is an int and reads 0 if never set. This request has a page size but no page
     * number or PageInfo field.
     */
    private int pageSize;
    private String voteID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getIsBasedOnAccount() {
        return isBasedOnAccount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getVoteID() {
        return voteID;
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

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setVoteID(String voteID) {
        this.voteID = voteID;
    }
}
