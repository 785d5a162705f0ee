/*
 * Runs the startup requests through a LaunchModel: version check, service configuration, menu
 * switch configuration, terminal binding and token refresh. It turns each outcome into LaunchView
 * callbacks, SharedPrefManager writes, or both. Most checks treat result code "0" as success,
 * while checkVersion accepts Constant.HTTP_RESULT_CODE_OK or one extra code. The shared state is
 * the launchView field, which setLaunchViewNull can clear at any time, and the preference keys
 * written here: is_open_check_face, the four menuSwitch keys, token, expiretime and
 * current_expire_tiem. Each method starts its own request, and the shown code needs no call order
 * among them.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.contract.LaunchContract;
import com.chinamobile.mcloudtv.model.LaunchModel;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.LaunchView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

/**
 * Every view call is null-checked because setLaunchViewNull can detach the view while requests are
 * in flight. Preference writes still happen after detaching.
 */
public class LaunchPresenter implements LaunchContract.presenter {
    /**
     * Set in the constructor and cleared only by setLaunchViewNull. Nothing in this class assigns
     * a view again.
     */
    private LaunchView launchView;
    private LaunchModel launchModel;

    /**
     * The context is not kept.
     */
    public LaunchPresenter(Context context, LaunchView launchView) {
        this.launchView = launchView;
        launchModel = new LaunchModel();
    }

    @Override
    public void toLogin() {

    }

