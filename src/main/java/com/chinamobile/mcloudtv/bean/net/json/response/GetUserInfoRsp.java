/*
 * Extends BaseJsonBean with a Result, a list of UserInfo and one ServiceDiskInfo, mixing types
 * from the mcloudtv and caiyun packages.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class GetUserInfoRsp extends BaseJsonBean {
    private Result result;
    /**
     * The getter returns the stored list reference itself, so changes a caller makes to it are
     * seen by every other holder of this object; it is null until set.
     */
    private List<UserInfo> userInfoList;

    private ServiceDiskInfo serviceDiskInfo;

    public GetUserInfoRsp() {
    }

    public Result getResult() {
        return result;
    }

    public ServiceDiskInfo getServiceDiskInfo() {
        return serviceDiskInfo;
    }

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setServiceDiskInfo(ServiceDiskInfo serviceDiskInfo) {
        this.serviceDiskInfo = serviceDiskInfo;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
