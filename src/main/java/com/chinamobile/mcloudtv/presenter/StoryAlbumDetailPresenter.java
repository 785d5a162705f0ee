/*
 * Loads photo lists for a story-album detail screen. queryStoryContent maps a story type to a
 * month, week, fixed-range or content-type query. Each query checks the network, shows loading on
 * a fresh page, calls the model, and on success fills the StoryAlbumDetaiCache singleton and
 * passes its items and the PageInfo to the view. The PageInfo object is shared with the callbacks
 * and carries the paging state: a fresh load clears the cache, while later pages skip the clear.
 * queryStoryContentNext decides from the scroll position whether to fetch, and unsubscribe hands
 * off to the model.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.contract.StoryAlbumDetailContract;
import com.chinamobile.mcloudtv.db.StoryAlbumDetaiCache;
import com.chinamobile.mcloudtv.model.StoryAlbumDetailModel;
import com.chinamobile.caiyun.utils.TimeUtil;
import com.chinamobile.mcloudtv.view.StoryAlbumDetailView;
import com.google.common.collect.Iterables;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

/**
 * @Description 相册详情Presenter
 */

public class StoryAlbumDetailPresenter implements StoryAlbumDetailContract.presenter {
    public static final String TAG = "StoryAlbumDetailPresenter";

    private Context context;

    private final StoryAlbumDetailView view;

    private final StoryAlbumDetailModel model;

    /**
     * Fixed at construction from the model. The week and time-range queries pass it to startLoad,
     * while the month and content-type queries pass true.
     */
    private boolean loadingShown = false;

    /**
     * Last focused row seen by queryStoryContentNext. Starting at -5 means any position from -4 up
     * fails the skip test, so the first call queries.
     */
    private int lastRowPosition = -5;

    public StoryAlbumDetailPresenter(Context context, StoryAlbumDetailView albumDetailView) {
        this.context = context;
        this.view = albumDetailView;
        this.model = new StoryAlbumDetailModel();
        this.loadingShown = model.showLoading("");
    }

    /**
     * 生成相册上传二维码
     */
    @Override
    public void generatorUploadQR(String qrcodePrefix) {
        // The cast requires the view object to also be a Context, otherwise it throws
        // ClassCastException. The bitmap reaches the view only through the listener.
        model.getLoginQrCodeBitmap((Context) view, qrcodePrefix,
                new LoginQrCodePresenter.GetQrCodeResultListener() {
                    @Override
                    public void getQrCodeResult(Bitmap qrCodeBitmap) {

                        view.showUploadQr(qrCodeBitmap);
                    }
                });

    }