    @Override
    public void checkVersion(String account, String version) {
        // Only the account is passed to the model. The outcome reaches the view either as
        // checkVersionSuccess with the whole response or as checkVersionFail with a message
        // string.
        launchModel.checkVersion(account, new RxSubscribe<CheckVersionRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("LaunchPresenter", "checkVersion " + "_onError = " + message);
                TvLogger.eToFile("LaunchPresenter", "  " + "_onError" + "  checkVersion  checkVersionFail  = " + message);
                if (launchView != null) {
                    launchView.checkVersionFail(message);
                }
            }

            @Override
            protected void _onNext(CheckVersionRsp checkVersionRsp) {
                TvLogger.d("LaunchPresenter", "checkVersion " + "_onNext = " + checkVersionRsp.toString());
                Result result = checkVersionRsp.getResult();
                if (result == null) {
                    TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  checkVersion  checkVersionFail  result is null!");
                    TvLogger.e("LaunchPresenter", "check version,the result is null!");
                    if (launchView != null) {
                        launchView.checkVersionFail("result is null!");
                    }
                    return;
                }
                // Besides HTTP_RESULT_CODE_OK, the code "1809010040" is also treated as success. A
                // null result code throws here.
                if (result.getResultCode().equals(Constant.HTTP_RESULT_CODE_OK) || "1809010040".equals(result.getResultCode())) {
                    if (launchView != null) {
                        TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  checkVersion  checkVersionSuccess");
                        launchView.checkVersionSuccess(checkVersionRsp);
                    }
                }  else {
                    // For the log, an empty or null result code is written as an empty string.
                    TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  checkVersion  checkVersionFail  code= " + (result != null && !StringUtil.isEmpty(result.getResultCode()) ? result.getResultCode() : ""));
                    if (launchView != null) {
                        // The view gets the server's result description, not the code.
                        launchView.checkVersionFail(checkVersionRsp.getResult().getResultDesc());
                    }
                }
            }
        });
    }

    @Override
    public void getSysCfg(String cfgID, CommonAccountInfo commonAccountInfo) {
        // cfgID and the account info are passed straight to the model's getServiceCfg.
        launchModel.getServiceCfg(cfgID, commonAccountInfo, new RxSubscribe<GetServiceCfgRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile("LaunchPresenter", "  " + "_onError" + "  getSysCfg  getSysCfgFail  = " + message);
                TvLogger.d("GetServiceCfgRsp = " + message);
                if (launchView != null) {
                    launchView.getSysCfgFail(message);
                }
            }

            @Override
            protected void _onNext(GetServiceCfgRsp getServiceCfgRsp) {
                TvLogger.d("GetServiceCfgRsp = " + getServiceCfgRsp.toString());
                Result result = getServiceCfgRsp.getResult();
                if (result != null) {
                    String resultCode = result.getResultCode();
                    if ("0".equals(resultCode)) {
                        TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  getSysCfg  getSysCfgSuccess");
                        if (launchView != null) {
                            // The view callback runs before the preference write below, so code in
                            // getSysCfgSuccess that reads is_open_check_face still sees the value
                            // from the previous run.
                            launchView.getSysCfgSuccess(getServiceCfgRsp);
                        }
                        // is_open_check_face is written only when resultCode is "0", and only
                        // after the view callback. Only a cfgValue of exactly "1" stores true.
                        if (getServiceCfgRsp != null && "1".equals(getServiceCfgRsp.getCfgValue())) {
                            SharedPrefManager.putBoolean("is_open_check_face", true);
                        } else {
                            SharedPrefManager.putBoolean("is_open_check_face", false);
                        }
                    } else {
                        // A non-"0" code leaves is_open_check_face untouched, so the earlier
                        // stored value stays in place.
                        TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  getSysCfg  getSysCfgFail  code= " + resultCode);
                        if (launchView != null) {
                            // The failure message given to the view is the server's result
                            // description.
                            launchView.getSysCfgFail(result.getResultDesc());
                        }
                    }
                } else if (launchView != null) {
                    TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  getSysCfg  getSysCfgFail  result is null!");
                    launchView.getSysCfgFail("result is null!");
                }
            }
        });
    }

    /**
     * Sends no view callbacks at all. Its only output is the four stored switches.
     */
    public void queryAllCloudModveCfg() {
        // Each key is queried separately, and the key doubles as the preference name its switch is
        // stored under.
        String[] keyArray = new String [] {
            "ar.menuSwitch",
            "cloudcontent.menuSwitch",
            "screen.menuSwitch",
            "videocall.menuSwitch"
       };
        for (String key : keyArray) {
            // One request is made per key, and each callback writes only the key it captured. So
            // responses can finish in any order without overwriting each other.
            launchModel.queryCloudMoveCfg(key, new RxSubscribe<SysCfgRsp>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.d("LaunchPresenter", message);
                    // On a request error the switch defaults to true.
                    SharedPrefManager.putBoolean(key, true);
                }

                @Override
                protected void _onNext(SysCfgRsp rsp) {
                    TvLogger.d(rsp);
                    if (rsp == null || rsp.getResult() == null || !"0".equals(rsp.getResult().getResultCode())) {
                        // A null response, null result or non-"0" code also defaults the switch to
                        // true.
                        SharedPrefManager.putBoolean(key, true);
                    } else {
                        // Only the first character after trimming decides. For example, " 10"
                        // becomes "1", which is true, and "01" becomes "0", which is false.
                        boolean isOpen = "1".equals(rsp.getCfgValue().trim().substring(0, 1));
                        SharedPrefManager.putBoolean(key, isOpen);
                    }
                }
            });
        }
    }

    @Override
    public void queryCloudMoveCfg() {
        // This no-argument overload writes no preferences. Its errors are only logged, and a
        // usable value goes to the view instead.
        launchModel.queryCloudMoveCfg(new RxSubscribe<SysCfgRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("LaunchPresenter", "queryCloudMoveCfg _onError" + message);
            }

            @Override
            protected void _onNext(SysCfgRsp sysCfgRsp) {
                TvLogger.d("LaunchPresenter", "queryCloudMoveCfg _onNext");
                TvLogger.d(sysCfgRsp);
                String cfgValue = sysCfgRsp.getCfgValue();
                // An empty cfgValue gives the view no callback. Otherwise only the first trimmed
                // character decides, where "1" means true.
                if (!TextUtils.isEmpty(cfgValue) && launchView != null) {
                    // For example, a cfgValue of " 1,2" trims to "1,2", its first character is
                    // "1", and the view receives true.
                    launchView.onQueryCloudMoveCfgBack(cfgValue.trim().substring(0, 1).equals("1"));
                }
            }
        });
    }

    /**
     * Neither the error path nor the response path reports anything to the view.
     */
    @Override
    public void addTerminalBingdInfo(CommonAccountInfo commonAccountInfo, String account) {
        // Both arguments are passed to the model unchanged.
        launchModel.addTerminalBingdInfo(commonAccountInfo, account, new RxSubscribe<AddTerminalBindingRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("addTerminalBingdInfo = " + message);
            }

            @Override
            protected void _onNext(AddTerminalBindingRsp addTerminalBindingRsp) {
                TvLogger.d("addTerminalBindingRsp = " + addTerminalBindingRsp.toString());
                Result result = addTerminalBindingRsp.getResult();
                if (result != null) {
                    String resultCode = result.getResultCode();
                }
            }
        });
    }

    @Override
    public void authTokenRefresh(String currentToken) {
        // The token passed in is captured by both callbacks so that failures can report it back.
        launchModel.authTokenRefresh(currentToken, new RxSubscribe<AuthTokenRefreshRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile("LaunchPresenter", "  " + "_onError" + "  authTokenRefresh  authTokenRefreshFail  = " + message);
                if (launchView != null) {
                    // The token that was sent is passed back so the view knows which token failed
                    // to refresh.
                    launchView.authTokenRefreshFail(currentToken, message);
                }
            }

            @Override
            protected void _onNext(AuthTokenRefreshRsp authTokenRefreshRsp) {
                // A null response or null result reports nothing to the view.
                if (authTokenRefreshRsp != null) {
                    TvLogger.d("AuthTokenRefreshRsp = " + authTokenRefreshRsp.toString());
                    Result result = authTokenRefreshRsp.getResult();
                    if (result != null) {
                        // The description is read up front for the failure branch below.
                        String resultCode = result.getResultCode();
                        String resultDesc = result.getResultDesc();
                        if ("0".equals(resultCode)) {
                            String token = authTokenRefreshRsp.getToken();
                            // The new token from the response replaces the stored one, and the
                            // same value is then handed to the view.
                            SharedPrefManager.putString("token", token);
                            // expiretime is stored as returned by the server, next to the refresh
                            // moment written on the following line.
                            SharedPrefManager.putLong("expiretime", authTokenRefreshRsp.getExpiretime());
                            // The refresh moment is stored in seconds, not milliseconds. For
                            // example, 1700000000123 ms is stored as 1700000000.
                            SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis() / 1000);
                            TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  authTokenRefresh  authTokenRefreshSuccess");
                            if (launchView != null) {
                                launchView.authTokenRefreshSuccess(token);
                            }
                        } else {
                            TvLogger.eToFile("LaunchPresenter", "  " + "_onNext" + "  authTokenRefresh  authTokenRefreshFail  code= " + resultCode);
                            if (launchView != null) {
                                // The failure sends the original token along with the server
                                // description, just as _onError does with its message.
                                launchView.authTokenRefreshFail(currentToken, resultDesc);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * After this call, later responses skip all view calls but still write their preferences.
     */
    public void setLaunchViewNull() {
        // Responses already in flight still reach their callbacks. Only the view calls stop.
        launchView = null;
    }
}
