/*
 * Carries a Result status and one download address for a file.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * getDownloadFileURL 响应
 */
public class GetDownloadFileURLRsp extends BaseJsonBean {
    private Result result;
    /**
     * Null until set; nothing here ties it to result, so read it only after result shows success.
     */
    private String downloadURL;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
