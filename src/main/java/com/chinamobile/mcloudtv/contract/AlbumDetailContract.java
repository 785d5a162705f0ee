/*
 * Declares the view and presenter for an album detail screen. The presenter loads an album's
 * content by page number and type, queries the photo album list and builds an upload QR code. The
 * view receives items with an int total, the album list, failures, a no-network state and the QR
 * bitmap.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.huawei.familyalbum.core.contract.BaseContract;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface AlbumDetailContract extends BaseContract {
    interface view extends BaseView {
        void loadDbSuccess(ArrayList<AlbumDetailItem> dataList);

        //加载数据成功
        void loadSuccess(ArrayList<AlbumDetailItem> dataList, int total);

        //查询相册成功
        void loadAlbumSuccess(List<CloudPhoto> cloudPhotoList);

        void loadAlbumFail();

        void startLoad(boolean isClearData);

        //加载数据失败
        void loadFail(String errorMessage);

        void showNotNetView();

        void showUploadQr(Bitmap bitmap);
    }

    interface presenter extends BasePresenter {
        void loadContentInfo(CloudPhoto cloudPhoto, int currentPageNumber, int type);

        void queryPhotoDir();

        void generatorUploadQR(String shareUrl);
    }
}
