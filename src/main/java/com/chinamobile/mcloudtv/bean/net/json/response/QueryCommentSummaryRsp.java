/*
 * Extends BaseJsonBean with a Result and a list of CommentSummary, each reachable through a getter
 * and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CommentSummary;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryCommentSummaryRsp extends BaseJsonBean {

    private Result result;

    /**
     * Null until setCommentSummaries runs, so callers must check for null before iterating.
     */
    private List<CommentSummary> commentSummaries;

    public QueryCommentSummaryRsp() {
    }

    public List<CommentSummary> getCommentSummaries() {
        return commentSummaries;
    }

    public Result getResult() {
        return result;
    }


    public void setCommentSummaries(List<CommentSummary> commentSummaries) {
        this.commentSummaries = commentSummaries;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
