/*
 * Extends BaseJsonBean with an UpdateCatalogRes and a Result; the empty constructor leaves both
 * null until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UpdateCatalogRes;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyPhotoDirRsp extends BaseJsonBean {

    /**
     * Stored by reference, so getUpdateCatalogRes returns the exact object passed to
     * setUpdateCatalogRes.
     */
    private UpdateCatalogRes updateCatalogRes;
    private Result result;


    public ModifyPhotoDirRsp() {
    }


    public Result getResult() {
        return result;
    }

    public UpdateCatalogRes getUpdateCatalogRes() {
        return updateCatalogRes;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setUpdateCatalogRes(UpdateCatalogRes updateCatalogRes) {
        this.updateCatalogRes = updateCatalogRes;
    }
}
