/*
 * Public-field request for listing individual content by type, sort, suffix, date range and number
 * range. Boxed Integer fields left null are dropped by Gson's default output.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class IndividualContentReq extends BaseJsonBean {


    public CommonAccountInfo commonAccountInfo;
    public Integer contentType;

    public Integer contentSortType;

    public Integer sortDirection;

    public String contentSuffix;

    public String beginDate;

    public String endDate;

    public Integer startNumber;

    public Integer endNumber;
}
