/*
 * Checks connectivity, then sends a request for a shared-group invitation URL through
 * GenerateInvitationUrlV2Mode and passes the outcome straight to the view. No response field is
 * inspected here, so any delivered response is reported as success.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.contract.GenerateInvitationUrlV2Contract;
import com.chinamobile.caiyun.model.GenerateInvitationUrlV2Mode;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.rsp.GenerateInvitationUrlV2Rsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

public class GenerateInvitationUrlV2Presenter implements GenerateInvitationUrlV2Contract.Presenter {
    private Context context;
    private GenerateInvitationUrlV2Contract.View view;
    private GenerateInvitationUrlV2Mode mode;

    public GenerateInvitationUrlV2Presenter(Context context, BaseView view) {
        this.context = context;
        // The BaseView passed in must implement GenerateInvitationUrlV2Contract.View, or this cast
        // throws ClassCastException when the presenter is built.
        this.view = (GenerateInvitationUrlV2Contract.View) view;
        mode = new GenerateInvitationUrlV2Mode();
    }

    @Override
    public void generateInvitationUrlV2(AccountInfo accountInfo, String sharedGroupId, String sendMsgFlag) {
        // When offline, only netError is called and no request is sent.
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.netError();
            return;
        }
        mode.generateInvitationUrlV2(accountInfo, sharedGroupId, sendMsgFlag, new RxSubscribe<GenerateInvitationUrlV2Rsp>() {
            @Override
            protected void _onError(String message) {
                view.getGenerateInvitationUrlV2Fail(message);
            }

            @Override
            protected void _onNext(GenerateInvitationUrlV2Rsp generateInvitationUrlV2Rsp) {
                // The whole response goes to the success callback unexamined, so any result-code
                // check has to happen in the view.
                view.getGenerateInvitationUrlV2Success(generateInvitationUrlV2Rsp);
            }
        });

    }
}
