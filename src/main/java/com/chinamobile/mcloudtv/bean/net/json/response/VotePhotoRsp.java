/*
 * Carries only a Result status, created empty by the no-argument constructor and filled through
 * setResult.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * <p>Description: 给相片点赞响应bean</p>
 */
public class VotePhotoRsp extends BaseJsonBean {

    private Result result;

    public VotePhotoRsp() {
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
