/*
 * Carries a list of AIContentInfo items plus the total number of items that match the query, on
 * top of the fields BaseRsp supplies.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.List;

public class QueryRegionContentRsp extends BaseRsp
{
    /**
     * 内容列表
     */
    private List<AIContentInfo> regionContList;
    
    /**
     * 满足条件的总数量
     */
    private int totalCount;
    
	public List<AIContentInfo> getRegionContList()
    {
        return regionContList;
    }

    /**
     * totalCount is the matching total reported by the response, not the size of regionContList;
     * the list may hold fewer items. An absent value reads as 0.
     */
    public int getTotalCount()
    {
        return totalCount;
    }

    public void setRegionContList(List<AIContentInfo> regionContList)
    {
        this.regionContList = regionContList;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

}