    /**
     * 查询最近一月照片内容
     */
    @Override
    public void queryPhotosInLatestMonth(final PageInfo pageInfo) {
        // With no network, the view shows its offline state, and nothing is queried and the cache
        // is not cleared.
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
        } else {
            // Only page 1 triggers the loading view, so loading later pages happens without it.
            if (pageInfo.getPageNum() == 1) {
                view.startLoad(true);
            }
            TimeSection timeSection = new TimeSection();
            // Uses a start offset of -30, against -7 in the week query. Both bounds are
            // yyyyMMddHHmmss strings from TimeUtil.
            timeSection.setStartTime(TimeUtil.getStartTimeOfDay("yyyyMMddHHmmss", -30));
            timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));
            // Tells the model which query this is before the request. The cache is given the same
            // id on success.
            model.setPhotoIdWeekOrMonth(Constant.PHOTO_ID_MONTH);
            model.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile(TAG, "  _onNext  QueryRecommend  loadFail_Month =" + message);
                    // On failure, the cache and the page number are left as they were, so the next
                    // call asks for the same page again.
                    view.loadFail(message);
                }

                @Override
                protected void _onNext(Iterable<ContentInfo> queryPhotoOutInfo) {
                    if (pageInfo.getPageNum() == 1) {  //1:刷新(清空），其他：加载更多  缓存总照片数
                        StoryAlbumDetaiCache.getInstance().clear();
                        // Iterables.size walks the whole result to count it, and only the first
                        // page's count is stored.
                        pageInfo.setCache(Iterables.size(queryPhotoOutInfo));
                    }
                    // The page advances only after success. Because pageInfo is the caller's
                    // object, the caller's next call requests the following page.
                    pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                    StoryAlbumDetaiCache.getInstance().setPhotoId(Constant.PHOTO_ID_MONTH);
                    StoryAlbumDetaiCache.getInstance().setContentInfos(queryPhotoOutInfo);
                    view.loadSuccess(StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), pageInfo);
                    TvLogger.eToFile(TAG, "  _onNext  QueryRecommend  loadSuccess_Month");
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
        } else {
            if (pageInfo.getPageNum() == 1) {
                // Unlike the month query, this passes the model's loadingShown flag rather than
                // true.
                view.startLoad(loadingShown);
            }
            TimeSection timeSection = new TimeSection();
            timeSection.setStartTime(TimeUtil.getStartTimeOfDay("yyyyMMddHHmmss", -7));
            timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));
            model.setPhotoIdWeekOrMonth(Constant.PHOTO_ID_WEEK);
            model.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile(TAG, "  _onNext  QueryRecommend  loadFail_Week =" + message);
                    view.loadFail(message);
                }

                @Override
                protected void _onNext(Iterable<ContentInfo> queryPhotoOutInfo) {
                    if (pageInfo.getPageNum() == 1) {  //1:刷新(清空），其他：加载更多  缓存总照片数
                        StoryAlbumDetaiCache.getInstance().clear();
                        pageInfo.setCache(Iterables.size(queryPhotoOutInfo));
                    }
                    pageInfo.setPageNum(pageInfo.getPageNum() + 1);

                    StoryAlbumDetaiCache.getInstance().setPhotoId(Constant.PHOTO_ID_WEEK);
                    StoryAlbumDetaiCache.getInstance().setContentInfos(queryPhotoOutInfo);
                    view.loadSuccess(StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), pageInfo);
                    TvLogger.eToFile(TAG, "  _onNext  QueryRecommend  loadSuccess_Week");
                }
            });
        }

    }

    /**
     * 获取指定时间范围照片内容信息
     */
    @Override
    public void queryPhotosInTimeSection(PageInfo pageInfo, TimeSection timeSection) {
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
        } else {
            // objectId 0 also counts as a fresh load, so it shows loading, and _onNext clears the
            // cache whatever the page number is.
            if (pageInfo.getPageNum() == 1 || pageInfo.getObjectId() == 0) {
                view.startLoad(loadingShown);
            }
            model.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
                @Override
                protected void _onError(String message) {
                    view.loadFail(message);
                }

                @Override
                protected void _onNext(Iterable<ContentInfo> queryPhotoOutInfo) {
                    if (pageInfo.getPageNum() == 1 || pageInfo.getObjectId() == 0) {  //1:刷新(清空），其他：加载更多  缓存总照片数
                        StoryAlbumDetaiCache.getInstance().clear();
                        pageInfo.setCache(Iterables.size(queryPhotoOutInfo));
                    }
                    // Unlike the month and week queries, this neither advances the page number nor
                    // sets a photo id, so paging is left to the caller.
                    StoryAlbumDetaiCache.getInstance().setContentInfos(queryPhotoOutInfo);
                    view.loadSuccess(StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), pageInfo);
                }
            });
        }
    }

    /**
     * 按内容类型查询照片
     */
    @Override
    public void queryPhotosInVideo(Integer contentType, PageInfo pageInfo) {
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
        }
        else {
            if(pageInfo.getPageNum() == 1 || pageInfo.getObjectId() == 0){
                view.startLoad(true);
            }
            // Only the end time is set; the start time of the new TimeSection is left unset.
            TimeSection  timeSection =new TimeSection();
            timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));

            // Queries by content type rather than by time range alone, using the same fresh-load
            // and cache handling as the time-range query.
            model.queryPhotosInContType(contentType, timeSection,pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
                @Override
                protected void _onError(String message) {
                    view.loadFail(message);
                }

                @Override
                protected void _onNext(
                        Iterable<ContentInfo> queryPhotoOutInfo) {
                    if(pageInfo.getPageNum() == 1 || pageInfo.getObjectId() == 0){  //1:刷新(清空），其他：加载更多  缓存总照片数
                        StoryAlbumDetaiCache.getInstance().clear();
                        pageInfo.setCache(Iterables.size(queryPhotoOutInfo));
                    }
                    StoryAlbumDetaiCache.getInstance().setContentInfos(queryPhotoOutInfo);
                    view.loadSuccess(StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(),pageInfo);
                }
            });
        }
    }

    /**
     * 按故事类型查询内容
     */
    @Override
    public void queryStoryContent(int storyType, PageInfo pageInfo) {
        // Built on every call but used only by the fixed-range branch. Story types without a case
        // do nothing.
        TimeSection timeSection = new TimeSection();
        switch (storyType) {
            case 1:
                queryPhotosInLatestMonth(pageInfo);
                break;
            case 2:
                queryPhotosInLatestWeek(pageInfo);
                break;
            case 5:
                // Fixed start and end strings in yyyyMMddHHmmss form, not times relative to today.
                timeSection.setStartTime("20180214000000");
                timeSection.setEndTime("20180303235959");
                queryPhotosInTimeSection(pageInfo, timeSection);
                break;
            case 6:
                // Passes content type 3 straight through to the model.
                queryPhotosInVideo(3, pageInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Skips the fetch when focus stayed put or moved back, unless it is within the last two items.
     * For example, with 20 items and a last position of 10, moving to 8 skips (10 >= 8 and 8 <
     * 18), moving to 12 fetches, and staying at 19 fetches because 19 is not below 18.
     */
    public void queryStoryContentNext(int storyType, PageInfo pageInfo, int itemCounts, int positionCur) {
        if (lastRowPosition >= positionCur && (positionCur < itemCounts - 2)) {
            // The position is recorded even when skipping, so the next comparison uses the latest
            // position.
            lastRowPosition = positionCur;
            return;
        } else {
            lastRowPosition = positionCur;
            TvLogger.d("TAG", "lastRowPosition =" + lastRowPosition +
                    "\n rowPosition=" + positionCur);
            // Which query runs, and whether the page number advances, depends on storyType.
            queryStoryContent(storyType, pageInfo);
        }
    }


    /**
     * 取消订阅
     */
    public void unsubscribe() {
        // Hands off to the model, whose requests carry the callbacks that update the cache and the
        // view.
        model.unsubscribe();
    }
}
