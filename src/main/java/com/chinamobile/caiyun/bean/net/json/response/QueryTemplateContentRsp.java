/*
 * Response bean for one page of template content: the total photo count and the AI content entries
 * for that page.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.AIContentInfo;
import com.chinamobile.caiyun.net.bean.json.BaseRsp;

import java.util.List;

public class QueryTemplateContentRsp  extends BaseRsp {

    private Integer totalCount;//查询照片总数

    /**
     * Null until the setter runs; it is stored as passed in, without a copy.
     */
    private List<AIContentInfo> timeContentList;

    public List<AIContentInfo> getTimeContentList() {
        return timeContentList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTimeContentList(List<AIContentInfo> timeContentList) {
        this.timeContentList = timeContentList;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
