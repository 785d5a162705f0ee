/*
 * Runs QR-code login. setLoginQrCode asks the model to render the login URL as a bitmap and hands
 * it to the view. getToken polls the server for a token; on code "0" it stores the token, cloud
 * ID, account info and login time in SharedPrefManager, and on an error or other code it schedules
 * another attempt through delayGetToken. Retries run on a single-thread executor that sleeps, then
 * calls getToken again only while the presenter is not destroyed and the view is visible; while
 * hidden it re-checks every 5 seconds. setDestroy(true) sets a volatile flag and shuts the
 * executor down, which ends the loop.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetTokenRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.contract.LoginQrCodeContract;
import com.chinamobile.mcloudtv.model.LaunchModel;
import com.chinamobile.mcloudtv.model.LoginQrCodeModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.LoginQrCodeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class LoginQrCodePresenter implements LoginQrCodeContract.presenter {
    /**
     * With one thread, queued retries run one after another, and each holds the thread for its
     * whole sleep, so polls never overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private LoginQrCodeView view;
    private LoginQrCodeModel model;
    private LaunchModel launchModel;
    /**
     * Volatile because setDestroy writes it on the caller's thread while the retry task reads it
     * on the executor thread.
     */
    private volatile boolean destroy;

    public LoginQrCodePresenter(Context context, LoginQrCodeView view) {
        this.context = context;
        this.view = view;
        model = new LoginQrCodeModel();
        launchModel = new LaunchModel();
    }

    @Override
    public void getLoginQrCode() {
    }

    @Override
    public void getToken(final GetTokenReq getTokenReq) {
        TvLogger.e("LoginQrCodePresenter", getTokenReq.toString());
        model.getToken(getTokenReq, new RxSubscribe<GetTokenRsp>() {
            @Override
            protected void _onError(String message) {
                // A transport error both notifies the view and schedules a retry after
                // GET_TOKEN_TIEM, so polling continues through network failures.
                view.loginFail(message);
                delayGetToken(getTokenReq, Constant.GET_TOKEN_TIEM);
            }

            @Override
            protected void _onNext(GetTokenRsp getTokenRsp) {
                Result result = getTokenRsp.getResult();
                if (result != null) {
                    TvLogger.e("LoginQrCodePresenter", "get token===" + getTokenRsp.toString());

                    String resultCode = result.getResultCode();
                    String resultDesc = result.getResultDesc();
                    if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                        String cloudID = getTokenRsp.getCloudID();
                        if (!StringUtil.isEmpty(cloudID)) {
                            SharedPrefManager.putString("temp_cloud_id", cloudID);
                        } else {
                            SharedPrefManager.putString("temp_cloud_id", "");
                            SharedPrefManager.removeValue("family_cloud_list");
                        }
                        String token = getTokenRsp.getToken();
                        CommonAccountInfo commonAccountInfo = getTokenRsp.getCommonAccountInfo();

                        // The header is set only when account info is present. The token and
                        // "user_info" are saved either way, so "user_info" can hold a null account
                        // info.
                        if (commonAccountInfo != null) {
                            CommonUtil.setAuthorizationHeader(token, commonAccountInfo.getAccount());
                        }
                        SharedPrefManager.putString("token", token);

                        SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis() / 1000);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setCommonAccountInfo(commonAccountInfo);
                        SharedPrefManager.putObject("user_info", userInfo);
                        view.getTokenSuccess();
                    } else {
                        // Any code other than "0", including an empty one, schedules a retry; a
                        // toast is shown only for codes CommonUtil recognizes, using resultDesc. A
                        // response without a Result neither succeeds nor schedules a retry, so
                        // polling ends there.
                        delayGetToken(getTokenReq, Constant.GET_TOKEN_TIEM);
                        if (!StringUtil.isEmpty(resultCode) &&
                                CommonUtil.isLoginErrorToast(resultCode)) {
                            CommonUtil.loginErrorToast(resultDesc);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setLoginQrCode(String loginUrl) {
        //获取二维码bitmap，并传回调用者
        model.getLoginQrCodeBitmap(context, loginUrl, new LoginQrCodePresenter.GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap loginQrCodeBitmap) {
                view.setLoginQrCodeView(loginQrCodeBitmap);
            }
        });
    }

    @Override
    public void getSysCfg(String account, CommonAccountInfo commonAccountInfo) {
        // Same handling as the account-login presenter: "0" succeeds, other codes send resultDesc
        // to getSysCfgFail, and a missing Result produces no callback.
        launchModel.getServiceCfg(account, commonAccountInfo, new RxSubscribe<GetServiceCfgRsp>() {
            @Override
            protected void _onError(String message) {

                TvLogger.d("GetServiceCfgRsp = " + message);
                view.getSysCfgFail(message);
            }

            @Override
            protected void _onNext(GetServiceCfgRsp getServiceCfgRsp) {
                TvLogger.d("GetServiceCfgRsp = " + getServiceCfgRsp.toString());
                Result result = getServiceCfgRsp.getResult();
                if (result != null) {
                    String resultCode = result.getResultCode();
                    String resultDesc = result.getResultDesc();
                    if ("0".equals(resultCode)) {
                        view.getSysCfgSuccess(getServiceCfgRsp);
                    } else {
                        view.getSysCfgFail(resultDesc);
                    }
                }

            }
        });

    }

    @Override
    public void addTerminalBingding(CommonAccountInfo commonAccountInfo, String loginName) {
        // Neither outcome reaches the view; errors and responses are only logged.
        model.addTerminalBingding(commonAccountInfo, loginName, new RxSubscribe<AddTerminalBindingRsp>() {

            @Override
            protected void _onError(String message) {

                TvLogger.d("addTerminalBingding = " + message);
            }

            @Override
            protected void _onNext(AddTerminalBindingRsp addTerminalBindingRsp) {

                TvLogger.d("addTerminalBindingRsp = " + addTerminalBindingRsp.toString());
                Result result = addTerminalBindingRsp.getResult();
                if (result != null) {
                    result.getResultCode();
                }
            }
        });

    }


    /**
     * 获取用户信息
     *
     * @param getUserInfoReq
     */
    @Override
    public void getUserInfo(final GetUserInfoReq getUserInfoReq) {
        // Errors are silently dropped. On code "0", the first user in the list, if any, replaces
        // "user_info", and "service_disk_info" is written regardless.
        model.getUserInfo(getUserInfoReq, new RxSubscribe<GetUserInfoRsp>() {
            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(GetUserInfoRsp getUserInfoRsp) {
                Result result = getUserInfoRsp.getResult();
                if (result != null) {
                    String resultCode = result.getResultCode();
                    String resultDesc = result.getResultDesc();
                    if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                        //保存用户信息
                        List<UserInfo> userInfoList = getUserInfoRsp.getUserInfoList();
                        if (userInfoList != null && userInfoList.size() > 0) {
                            SharedPrefManager.putObject("user_info", userInfoList.get(0));
                        }
                        SharedPrefManager.putObject("service_disk_info", getUserInfoRsp.getServiceDiskInfo());

                    }
                }
            }
        });
    }

    /**
     * Each call queues one task that sleeps for delay ms on the executor thread and then decides.
     * If the presenter is live and the view visible, it calls getToken, which may call back here
     * on failure. If it is live but hidden, it re-queues itself with 5 * 1000 = 5000 ms. If it is
     * destroyed, it does nothing. A call made from inside a task only enqueues, and runs after the
     * current task returns.
     */
    @Override
    public void delayGetToken(final GetTokenReq getTokenReq, final long delay) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delay);
                        if (!isDestroy() && view.isVisibleToUser()) {
                            TvLogger.e("LoginQrCodePresenter", "等待数据响应");
                            getToken(getTokenReq);
                        } else if (!view.isVisibleToUser() && !isDestroy()) {
                            TvLogger.e("LoginQrCodePresenter", "休息中");
                            delayGetToken(getTokenReq, 5 * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            TvLogger.e("LoginQrCodePresenter", "executor shut down, retry skipped");
        }
    }

    public boolean isDestroy() {
        return destroy;
    }

    /**
     * Setting true stops further polling. shutdown lets a retry that is already sleeping finish,
     * and that retry then sees destroy and stops. Later delayGetToken calls are rejected by the
     * executor and skipped.
     */
    public void setDestroy(boolean destroy) {
        // Setting false only clears the flag; it does not restart an executor that was already
        // shut down, so retries stay rejected after an earlier true.
        this.destroy = destroy;
        if (destroy) {
            executor.shutdown();
            System.gc();
        }
    }

    /**
     * Lets LoginQrCodeModel.getLoginQrCodeBitmap deliver the generated bitmap asynchronously to
     * setLoginQrCode.
     */
    public interface GetQrCodeResultListener {
        void getQrCodeResult(Bitmap loginQrCodeBitmap);
    }
}
