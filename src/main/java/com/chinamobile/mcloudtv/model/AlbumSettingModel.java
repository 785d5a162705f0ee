/*
 * Wraps the settings-screen operations: a user-info request through the network service obtained
 * from CoreNetModel, cache measuring and cleaning via ClearCacheUtil, and removal of the stored
 * login data from shared preferences. Only getUserInfo reports back through a subscriber; the
 * other methods return directly.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AlbumSettingModel extends CoreNetModel {
    private FamilyAlbumNetService netService;

    public AlbumSettingModel() {
        // The service is fetched once here and reused by every getUserInfo call.
        netService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(GetUserInfoReq reqParams, RxSubscribe<GetUserInfoRsp> subscribe) {
        // The response passes through RxHelper.handleJSONResult before reaching the subscriber,
        // whose callbacks receive the outcome.
        netService.getUserInfo(reqParams).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    /**
     * 清理缓存
     */
    public void clearAlbumCache(Context context) {
        ClearCacheUtil.cleanApplicationData(context);
    }

    /**
     * 获取缓存大小
     */
    public long getCacheSize() {
        return  ClearCacheUtil.getCacheSize();
    }

    /**
     * 删除登录用户信息
     */
    public void clearUser() {
        // Removing the token is what makes AlbumSettingPresenter.loginAndLogout treat the user as
        // logged out on the next call.
        SharedPrefManager.removeValue("token");
        // 删除登录用户信息
        SharedPrefManager.removeValue("user_info");
        //最后 删除所有家庭云列表
        SharedPrefManager.removeValue("family_cloud_list");

    }
}
