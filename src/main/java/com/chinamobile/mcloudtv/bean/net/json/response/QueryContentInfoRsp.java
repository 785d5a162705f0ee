/*
 * Models a directory-content reply as a Result status plus a GetDiskResult that holds the content
 * list and a node count. Callers check result, then unwrap getGetDiskResult before reading either
 * value.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询相册(目录)下的内容响应
 */
public class QueryContentInfoRsp extends BaseJsonBean {

    /**
     * Null until set, so getGetDiskResult().getContentList() throws NullPointerException when it
     * is missing.
     */
    private GetDiskResult getDiskResult;

    private Result result;

    public GetDiskResult getGetDiskResult() {
        return getDiskResult;
    }

    public Result getResult() {
        return result;
    }

    public void setGetDiskResult(GetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * 目录内容: 本页的内容列表与目录下的内容总数
     */
    public static class GetDiskResult {

        private List<ContentInfo> contentList;

        /**
         * A primitive int, so it reads 0 when unset; it is not derived from contentList.
         */
        private int nodeCount;

        public List<ContentInfo> getContentList() {
            return contentList;
        }

        public int getNodeCount() {
            return nodeCount;
        }

        public void setContentList(List<ContentInfo> contentList) {
            this.contentList = contentList;
        }

        public void setNodeCount(int nodeCount) {
            this.nodeCount = nodeCount;
        }
    }
}
