/*
 * Contract for loading an advert by type, target and channel. The view has two success overloads:
 * one takes an advert bean and a position, and the other takes a position followed by any number
 * of URIs.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface IAdvertInfoContract {

    interface view extends BaseView {
        void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean advertInfo, String position);

        void getIAdvertFail(String msg);

        void getIAdvertSuccess(String position, String... uris);

    }

    interface presenter extends BasePresenter {

        void getAdvert(String type,String target,String channel);

    }
}
