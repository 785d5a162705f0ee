/*
 * Loads the pure picture-book list into the shared PictureBookCache and tells the view whether it
 * is available. loadData answers from the cache when it already holds items; otherwise it calls
 * queryInfoList, which hands the request to a ThreadPool task. The OkHttp response is checked to
 * look like a JSON object, parsed into AdvertInfoBean and stored in the cache before success is
 * signalled. Every failure path reports through loadInfoListFail with an empty string. Callbacks
 * arrive on OkHttp's callback thread, not the main thread.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.caiyun.util.ThreadPool;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.contract.PictureBookMainContract;
import com.chinamobile.mcloudtv.db.PictureBookCache;
import com.chinamobile.mcloudtv.model.IAdvertInfoModel;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PictureBookMainPresenter implements PictureBookMainContract.presenter {
    private final PictureBookMainContract.view mainView;
    private final IAdvertInfoModel advertInfoModel;

    public PictureBookMainPresenter(Context context, PictureBookMainContract.view mainView) {
        this.mainView = mainView;
        advertInfoModel = new IAdvertInfoModel();
    }

    @Override
    public void loadData() {
        // An empty cache triggers a fetch; a filled cache answers at once with no network call.
        if (PictureBookCache.getInstance().getPurePictureBookItems().isEmpty()) {
            queryInfoList();
            return;
        }
        mainView.loadInfoListSuccess("");
    }

    @Override
    public void queryInfoList() {
        ThreadPool.getInstance().addThreadRunable(new Runnable() {
            @Override
            public void run() {
                // enqueue is itself asynchronous, so the pool thread only starts the call and
                // returns.
                advertInfoModel.getPurePictureInfo("9004").enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TvLogger.d("getAdvert    error = \n" + e.getMessage());
                        mainView.loadInfoListFail("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String rsp = "";
                        if (response != null && response.body() != null) {
                            // The body can be read only once, so it is kept in rsp for all later
                            // checks.
                            rsp = response.body().string();
                        }
                        TvLogger.e("onResponse", rsp);
                        // An empty body or an HTML page counts as failure before any parsing.
                        if (TextUtils.isEmpty(rsp) || rsp.contains("<html>")) {
                            mainView.loadInfoListFail("");
                            return;
                        }
                        // Only a body starting with "{" is parsed, so a JSON array or a body with
                        // leading whitespace is also rejected.
                        if (!rsp.startsWith("{")) {
                            mainView.loadInfoListFail("");
                            return;
                        }
                        // 解析json
                        try {
                            AdvertInfoBean mAdvertInfoBean = new Gson().fromJson(rsp,
                                    AdvertInfoBean.class);
                            TvLogger.d("getAdvert    rsp = \n" + mAdvertInfoBean.toString());
                            if (mAdvertInfoBean != null && mAdvertInfoBean.getAdvertInfos() != null
                                    && mAdvertInfoBean.getAdvertInfos().size() > 0) {
                                // The cache is replaced only when at least one item arrived; an
                                // empty list leaves the previous contents and reports failure.
                                PictureBookCache.getInstance().setPureBookList(mAdvertInfoBean.getAdvertInfos());
                                mainView.loadInfoListSuccess("");
                            } else {
                                mainView.loadInfoListFail("");
                            }
                        } catch (Exception e) {
                            // Any parse or mapping exception becomes the same empty-message
                            // failure.
                            mainView.loadInfoListFail("");
                        }
                    }
                });
            }
        });
    }

}
