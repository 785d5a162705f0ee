/*
 * Pairs a Result status with a list of VoteDetail entries through plain getters and setters.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryVoteDetailRsp extends BaseJsonBean {

    private Result result;

    /**
     * Null until set, so check it before iterating.
     */
    private List<VoteDetail> voteDetails;

    /**
     * Leaves both fields null until a setter runs or a parser fills them.
     */
    public QueryVoteDetailRsp() {
    }

    public Result getResult() {
        return result;
    }

    public List<VoteDetail> getVoteDetails() {
        return voteDetails;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setVoteDetails(List<VoteDetail> voteDetails) {
        this.voteDetails = voteDetails;
    }
}
