/*
 * Adds a total count and a list of AIAlbum entries to the BaseRsp fields.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.List;

/**
 * 推荐内容查询结果
 */
public class QueryRecommendRsp extends BaseRsp {

    /**
     * A primitive int, so it reads 0 when unset. It is set apart from aiAlbumList and not checked
     * against its size.
     */
    private int totalCount;

    private List<AIAlbum> aiAlbumList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AIAlbum> getAiAlbumList() {
        return aiAlbumList;
    }

    public void setAiAlbumList(List<AIAlbum> aiAlbumList) {
        this.aiAlbumList = aiAlbumList;
    }
}
