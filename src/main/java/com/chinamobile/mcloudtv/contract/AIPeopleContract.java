/*
 * Pairs a presenter that queries AI album classes for a PageInfo with a view. The view receives
 * the resulting items and page info, a no-photos message, a network error or failure text, plus
 * loading show and hide calls.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface AIPeopleContract {
    interface view extends BaseView {

        // 数据加载成功
        void loadDataSuccess(ArrayList<AlbumDetailItem> dataList, PageInfo pageInfo);

        void hasNoPhotos(String message);

        // 显示网络异常
        void showNoNetView();

        //显示Loading
        void showLoadingView();

        //隐藏Loading
        void hideLoadingView();

        //隐藏无结果和网络异常
        void hideNonnormalView();

        //请求数据失败//触发接口失败
        void loadDataFail(String failMessage);
    }

    interface presenter extends BasePresenter {
        void queryAIAlbumClass(PageInfo pageInfo);
    }
}
