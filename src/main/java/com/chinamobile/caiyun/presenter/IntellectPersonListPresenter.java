/*
 * Loads one page of AI person cluster classes for an account and keeps the returned entries in the
 * IntellectPersonListCache singleton. After a connectivity check, queryAIClusterClass hands an
 * RxSubscribe to the model. When the result code is "0" and the list is non-empty, _onNext caches
 * the aIClusterClass list, clearing the cache first when startNum is 1. It then calls
 * queryAIClusterClassSuccess. Error text or a non-"0" code goes to queryAIClusterClassFail
 * instead.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.contract.IntellectPersonListContract;
import com.chinamobile.caiyun.db.IntellectPersonListCache;
import com.chinamobile.caiyun.model.IntellectPersonListModel;
import com.chinamobile.caiyun.net.bean.intellencebean.AIClusterClass;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassOutput;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class IntellectPersonListPresenter implements IntellectPersonListContract.Presenter {
    private IntellectPersonListModel personListModel;
    private IntellectPersonListContract.View view;
    private Context context;

    /**
     * The cast throws ClassCastException unless the BaseView implements
     * IntellectPersonListContract.View.
     */
    public IntellectPersonListPresenter(Context context, BaseView baseView) {
        this.context = context;
        this.view = (IntellectPersonListContract.View) baseView;
        personListModel = new IntellectPersonListModel();
    }

    @Override
    public void queryAIClusterClass(String account, int startNum, int endNum) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.showNoNet();
            return;
        }
        personListModel.queryAIClusterClass(account, startNum, endNum, new RxSubscribe<QueryAIClusterClassOutput>() {

            @Override
            protected void _onError(String errorMsg) {
                view.queryAIClusterClassFail(errorMsg);
            }

            @Override
            protected void _onNext(QueryAIClusterClassOutput queryAIClusterClassOutput) {
                if (queryAIClusterClassOutput != null && "0".equals(queryAIClusterClassOutput.resultCode)
                    && queryAIClusterClassOutput.queryAIClusterClassRsp != null) {
                    if(queryAIClusterClassOutput.queryAIClusterClassRsp.aiClusterClassList
                        != null){
                        // A missing or empty list leaves the cache untouched, yet success is still
                        // reported to the view below.
                        if (queryAIClusterClassOutput.queryAIClusterClassRsp.aiClusterClassList.aIClusterClass != null &&
                            queryAIClusterClassOutput.queryAIClusterClassRsp.aiClusterClassList.aIClusterClass.size() > 0) {
                            //为第一次加载时，清楚缓存数据
                            if (1 == startNum) {
                                IntellectPersonListCache.getInstance().clear();
                            }
                            // The response list is handed to the cache as it is, with no
                            // conversion, unlike the person detail presenter, which converts
                            // entries to ContentInfo first.
                            List<AIClusterClass> contentInfos = queryAIClusterClassOutput.queryAIClusterClassRsp.aiClusterClassList.aIClusterClass;
                            //设置Intellect person list缓存数据
                            IntellectPersonListCache.getInstance().setContentInfos(contentInfos);
                        }
                    }
                    view.queryAIClusterClassSuccess(queryAIClusterClassOutput.queryAIClusterClassRsp);

                } else if (queryAIClusterClassOutput != null) {
                    view.queryAIClusterClassFail(queryAIClusterClassOutput.resultCode);
                }
            }
        });
    }

}
