package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * Answer of FamilyAlbumNetService's SetUserInfo call; nothing in the app reads it yet beyond the common result.
 */
public class SetUserInfoRsp extends BaseRsp {
}
