/*
 * Fetches a page of time templates of a given type and style through TemplateModel. Templates with
 * a positive template count go into the shared MemoirsItemCache, and the view gets the cache's
 * full list. Page 1 clears the cache first, so later pages append. Failures reach queryFail as "1"
 * for no network, request errors and unrecognised result codes, as "0" for an empty page, and as
 * the server's own code when it is one of two fixed codes or one accepted by
 * CommonUtil.isUserNotMember.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloudtv.contract.TemplateContract;
import com.chinamobile.mcloudtv.db.MemoirsItemCache;
import com.chinamobile.mcloudtv.model.TemplateModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class TemplatePresenter implements TemplateContract.presenter {
    public static final String TAG ="TemplatePresenter";
    private TemplateContract.view view;
    private TemplateModel                                                                 model;
    private Context                                                                        context;
    private int itemCount = 0;

    public TemplatePresenter(Context context, TemplateContract.view templateView) {
        this.context = context;
        this.view = templateView;
        model = new TemplateModel();
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void queryTimeTemplate(String type, String style, final PageInfo pageInfo) {

        if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            view.queryFail("1");
             return;
         }
                                                                
         model.queryTimeTemplate(type,style, pageInfo, new RxSubscribeWithCommonHandler<QueryTimeTemplateRsp>(context) {
            @Override
            protected void _onError(String message) {
               TvLogger.eToFile(TAG,"  _onError  queryTimeTemplate  queryFail  =  "+message);
               TvLogger.d("queryCloudRegion _onError:" + message);
               view.queryFail("1");
            }

            @Override
            protected void _onNext(QueryTimeTemplateRsp rsp) {
                // Success needs a non-null result, code "0" and a non-null template list; anything
                // else falls through to the error mapping below.
                if ( rsp != null && rsp.getResult() != null && "0".equals(rsp.getResult().getResultCode())&&rsp.getTimeTemplateList()!=null) {
                    TvLogger.d("queryCloudRegion = " + rsp.toString());

                    // Emptiness is judged before filtering. A page whose templates all have a
                    // count of 0 still reports success, with nothing added to the cache.
                    if (rsp.getTimeTemplateList().size() > 0) {
                        if (pageInfo.getPageNum() == 1) {
                            MemoirsItemCache.getInstance().clear();
                        }
                        List<TimeTemplateInfo> templateList = new ArrayList<>();
                        for(TimeTemplateInfo templateInfo:rsp.getTimeTemplateList()){
                            if(templateInfo.getTemplateCount()>0){
                                templateList.add(templateInfo);
                            }
                        }

                        MemoirsItemCache.getInstance()
                                .setTimeTemplateInfos(templateList.iterator());


                        view.querySuccess(MemoirsItemCache.getInstance()
                                                  .getAlbumDetailItemArrayList(),
                                          pageInfo);
                        TvLogger.eToFile(TAG,"  _onNext  queryTimeTemplate  querySuccess");
                    } else {
                        view.queryFail("0");
                        TvLogger.eToFile(TAG,"  _onNext  queryTimeTemplate  queryEnd");
                    }
                }else{
                    // Only the listed codes reach the view unchanged. For example, "1809011505" is
                    // reported as is, while any other code, including "0" with a null template
                    // list, becomes "1".
                    if(rsp!=null&&
                       rsp.getResult() != null&&
                       !StringUtil.isEmpty(rsp.getResult().getResultCode())&&
                       ("1809012303".equals(rsp.getResult().getResultCode())||
                       CommonUtil.isUserNotMember(rsp.getResult().getResultCode())||
                       "1809011505".equals(rsp.getResult().getResultCode()))){
                        view.queryFail(rsp.getResult().getResultCode());
                        TvLogger.eToFile(TAG,"  _onNext  queryTimeTemplate  queryFail  getResultCode = "+rsp.getResult().getResultCode());
                    }else{
                        view.queryFail("1");
                        TvLogger.eToFile(TAG,"  _onNext  queryTimeTemplate  queryFail  = 1");
                    }

                }

            }
        });
    }
}
