/*
 * Request bean for a vote detail query: account descriptor, content ID, an account-based flag,
 * page size and vote ID. Each is reached through a plain getter and setter.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class QueryVoteDetailReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    /**
     * The account-based flag is a string, not a boolean, so whatever value the caller sets is
     * passed along unchanged.
     */
    private String isBasedOnAccount;
    /**
     * This is a primitive int, so an unset page size reads as 0 rather than null.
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
