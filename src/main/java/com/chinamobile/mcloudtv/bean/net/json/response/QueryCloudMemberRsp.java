/*
 * Extends BaseRsp with a list of CloudMember entries and a total count.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.List;

public class QueryCloudMemberRsp extends BaseRsp {
    /**
     * Stored as a String, unlike the int totalCount of the photo, content and family replies, so
     * numeric use needs parsing and a null check.
     */
    private String totalCount;

    private List<CloudMember> cloudMemberList;

    public QueryCloudMemberRsp(){

    }

    public List<CloudMember> getCloudMemberList() {
        return cloudMemberList;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setCloudMemberList(List<CloudMember> cloudMemberList) {
        this.cloudMemberList = cloudMemberList;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
