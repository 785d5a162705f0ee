/*
 * Holds only the common account info for querying a family cloud's member limit. It has no cloud
 * or album ID field of its own.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询家庭云成员数上限
 */
public class QueryPhotoMemberCntLimitReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
