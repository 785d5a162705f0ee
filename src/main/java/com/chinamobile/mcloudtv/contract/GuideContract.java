/*
 * Declares the presenter and view pair for the new-user guide playback. The presenter starts from
 * a Uri, seeks to an int position and stops. The view gets start, completion and error callbacks.
 */
package com.chinamobile.mcloudtv.contract;

import android.net.Uri;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [新手引导页面] <br>
 */

public interface GuideContract {

    interface presenter extends BasePresenter {

        void start(Uri uri);

        void seekTo(int i);

        void stop();
    }

    interface view extends BaseView {
        /**
         * [播放开始]
         */
        void startPlayer();

        /**
         * [播放完成]
         */
        void onCompletion();

        /**
         * [播放异常]
         */
        void onError(String errorMessage);

    }

}
