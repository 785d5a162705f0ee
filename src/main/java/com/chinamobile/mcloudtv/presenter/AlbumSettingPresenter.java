/*
 * Drives the settings screen by turning each view request into work on the model or on
 * ClearCacheUtil, with results sent back through AlbumSettingView callbacks. Cache measuring and
 * cleaning run on the RxJava io scheduler and report on the Android main thread, so those view
 * updates happen on the UI thread. The stored "token" preference decides whether the login/logout
 * action sends the user to login or clears their data. User info is fetched only when the network
 * is connected. A successful reply stores the first user record under "user_info", the same key
 * clearUser later removes.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.contract.AlbumSettingContract;
import com.chinamobile.mcloudtv.model.AlbumSettingModel;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.AlbumSettingView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlbumSettingPresenter implements AlbumSettingContract.presenter {
    /**
     * Used for the connectivity check and for loading string resources in getUserInfo.
     */
    private Context mContext;
    private AlbumSettingView view;
    private AlbumSettingModel model;

    public AlbumSettingPresenter(Context context, AlbumSettingView view) {
        this.mContext = context;
        this.view = view;
        // The presenter creates and owns its own model, so no model is injected by the caller.
        this.model = new AlbumSettingModel();
    }

    @Override
    public void clearAlbumCache() {
        //创建一个被观察者
        Observable.just("\u6e05\u7406\u4e2d...")
        .map(new Func1<String, String>() {
            @Override
            public String call(String message) {
                //清理前短暂延时
                try {
                    // Runs on the io thread, so the 500 ms pause never blocks the UI. If
                    // interrupted, the stack trace is printed and cleaning still goes ahead.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The size is read before cleaning, so the view is told the size as it was before
                // the clean, not what remains afterwards.
                long cacheSize = ClearCacheUtil.getCacheSize();
                // Cleans with the application context rather than mContext.
                ClearCacheUtil.cleanApplicationData(BootApplication.getAppContext());
                return  DataUtil.formatSize(cacheSize);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        //订阅观察者
        .subscribe(new Action1<String>() {
           @Override
           public void call(String cacheInfo) {
               // Delivered on the main thread because of observeOn, so calling the view here is on
               // the UI thread.
               showClearCacheResult(cacheInfo);
            }

            /**
             * 提示清除结果
             * @param cacheInfo
             */
            private void showClearCacheResult(String cacheInfo) {
                view.clearCacheSuccess(cacheInfo);
            }
         });
    }

    @Override
    public void loginAndLogout() {
        // A missing token reads as the empty default, so a user who never logged in and one who
        // just logged out take the same branch.
        String token = SharedPrefManager.getString("token", "");
        if(StringUtil.isEmpty(token)) { // token为空，表示未登录，直接到登录页面
            view.toLogin();
        } else { // token非空，表示已登录
            // Clears the token, user record and family cloud list before telling the view, so a
            // second press goes to toLogin.
            model.clearUser();
            view.loginAndLogoutSuccess();
        }
    }

    @Override
    public void getCacheSize() {
        //创建一个被观察者
        Observable.just("\u6e05\u7406\u6210\u529f")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String message) {
                        // Only measures and formats the size; unlike clearAlbumCache, nothing is
                        // deleted and there is no delay.
                        long cacheSize = ClearCacheUtil.getCacheSize();
                        return  DataUtil.formatSize(cacheSize);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //订阅观察者
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String cacheInfo) {
                        showCacheSize(cacheInfo);

                    }

                    /**
                     * 显示缓存大小
                     * @param cacheInfo
                     */
                    private void showCacheSize(String cacheInfo) {
                        view.getCacheSizeSuccess(cacheInfo);
                    }
                });
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo(GetUserInfoReq reqParams) {
        //判断网络问题
        boolean networkError = CommonUtil.isNetWorkConnected(mContext);
        // The flag is true when connected. When offline, the view gets the net_error string and no
        // request is made.
        if(!networkError) {
            view.getUserInfoFail(mContext.getString(R.string.net_error));
            return;
        }
        //获取用户信息
        model.getUserInfo(reqParams, new RxSubscribe<GetUserInfoRsp>() {
            @Override
            protected void _onNext(GetUserInfoRsp getUserInfoRsp) {
                handleUserInfo(getUserInfoRsp);
            }

            @Override
            protected void _onError(String message) {
                // Network or parse errors show the same fixed text as a bad result code; the error
                // message passed in is not forwarded.
                view.getUserInfoFail("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            /**
             * 用户信息请求处理
             * @param getUserInfoRsp
             */
            protected void handleUserInfo(GetUserInfoRsp getUserInfoRsp) {
                Result result = getUserInfoRsp.getResult();
                // With no result block the handler returns without calling the view, so neither
                // success nor failure is reported.
                if(null == result) {
                    return;
                }
                TvLogger.e("AlbumSettingPresenter", getUserInfoRsp.toString());
                String resultCode = result.getResultCode();
                String resultDesc = result.getResultDesc();
                // Only the exact code "0" counts as success. A null or empty code, or any other
                // value such as "1", goes to the failure message.
                if(StringUtil.isEmpty(resultCode) || !resultCode.equals("0")) {//请求失败
                    view.getUserInfoFail("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                } else {
                    List<UserInfo> userInfoList = getUserInfoRsp.getUserInfoList();
                    ServiceDiskInfo serviceDiskInfo = getUserInfoRsp.getServiceDiskInfo();
                    // Only the first UserInfo is kept. A null or empty list is treated as a
                    // failure even when the code is "0".
                    if(null != userInfoList && userInfoList.size() > 0) {
                        SharedPrefManager.putObject("user_info", userInfoList.get(0));
                    } else {
                        view.getUserInfoFail("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        return;
                    }
                    // Called for a "0" result code with a stored user, with whatever disk info the
                    // response carries.
                    view.getUserInfoSuccess(serviceDiskInfo);
                }
            }
        });
    }

    /**
     * Callback type that pairs an integer error code with a message.
     */
    public interface CallBack {
        void callBack(int errorCode, String errorMessage);
    }
}
