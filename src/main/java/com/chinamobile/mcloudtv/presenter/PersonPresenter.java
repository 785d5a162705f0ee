/*
 * Backs the personal-settings screen. Each public method either answers at once from PersonModel
 * or starts an asynchronous request through PersonModel or CaiYunMainModel, then reports the
 * outcome by calling back into the PersonView given at construction. getDiskInfo,
 * qryUserExternInfo and getUserInfo check connectivity first and stop with a view callback when
 * offline; checkVersion does not. getUserInfo also saves the first returned user and the service
 * disk info to shared preferences before it signals success. Cache cleanup runs on an IO thread
 * and delivers the freed size on the main thread.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.caiyun.model.CaiYunMainModel;
import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.net.rsp.GetDiskInfoRsp;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoOutput;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoRsp;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.contract.PersonContract;
import com.chinamobile.mcloudtv.model.PersonModel;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.PersonView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonPresenter implements PersonContract.presenter {

    /**
     * Receives every result; all callbacks of the network and cleanup methods end here.
     */
    private PersonView view;
    private Context context;
    private PersonModel personModel;
    private CaiYunMainModel caiYunMainModel;


    /**
     * Both models are created for each presenter, so no model instance is shared between
     * presenters.
     */
    public PersonPresenter(Context context, PersonView view) {
        this.context = context;
        this.view = view;
        personModel = new PersonModel();
        caiYunMainModel = new CaiYunMainModel();
    }

    @Override
    public void about() {

    }

    @Override
    public void feedBack() {

    }

    @Override
    public void cleanup() {
        // The emitted status string is only a trigger: map ignores it and returns the measured
        // cache size instead.
        Observable.just(context.getString(R.string.person_clean_cache_procesing))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String o) {
                        try {
                            // Holds the IO thread for 1.5 seconds before measuring; an interrupt
                            // is only printed and the cleanup still goes ahead.
                            Thread.sleep(1500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // The size is read before the data is cleared, so the value shown is what
                        // was freed; measuring afterwards would report the emptied cache.
                        String cacheSize = getCacheSize();
                        ClearCacheUtil.cleanApplicationData(BootApplication.getAppContext());
                        return cacheSize;
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Runs on the main thread because of observeOn, so the view can update its
                        // widgets directly.
                        view.clearCacheSuccess(s);


                    }
                });

    }

    @Override
    public void logout() {
        // Only clears the stored user through the model; no view callback follows.
        personModel.clearUser();
    }

    @Override
    public UserInfo getLoginUserInfo() {
        return personModel.getUserInfo();
    }

    @Override
    public ServiceDiskInfo getServiceDiskInfo() {
        return personModel.getServiceDiskInfo();
    }

    @Override
    public String getCacheSize() {
        // Formats the byte count from ClearCacheUtil for display and logs it at error level.
        String cache = DataUtil.formatSize(ClearCacheUtil.getCacheSize());
        Log.e("getCacheSize", cache);
        return cache;
    }

    @Override
    public void getDiskInfo() {
        // When offline the call ends at noNet and sends no request.
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.noNet();
            return;
        }
        caiYunMainModel.getDiskInfo(CommonUtil.getCommonAccountInfo().getAccount(),
                new RxSubscribe<GetDiskInfoRsp>() {
                    @Override
                    protected void _onError(String message) {
                        view.getDiskInfoFail(message);
                    }

                    @Override
                    protected void _onNext(GetDiskInfoRsp getDiskInfoRsp) {
                        // Success needs both a response and resultCode 0.
                        if (getDiskInfoRsp != null && getDiskInfoRsp.resultCode == 0) {
                            view.getDiskInfoSuccess(getDiskInfoRsp);
                        } else {
                            // Any other code is handed to _onError as text, so the view's failure
                            // message is the code itself. For example, resultCode 5 gives
                            // getDiskInfoFail("5"), and a null response gives an empty string.
                            String code = getDiskInfoRsp == null ? "" : getDiskInfoRsp.resultCode + "";
                            _onError(code);
                        }
                    }
                });
    }

    @Override
    public void qryUserExternInfo(String account) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.noNet();
            return;
        }
        caiYunMainModel.qryUserExternInfo(account, new RxSubscribe<QryUserExternInfoOutput>() {

            @Override
            protected void _onError(String message) {
                // Transport errors always report "NetError" instead of the subscriber's message;
                // this is the same text used for a null response.
                view.qryUserExternInfoFail("NetError");
            }

            @Override
            protected void _onNext(QryUserExternInfoOutput output) {
                if (output != null && output.resultCode == 0) {
                    QryUserExternInfoRsp qryUserExternInfoRsp = output.qryUserExternInfoRsp;
                    if (null != qryUserExternInfoRsp) {
                        TvLogger.d("qryUserExternInfoRsp =  ", qryUserExternInfoRsp.toString());
                        view.qryUserExternInfoSuccess(output.qryUserExternInfoRsp);
                    }
                } else {
                    // A non-zero code is reported as its decimal text.
                    view.qryUserExternInfoFail(output == null ? "NetError" : output.resultCode + "");
                }
            }
        });
    }

    @Override
    public void getUserInfo(GetUserInfoReq getUserInfoReq) {

        // When offline, the failure carries an empty code and the localized network-error string,
        // and no request is made.
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.getUserInfoFail("", context.getString(R.string.net_error));
        } else {
            personModel.getUserInfo(getUserInfoReq, new RxSubscribe<GetUserInfoRsp>() {

                @Override
                protected void _onError(String message) {
                    // Request errors drop the message and show the fixed retry text with an empty
                    // code.
                    view.getUserInfoFail("", "获取用户信息失败,请稍后重试");
                }

                @Override
                protected void _onNext(GetUserInfoRsp getUserInfoRsp) {
                    TvLogger.d("GetUserInfoRsp =" + getUserInfoRsp.toString());
                    Result result = getUserInfoRsp.getResult();
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String desc = result.getResultDesc();
                        // Only the string "0" counts as success; a missing or different code goes
                        // to the failure branch with that code.
                        if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                            List<UserInfo> userInfoList = getUserInfoRsp.getUserInfoList();
                            ServiceDiskInfo serviceDiskInfo = getUserInfoRsp.getServiceDiskInfo();
                            // The disk info is written before the user list is checked, so a
                            // response with an empty list still replaces the saved disk info even
                            // though the view is told it failed.
                            SharedPrefManager.putObject("service_disk_info", serviceDiskInfo);
                            if (userInfoList != null && userInfoList.size() > 0) {
                                // Only the first user of the list is kept.
                                SharedPrefManager.putObject("user_info", userInfoList.get(0));
                            } else {
                                view.getUserInfoFail("", "获取用户信息失败,请稍后重试");
                                return;
                            }
                            // Called after both preference writes, so anything that reads them
                            // from the success callback sees the new values.
                            view.getUserInfoSuccess(serviceDiskInfo);
                        } else {
                            view.getUserInfoFail(resultCode,
                                    "获取用户信息失败,请稍后重试");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void checkVersion() {
        // The installed version code is sent as decimal text.
        int currentVersion = CommonUtil.getVersionCode(context);
        personModel.checkVersion(String.valueOf(currentVersion),
                new RxSubscribe<CheckVersionRsp>() {
                    @Override
                    protected void _onNext(CheckVersionRsp checkVersionRsp) {
                        Result result = checkVersionRsp.getResult();
                        if (result == null) {
                            TvLogger.e("PersonPresenter", "check version," + "the result is null!");
                            view.checkVersionFail("result is null!");
                            return;
                        }
                        // Two codes count as success: Constant.HTTP_RESULT_CODE_OK and the literal
                        // code beside it. Every other code passes the server's description to
                        // checkVersionFail.
                        if (result.getResultCode().equals(Constant.HTTP_RESULT_CODE_OK) ||
                                "1809010040".equals(result.getResultCode())) {
                            view.checkVersionSuccess(checkVersionRsp);
                        } else {
                            view.checkVersionFail(checkVersionRsp.getResult().getResultDesc());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        view.checkVersionFail(message);
                    }
                });
    }

}
