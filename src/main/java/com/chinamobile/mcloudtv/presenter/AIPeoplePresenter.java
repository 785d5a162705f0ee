/*
 * Loads the AI album class list page by page and drives the people view's loading, empty, error
 * and data states. queryAIAlbumClass shows the no-network view when offline without calling the
 * model. Otherwise it shows the loading view and subscribes to the model's query. A response
 * counts as success only when it and its result are present and the code is "0". Successful pages
 * go through the shared AIPeopleCache singleton, so the view always receives everything loaded so
 * far. Every callback path ends by hiding the loading view.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.contract.AIPeopleContract;
import com.chinamobile.mcloudtv.db.AIPeopleCache;
import com.chinamobile.mcloudtv.model.AIPeopleModel;
import com.chinamobile.mcloudtv.view.AIPeopleView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class AIPeoplePresenter implements AIPeopleContract.presenter {
    public final static String TAG = "AIPeoplePresenter";
    private AIPeopleView view;
    private AIPeopleModel model;
    private Context context;

    public AIPeoplePresenter(Context context, AIPeopleView view) {

        this.context = context;
        this.view = view;
        model = new AIPeopleModel();
    }

    @Override
    public void queryAIAlbumClass(final PageInfo pageInfo) {
        if (!model.isNetWorkConnected(context)) {
            // A null argument means there is no server result code to show.
            view.showNotNetView(null);
        } else {
            view.showLoadingView();
            // This subscriber type is built with the context, which it needs for its common
            // handling.
            model.queryAIAlbumClass(pageInfo, new RxSubscribeWithCommonHandler<QueryAiAlbumClassRsp>(context) {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile(TAG, "  _onError    queryAIAlbumClass" +
                            "  showNotNetView  = " + message);
                    // Transport errors are shown with the same no-network view as being offline.
                    view.showNotNetView(null);
                    view.hideLoadingView();
                }

                @Override
                protected void _onNext(QueryAiAlbumClassRsp queryAiAlbumClassRsp) {
                    if (queryAiAlbumClassRsp != null && queryAiAlbumClassRsp.getResult() != null &&
                            "0".equals(queryAiAlbumClassRsp.getResult().getResultCode())) {

                        List aiClassPhotos = queryAiAlbumClassRsp.getAiAlbumClassList();
                        TvLogger.eToFile(TAG, "  _onNext  queryAIAlbumClass" +
                                "  loadDataSuccess");
                        TvLogger.d("queryAiAlbumClassRsp = " + aiClassPhotos);
                        // A null list is handled the same way as an empty one and goes to the else
                        // branch.
                        if (aiClassPhotos != null && aiClassPhotos.size() > 0) {
                            // Page 1 starts a fresh listing, so older entries are dropped before
                            // this page is added; later pages append to them.
                            if (pageInfo.getPageNum() == 1) {
                                AIPeopleCache.getInstance().clear();
                            }
                            pageInfo.setCache(aiClassPhotos.size());
                            AIPeopleCache.getInstance().setContentInfos(aiClassPhotos);
                            view.loadDataSuccess(AIPeopleCache.getInstance().getAlbumDetailItemArrayList(),pageInfo);
                        } else {
                            // An empty first page means there is nothing at all to show; an empty
                            // later page changes nothing apart from hiding the loading view.
                            if (pageInfo.getPageNum() == 1) {
                                view.hasNoPhotos("");
                            }
                        }
                    } else {
                        // On a failed code the server's result code goes to the view; it is null
                        // when the response or its result is missing.
                        if (queryAiAlbumClassRsp != null && queryAiAlbumClassRsp.getResult() != null) {
                            TvLogger.eToFile(TAG, "  _onNext  queryAIAlbumClass" +
                                    "  showNotNetView  getResultCode = " +
                                    queryAiAlbumClassRsp.getResult().getResultCode());
                            view.showNotNetView(queryAiAlbumClassRsp.getResult().getResultCode());
                        } else {
                            TvLogger.eToFile(TAG, "  _onNext  queryAIAlbumClass" +
                                    "  showNotNetView  getResultCode = null");
                            view.showNotNetView(null);
                        }
                    }
                    // This runs after every _onNext branch, just as _onError hides the loading
                    // view itself.
                    view.hideLoadingView();

                }
            });
        }
    }
}
