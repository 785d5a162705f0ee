/*
 * Response bean for modifying a photo directory, holding a result and an update catalog result.
 * Both are private and are set and read through plain accessors that keep references as given.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.common.UpdateCatalogRes;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class ModifyPhotoDirRsp extends BaseJsonBean {
    private Result result;
    private UpdateCatalogRes updateCatalogRes;

    public Result getResult() {
        return this.result;
    }

    public UpdateCatalogRes getUpdateCatalogRes() {
        return this.updateCatalogRes;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setUpdateCatalogRes(UpdateCatalogRes updateCatalogRes) {
        this.updateCatalogRes = updateCatalogRes;
    }
}
