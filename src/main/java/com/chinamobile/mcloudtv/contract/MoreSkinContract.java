/*
 * Declares a presenter that loads the skin list, and a view that receives it as MoreSkinItem
 * entries or shows a toast message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.MoreSkinItem;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

/**
 * [更多皮肤] <br>
 */

public interface MoreSkinContract {

    interface presenter extends BasePresenter {

        void loadData();
    }

    interface view extends BaseView {

        void loadSuccess(ArrayList<MoreSkinItem> list);

        void showToast(String msg);
    }
}
