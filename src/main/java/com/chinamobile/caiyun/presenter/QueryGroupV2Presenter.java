/*
 * Requests one page of shared groups through the model and, on result code "0", writes the
 * returned groups into the ShareGroupRootListCache singleton before telling the view. Page 1
 * clears the cache first, so later pages append to it; pages must therefore start at 1 to get a
 * fresh list. Errors report the message, and non-"0" codes report the result code. A reply with no
 * result object reaches no view callback.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.contract.QueryGroupV2Contract;
import com.chinamobile.caiyun.db.ShareGroupRootListCache;
import com.chinamobile.caiyun.model.QueryGroupV2Model;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.Group;
import com.chinamobile.caiyun.net.rsp.QueryGroupV2Rsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * Description  :共享群组列表-接口请求数据处理
 */
public class QueryGroupV2Presenter implements QueryGroupV2Contract.Presenter{

    private Context context;
    private QueryGroupV2Contract.View view;
    private QueryGroupV2Model model;

    public QueryGroupV2Presenter(Context context, BaseView view) {
        this.context = context;
        // The view must implement QueryGroupV2Contract.View, or the cast throws
        // ClassCastException.
        this.view = (QueryGroupV2Contract.View) view;
        model = new QueryGroupV2Model();
    }


    @Override
    public void queryGroupV2(AccountInfo accountInfo, List<String> groupIDList, PageParameter pageInfo) {
        // Offline means no request; only showNoNet is called.
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.showNoNet();
        } else {
            model.queryGroupV2(accountInfo, groupIDList, pageInfo, new RxSubscribe<QueryGroupV2Rsp>() {
                @Override
                protected void _onError(String message) {
                    view.queryGroupV2Fail(message);
                }

                @Override
                protected void _onNext(QueryGroupV2Rsp queryGroupV2Rsp) {
                    if (null!=queryGroupV2Rsp&&queryGroupV2Rsp.result!=null&&"0".equals(queryGroupV2Rsp.result.resultCode)) {
                        List<Group> groupList =queryGroupV2Rsp.groupList;
                        // A null or empty group list leaves the cache as it was, yet success is
                        // still reported below.
                        if(null!=groupList&&groupList.size()>0){
                            // pageInfo is captured by the callback and read when the reply
                            // arrives, so it must not be null.
                            if(1 == pageInfo.pageNum){
                                ShareGroupRootListCache.getInstance().clear();
                            }
                            ShareGroupRootListCache.getInstance().setContentInfos(groupList);
                        }
                        view.queryGroupV2Success(queryGroupV2Rsp);

                    } else {
                        // A null reply or null result falls through with no view callback at all.
                        if(null!=queryGroupV2Rsp&&queryGroupV2Rsp.result!=null){
                            view.queryGroupV2Fail(queryGroupV2Rsp.result.resultCode);
                        }
                    }

                }
            });
        }

    }


}
