/*
 * Declares the presenter and view pair for the main page. The presenter queries photo directories
 * for a PageInfo, loads content for a CloudPhoto from an index and count, and reports whether
 * looping is allowed. The view toggles loading and no-network states. It receives albums with a
 * string or an empty-album signal, and content results with a total or failure messages.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * [主页面] <br>
 */

public interface MainContract {

    interface presenter extends BasePresenter {

        void queryPhotoDir(PageInfo pageInfo);

        void loadContentInfo(CloudPhoto cloudPhoto, int index, int count);

        boolean isCanLoop();

    }

    interface view extends BaseView {

        void hideLoadingView();
        
        void hasAlbumsView(List<CloudPhoto> list,String str);

        void notAlbumsView();

        void startLoad(boolean isPage);

        void showLoadingView();

        void showNotNetView();

        void loadSuccess(ArrayList<AlbumDetailItem> list, int total);

        void loadFail(String message);

        void getAlbumsFail(String msg);
    }
}
