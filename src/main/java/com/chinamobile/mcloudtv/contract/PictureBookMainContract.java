/*
 * Declares a presenter that loads data and queries an info list, and a view that receives that
 * list as a JSON string or a failure message.
 */
package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [绘本主页] <br>
 */

public interface PictureBookMainContract {

    interface presenter extends BasePresenter {

        void loadData();

        void queryInfoList();
    }

    interface view extends BaseView {

        void loadInfoListSuccess(String json);

        void loadInfoListFail(String msg);
    }
}
