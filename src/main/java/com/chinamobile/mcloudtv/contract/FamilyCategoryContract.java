/*
 * One presenter serves two views. getCategoryList matches the list view's success, failure and
 * no-data callbacks. getCategoryDetail takes a category id, page number and PageInfo and matches
 * the detail view's callbacks, whose success carries a total and a PageInfo.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.CategoryItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface FamilyCategoryContract {
    interface view extends BaseView {
        //获取成功
        void getCategoryListSuccess(ArrayList<CategoryItem> list);

        void getCategoryListFail(String errorMessage);

        void getCategoryListNoData();

        void hideLoading();
    }


    /**
     * Only this view declares showLoading; the list view can only hide loading.
     */
    interface detailView extends BaseView {
        //获取成功
        void getCategoryDetailSuccess(int total, PageInfo pageInfo);

        void getCategoryDetailFail(String errorMessage);

        void getCategoryDetailNoData();

        void showLoading();

        void hideLoading();
    }

    interface presenter extends BasePresenter {
        //查询目录列表
        void getCategoryList();

        //查询家庭相册内容
        void getCategoryDetail(String categoryId, int pageNumber, PageInfo pageInfo);
    }

}
