/*
 * Response bean for a cloud photo query: a list of CloudPhoto entries, a result and a total count,
 * each through plain accessors.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryCloudPhotoRsp extends BaseJsonBean {
    private List<CloudPhoto> cloudPhotoList;
    private Result result;
    /**
     * This is a primitive int, so it reads 0 when never set, the same as a real count of zero.
     * Nothing here ties it to the size of cloudPhotoList.
     */
    private int totalCount;

    public List<CloudPhoto> getCloudPhotoList() {
        return this.cloudPhotoList;
    }

    public Result getResult() {
        return this.result;
    }

    public int getTotalCount() {
        return this.totalCount;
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
