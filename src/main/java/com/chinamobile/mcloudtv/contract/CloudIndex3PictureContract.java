/*
 * Pairs a presenter with one argumentless queryRecommend call and a view that receives either the
 * recommended AIAlbum list or an error message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface CloudIndex3PictureContract {


    interface View extends BaseView {
        /**
         * 查询推荐内容成功
         */
        void queryRecommendSuccess(List<AIAlbum> recommendAlbumList);

        /**
         * 查询推荐失败
         */
        void queryRecommendFail(String errorMsg);
    }

    interface Presenter extends BasePresenter {
        void queryRecommend();
    }


}
