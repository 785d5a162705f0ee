/*
 * Handles the logged-in user's profile. It fetches user info from the server, reads cached user
 * and disk info through CommonUtil, clears stored login data, and checks for a new app version by
 * delegating to LaunchModel.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class PersonModel extends CoreNetModel {

  public void getUserInfo(GetUserInfoReq getUserInfoReq, RxSubscribe<GetUserInfoRsp> getUserInfoRspRxSubscribe) {
    // The service is obtained anew on each call rather than kept in a field.
    FamilyAlbumNetService netService = getService(
        FamilyAlbumNetService.class);
    netService.getUserInfo(getUserInfoReq).compose(RxHelper.<GetUserInfoRsp>handleJSONResult())
        .subscribe(getUserInfoRspRxSubscribe);}

    public ServiceDiskInfo getServiceDiskInfo() {
        return CommonUtil.getServiceDiskInfo();
    }

    /**
     * Unlike the network overload above, returns the locally cached UserInfo synchronously without
     * querying the server.
     */
    public UserInfo getUserInfo() {
        return CommonUtil.getUserInfo();
    }

    /**
     * Removes the "token", "user_info" and "family_cloud_list" preferences; buildAuthHeader in the
     * order models reads the first two.
     */
    public void clearUser() {
        SharedPrefManager.removeValue("token");
        SharedPrefManager.removeValue("user_info");
        SharedPrefManager.removeValue("family_cloud_list");
    }

    public void checkVersion(String newVersionName, RxSubscribe<CheckVersionRsp> subscribe) {
        // A fresh LaunchModel is created per call, and its response goes straight to the given
        // subscriber.
        LaunchModel model=  new LaunchModel();
        model.checkVersion(newVersionName, subscribe);
    }
}
