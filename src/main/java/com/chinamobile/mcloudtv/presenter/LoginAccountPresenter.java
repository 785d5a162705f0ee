/*
 * Handles account login with a phone number and a one-time code on the TV login screen. It checks
 * input locally, sends requests through LoginAccountModel and LaunchModel, and turns each server
 * result code into a localized message for LoginAccountView. getDyncPasswd asks for the code.
 * verifyDyncPasswd logs in with it: it decrypts and parses the returned XML through parseLoginRsp,
 * stores the token, province code, expiry and a minimal UserInfo in SharedPrefManager, then starts
 * getSysCfg and reports success. When getUserInfo is called, it replaces that stored "user_info"
 * with the server's full record; addTerminalBingding only logs its outcome.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp2;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.contract.LoginAccountContract;
import com.chinamobile.mcloudtv.model.LaunchModel;
import com.chinamobile.mcloudtv.model.LoginAccountModel;
import com.chinamobile.mcloudtv.utils.AASRespHandleUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.LoginAccountView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import org.simpleframework.xml.core.Persister;

public class LoginAccountPresenter implements LoginAccountContract.presenter {
    private Context context;
    private LoginAccountView view;
    /**
     * Sends the code, login, user-info and terminal-binding requests; launchModel is used only for
     * the service configuration request in getSysCfg.
     */
    private LoginAccountModel model;
    private LaunchModel launchModel;

    public LoginAccountPresenter(Context context, LoginAccountView view) {
        this.context = context;
        this.view = view;
        model = new LoginAccountModel();
        launchModel = new LaunchModel();
    }

    @Override
    public void getDyncPasswd(String cellPhone) {
        // Checks run in order: empty, then format, then network. An empty number reports
        // phone_empty, not phone_error, and a request is sent only when all three pass.
        if (StringUtil.isEmpty(cellPhone)) {
            view.getDyncPasswdFail(context.getString(R.string.phone_empty));
        } else if (!CommonUtil.checkMobileNumber(cellPhone)) {
            view.getDyncPasswdFail(context.getString(R.string.phone_error));
        } else if (!CommonUtil.isNetWorkConnected(context)) {
            view.getDyncPasswdFail(context.getString(R.string.net_error));
        } else {
            model.getDyncPassword(cellPhone, new RxSubscribe<GetDyncPasswordRsp>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile("LoginAccountPresenter", "  _onError  getDyncPasswdFail  = " + message);

                    TvLogger.d(message);
                    // Transport errors always show the generic get_code_error text; the raw
                    // message goes only to the logs.
                    view.getDyncPasswdFail(context.getResources().getString(R.string.get_code_error));
                }

                @Override
                protected void _onNext(GetDyncPasswordRsp getDyncPWDRsp) {
                    TvLogger.e("LoginAccountPresenter", getDyncPWDRsp.toString());
                    Result result = getDyncPWDRsp.getResult();

                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String resultDesc = result.getResultDesc();
                        // Only result code "0" counts as success. Other codes are matched top to
                        // bottom, mostly in pairs, and a code no branch matches falls back to the
                        // server text from result.getMsg().
                        if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                            view.getDyncPasswdSuccess(context.getResources().getString(R.string.uer_pwd_success));
                        } else if ("200050437".equals(resultCode) || "1809010052".equals(resultCode)) {
                            view.getDyncPasswdFail(context.getResources().getString(R.string.sync_pwd_input_tomore));
                        } else if ("1809099999".equals(resultCode)) {
                            // This branch and the CommonUtil one below report through
                            // loginAccountFail rather than getDyncPasswdFail, so the view handles
                            // them on its login-failure path.
                            view.loginAccountFail(context.getString(R.string.sync_pwd_input_other_err));
                        } else if (CommonUtil.isLoginErrorToast(resultCode)) {
                            view.loginAccountFail(context.getResources().getString(CommonUtil.getLoginErrorToast(resultCode)));
                        } else if ("200059513".equals(resultCode) || "1809011133".equals(resultCode)) {
                            view.getDyncPasswdFail(context.getResources().getString(R.string.str_login_often_locked));
                        } else if ("200059514".equals(resultCode) || "1809011134".equals(resultCode)) {
                            view.getDyncPasswdFail(context.getResources().getString(R.string.str_login_code_daily_max));
                        } else if ("200059515".equals(resultCode) || "1809011135".equals(resultCode)) {
                            view.getDyncPasswdFail(context.getResources().getString(R.string.str_login_often_locked));
                        } else if ("200059508".equals(resultCode) || "1809010050".equals(resultCode)) {
                            view.getDyncPasswdFail(context.getResources().getString(R.string.str_login_code_daily_max));
                        } else {
                            view.getDyncPasswdFail(result.getMsg());
                        }
                        TvLogger.eToFile("LoginAccountPresenter", "  _onNext  getDyncPasswd code = " + resultCode);
                    } else {
                        TvLogger.eToFile("LoginAccountPresenter", "  _onNext  getDyncPasswdFail  = 获取验证码失败,请稍后重试");
                        view.getDyncPasswdFail(context.getResources().getString(R.string.get_code_error));
                    }
                }
            });
        }
    }

    @Override
    public void verifyDyncPasswd(final String phone, final String pwd) {
        // Validation order mirrors getDyncPasswd, with code checks added before the network check.
        // The code must be exactly 6 characters and pass checkDyncCode, so "12345" fails on length
        // and shows sync_pwd_err.
        if (StringUtil.isEmpty(phone)) {
            view.loginAccountFail(context.getString(R.string.phone_empty));
        } else if (!CommonUtil.checkMobileNumber(phone)) {
            view.loginAccountFail(context.getString(R.string.phone_error));
        } else if (StringUtil.isEmpty(pwd)) {
            view.loginAccountFail(context.getString(R.string.sync_pwd_empty));
        } else if (pwd.length() != 6 || !CommonUtil.checkDyncCode(pwd)) {
            view.loginAccountFail(context.getString(R.string.sync_pwd_err));
        } else if (!CommonUtil.isNetWorkConnected(context)) {
            view.loginAccountFail(context.getString(R.string.net_error));
        } else {
            //PIN login
            model.verifyDyncPassword(phone, pwd, new RxSubscribe<CommonLoginRsp2>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile("LoginAccountPresenter", "  _onError  verifyDyncPasswd  loginAccountFail  = " + message);
                    TvLogger.d(message);
                    view.loginAccountFail(context.getString(R.string.login_fail));
                }

                @Override
                protected void _onNext(CommonLoginRsp2 commonLoginrsp) {
                    TvLogger.d("CommonLoginRsp = " + commonLoginrsp.toString());
                    Result result = commonLoginrsp.getResult();
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String resultDesc = result.getResultDesc();

                        if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                            // The decryption takes the code the user typed, which is why pwd is
                            // final: the callback needs it. It also takes cpid and secret joined
                            // with a colon, e.g. cpid "a" and secret "b" give "a:b".
                            String secret = Constant.cpid + ":" + Constant.secret;
                            //把xml解密成bean
                            String xml = AASRespHandleUtil.decryptRespXml(commonLoginrsp.getLoginInfo(), Constant.pinType, pwd, Constant.cpid, secret);
                            TvLogger.e("LoginAccountPresenter", "_onNext: pinType = " + Constant.pinType + "   cpid = " + Constant.cpid);
                            CommonLoginRsp commonLoginRsp = parseLoginRsp(xml);
                            // parseLoginRsp returns null when the decrypted XML cannot be mapped,
                            // so login fails here before any token or preference is written.
                            if (commonLoginRsp == null) {
                                TvLogger.eToFile("LoginAccountPresenter", "  _onNext  verifyDyncPasswd  loginAccountFail  = null");
                                view.loginAccountFail(context.getString(R.string.login_fail));
                                return;
                            }
                            String token = commonLoginRsp.getToken();
                            String account = commonLoginRsp.getAccount();
                            // Sets the authorization header from the new token and account before
                            // anything else, so requests started afterwards, including getSysCfg
                            // below, carry it.
                            CommonUtil.setAuthorizationHeader(token, account);

                            SharedPrefManager.putString("token", token);
                            SharedPrefManager.putString("prov_code", commonLoginRsp.getProvCode());
                            SharedPrefManager.putLong("expiretime", commonLoginRsp.getAtExpiretime());
                            // Records the login moment in whole seconds next to expiretime; for
                            // example 12345 ms since the epoch is stored as 12.
                            SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis() / 1000);
                            // Builds a UserInfo holding only the account info. A later successful
                            // getUserInfo overwrites the same "user_info" key with the full
                            // record.
                            CommonAccountInfo commonAccountInfo = new CommonAccountInfo(commonLoginRsp.getAccount(), "1");
                            UserInfo userInfo = new UserInfo();
                            userInfo.setCommonAccountInfo(commonAccountInfo);
                            SharedPrefManager.putObject("user_info", userInfo);

                            // The config request is only started here. loginAccountSuccess is
                            // called right after it, not from its callback, and the config outcome
                            // reaches the view separately through getSysCfgSuccess or
                            // getSysCfgFail.
                            getSysCfg("1", commonAccountInfo);

                            view.loginAccountSuccess(commonLoginRsp.getClientVersion());
                            TvLogger.eToFile("LoginAccountPresenter", "  _onNext  verifyDyncPasswd  loginAccountSuccess  ");
                        } else if ("9442".equals(resultCode) || "1809010035".equals(resultCode)) {
                            view.loginAccountFail(context.getString(R.string.sync_pwd_input_outime));
                        } else if ("9441".equals(resultCode) || "1809010034".equals(resultCode)) {
                            view.loginAccountFail(context.getString(R.string.sync_pwd_input_err));
                        } else if ("200059505".equals(resultCode)) {
                            view.loginAccountFail(context.getString(R.string.sync_pwd_input_max));
                        } else if ("9432".equals(resultCode) || "200050401".equals(resultCode) || "1809010033".equals(resultCode)) {
                            view.loginAccountFail(context.getString(R.string.uer_pwd_input_err));
                        } else if ("1809099999".equals(resultCode)) {
                            view.loginAccountFail(context.getString(R.string.sync_pwd_input_other_err));
                        } else if ("1809011126".equals(resultCode)) {
                            // For this code the view receives the code string itself as the
                            // failure message.
                            view.loginAccountFail(resultCode);
                        } else if (CommonUtil.isLoginErrorToast(resultCode)) {
                            view.loginAccountFail(context.getResources().getString(CommonUtil.getLoginErrorToast(resultCode)));
                        } else {
                            view.loginAccountFail(result.getMsg());
                        }
                        TvLogger.eToFile("LoginAccountPresenter", "  _onNext  verifyDyncPasswd  loginAccountFail  code = " + resultCode);
                    } else {
                        view.loginAccountFail(context.getString(R.string.login_fail));
                    }
                }
            });
        }
    }

    @Override
    public void getSysCfg(String account, CommonAccountInfo commonAccountInfo) {
        // Only code "0" reaches getSysCfgSuccess, and other codes pass resultDesc to
        // getSysCfgFail. A response without a Result produces no view callback at all.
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

    /**
     * 获取用户信息
     *
     * @param msisdn
     */
    @Override
    public void getUserInfo(final String msisdn) {
        // Errors are only logged and the view is never notified. On code "0", the first entry of
        // the list, if any, replaces "user_info", and "service_disk_info" is written even when the
        // list is null or empty.
        model.getUserInfo(msisdn, new RxSubscribe<GetUserInfoRsp>() {
            @Override
            protected void _onError(String message) {

                TvLogger.d(message);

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

    @Override
    public void addTerminalBingding(String terminalId,String loginName) {
         // Neither outcome reaches the view; errors and responses are only logged.
         model.addTerminalBingdInfo(terminalId, loginName, new RxSubscribe<AddTerminalBindingRsp>() {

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
     * Maps the decrypted XML onto CommonLoginRsp with Simple XML's Persister. Any read exception
     * is printed and null is returned, which verifyDyncPasswd checks before using the result.
     */
    private CommonLoginRsp parseLoginRsp(String xml) {
        Persister persister = new Persister();
        CommonLoginRsp commonLoginRsp = null;
        try {
            commonLoginRsp = persister.read(CommonLoginRsp.class, xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonLoginRsp;
    }
}
