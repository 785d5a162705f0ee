/*
 * Carries only a Result status; success or failure of the change is read from it, since no other
 * data is returned.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 修改相册(名称、主题日期)响应
 */
public class ModifyCloudPhotoRsp extends BaseJsonBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
