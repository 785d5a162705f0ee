/*
 * Response bean pairing a content info object with a result. Both fields are private and reached
 * only through the getters and setters, which store and return references without copying.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class GetWatchFileURLRsp extends BaseJsonBean {
    private ContentInfo contentInfo;
    private Result result;

    public ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    public Result getResult() {
        return this.result;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
