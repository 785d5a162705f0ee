package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Request of FamilyAlbumNetService's QueryMemberRights call; nothing in the app sends it yet, so it has no fields.
 */
public class QueryMemberRightsReq extends BaseJsonBean {
}
