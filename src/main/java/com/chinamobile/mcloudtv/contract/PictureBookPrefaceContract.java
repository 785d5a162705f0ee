/*
 * Declares a presenter that queries AR watch URLs for a ContentInfo. The view receives the
 * response with a message, a query failure, or a network failure string.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArWatchURLListRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [绘本简介] <br>
 */

public interface PictureBookPrefaceContract {

    interface presenter extends BasePresenter {

        void queryArWatchURLList(ContentInfo contentInfo);
    }

    interface view extends BaseView {

        void queryArWatchURLListSuccess(String msg, QueryArWatchURLListRsp arWatchURLListRsp);

        void queryArWatchURLListFail(String msg);

        void queryNetFail(String string);
    }
}
