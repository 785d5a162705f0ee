/*
 * Declares the presenter and view pair for music selection. The presenter loads the first page of
 * cloud music for a CloudPhoto. The view gets loading, no-network, list-with-total and failure
 * callbacks, a selected ContentInfo and a toast text.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

/**
 * [音乐选择] <br>
 */

public interface MusicSelectContract {

    interface presenter extends BasePresenter {


        void getFirstPageCloudMusic(CloudPhoto cloudPhoto);

        /**
         * Marked deprecated; getFirstPageCloudMusic is the other load entry point in this
         * presenter.
         */
        @Deprecated
        void loadContentInfo(CloudPhoto cloudPhoto, int index, int count);
    }

    interface view extends BaseView {

        void startLoad(boolean isPage);

        void showNotNetView();

        void loadSuccess(ArrayList<MusicSelectItem> albumList, int total);

        void loadFail(String message);

        /**
         * 选中音乐<br>
         */
        void onMusicSelect(ContentInfo mContentInfo);

        /**
         * 音乐做大点击提示<br>
         */
        void showMusicAboutToast(String text);
    }
}
