/*
 * Fetches pages of photo records through RecentModel for a time range, stores them in the shared
 * RecentDetaiCache singleton and reports the cached list or an error state to a RecentView.
 * getNextPageData decides, from the focused row, whether to ask for the next page through the
 * single-argument queryPhotosInLatestMonth, which asks from the epoch through the end of today.
 * The two-argument overload covers the last 30 days, and queryPhotosInLatestWeek covers the last 7
 * days. Success callbacks change the caller's PageInfo (page number and cache size), so one
 * PageInfo should be passed across successive calls. unSubscribe releases the model's pending
 * requests.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.contract.RecentContract;
import com.chinamobile.mcloudtv.db.RecentDetaiCache;
import com.chinamobile.mcloudtv.model.RecentModel;
import com.chinamobile.caiyun.utils.TimeUtil;
import com.chinamobile.mcloudtv.view.RecentView;
import com.google.common.collect.Iterables;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

/**
 * @Description 最近照片presenter
 */

public class RecentPresenter implements RecentContract.presenter {
    public static final String TAG = "RecentPresenter";

    /**
     * Used only for the model's network check.
     */
    private Context context;

    /**
     * Receives callbacks from all query methods, including the error path of the two-argument
     * overload.
     */
    private RecentView view;

    private RecentModel model;

    /**
     * Starts below any real row index, so the first getNextPageData call with a position of -4 or
     * more always counts as a downward move.
     */
    private int lastRowPosition=-5;

    /**
     * Each presenter creates and owns its own model.
     */
    public RecentPresenter(Context context, RecentView view) {
        this.context = context;
        this.view = view;
        model=new RecentModel();
    }

    /**
     * 上拉分页查询相册接口
     * * @param pageInfo  分页查询所需对象
     */
    @Override
    public void getNextPageData(PageInfo pageInfo, int countGeoup, int position) {
        // lastRowPosition is updated on both branches, so each call is compared only with the call
        // just before it.
        if (lastRowPosition >= position || position < countGeoup - 2) {
            // Skips unless focus moved forward and sits in the last two rows. With countGeoup 10
            // and a last row of 5, position 7 is skipped (7 < 8), position 8 queries, and a
            // repeated 8 is skipped because 8 >= 8.
            lastRowPosition = position;
            return;
        }

        else {
            lastRowPosition = position;
            TvLogger.d("TAG", "lastRowPosition =" + lastRowPosition +
                    "\n rowPosition=" + position);
            queryPhotosInLatestMonth(pageInfo);

        }

    }

