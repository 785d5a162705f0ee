/*
 * Pairs a presenter that creates a family album or queries existing albums with a view. The view's
 * isHadAlbum receives a catalog name, and the view also hears of creation success or failure with
 * its description.
 */
package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface ChooseAlbumContract {

    interface View extends BaseView {
        /**
         * 初始化目录
         */
        void isHadAlbum(String catalogName);

        /**
         * 创建相册失败
         *
         */
        void createAlbumFail(String resultDesc);

        void createAlbumSuccess();
    }


    interface Presenter extends BasePresenter {
        /**
         * 创建家庭相册
         */
        void createPhotoDir(String catalogName, String description, int catalogType, String coverURL);

        void queryPhotoDir();
    }

}
