/*
 * Fetches recommended AI albums through RecentModel and hands the outcome to the contract view,
 * logging each branch to file. A reply counts as success only when it carries a result whose code
 * is "0"; success always delivers a list, empty when the server sent none, and every other reply
 * or an error goes to queryRecommendFail.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.contract.CloudIndex3PictureContract;
import com.chinamobile.mcloudtv.model.RecentModel;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

public class CloudIndex3PicturePresenter implements CloudIndex3PictureContract.Presenter {
    public static final String TAG = "CloudIndex3PicturePresenter";
    private Context context;
    private CloudIndex3PictureContract.View view;
    private RecentModel model;

    public CloudIndex3PicturePresenter(Context context, CloudIndex3PictureContract.View view) {
        this.context = context;
        this.view = view;
        model = new RecentModel();
    }
    @Override
    public void queryRecommend() {
        // The subscriber is built with the stored context, and both view callbacks are made from
        // its _onNext and _onError.
        model.queryRecommend(new RxSubscribeWithCommonHandler<QueryRecommendRsp>(context) {
            @Override
            protected void _onNext(QueryRecommendRsp queryRecommendRsp) {
                TvLogger.d("queryRecommendRsp = " + (queryRecommendRsp == null ? "fail" : queryRecommendRsp.toString()));
                if (queryRecommendRsp != null && queryRecommendRsp.getResult() != null && "0".equals(queryRecommendRsp.getResult().getResultCode())) {
                    if (queryRecommendRsp.getAiAlbumList() != null && queryRecommendRsp.getAiAlbumList().size() > 0) {
                        view.queryRecommendSuccess(queryRecommendRsp.getAiAlbumList());
                        TvLogger.eToFile(TAG, "  _onNext  queryRecommend  queryRecommendSuccess");
                    } else {
                        // A null or empty album list is still a success, so the view gets an empty
                        // ArrayList rather than null.
                        view.queryRecommendSuccess(new ArrayList<>());
                        TvLogger.eToFile(TAG, "  _onNext  queryRecommend  queryRecommendSuccess _empty");
                    }
                } else {
                    // Falls back to an empty string when the reply, its result or its code is
                    // missing, so queryRecommendFail never receives null from this branch.
                    String resultCode = "";
                    if (queryRecommendRsp != null && queryRecommendRsp.getResult() != null && !StringUtil.isEmpty(queryRecommendRsp.getResult().getResultCode())) {
                        resultCode = queryRecommendRsp.getResult().getResultCode();
                    }
                    TvLogger.eToFile(TAG, "  _onNext  queryRecommend  queryRecommendFail  getResultCode = " + resultCode);
                    view.queryRecommendFail(resultCode);
                }
            }


            @Override
            protected void _onError(String msg) {
                TvLogger.eToFile(TAG, "  _onError  queryRecommend  queryRecommendFail  = " + msg);
                TvLogger.d(msg);
                // Unlike the branch above, this passes the error message rather than a result
                // code, so the view's fail handler receives both kinds of string.
                view.queryRecommendFail(msg);
            }
        });
    }
}
