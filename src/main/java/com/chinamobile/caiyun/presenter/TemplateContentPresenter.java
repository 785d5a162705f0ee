/*
 * Queries one page of a template's content through the model and keeps only the items that have a
 * big thumbnail. These are converted and appended to the MemoirsDetaiCache singleton, which is
 * cleared on page 1. The view then receives the cache's whole accumulated list together with
 * pageInfo. Failures use string codes: "1" for offline, request errors or a missing code, "0" for
 * an empty first page, and otherwise the server's result code.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.caiyun.bean.net.common.AIContentInfo;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.caiyun.contract.TemplateContentContract;
import com.chinamobile.caiyun.db.MemoirsDetaiCache;
import com.chinamobile.caiyun.model.TemplateContentModel;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ConvertUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class TemplateContentPresenter implements TemplateContentContract.presenter {
    private Context context;
    private TemplateContentContract.view view;
    private TemplateContentModel model;

    public TemplateContentPresenter(Context context, TemplateContentContract.view view) {
        this.context = context;
        this.view = view;
        model = new TemplateContentModel();
    }

    @Override
    public void queryTemplateContent(String templateId, PageInfo pageInfo) {
        // Connectivity is checked with the application context, not the context passed to the
        // constructor, which goes only to the subscriber.
        if (!CommonUtil.isNetWorkConnected(CaiyunBootApplication.getAppContext())) {
            view.queryTemplateFail("1");
        } else {
            model.queryTemplateContent(templateId, pageInfo, new RxSubscribeWithCommonHandler<QueryTemplateContentRsp>(context) {
                @Override
                protected void _onNext(QueryTemplateContentRsp resp) {

                    TvLogger.d("queryTemplateContent = " + resp);

                    // A null content list with code "0" fails this test; the else branch then
                    // reports "0", the same code as an empty first page.
                    if (resp != null && resp.getResult() != null && "0".equals(resp.getResult().getResultCode()) && resp.getTimeContentList() != null) {
                        List<AIContentInfo> timeContentList = resp.getTimeContentList();
                        if (timeContentList.size() > 0) {
                            List contentInfoList = new ArrayList<>();
                            for (AIContentInfo timeContentInfo : timeContentList) {
                                // Items without a big thumbnail are dropped, so a page can add
                                // fewer items than it returned. For example, 20 items with 3 empty
                                // URLs add 17.
                                if (!TextUtils.isEmpty(timeContentInfo.getBigthumbnailUrl())) {
                                    contentInfoList.add(ConvertUtil.convertAIContentToContentInfo(timeContentInfo));
                                }
                            }
                            if (1 == pageInfo.getPageNum()) {
                                MemoirsDetaiCache.getInstance().clear();
                            }
                            // Records the count kept after filtering (17 in the example above),
                            // not the raw page size.
                            pageInfo.setCache(contentInfoList.size());
                            MemoirsDetaiCache.getInstance().setContentInfos(contentInfoList.iterator());
                            // The view gets everything cached since page 1, not just this page's
                            // items.
                            view.queryTemplateSuccess(MemoirsDetaiCache.getInstance().getAlbumDetailItemArrayList(), pageInfo);
                        } else {
                            // An empty list on a later page triggers no callback, which leaves the
                            // view's last state as it was.
                            if (pageInfo.getPageNum() == 1) {
                                view.queryTemplateFail("0");
                            }
                        }
                    } else {
                        if (resp != null && resp.getResult() != null && !StringUtil.isEmpty(resp.getResult().getResultCode())) {
                            view.queryTemplateFail(resp.getResult().getResultCode());
                        } else {
                            // Reached when the reply, its result or its code is missing or empty.
                            view.queryTemplateFail("1");
                        }
                    }
                }

                @Override
                protected void _onError(String message) {
                    TvLogger.d("queryTemplateContent _onError" + message);
                    view.queryTemplateFail("1");
                }
            });
        }

    }
}
