/*
 * Declares the presenter and view pair for the personal page. The presenter queries extended user
 * info by phone number, disk info, the app version and user info, and it triggers feedback, about,
 * logout and cache cleanup. getCacheSize, getServiceDiskInfo and getLoginUserInfo return values
 * directly instead of going through the view. The view receives success or failure for each query,
 * a no-network signal, logout and a cache-cleared message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.net.rsp.GetDiskInfoRsp;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoRsp;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [个人] <br>
 */

public interface PersonContract {

    interface presenter extends BasePresenter {

        void qryUserExternInfo(String phoneNumber);

        void getDiskInfo();

        void checkVersion();

        void feedBack();

        void about();

        void logout();

        String getCacheSize();

        void getUserInfo(GetUserInfoReq getUserInfoReq);

        ServiceDiskInfo getServiceDiskInfo();

        void cleanup();

        UserInfo getLoginUserInfo();

    }

    interface view extends BaseView {

        void noNet();

        void qryUserExternInfoFail(String msg);

        void qryUserExternInfoSuccess(QryUserExternInfoRsp rsp);

        void getDiskInfoSuccess(GetDiskInfoRsp rsp);

        void getDiskInfoFail(String msg);

        void checkVersionFail(String msg);

        void checkVersionSuccess(CheckVersionRsp rsp);

        void logout();

        void clearCacheSuccess(String message);

        void getUserInfoSuccess(ServiceDiskInfo serviceDiskInfo);

        void getUserInfoFail(String code, String message);
    }
}
