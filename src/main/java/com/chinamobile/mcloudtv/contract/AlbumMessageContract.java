/*
 * Pairs a presenter that asks for a viewing URL by catalog id and content id with a view. The view
 * is told of the resulting CloudContent or a failure message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface AlbumMessageContract {
    interface Presenter extends BasePresenter {
        void getFileWatchUrl(String catalogID, String cntID);
    }

    interface View extends BaseView {
        void onFileWatchUrlSuccess(CloudContent result);

        void onFileWatchUrlFailed(String failMsg);
    }
}
