/*
 * Extends BaseJsonBean with a Result, a list of FamilyCloud and an int totalCount, each with a
 * plain getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryFamilyCloudRsp extends BaseJsonBean {

    private Result result;
    /**
     * Null until set; the setter keeps the caller's list reference rather than a copy.
     */
    private List<FamilyCloud> familyCloudList;

    /**
     * A primitive int, 0 when unset, stored independently of familyCloudList, so it need not equal
     * that list's size.
     */
    private int totalCount;


    public QueryFamilyCloudRsp() {
    }

    public List<FamilyCloud> getFamilyCloudList() {
        return familyCloudList;
    }

    public Result getResult() {
        return result;
    }


    public int getTotalCount() {
        return totalCount;
    }


    public void setFamilyCloudList(List<FamilyCloud> familyCloudList) {
        this.familyCloudList = familyCloudList;
    }

    public void setResult(Result result) {
        this.result = result;
    }


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
