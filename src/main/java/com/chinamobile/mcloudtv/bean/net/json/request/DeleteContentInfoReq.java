package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Request of the family album's DeleteContentInfo interface; the TV declares the interface but sends no such request.
 */
public class DeleteContentInfoReq extends BaseJsonBean {
}
