/*
 * One presenter serves two views. queryCloudCity matches the city list view's success, failure and
 * no-data callbacks. queryRegionContent takes a province, city, sort type and PageInfo and matches
 * the region detail view's callbacks.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.CityInfoItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface FamilyFootprintContract {
    interface view extends BaseView {
        //查询成功
        void queryCloudCitySuccess(ArrayList<CityInfoItem> cityList);

        void queryCloudCityFail(String errorMessage);

        void queryCloudCityNoData();

        void hideLoading();
    }

    /**
     * As in FamilyCategoryContract, only the detail view declares showLoading; the list view can
     * only hide loading.
     */
    interface detailView extends BaseView {
        //查询成功
        void queryRegionContentSuccess(int total);

        void queryRegionContentFail(String errorMessage);

        void queryRegionContentNoData();

        void showLoading();

        void hideLoading();
    }

    interface presenter extends BasePresenter {
        //查询家庭云城市
        void queryCloudCity();

        /**
         * province and city are both Strings. Success returns only a total, with no
         * PageInfo, unlike FamilyCategoryContract.
         */
        void queryRegionContent(String province, String city, int sortType, PageInfo pageInfo);
    }

}
