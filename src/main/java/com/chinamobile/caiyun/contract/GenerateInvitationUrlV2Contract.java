/*
 * Contract for creating a group invitation URL from an account, group id and inviter type; the
 * view gets the response, a failure message, or a network error.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.rsp.GenerateInvitationUrlV2Rsp;
import com.huawei.familyalbum.core.view.BaseView;

public interface GenerateInvitationUrlV2Contract {
    interface View extends BaseView {
        void netError();

        void getGenerateInvitationUrlV2Success(GenerateInvitationUrlV2Rsp rsp);

        void getGenerateInvitationUrlV2Fail(String msg);
    }

    interface Presenter {

        void generateInvitationUrlV2(AccountInfo accountInfo, String groupID, String inviterType);
    }
}
