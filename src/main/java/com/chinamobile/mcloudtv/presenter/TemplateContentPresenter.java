/*
 * Loads one page of template content from a URL through TemplateContentModel and feeds it into the
 * shared MemoirsDetaiCache, whose full list the view then receives. Failures reach the view as
 * string codes: "1" for no network, a request error or a response without a result code; the
 * server's own code for other non-"0" results; "0" for an empty first page; and "2" for an empty
 * later page. Page 1 clears the cache before adding, so later pages accumulate on top of earlier
 * ones.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.mcloudtv.contract.TemplateContentContract;
import com.chinamobile.mcloudtv.db.MemoirsDetaiCache;
import com.chinamobile.mcloudtv.model.RecentModel;
import com.chinamobile.mcloudtv.model.TemplateContentModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ConvertUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class TemplateContentPresenter implements TemplateContentContract.presenter {
    private TemplateContentContract.view      view;
    private TemplateContentModel                                                  model;
    private Context                                                               context;
    
    public TemplateContentPresenter(Context    applicationContext,
                                    TemplateContentContract.view refreshTokenView) {
        this.context = applicationContext;
        this.view = refreshTokenView;
        model = new TemplateContentModel();
        new RecentModel();
    }
    
    @Override
    public void queryTemplateContent(String url, final PageInfo pageInfo) {
        // Connectivity is checked up front so that no request is made; the view gets "1", the same
        // code as a request error.
        if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            view.queryTemplateFail("1");
            return;
        }
        model.queryTemplateContent(url,
                                   pageInfo,
                                 new RxSubscribeWithCommonHandler<QueryTemplateContentRsp>(context) {
                                     @Override
                                     protected void _onError(String message) {
                                        TvLogger.eToFile("TemplateContentPresente","  _onError  queryTemplateContent  queryTemplateFail  =  "+message);
                                        TvLogger.d("queryTemplateContent _onError" + message);
                                        view.queryTemplateFail("1");
                                     }
                                     
                                     @Override
                                     protected void _onNext(QueryTemplateContentRsp rsp) {
                                         TvLogger.d("queryTemplateContent = " + rsp.toString());

                                        // A missing result, a non-"0" code or a null content list
                                        // all end here, and the nested check chooses between "1"
                                        // and the server code. For example, code "9000" is
                                        // reported as "9000", while a "0" code with a null list is
                                        // reported as "0", the same as an empty first page.
                                        if (rsp == null ||
                                            rsp.getResult() == null ||
                                                 !"0".equals(rsp.getResult().getResultCode()) ||
                                                 rsp.getTimeContentList() == null) {
                                            if(rsp==null||
                                                rsp.getResult() == null||
                                                    StringUtil.isEmpty(rsp.getResult().getResultCode())){
                                                view.queryTemplateFail("1");
                                                TvLogger.eToFile("TemplateContentPresente","  _onNext  queryTemplateContent  queryTemplateFail  = 1");
                                                return;
                                            }else{
                                                view.queryTemplateFail(rsp.getResult().getResultCode());
                                                TvLogger.eToFile("TemplateContentPresente","  _onNext  queryTemplateContent  queryTemplateFail  getResultCode = "+rsp.getResult().getResultCode());
                                                return;
                                            }

                                         }
                                        // The total comes from the response before any filtering
                                        // and is handed to LoadMoreUtil for paging.
                                        LoadMoreUtil.getInstance().setTotalCount(rsp.getTotalCount());
                                        List<AIContentInfo> AIContentInfoList = rsp.getTimeContentList();
                                        if (AIContentInfoList.size() > 0) {
                                             List<ContentInfo> list = new ArrayList<ContentInfo>(AIContentInfoList.size());
                                             ContentInfo info;
                                             // Entries without a big thumbnail URL are dropped, so
                                             // the list can be shorter than the page, or even
                                             // empty, and still count as success.
                                             for (AIContentInfo aiContentInfo : AIContentInfoList) {
                                                 if(!TextUtils.isEmpty(aiContentInfo.getBigthumbnailUrl())){
                                                     info = ConvertUtil.convertAIContentToContentInfo(aiContentInfo);
                                                     list.add(info);
                                                 }
                                             }

                                             // Clearing only on page 1 lets a fresh query replace
                                             // the old items while later pages append to them.
                                             if (pageInfo.getPageNum() == 1) {

                                                 MemoirsDetaiCache.getInstance().clear();
                                             }
                                            // The page records how many items survived filtering;
                                            // for example, a page of 20 where 3 lack thumbnails
                                            // stores 17.
                                            pageInfo.setCache(list.size());
                                            MemoirsDetaiCache.getInstance()
                                                    .setContentInfos(list.iterator());
                                            // The view receives the cache's whole accumulated
                                            // list, not just this page.
                                            view.queryTemplateSuccess(MemoirsDetaiCache.getInstance()
                                                                              .getAlbumDetailItemArrayList(),
                                                                      pageInfo);
                                            TvLogger.eToFile("TemplateContentPresente", "  _onNext  queryTemplateContent  queryTemplateSuccess");
                                        }else{
                                            // An empty first page means there is no content at all
                                            // ("0"), while an empty later page marks the end of
                                            // the list ("2").
                                            if (pageInfo.getPageNum() == 1){
                                                view.queryTemplateFail("0");
                                                TvLogger.eToFile("TemplateContentPresente", "  _onNext  queryTemplateContent  queryTemplateFail  = 0");
                                            } else {
                                                view.queryTemplateFail("2");
                                                TvLogger.eToFile("TemplateContentPresente", "  _onNext  queryTemplateContent  queryTemplateFail  = 2");
                                            }
                                        }
                                    }
                                });
    }
    

}
