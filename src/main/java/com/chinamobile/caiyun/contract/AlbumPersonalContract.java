/*
 * Defines the view and presenter sides of a screen that lists a user's tagged albums and pages
 * through their photos. The presenter queries the user's tags and loads one page of a tag's
 * content by page index and size. Results reach the view as loading and no-network states, the
 * album list with a theme date, empty-state calls, and load success or failure for each album id.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface AlbumPersonalContract {

    interface viewListener extends BaseView{

        void getAlbumsFail(String errorMsg);

        void showLoadingView();

        void hideLoadingView();

        void showNotNetView();

        void loadSuccess(String albumId, ArrayList<AlbumDetailItem> itemSpanSizeList, int totalCount, int pageSize);

        void loadFail(String albumId);

        void hasAlbumsView(List<UserTagInfo> allAlbumList, String themeDate);

        void notPhotosView();

        void notAlbumsView();

        void startLoad(boolean isCurrentChecked);
    }

    interface presenterListener extends BasePresenter{
        void queryUserTag(PageInfo pageInfo);

        void loadUserTagContentInfo(UserTagInfo info, int pageIndex, int pageSize);

        boolean isCanLoop();

    }
}
