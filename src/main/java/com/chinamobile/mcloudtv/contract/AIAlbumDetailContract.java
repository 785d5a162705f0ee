/*
 * Declares the view and presenter for an AI album detail screen. The presenter loads a
 * CloudPhoto's content for a given PageInfo and builds an upload QR code from a share URL. The
 * view receives items, failure text, a no-network state and the QR bitmap.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.contract.BaseContract;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface AIAlbumDetailContract extends BaseContract {
    interface view extends BaseView {
        /**
         * Unlike loadSuccess, this callback carries no PageInfo.
         */
        void loadDbSuccess(ArrayList<AlbumDetailItem> dataList);

        //加载数据成功
        void loadSuccess(ArrayList<AlbumDetailItem> dataList, PageInfo pageInfo);

        void startLoad(boolean isClearData);

        //加载数据失败
        void loadFail(String errorMessage);

        void showNotNetView();

        void showUploadQr(Bitmap bitmap);
    }

    interface presenter extends BasePresenter {
        void loadContentInfo(CloudPhoto cloudPhoto, PageInfo pageInfo);

        void generatorUploadQR(String shareUrl);
    }
}
