package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Request of queryArGift; no caller sets a field.
 */
public class QueryArGiftReq extends BaseJsonBean {
}
