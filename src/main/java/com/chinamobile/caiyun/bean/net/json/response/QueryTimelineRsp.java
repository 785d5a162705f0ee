/*
 * Response bean that adds a list of timeline entries to the base response type; the list stays
 * null until the setter is called.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.TimelineInfo;
import com.chinamobile.caiyun.net.bean.json.BaseRsp;

import java.util.List;

public class QueryTimelineRsp extends BaseRsp {

    private List<TimelineInfo> timeline;

    public List<TimelineInfo> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<TimelineInfo> timeline) {
        this.timeline = timeline;
    }
}
