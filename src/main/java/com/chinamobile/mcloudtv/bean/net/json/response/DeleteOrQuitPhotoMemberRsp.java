/*
 * Extends BaseJsonBean with one private Result field and only a no-argument constructor.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class DeleteOrQuitPhotoMemberRsp extends BaseJsonBean {

    private Result result;

    public DeleteOrQuitPhotoMemberRsp() {
    }


}
