/*
 * Extends BaseRsp with the list of TimelineInfo entries from a timeline query, exposed unchanged
 * by a getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.TimelineInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.List;

public class QueryTimelineRsp extends BaseRsp
{
    /**
     * 时间轴信息
     */
    private List<TimelineInfo> timeline;
    
    public List<TimelineInfo> getTimeline()
    {
        return timeline;
    }

    public void setTimeline(List<TimelineInfo> timeline)
    {
        this.timeline = timeline;
    }

  
}
