/*
 * Adds a photo total and a list of AIContentInfo entries to the BaseRsp fields.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.List;

public class QueryTemplateContentRsp extends BaseRsp {

    private int totalCount;//查询照片总数

    /**
     * Null until set. Its size may differ from totalCount, since the two are set separately.
     */
    private List<AIContentInfo> timeContentList;

    public List<AIContentInfo> getTimeContentList() {
        return timeContentList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTimeContentList(List<AIContentInfo> timeContentList) {
        this.timeContentList = timeContentList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
