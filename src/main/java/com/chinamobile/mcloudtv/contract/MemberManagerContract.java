/*
 * Declares the presenter and view pair for the family circle member list. The presenter queries
 * members by a string, a from index and a count. The view receives the member list, a failure
 * message or a loading flag.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

/**
 * [家圈列表] <br>
 */

public interface MemberManagerContract {

    interface presenter extends BasePresenter {

        void queryPhotoMember(String str, int from, int count);
    }

    interface view extends BaseView {

        void queryMembersSuccess(ArrayList<PhotoMember> list);

        void queryMembersFail(String message);

        void showLoading(boolean isLoaded);

    }
}
