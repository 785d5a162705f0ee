/*
 * Loads one page of an AI person cluster's photos and notifies the view. For non-empty pages it
 * first mirrors the photos into the IntellectPersonDetaliCache singleton. queryAICluster checks
 * connectivity, then calls the model with the cluster id, the boundary range and the page range.
 * On a "0" result with a non-null queryAIClusterRsp, the aICluster entries are converted to
 * ContentInfo and stored under PHOTO_ID_INTELLECT_PERSON, and then queryAIClusterSuccess is
 * called. Every failure, including a transport error, goes to queryAIClusterClassFail.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.contract.IntellectPersonDetailContract;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.model.IntellectPersonDetailModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterOutput;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ConvertUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class IntellectPersonDetailPresenter implements IntellectPersonDetailContract.Presenter {
    private IntellectPersonDetailModel personDetailModel;
    private IntellectPersonDetailContract.View view;
    private Context context;

    /**
     * The cast requires the BaseView to implement IntellectPersonDetailContract.View; otherwise it
     * throws ClassCastException here.
     */
    public IntellectPersonDetailPresenter(Context context, BaseView baseView) {
        this.context = context;
        this.view = (IntellectPersonDetailContract.View) baseView;
        personDetailModel = new IntellectPersonDetailModel();
    }

    @Override
    public void queryAICluster(String account, String aiClusterId, int boundaryStart, int boundaryStop, int startNum, int endNum) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.showNoNet();
            return;
        }
        personDetailModel.queryAICluster(account, aiClusterId, boundaryStart, boundaryStop, startNum, endNum, new RxSubscribe<QueryAIClusterOutput>() {

            @Override
            protected void _onError(String errorMsg) {
                view.queryAIClusterClassFail(errorMsg);
            }

            @Override
            protected void _onNext(QueryAIClusterOutput queryAIClusterOutput) {
                if (queryAIClusterOutput != null && "0".equals(queryAIClusterOutput.resultCode)
                    && queryAIClusterOutput.queryAIClusterRsp != null) {
                    if(queryAIClusterOutput.queryAIClusterRsp.aiAlbumList
                        != null){
                        // A missing or empty aICluster list skips the cache entirely, so whatever
                        // earlier pages stored stays in place, while the view is still told of
                        // success below.
                        if (queryAIClusterOutput.queryAIClusterRsp.aiAlbumList.aICluster != null &&
                            queryAIClusterOutput.queryAIClusterRsp.aiAlbumList.aICluster.size() > 0) {
                            //为第一次加载时，清楚缓存数据
                            if (1 == startNum) {
                                IntellectPersonDetaliCache.getInstance().clear();
                            }
                            // The cache receives converted ContentInfo objects rather than the raw
                            // cluster entries, and the photo id is set on every non-empty page,
                            // not only the first.
                            List<ContentInfo> contentInfos =
                                ConvertUtil.convertListAIClusterToContentInfo(
                                    queryAIClusterOutput.queryAIClusterRsp.aiAlbumList.aICluster);
                            //设置Intellect person detail缓存数据
                            IntellectPersonDetaliCache.getInstance()
                                .setPhotoId(CaiyunConstant.PHOTO_ID_INTELLECT_PERSON);
                            IntellectPersonDetaliCache.getInstance().setContentInfos(contentInfos);
                        }
                    }
                    // This runs for every "0" response with a non-null queryAIClusterRsp, whether
                    // or not its album list held any entries.
                    view.queryAIClusterSuccess(queryAIClusterOutput.queryAIClusterRsp);

                } else if (queryAIClusterOutput != null) {
                    view.queryAIClusterClassFail(queryAIClusterOutput.resultCode);
                }else{
                    // A null response is reported with an empty message rather than dropped, so
                    // _onNext always ends in either a success or a fail callback.
                    view.queryAIClusterClassFail("");
                }
            }
        });
    }

}
