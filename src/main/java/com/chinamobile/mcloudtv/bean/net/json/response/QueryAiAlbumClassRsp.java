/*
 * Pairs a Result status with a list of AIAlbumClass entries.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询AI相册分类（人物墙）的响应
 */
public class QueryAiAlbumClassRsp extends BaseJsonBean {
    /**
     * Null until set; check it before reading aiAlbumClassList.
     */
    private Result result;

    /**
     * Null until set, so iterate only after a null check.
     */
    private List<AIAlbumClass> aiAlbumClassList;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<AIAlbumClass> getAiAlbumClassList() {
        return aiAlbumClassList;
    }

    public void setAiAlbumClassList(List<AIAlbumClass> aiAlbumClassList) {
        this.aiAlbumClassList = aiAlbumClassList;
    }
}
