/*
 * Extends BaseJsonBean with a Result, a list of CloudPhoto and an int totalCount, each stored and
 * returned unchanged by its getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryCloudPhotoRsp extends BaseJsonBean {
    /**
     * A primitive int, so it is 0 when never set; nothing here ties it to cloudPhotoList.size(),
     * and the two may differ.
     */
    private int totalCount;

    private List<CloudPhoto> cloudPhotoList;

    private Result result;


    public QueryCloudPhotoRsp(){

    }

    public List<CloudPhoto> getCloudPhotoList() {
        return cloudPhotoList;
    }

    public Result getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCloudPhotoList(List<CloudPhoto> cloudPhotoList) {
        this.cloudPhotoList = cloudPhotoList;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
