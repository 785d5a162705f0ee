/*
 * Declares a presenter that lists switchable video definitions, reports the current one and the
 * focus index, maps a selected index to a definition and offers the next one to try; View adds no
 * methods.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.DefinitionBean;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface VideoPreViewContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {
        List<DefinitionBean> getSwitchableDefinitionList();

        DefinitionBean getNextDefinitionToTry();

        DefinitionBean onDefinitionSelect(int index);

        DefinitionBean getCurrentDefinition();

        int getCurrentFocusIndex();
    }
}
