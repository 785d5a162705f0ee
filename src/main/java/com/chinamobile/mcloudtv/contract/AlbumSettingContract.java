/*
 * Declares the presenter and view pair for the album settings screen. The presenter methods all
 * return void and trigger work: cache size, clearing the album cache, the user space query, and
 * login or logout. Their results reach the screen only through the matching view callbacks, with
 * separate success and failure methods where a request can fail.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 图库设置的契约接口类
 */
public interface AlbumSettingContract {

    /**
     * Each request here has no return value; its outcome arrives later through the view interface
     * below.
     */
    interface presenter extends BasePresenter {

        /**
         * 获取缓存大小
         */
        void getCacheSize();

        /**
         * 清除相册缓存
         */
        void clearAlbumCache();

        /**
         * 查询用户空间大小
         */
        void getUserInfo(GetUserInfoReq getUserInfoReq);

        /**
         * 登录和退出
         */
        void loginAndLogout();
    }

    /**
     * getCacheSize answers through getCacheSizeSuccess, clearAlbumCache through
     * clearAlbumCacheView and clearCacheSuccess, getUserInfo through its success or fail pair, and
     * loginAndLogout through toLogin or its success or fail pair.
     */
    interface view extends BaseView {

        /**
         * 获取缓存大小返回结果
         *
         * @param size
         */
        void getCacheSizeSuccess(String size);

        /**
         * 清除缓存返回结果
         *
         * @param code
         * @param message
         */
        void clearAlbumCacheView(int code, String message);

        /**
         * 清除缓存成功显示
         *
         * @param size 显示默认缓存值
         */
        void clearCacheSuccess(String size);

        /**
         * 请求用户信息成功
         *
         * @param userSpaceInfo
         */
        void getUserInfoSuccess(ServiceDiskInfo userSpaceInfo);

        /**
         * 请求用户信息失败
         *
         * @param message
         */
        void getUserInfoFail(String message);

        /**
         * 跳转到登录界面
         */
        void toLogin();

        /**
         * 退出登录成功
         */
        void loginAndLogoutSuccess();

        /**
         * 退出登录失败
         *
         * @param message
         */
        void loginAndLogoutFail(String message);
    }
}
