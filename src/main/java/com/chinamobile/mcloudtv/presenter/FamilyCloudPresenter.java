/*
 * Creates a family cloud, pages through a family's clouds, and registers a terminal binding. Each
 * call goes through FamilyCloudModel and a callback that maps server result codes to view calls.
 * Create and query first check connectivity and fail at once when offline. Query results build up
 * in dataList across pages: page 1 clears the list, and later pages are appended. itemCount
 * records the size of the latest page only. The binding call only logs its outcome and never
 * touches the view.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.contract.FamilyCloudContract;
import com.chinamobile.mcloudtv.model.FamilyCloudModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

public class FamilyCloudPresenter implements FamilyCloudContract.Presenter {
    /**
     * Set only by the two-argument constructor. createFamilyCloud reads it for string resources
     * and passes it to its handler, so that method needs that constructor.
     */
    private Context context;
    public static final String TAG = "FamilyCloudPresenter";
    private FamilyCloudContract.View view;
    private FamilyCloudModel model;
    /**
     * Holds every family cloud loaded so far across pages. getDataList returns this same list
     * object, so the caller sees later appends and clears.
     */
    private List<FamilyCloud> dataList;
    /**
     * Size of the most recently loaded page, not of the whole list.
     */
    private int itemCount;

    public int countItem() {
        return itemCount;
    }

    public FamilyCloudPresenter(Context context, FamilyCloudContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new FamilyCloudModel();
        this.dataList = new ArrayList<FamilyCloud>();
    }

    /**
     * Leaves context null.
     */
    public FamilyCloudPresenter(FamilyCloudContract.View view) {
        this.view = view;
        this.model = new FamilyCloudModel();
        this.dataList = new ArrayList<FamilyCloud>();
    }

    public List<FamilyCloud> getDataList() {
        return dataList;
    }

    @Override
    public void createFamilyCloud(String name) {
        // Connectivity is checked with the application context, not the stored one.
        if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            // Offline is reported with a fixed network-disconnected message and no request is
            // sent.
            view.createFail("网络连接断开，请检查您的网络是否正常");
            return;
        }
        model.createFamilyCloud(name, new RxSubscribeWithCommonHandler<CreateFamilyCloudRsp>(context) {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  createFamilyCloud  createFail  = " + message );
                // Any request error shows the generic create-failed string resource.
                view.createFail(context.getString(R.string.str_create_fail));
            }

            @Override
            protected void _onNext(CreateFamilyCloudRsp createFamilyCloudRsp) {
                TvLogger.d("createFamilyCloudRsp = " + createFamilyCloudRsp);
                String resultCode;
                if(createFamilyCloudRsp != null && createFamilyCloudRsp.getResult() != null) {
                    resultCode = createFamilyCloudRsp.getResult().getResultCode();
                    // "0" is success. "1809011503" gets a fixed message saying the creation limit
                    // is exceeded. Four specific codes are passed raw for the view to handle, and
                    // every other code gets the generic create-failed string.
                    if("0".equals(resultCode)) {
                        TvLogger.eToFile(TAG, "_onNext  createFamilyCloud  createSuccess" );
                        view.createSuccess();
                    } else if ("1809011503".equals(resultCode)) {
                        view.createFail("超过创建家庭云上限，请去手机客户端处理");
                    } else if ("4006".equals(resultCode)  || "1809111401".equals(resultCode)
                            || "1809010032".equals(resultCode) ||  "1809010036".equals(resultCode)) {
                        view.createFail(resultCode);
                    } else {
                        view.createFail(context.getString(R.string.str_create_fail));
                    }
                    TvLogger.eToFile(TAG, "  _onNext  createFamilyCloud  createFail  getResultCode = " + resultCode );
                } else {
                    // A null response or a null result gets the generic create-failed string.
                    TvLogger.eToFile(TAG, "  _onNext  createFamilyCloud  createFail  getResultCode = 创建家庭失败，请重试" );
                    view.createFail(context.getString(R.string.str_create_fail));
                }
            }
        });
    }

    @Override
    public void queryFamilyCloud(String familyId, PageInfo pageInfo) {
        if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            // Offline is reported as "1" without sending the request.
            view.queryCloudFail("1");
            return;
        }
        model.queryFamilyCloud(familyId, pageInfo, new RxSubscribeWithCommonHandler<QueryFamilyCloudRsp>(context) {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  queryFamilyCloud  queryCloudFail  = " + message );
                // Request errors also report "1", so the view cannot tell them apart from being
                // offline.
                view.queryCloudFail("1");
            }

            @Override
            protected void _onNext(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                if (queryFamilyCloudRsp != null) {
                    TvLogger.d("queryFamilyCloud = " + queryFamilyCloudRsp.toString());
                    String code = queryFamilyCloudRsp.getResult().getResultCode();
                    // Enters the failure path for any non-"0" code or for a null or empty list.
                    // Inside it, a zero-size list reports "0" even when the code is non-zero;
                    // otherwise the code itself is reported. For example, code "0" with an empty
                    // list gives "0", and code "500" with a null list gives "500".
                    if (!"0".equals(code) || queryFamilyCloudRsp.getFamilyCloudList() == null || queryFamilyCloudRsp.getFamilyCloudList().size() <= 0) {
                        if (queryFamilyCloudRsp != null && queryFamilyCloudRsp.getFamilyCloudList() != null && queryFamilyCloudRsp.getFamilyCloudList().size() == 0) {
                            view.queryCloudFail("0");
                        } else {
                            view.queryCloudFail(code);
                        }
                        TvLogger.eToFile(TAG, "  _onNext  queryFamilyCloud  queryCloudFail  code = " + code );
                    } else {
                        // This branch already has code "0" and a non-empty list, so extraction
                        // returns that same non-empty list here.
                        List<FamilyCloud> familyCloudList = extractFamilyCloudList(queryFamilyCloudRsp);
                        if (familyCloudList == null || familyCloudList.size() <= 0) {
                            TvLogger.eToFile(TAG, "  _onNext  queryFamilyCloud  queryCloudFail  code = " + code );
                            view.queryCloudFail("");
                        } else {
                            // Page 1 replaces earlier results and later pages append. For example,
                            // page 1 with 20 items then page 2 with 15 leaves 35 in dataList, with
                            // itemCount and the cache both at 15.
                            if (pageInfo.getPageNum() == 1) {
                                dataList.clear();
                            }
                            itemCount = familyCloudList.size();
                            pageInfo.setCache(familyCloudList.size());
                            dataList.addAll(familyCloudList);
                            // The view receives the whole accumulated list, not just the new page.
                            view.querySuccess(dataList,pageInfo);
                            TvLogger.eToFile(TAG, "  _onNext  queryFamilyCloud  querySuccess" );
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null unless the response and its result exist and the code is "0"; otherwise it
     * returns the server list as is.
     */
    private List<FamilyCloud> extractFamilyCloudList(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        if (queryFamilyCloudRsp == null
                || queryFamilyCloudRsp.getResult() == null
                || !(queryFamilyCloudRsp.getResult().getResultCode()).equals("0")) {
            return null;
        }
        return queryFamilyCloudRsp.getFamilyCloudList();
    }

    @Override
    public void addTerminalBingdInfo(CommonAccountInfo account, String devCode){
        // Uses a plain RxSubscribe with no context, so this works with either constructor.
        model.addTerminalBingdInfo(account,devCode,new RxSubscribe<AddTerminalBindingRsp>(){

            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  addTerminalBingdInfo = " + message );
                TvLogger.d("addTerminalBingdInfo = " + message);
            }

            @Override
            protected void _onNext(AddTerminalBindingRsp addTerminalBindingRsp) {
                String resultCode = null;
                if(addTerminalBindingRsp != null){
                    TvLogger.d("addTerminalBindingRsp = " + addTerminalBindingRsp.toString());
                    Result result = addTerminalBindingRsp.getResult();
                    if(result != null){
                        resultCode = result.getResultCode();
                        // Only success is logged. Errors, non-zero codes and null responses
                        // produce no view call.
                        if("0".equals(resultCode)){
                            TvLogger.eToFile(TAG, "  _onNext  addTerminalBingdInfo  push 绑定成功" );
                            TvLogger.d("push 绑定成功");
                        }
                    }
                }
            }
        });
    }
}
