/*
 * Loads the cities that hold family content, and the paged content for one province and city,
 * through FamilyFootprintModel. Results go to one of two views chosen by type at construction: the
 * city query uses the list view and the content query uses the detail view. The content query
 * writes the server's total count into the LoadMoreUtil singleton, which is state shared outside
 * this class, before deciding whether there is any data. Every callback path ends by hiding the
 * loading indicator.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.CityInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.contract.FamilyFootprintContract;
import com.chinamobile.mcloudtv.model.FamilyFootprintModel;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class FamilyFootprintPresenter implements FamilyFootprintContract.presenter{
    private FamilyFootprintContract.view footprintView;
    private FamilyFootprintContract.detailView footprintDetailView;
    private FamilyFootprintModel footprintModel;

    /**
     * The list contract is checked first, so only one of the two view fields is ever set.
     */
    public FamilyFootprintPresenter(BaseView view) {
        if (view instanceof FamilyFootprintContract.view) {
            this.footprintView = (FamilyFootprintContract.view) view;
        } else if (view instanceof FamilyFootprintContract.detailView) {
            this.footprintDetailView = (FamilyFootprintContract.detailView) view;
        }
        this.footprintModel = new FamilyFootprintModel();
    }

    @Override
    public void queryCloudCity() {
        footprintModel.queryCloudCity(new RxSubscribe<QueryCloudCityRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile("FamilyFootprintPresenter", "  _onError  queryCloudCity queryCloudCityFail  =  " + message );
                TvLogger.d("FamilyFootprintPresenter", "queryCloudCity _onError = " + message);
                // On a request error the failure is reported before the loading indicator is
                // hidden.
                footprintView.queryCloudCityFail(message);
                footprintView.hideLoading();
            }

            @Override
            protected void _onNext(QueryCloudCityRsp queryCloudCityRsp) {
                if (queryCloudCityRsp != null) {
                    TvLogger.d("FamilyFootprintPresenter","QueryCloudCityRsp =" + queryCloudCityRsp);
                    // Only "0" counts as success; any other code becomes the failure reason.
                    if ("0".equals(queryCloudCityRsp.getResult().getResultCode())) {
                        List<CityInfo> cityInfoList = queryCloudCityRsp.getCityInfoList();
                        // Only isEmpty is tested here, so a success response must carry a non-null
                        // city list.
                        if (cityInfoList.isEmpty()) {
                            TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryCloudCity  queryCloudCityNoData" );
                            footprintView.queryCloudCityNoData();
                        } else {
                            TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryCloudCity queryCloudCitySuccess" );
                            // The model converts the CityInfo list into the items the view
                            // displays.
                            footprintView.queryCloudCitySuccess(footprintModel.getCloudCityItem(cityInfoList));
                        }
                    }else {
                        TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryCloudCity getCategoryListFail  getResultCode= " + queryCloudCityRsp.getResult().getResultCode());
                        footprintView.queryCloudCityFail(queryCloudCityRsp.getResult().getResultCode());
                    }
                } else {
                    TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryCloudCity queryCloudCityFail  = null ");
                    // A null response is reported with an empty string.
                    footprintView.queryCloudCityFail("");
                }
                // Runs after every _onNext branch, so loading is hidden once per response.
                footprintView.hideLoading();
            }
        });
    }

    @Override
    public void queryRegionContent(String province, String city, int sortType, PageInfo pageInfo) {
        // sortType is passed separately from pageInfo.
        footprintModel.queryRegionContent(province, city, sortType, pageInfo, new RxSubscribe<QueryRegionContentRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile("FamilyFootprintPresenter", "  _onError  queryRegionContent  queryRegionContentFail  =  " + message );
                footprintDetailView.queryRegionContentFail(message);
                footprintDetailView.hideLoading();
            }

            @Override
            protected void _onNext(QueryRegionContentRsp queryRegionContentRsp) {
                if (queryRegionContentRsp != null) {
                    TvLogger.d( "FamilyFootprintPresenter","QueryRegionContentRsp =" + queryRegionContentRsp);
                    Result result = queryRegionContentRsp.getResult();
                    if ("0".equals(result.getResultCode())) {
                        int totalCount = queryRegionContentRsp.getTotalCount();
                        // Stored before the zero check, so the shared total is updated even when
                        // it is 0.
                        LoadMoreUtil.getInstance().setTotalCount(totalCount);
                        // Whether there is data is judged by the server total, not by the size of
                        // the returned list.
                        if (totalCount == 0) {
                            TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryRegionContent queryRegionContentNoData" );
                            footprintDetailView.queryRegionContentNoData();
                            footprintDetailView.hideLoading();
                        } else {
                            TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryRegionContent queryRegionContentSuccess" );
                            List<AIContentInfo> aiContentInfoList = queryRegionContentRsp.getRegionContList();
                            // The view gets only totalCount; the content list goes to the model's
                            // conversion together with the caller's pageInfo.
                            footprintModel.dataConversion(aiContentInfoList, pageInfo);
                            footprintDetailView.queryRegionContentSuccess(totalCount);
                            footprintDetailView.hideLoading();
                        }
                    } else {
                        TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryRegionContent  queryRegionContentFail  getResultCode= " + result.getResultCode() );
                        // A non-zero result code is passed through as the failure reason.
                        footprintDetailView.queryRegionContentFail(result.getResultCode());
                        footprintDetailView.hideLoading();
                    }
                } else {
                    TvLogger.eToFile("FamilyFootprintPresenter", "  _onNext  queryRegionContent  queryRegionContentFail  = null" );
                    // A null response is reported with an empty string.
                    footprintDetailView.queryRegionContentFail("");
                    footprintDetailView.hideLoading();
                }
            }
        });
    }
}
