/*
 * Sends a logout request for the current account and reports the outcome to the view. A response
 * whose result code is "0" unbinds the terminal, removes the stored session keys and calls
 * logoutSuccess; any other response, a missing result or a request error calls logoutFail with the
 * localized failure message. unbind starts a terminal-binding update whose outcome is only logged,
 * then calls the model's unBind without waiting for it.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.LogoutResponse;
import com.chinamobile.mcloudtv.bean.net.json.response.UpdateTerminalBindingRsp;
import com.chinamobile.mcloudtv.contract.LogoutContract;
import com.chinamobile.mcloudtv.model.LogoutModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class LogoutPresenter implements LogoutContract.LogoutPresenter{

    private LogoutContract.LogoutView logoutView;
    private LogoutModel logoutModel;
    private Context context;


    public LogoutPresenter(Context context,LogoutContract.LogoutView logoutView) {
        this.context= context;
        this.logoutView= logoutView;
        this.logoutModel = new LogoutModel();
    }

    @Override
    public void logout() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        logoutModel.logout(commonAccountInfo, new RxSubscribe<LogoutResponse>() {
            @Override
            protected void _onError(String s) {
                // A transport or subscription error has no server code, so an empty code is passed
                // with the generic message.
                logoutView.logoutFail("",context.getResources().getString(R.string.logout_fail_msg));
            }

            @Override
            protected void _onNext(LogoutResponse response) {
                TvLogger.d("logoutResponse = " + response.toString());
                Result result = response.getResult();
                // A response without a result object counts as a failure, again with an empty
                // code.
                if(result == null){
                    logoutView.logoutFail("",context.getResources().getString(R.string.logout_fail_msg));
                }else{
                    String resultCode = result.getResultCode();
                    if("0".equals(resultCode)){
                        // unbind runs before the token and user info are removed, so the calls it
                        // starts begin while those values are still stored.
                        unbind();
                        SharedPrefManager.removeValue("token");
                        SharedPrefManager.removeValue("user_info");
                        SharedPrefManager.removeValue("family_cloud_list");
                        SharedPrefManager.removeValue(CaiyunConstant.KEEP_LOGIN);
                        logoutView.logoutSuccess();
                    }else{
                        // The server's result code is forwarded so the view can tell failure kinds
                        // apart; the message stays the same generic text.
                        logoutView.logoutFail(resultCode,context.getResources().getString(R.string.logout_fail_msg));
                    }
                }
            }


        });
    }

    @Override
    public void unbind() {
        // logoutModel is always assigned in the constructor, so this branch is taken for every
        // instance built here.
        if(logoutModel!=null){
            updateTerminalBind();
            // Called right after the update request is started, without waiting for its response.
            logoutModel.unBind();
        }
    }

    private void updateTerminalBind() {
        // The result only reaches the log; no view callback is made, so a failed binding update
        // never changes the logout outcome already reported.
        logoutModel.updateTerminalBindInfo(new RxSubscribe<UpdateTerminalBindingRsp>() {
            @Override
            protected void _onError(String s) {
                TvLogger.d("LogoutPresenter", "updateTerminalBindInfo fail:" + s);
            }

            @Override
            protected void _onNext(UpdateTerminalBindingRsp updateTerminalBindingRsp) {
                Result result = updateTerminalBindingRsp.getResult();
                if (result == null) {
                    TvLogger.d("LogoutPresenter", "updateTerminalBindInfo fail,result is null");
                    return;
                }

                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    TvLogger.d("LogoutPresenter", "updateTerminalBindInfo success");
                } else {
                    TvLogger.d("LogoutPresenter", "updateTerminalBindInfo fail,result code not ok");
                }
            }
        });

    }
}
