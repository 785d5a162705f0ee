/*
 * Declares the video preview presenter, which tracks switchable definitions (quality levels): the
 * current one, the focused index in the list, selection by index and the next one to try. The view
 * adds nothing beyond BaseView.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.DefinitionBean;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 视频预览模块的接口
 *
 */
public interface VideoPreViewContract {
    interface Presenter extends BasePresenter {
        /**
         *  获取当前聚焦的那个清晰度在 清晰度列表中的对应下标
         */
        int getCurrentFocusIndex();

        /**
         * 当前选择的清晰度改变
         */
        DefinitionBean onDefinitionSelect(int index);

        /**
         * 获取当前的清晰度列表
         * @return 清晰度列表
         */
        List<DefinitionBean> getSwitchableDefinitionList();

        /**
         * 获取当前的清晰度
         * @return 清晰度
         */
        DefinitionBean getCurrentDefinition();

        /**
         * @return 返回尝试的清晰度
         */
        DefinitionBean getNextDefinitionToTry();
    }

    interface View extends BaseView {

    }
}
