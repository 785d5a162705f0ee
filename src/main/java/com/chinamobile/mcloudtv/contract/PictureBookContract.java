/*
 * Declares the presenter and view pair for the picture book catalogue. The presenter loads book
 * items, reads system configuration and queries the AR list. The view receives the items and three
 * outcomes for the AR menu switch config: error, success with a SysCfgRsp, or fail. It also learns
 * whether the AR list has data, has none, or failed.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.PictureBookItem;
import com.chinamobile.mcloudtv.bean.net.common.ArInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * [绘本目录] <br>
 */

public interface PictureBookContract {

    interface presenter extends BasePresenter {

        void loadData();

        void getSysCfg();

        void queryArList();
    }

    interface view extends BaseView {

        void loadSuccess(ArrayList<PictureBookItem> list);

        void queryArMenuSwitchCfgError(String msg);

        void queryArMenuSwitchCfgSuccess(SysCfgRsp cfgRsp);

        void queryArMenuSwitchCfgFail(String msg);

        void loadArListHasDatas(List<ArInfo> arInfos);
        void loadArListNotDatas();
        void loadArListFail(String errorMsg);

    }
}
