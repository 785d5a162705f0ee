package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * Answer of FamilyAlbumNetService's QueryCloudRegion call; nothing in the app reads it yet beyond the common result.
 */
public class QueryCloudRegionRsp extends BaseRsp {
}
