/*
 * Pairs a Result status with a list of AIAlbum photo entries.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询AI相册（人物）照片的响应
 */
public class QueryAiAlbumRsp extends BaseJsonBean {
    /**
     * Status of the call, null until set.
     */
    private Result result;

    /**
     * Null until set; its length is not bounded or checked here.
     */
    private List<AIAlbum> aiAlbumList;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<AIAlbum> getAiAlbumList() {
        return aiAlbumList;
    }

    public void setAiAlbumList(List<AIAlbum> aiAlbumList) {
        this.aiAlbumList = aiAlbumList;
    }
}
