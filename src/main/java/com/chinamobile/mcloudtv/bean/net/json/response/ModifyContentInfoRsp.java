/*
 * Extends BaseJsonBean with an UpdateContentInfoRes and a Result, both null after the no-argument
 * constructor until their setters run.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UpdateContentInfoRes;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyContentInfoRsp extends BaseJsonBean {

    /**
     * Only the reference is kept: getUpdateContentInfoRes hands back the same object the setter
     * received.
     */
    private UpdateContentInfoRes updateContentInfoRes;
    private Result result;


    public ModifyContentInfoRsp() {
    }


    public Result getResult() {
        return result;
    }

    public UpdateContentInfoRes getUpdateContentInfoRes() {
        return updateContentInfoRes;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setUpdateContentInfoRes(UpdateContentInfoRes updateContentInfoRes) {
        this.updateContentInfoRes = updateContentInfoRes;
    }
}
