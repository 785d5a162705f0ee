/*
 * Extends BaseJsonBean, declaring a single private Result and an empty constructor, nothing more.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyPhotoMemberRsp extends BaseJsonBean {

    private Result result;


    public ModifyPhotoMemberRsp() {
    }


}
