/*
 * Pairs a presenter with a view for a family cloud's member list. The presenter queries a cloud's
 * members by cloud id, client type and PageInfo. Separately, it queries the maximum member count.
 * The view receives the member page with its PageInfo or an error, the limit or a failure, and
 * loading show and hide calls.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 接口契约类：家庭云成员
 */
public interface CloudMemberContract {

    interface View extends BaseView {
        /**
         * 查询家庭相册成员成功
         */
        void queryMemberSuccess(List<CloudMember> listBeans, PageInfo pageInfo);

        /**
         * 查询家庭相册成员失败
         */
        void queryFail(String errorMsg);

        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 取消加载动画
         */
        void hideLoading();

        /**
         * 查询相册限制成功
         */
        void queryPhotoMemberCntLimitSuccess(int maxMemberNum);

        /**
         * 查询相册限制失败
         */
        void queryPhotoMemberCntLimitFail();
    }

    interface Presenter extends BasePresenter {
        /**
         * 查询家庭相册成员
         *  @param cloudId 家庭云id
         * @param phoneType 客户端类型
         */
        void queryCloudMember(String cloudId, int phoneType, PageInfo pageInfo);

        /**
         * 获取云家庭相册最大成员个数
         */
        void queryPhotoMemberCntLimit();
    }
}
