/*
 * Contract for fetching a watch URL for one album photo by album and photo id; the view receives
 * the cloud content or a failure message.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface AlbumMessageContract {

    interface View extends BaseView{
        void onFileWatchUrlSuccess(CloudContent cloudContent);

        void onFileWatchUrlFailed(String msg);
    }

    interface Presenter extends BasePresenter{
        void getFileWatchUrl(String albumId,String photoId);
    }
}
