/*
 * Declares the presenter and view pair for advert requests. The presenter asks for an advert by
 * position code, position name and place id. The view receives either an advert bean with its
 * position code, a URL with place ids, or a failure message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [广告活动] <br>
 */

public interface IAdvertInfoContract {

    interface presenter extends BasePresenter {

        void getAdvert(String positionCode, String positionName, String advertPlaceId);
    }

    interface view extends BaseView {

        void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean advertInfosX5Bean, String positionCode);

        void getIAdvertSuccess(String url, String... advertPlaceId);

        void getIAdvertFail(String msg);
    }
}
