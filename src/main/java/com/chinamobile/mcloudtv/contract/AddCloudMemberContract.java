/*
 * Pairs a presenter that invites a contact into a family cloud with a view. The cloud is given by
 * its id together with an exchanged account id. The view shows and hides loading and is told of
 * success, failure or a lost network.
 */
package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 接口契约类：增加家庭云成员
 */
public interface AddCloudMemberContract {

    interface view extends BaseView {
        /**
         * 添加成员成功
         */
        void addCloudMemberSuccess();

        /**
         * 添加成员失败
         */
        void addCloudMemberFail();

        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 取消加载动画
         */
        void hideLoading();

        /**
         * 无网络处理 网络异常
         */
        void  notNet();
    }

    interface presenter extends BasePresenter {
        /**
         * 添加家庭云成员
         *
         * @param cloudId 家庭云id
         * @param contact 邀请的联系人
         * @param commonAccountId 和云账号交换的第三方id
         */
        void addCloudMember(String cloudId, String contact, String commonAccountId);
    }
}
