/*
 * Pairs a Result status with one ContentInfo record for the requested item.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * getWatchFileURL 响应：内容信息（含播放地址）
 */
public class GetWatchFileURLRsp extends BaseJsonBean {
    /**
     * Null until set, so reading it without a check can throw NullPointerException.
     */
    private ContentInfo contentInfo;
    /**
     * Status of the call, held separately from contentInfo.
     */
    private Result result;

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
