/*
 * Fetches the category list and one category's content pages through FamilyCategoryModel, and
 * turns each response into a call on the view stored by the constructor. Only one view is kept,
 * chosen by the interface it implements. The list callbacks use the list view and the detail
 * callbacks use the detail view, so each query method needs the matching kind of view to have been
 * passed in. In both flows, result code "0" with a non-empty list is success. An empty list means
 * no data, and a null response or any other code is reported as a failure.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.contract.FamilyCategoryContract;
import com.chinamobile.mcloudtv.model.FamilyCategoryModel;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class FamilyCategeoryPresenter implements FamilyCategoryContract.presenter {
    private FamilyCategoryContract.view categoryView;
    private FamilyCategoryContract.detailView categoryDetailView;
    private FamilyCategoryModel categoryModel;

    /**
     * The list contract is checked first, so a view that implements both contracts is stored only
     * as the list view and the detail field stays null.
     */
    public FamilyCategeoryPresenter(BaseView view) {
        if (view instanceof FamilyCategoryContract.view) {
            this.categoryView = (FamilyCategoryContract.view) view;
        } else if (view instanceof FamilyCategoryContract.detailView) {
            this.categoryDetailView = (FamilyCategoryContract.detailView) view;
        }
        this.categoryModel = new FamilyCategoryModel();
    }

    @Override
    public void getCategoryList() {
        // The outcome arrives asynchronously in _onError or _onNext; this method returns before
        // either runs.
        categoryModel.getCategoryList(new RxSubscribe<GetCategoryListRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile("FamilyCategeoryPresenter", "  _onError  getCategoryList  getCategoryListFail  =  " + message );
                TvLogger.d("FamilyCategeoryPresenter", "GetCategoryList _onError = " + message);
                // On a request error the loading indicator is hidden before the failure message
                // reaches the view.
                categoryView.hideLoading();
                categoryView.getCategoryListFail(message);
            }

            @Override
            protected void _onNext(GetCategoryListRsp getCategoryListRsp) {
                if (getCategoryListRsp != null) {
                    TvLogger.d("FamilyCategeoryPresenter", "GetCategoryListRsp = " + getCategoryListRsp.toString());
                    // Only the code "0" counts as success; any other code is handed to the view as
                    // the failure reason.
                    if ("0".equals(getCategoryListRsp.getResult().getResultCode())) {
                        List<GetCategoryListRsp.ThingsClassListDTO> categoryList = getCategoryListRsp.getThingsClassList();
                        // A null list and an empty list are both reported as no data rather than
                        // as a failure.
                        if (categoryList == null || categoryList.size() == 0) {
                            TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryList  getCategoryListNoData" );
                            categoryView.getCategoryListNoData();
                        } else {
                            TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryList  getCategoryListSuccess" );
                            // The model converts the server DTOs into the item type the view
                            // displays.
                            categoryView.getCategoryListSuccess(categoryModel.getCloudCategoryItem(categoryList));
                        }
                    } else {
                        TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryList  getCategoryListFail  rsp.getStatusCode()= " + getCategoryListRsp.getResult().getMsg());
                        // The view receives the result code, while the log line above records the
                        // server message instead.
                        categoryView.getCategoryListFail(getCategoryListRsp.getResult().getResultCode());
                    }
                } else {
                    TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryList  getCategoryListFail  = -1" );
                    // A null response is reported with an empty string, so the view cannot show a
                    // server code for it.
                    categoryView.getCategoryListFail("");
                }
                // Runs after every _onNext branch, so loading is hidden exactly once whatever the
                // outcome.
                categoryView.hideLoading();
            }
        });
    }

    @Override
    public void getCategoryDetail(String thingClassId, int pageIndex, PageInfo pageInfo) {
        // The caller's pageInfo is filled in here only on success; on failure or no data it is
        // left untouched.
        categoryModel.getCategoryDetail(thingClassId, pageIndex, pageInfo, new RxSubscribe<GetCategoryDetailRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile("FamilyCategeoryPresenter", "  _onError  getCategoryDetail  getCategoryDetailFail  =  " + message );
                TvLogger.d("FamilyCategeoryPresenter", "GetCategoryDetail_onError = " + message);
                // Unlike the list error path, the failure is reported before the loading indicator
                // is hidden.
                categoryDetailView.getCategoryDetailFail(message);
                categoryDetailView.hideLoading();
            }

            @Override
            protected void _onNext(GetCategoryDetailRsp rsp) {
                if (rsp != null) {
                    TvLogger.d("FamilyCategeoryPresenter", "GetCategoryDetailRsp = " + rsp.toString());
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        // Both null and zero-length content lists count as no data.
                        if (rsp.getContentList() == null || rsp.getContentList().size() == 0) {
                            TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryDetail  getCategoryDetailNoData" );
                            categoryDetailView.getCategoryDetailNoData();
                            categoryDetailView.hideLoading();
                        } else {
                            TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryDetail  getCategoryDetailSuccess" );
                            // Records this page's item count, for example 20 items gives
                            // setCache(20), before the same pageInfo goes to the model conversion
                            // and then to the view together with the server's total count.
                            pageInfo.setCache(rsp.getContentList().size());
                            categoryModel.dataConversion(rsp.getContentList(), pageInfo);
                            categoryDetailView.getCategoryDetailSuccess(rsp.getTotalCount(), pageInfo);
                            categoryDetailView.hideLoading();
                        }
                    } else {
                        TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryDetail  getCategoryDetailFail  rsp.getStatusCode()= " + rsp.getResult().getResultCode() );
                        // A non-zero code is passed through unchanged as the failure reason.
                        categoryDetailView.getCategoryDetailFail(rsp.getResult().getResultCode());
                        categoryDetailView.hideLoading();
                    }
                } else {
                    TvLogger.eToFile("FamilyCategeoryPresenter", "  _onNext  getCategoryDetail  getCategoryDetailFail  = -1" );
                    // A null response is reported with an empty string.
                    categoryDetailView.getCategoryDetailFail("");
                    categoryDetailView.hideLoading();
                }
            }
        });
    }
}
