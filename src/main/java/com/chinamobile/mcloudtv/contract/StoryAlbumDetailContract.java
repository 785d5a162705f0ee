/*
 * Declares the presenter and view pair for the story album detail page, under BaseContract. The
 * presenter queries story content, photos in a time section, the latest week or month, or a video
 * id, each with a PageInfo. It also generates an upload QR code for a path. The view receives
 * paged or database results, loading and no-network states, failures and the QR bitmap.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.huawei.familyalbum.core.contract.BaseContract;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

/**
 * [宝宝故事] <br>
 */

public interface StoryAlbumDetailContract extends BaseContract {

    interface presenter extends BasePresenter {

        void queryStoryContent(int i, PageInfo pageInfo);

        void queryPhotosInTimeSection(PageInfo pageInfo, TimeSection timeSection);

        void queryPhotosInLatestMonth(PageInfo mQurCondition);

        void queryPhotosInLatestWeek(PageInfo mQurCondition);

        void queryPhotosInVideo(Integer videoId, PageInfo pageInfo);

        void generatorUploadQR(String path);
    }

    interface view extends BaseView {

        void startLoad(boolean isPage);

        void showNotNetView();

        void loadSuccess(ArrayList<AlbumDetailItem> camera_albums, PageInfo pageInfo);

        void loadDbSuccess(ArrayList<AlbumDetailItem> camera_albums);

        void loadFail(String msg);

        void showUploadQr(Bitmap bitmap);
    }
}
