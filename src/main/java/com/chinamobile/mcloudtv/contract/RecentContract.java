/*
 * Declares the presenter and view pair for this week's and this month's photos. The presenter
 * queries either range with a PageInfo and fetches later pages by start and end number. The view
 * toggles loading, no-network and abnormal states, and it receives items with their PageInfo, a
 * failure or a no-photos message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

/**
 * [本星期/本月] <br>
 */

public interface RecentContract {

    interface presenter extends BasePresenter {

        void queryPhotosInLatestWeek(PageInfo info);

        void queryPhotosInLatestMonth(PageInfo info);

        void getNextPageData(PageInfo pageInfo, int startNumber, int endNumber);
    }

    interface view extends BaseView {

        void showLoadingView();

        void hideLoadingView();

        void loadDataFail(String message);

        void loadDataSuccess(ArrayList<AlbumDetailItem> list, PageInfo info);

        void showNotNetView();
        
        void hideNonnormalView();

        void hasNoPhotos(String message);
    }
}
