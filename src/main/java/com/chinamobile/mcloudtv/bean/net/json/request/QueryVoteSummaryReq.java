/*
 * Asks for vote counts for a list of content IDs under the given account info. The list is kept by
 * reference, so later changes the caller makes to it show in the request.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询投票数请求
 */
public class QueryVoteSummaryReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;  //公共账户信息
    /**
     * A null list stays null; an empty one asks for no content.
     */
    private List<String> contentIDs;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public List<String> getContentIDs() {
        return contentIDs;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentIDs(List<String> contentIDs) {
        this.contentIDs = contentIDs;
    }
}
