/*
 * Pairs a Result status with a list of CommentDetail entries, read and written through plain
 * getters and setters.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryCommentDetailRsp extends BaseJsonBean {

    private Result result;

    private List<CommentDetail> commentDetails;

    /**
     * Leaves both fields null until a setter runs or a parser fills them.
     */
    public QueryCommentDetailRsp() {
    }

    public List<CommentDetail> getCommentDetails() {
        return commentDetails;
    }

    public Result getResult() {
        return result;
    }

    public void setCommentDetails(List<CommentDetail> commentDetails) {
        this.commentDetails = commentDetails;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
