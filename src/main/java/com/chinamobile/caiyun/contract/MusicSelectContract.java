/*
 * Contract for choosing music from cloud content. The presenter loads the first page of music for
 * a user tag, and the view receives the items with a total count, a failure message, a toast, a
 * no-network state and the chosen content.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface MusicSelectContract {

    interface view extends BaseView {

        void showMusicAboutToast(String s);

        void showNotNetView();

        void loadSuccess(ArrayList<MusicSelectItem> contentInfoList, int totalCount);

        void loadFail(String msg);

        void onMusicSelect(ContentInfo info);

        void startLoad(boolean sortByAlbum);
    }

    interface presenter extends BasePresenter {

        /**
         * Deprecated; getFirstPageCloudMusic is the other loading entry point on this presenter.
         */
        @Deprecated
        void loadContentInfo(UserTagInfo info, int pageIndex, int pageSize);

        void getFirstPageCloudMusic(UserTagInfo info);
    }
}
