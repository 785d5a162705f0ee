package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Request of FamilyAlbumNetService's AutoLogin call; nothing in the app sends it yet, so it has no fields.
 */
public class AutoLoginReq extends BaseJsonBean {
}
