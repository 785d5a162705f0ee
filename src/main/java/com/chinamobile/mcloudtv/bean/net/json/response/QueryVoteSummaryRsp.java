/*
 * Holds the request Result and the list of VoteSummary entries from a vote summary query. The
 * accessors pass both through unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.VoteSummary;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryVoteSummaryRsp extends BaseJsonBean
{
    /**
     * 请求结果
     */
    private Result result;

    /**
     * 投票统计
     */
    private List<VoteSummary> voteSummaries;

    public Result getResult()
    {
        return result;
    }

    /**
     * Returns the stored list itself, so callers editing it change this response; it is null when
     * no list was set.
     */
    public List<VoteSummary> getVoteSummaries()
    {
        return voteSummaries;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void setVoteSummaries(List<VoteSummary> voteSummaries)
    {
        this.voteSummaries = voteSummaries;
    }

}