    @Override
    public void queryPhotosInLatestMonth(final PageInfo pageInfo) {
        // When offline, no request is made and pageInfo and the cache stay unchanged.
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
        }
        else {
            view.showLoadingView();
            TimeSection timeSection =new TimeSection();
            // The range runs from the 1970 epoch start to the end of today, so this covers all
            // photos, not only the latest month.
            timeSection.setStartTime("19700101000000");
            // The end of the range is the end of today, in yyyyMMddHHmmss form.
            timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));
            model.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<List<ContentInfo>>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile(TAG,"  _onError  QueryRecommend  loadDataFail_Month =  "+message);
                    TvLogger.d("_onError =" + message);
                    // On failure, pageInfo and the cache are left as they were.
                    view.loadDataFail(message);
                }

                @Override
                protected void _onNext(List<ContentInfo> queryPhotoOutInfo) {
                    if (queryPhotoOutInfo != null && queryPhotoOutInfo.size() > 0) {
                        TvLogger.eToFile(TAG,"  _onNext  QueryRecommend  loadDataSuccess_Month");
                        // Page 1 clears the shared cache first, so a refresh replaces old items.
                        // setCache records the size of the first page only.
                        if (pageInfo.getPageNum() == 1) {  //1:刷新(清空），其他：加载更多  缓存总照片数
                            RecentDetaiCache.getInstance().clear();
                            pageInfo.setCache(Iterables.size(queryPhotoOutInfo));
                        }
                        // The page number advances only after a non-empty result, so an empty or
                        // failed page is asked for again on the next call.
                        pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                        // Tags the cache contents with the recent-photo id before the new items
                        // are stored.
                        RecentDetaiCache.getInstance().setPhotoId(Constant.PHPTO_ID);
                        RecentDetaiCache.getInstance().setContentInfos(queryPhotoOutInfo);
                        // The view gets the cache's full item list, not only this page, together
                        // with the already advanced pageInfo.
                        view.loadDataSuccess(RecentDetaiCache.getInstance().getAlbumDetailItemArrayList(), pageInfo);
                    } else if (queryPhotoOutInfo != null) {
                        TvLogger.eToFile(TAG,"  _onNext  QueryRecommend  hasNoPhotos_Month");
                        // The only null check on view in this method.
                        if (null != view) {
                            view.hasNoPhotos("");
                        }
                    }
                }
            });
        }
    }


    /**
     * 查询照片分页接口
     *@param pageInfo  分页查询所需对象
     *
     */
    public void queryPhotosInLatestMonth(final PageInfo pageInfo, final RecentView view) {
        if (!model.isNetWorkConnected(context)) {
            Log.e("sdsd", "sdfssfd");
            // The no-network state goes to the view passed in, not to the field.
            view.showNotNetView();
        }
        else {
        // Unlike the other queries, no loading view is shown here.
        TimeSection timeSection =new TimeSection();
        // The range is from the start of the day 30 days back to the end of today.
        timeSection.setStartTime(TimeUtil.getStartTimeOfDay("yyyyMMddHHmmss",-30));
        timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));
        model.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<List<ContentInfo>>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("_onError =" + message);
                // Errors go to the presenter's own view field, not the view parameter.
                RecentPresenter.this.view.loadDataFail(message);

            }

            @Override
            protected void _onNext(List<ContentInfo> queryPhotoOutInfo) {

                // The page number is never advanced in this overload, so the caller must move it
                // for paging.
                if (queryPhotoOutInfo != null && Iterables.size(queryPhotoOutInfo) > 0) {
                    if (pageInfo.getPageNum() == 1) {  //1:刷新(清空），其他：加载更多  缓存总照片数
                        RecentDetaiCache.getInstance().clear();
                        pageInfo.setCache(Iterables.size(queryPhotoOutInfo));

                    }
                    RecentDetaiCache.getInstance().setPhotoId(Constant.PHPTO_ID);
                    RecentDetaiCache.getInstance().setContentInfos(queryPhotoOutInfo);
                    // Success is sent to the view parameter.
                    view.loadDataSuccess(RecentDetaiCache.getInstance().getAlbumDetailItemArrayList(), pageInfo);

                } else {
                    // Both null and empty lists end here.
                    if (null != view) {
                        view.hasNoPhotos("");
                    }
                }
            }
        });
        }

    }


    /**
     * 获取最近一周照片内容信息
     */
    @Override
    public void queryPhotosInLatestWeek(final PageInfo pageInfo) {
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
        }
        else {
            view.showLoadingView();
            TimeSection  timeSection =new TimeSection();
            // The range is from the start of the day 7 days back to the end of today.
            timeSection.setStartTime(TimeUtil.getStartTimeOfDay("yyyyMMddHHmmss",-7));
            timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));

            model.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<List<ContentInfo>>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile(TAG,"  _onError  QueryRecommend  hasNoPhotos_Week = "+message);
                    // A failure is shown as the no-photos state with the error text, then loading
                    // is hidden.
                    view.hasNoPhotos(message);
                    view.hideLoadingView();
                }

                @Override
                protected void _onNext(List<ContentInfo> queryPhotoOutInfo) {
                    TvLogger.eToFile(TAG,"  _onNext  QueryRecommend  loadDataSuccess_Week");
                    // There is no null or empty check, no setCache and no page advance. Page 1
                    // only clears the cache before the reply is stored.
                    if ( pageInfo.getPageNum() == 1) {
                        RecentDetaiCache.getInstance().clear();
                    }
                    RecentDetaiCache.getInstance().setContentInfos(queryPhotoOutInfo);
                    view.loadDataSuccess(RecentDetaiCache.getInstance().getAlbumDetailItemArrayList(), pageInfo);
                    // Loading is hidden after every successful reply, including an empty one.
                    view.hideLoadingView();
                }
            });
        }


    }

    /**
     * 取消订阅
     */
    public void unSubscribe(){
        // The model is created in the constructor, so this check only guards against later
        // reassignment.
        if(model!=null){
            // Cancels the model's outstanding requests, so later callbacks should not reach the
            // view.
            model.unSubscribe();
        }
    }

}
