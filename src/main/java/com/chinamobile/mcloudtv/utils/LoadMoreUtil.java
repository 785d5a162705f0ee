/*
 * Pages through several kinds of cloud-album content for detail and playback screens and hands
 * each batch to registered callbacks. A caller stores the paging parameters for one kind and
 * registers a listener through loadMoreData. Each loadMore(type) call then picks a loader by code
 * 1 to 7, which either asks a model for the next page or, when nothing is left, reports
 * success(null). Responses go into the matching detail cache, the PageInfo page number moves on,
 * and the batch goes to every listener whose subclass belongs to that kind. All kinds share one
 * set of paging fields.
 */
package com.chinamobile.mcloudtv.utils;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.mcloudtv.db.AIAlbumDetaiCache;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.FootsDetalCache;
import com.chinamobile.mcloudtv.db.MemoirsDetaiCache;
import com.chinamobile.mcloudtv.db.RecentDetaiCache;
import com.chinamobile.mcloudtv.db.StoryAlbumDetaiCache;
import com.chinamobile.mcloudtv.model.AIAlbumDetailModel;
import com.chinamobile.mcloudtv.model.FamilyCategoryModel;
import com.chinamobile.mcloudtv.model.FamilyFootprintModel;
import com.chinamobile.mcloudtv.model.MainModel;
import com.chinamobile.mcloudtv.model.RecentModel;
import com.chinamobile.mcloudtv.model.StoryAlbumDetailModel;
import com.chinamobile.mcloudtv.model.TemplateContentModel;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.chinamobile.caiyun.utils.TimeUtil;

/**
 * The single instance from getInstance holds every field below. A second screen that sets
 * parameters or clears listeners therefore changes what the first screen's next load does.
 */
public class LoadMoreUtil {
    /**
     * Created lazily on the first getInstance call and never replaced, so the paging state lives
     * as long as the process.
     */
    private static LoadMoreUtil sInstance = null;
    private CloudPhoto facePhoto;
    private String regionCode;
    private String regionName;
    private String categoryCode;
    private String templateId;
    /**
     * Target item count for the recent, story, memoirs and footprint loads. Their loaders compare
     * it with the size of the matching cache and stop once the cache holds at least this many. It
     * stays 0 until setTotalCount is called, and at 0 those loaders always report the end.
     */
    private int totalCount = 0;
    private int loadCount = 0;
    /**
     * Gate for face and thing loads, set from the size of each returned page; memoirs loads
     * overwrite it from totalCount before every request. One flag serves all kinds, so a false
     * left by one kind also blocks the next face or thing load until something sets it true again,
     * such as setNeedLoadNext or another kind's load.
     */
    private boolean needLoadNext = true;
    private int categoryType;
    /**
     * Kept by reference, so the PageInfo given to a set…Parameter method is the very object whose
     * page number and cache count the loaders and response handlers move on.
     */
    private PageInfo pageInfo = null;//请求参数实体类：照片id，分页信息
    /**
     * Width by which the node window of the type-1 photo load moves after each batch; both ends
     * shift by it, e.g. (1, 200) becomes (201, 400).
     */
    private int nodeStep = 200;
    /**
     * A memoirs or thing page with at least this many items counts as full and leaves needLoadNext
     * true; a shorter page marks the last one.
     */
    private int pageLimit = 99;
    /**
     * Full-page size for face pages: 100 items keep face paging going, 99 end it.
     */
    private int faceLimit = 100;
    private CloudPhoto cloudPhoto;
    /**
     * Last batch of the type-1 photo load. Listeners receive this list itself rather than a copy,
     * and the next batch clears and refills it, so a listener that keeps the reference sees its
     * contents change.
     */
    private ArrayList<ContentInfo> cachedContents = new ArrayList<>();
    private RecentModel recentModel = new RecentModel();
    private MainModel mainModel = new MainModel();
    private FamilyFootprintModel footprintModel = new FamilyFootprintModel();
    private FamilyCategoryModel categoryModel = new FamilyCategoryModel();
    private final AIAlbumDetailModel aiAlbumDetailModel = new AIAlbumDetailModel();
    /**
     * Node window of the type-1 photo load, -1 when reset; loadContentInfo sends both ends to the
     * model and advanceNodeRange moves them after each batch.
     */
    private int startNodeCount = -1;
    private int endNodeCount = -1;
    private StoryAlbumDetailModel storyAlbumModel = new StoryAlbumDetailModel();
    /**
     * Page number of the recent-photo load, set equal to the PageInfo page number after each
     * recent response; loadDataSuccess can also move it on.
     */
    public int mPage = 0;
    /**
     * Chooses the story loader in loadMore: 1 for the month loader, 2 for the week loader. Any
     * other value makes type 3 do nothing and send no callback.
     */
    private int storyType;
    private TemplateContentModel templateModel = new TemplateContentModel();
    /**
     * Every handler walks this whole list and calls only the entries whose class belongs to the
     * kind being loaded. One list can therefore hold listeners of several kinds and groups at
     * once; null entries are skipped.
     */
    private List<BaseLoadMoreBackListener> listeners = new ArrayList<>();
    /**
     * Gate for the type-1 photo load. shouldLoadNextNode clears it once the node window reaches
     * the reported node count, after which loadMore(1) only reports success(null).
     */
    private boolean reqAgain = true;

    public static LoadMoreUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LoadMoreUtil();
        }
        return sInstance;
    }

    /**
     * Resets the counters and node window and drops every listener of every kind and group.
     * needLoadNext, reqAgain, mPage and pageInfo keep their values.
     */
    public void initSomeParameter() {
        totalCount = 0;
        loadCount = 0;
        setNodeRange(-1, -1);
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
        }
    }

    private void setNodeRange(int startCount, int endCount) {
        startNodeCount = startCount;
        endNodeCount = endCount;
    }

    public void setCloudPhoto(CloudPhoto cloudPhoto) {
        this.cloudPhoto = cloudPhoto;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public PageInfo getmPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public boolean isNeedLoadNext() {
        return needLoadNext;
    }

    public void setNeedLoadNext(boolean needLoadNext) {
        this.needLoadNext = needLoadNext;
    }

    public void setLoadCount(int count) {
        loadCount = count;
    }

    /**
     * A setter despite its name; it writes the flag that loadContentInfoPage checks, so passing
     * true lets type-1 paging resume after it has ended.
     */
    public void isReqAgain(boolean request) {
        reqAgain = request;
    }

    public boolean isReqAgain() {
        return reqAgain;
    }

    public int getStartNodeCount() {
        return startNodeCount;
    }

    public int getEndNodeCount() {
        return endNodeCount;
    }

    /**
     * The first type-1 request sends whatever window is set here, or (-1, -1) after
     * initSomeParameter.
     */
    public void setStartAndEndNodeCount(int startCount, int endCount) {
        startNodeCount = startCount;
        endNodeCount = endCount;
    }

    /**
     * Kind codes: 1 photos by node window, 2 recent photos, 3 story by storyType, 4 faces, 5
     * memoirs, 6 footprints, 7 things; other codes do nothing. Results arrive later through the
     * listeners, never as a return value.
     */
    public void loadMore(int type) {
        switch (type) {
            case 1:
                loadContentInfoPage();
                break;
            case 2:
                queryPhotosInLatestMonth();
                break;
            case 3:
                // loadMoreData(3) registers both a month and a week story wrapper, but only the
                // one matching storyType is called back.
                if (1 == storyType) {
                    loadMonthStory();
                } else if (2 == storyType) {
                    queryPhotosInLatestWeekStory();
                }
                break;
            case 4:
                loadFaces();
                break;
            case 5:
                loadMemoirs();
                break;
            case 6:
                loadFoots();
                break;
            case 7:
                loadThings();
                break;
            default:
                break;

        }
    }


    /**
     * 设置图片id和分页参数
     *
     * @param cloudPhoto 图片
     * @param pageInfo   分页参数信息
     */
    public void setFaceParameter(CloudPhoto cloudPhoto, PageInfo pageInfo) {
        this.facePhoto = cloudPhoto;
        this.pageInfo = pageInfo;
    }

    /**
     * 加载相应id的详情页，onSuccess返回数据到页面对应的方法
     *
     * @param photoId
     */
    public void loadMoreData(int photoId, BaseLoadMoreBackListener listener) {
        getInstance().clearLoadMoreBackListenerPhotoPage();
        BaseLoadMoreBackListener backListener = null;
        if (photoId == 2) {
            backListener = new LoadInLatestMonthBackPhotoPageListener();
        } else if (photoId == 1) {
            backListener = new LoadContentInfoSBackPhotoPageListener();
        } else if (photoId == 3) {
            backListener = new LoadInLatestMonthStoryBackPhotoPageListener();
            backListener.setBackListener(listener);
            getInstance().addLoadMoreBackListener(backListener);
            backListener = new LoadInLatestWeekStoryBackPhotoPageListener();
        } else if (photoId == 4) {
            backListener = new LoadFaceBackPhotoPageListener();
        } else if (photoId == 6) {
            backListener = new LoadFootsBackPhotoPageListener();
        } else if (photoId == 7) {
            backListener = new LoadThingsBackPhotoPageListener();
        } else if (photoId == 5) {
            backListener = new LoadMemoirsBackPhotoPageListener();
        }
        backListener.setBackListener(listener);
        getInstance().addLoadMoreBackListener(backListener);
        getInstance().loadMore(photoId);
    }

    /**
     * Adds the recent cache's item count to loadCount. When that count equals the cache value in
     * info and the last album has contents, mPage moves on by one and is written, with the item
     * count, into the shared pageInfo rather than into info. Example: item count 60, info cache
     * 60, mPage 2 gives pageInfo page 3 and cache 60.
     */
    public void loadDataSuccess(ArrayList<AlbumDetailItem> albums, PageInfo info) {
        int size = albums.size();
        int itemCount = RecentDetaiCache.getInstance().getItemCount();
        loadCount += itemCount;
        TvLogger.d("LoadMoreUtil", "LoadMoreUtil = " + itemCount + "\n mLoadCount=" + loadCount);
        // getCache() is unboxed here, so info must carry a cache value; when the counts match,
        // albums must also be non-empty because its last element is read.
        if (itemCount == info.getCache().intValue()) {
            size--;
            ArrayList<ContentInfo> contents = albums.get(size).contents;
            if (contents != null && !contents.isEmpty()) {
                mPage++;
                pageInfo.setPageNum(mPage);
                pageInfo.setCache(itemCount);
            }
        }
    }

    /**
     * Removes only photo-page listeners of all eight kinds. The classes are direct siblings, so at
     * most one instanceof test matches and iterator.remove runs at most once per element.
     */
    public void clearLoadMoreBackListenerPhotoPage() {
        if (listeners != null && listeners.size() > 0) {
            for (Iterator<BaseLoadMoreBackListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                BaseLoadMoreBackListener backListener = iterator.next();
                if (backListener != null) {
                    if (backListener instanceof LoadInLatestMonthBackPhotoPageListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadInLatestWeekStoryBackPhotoPageListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadInLatestMonthStoryBackPhotoPageListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadContentInfoSBackPhotoPageListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadFootsBackPhotoPageListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadThingsBackPhotoPageListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadFaceBackPhotoPageListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadMemoirsBackPhotoPageListener) {
                        iterator.remove();
                    }
                }
            }

        }
    }

    /**
     * Same walk for the play-photo group; removal goes through the iterator, so the list can
     * change during the loop.
     */
    public void clearLoadMoreBackListenerPlayPhoto() {
        if (listeners != null && listeners.size() > 0) {
            for (Iterator<BaseLoadMoreBackListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                BaseLoadMoreBackListener backListener = iterator.next();
                if (backListener != null) {
                    if (backListener instanceof LoadInLatestMonthBackPlayPhotoListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadInLatestWeekStoryBackPlayPhotoListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadInLatestMonthStoryBackPlayPhotoListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadContentInfoSBackPlayPhotoListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadFootsBackPlayPhotoListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadThingsBackPlayPhotoListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadFaceBackPlayPhotoListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadMemoirsBackPlayPhotoListener) {
                        iterator.remove();
                    }
                }
            }

        }
    }

    /**
     * Same walk for the side group; photo-page and play-photo listeners stay registered.
     */
    public void clearLoadMoreBackListenerPlaySide() {
        if (listeners != null && listeners.size() > 0) {
            for (Iterator<BaseLoadMoreBackListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                BaseLoadMoreBackListener backListener = iterator.next();
                if (backListener != null) {
                    if (backListener instanceof LoadInLatestMonthBackPlaySideListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadInLatestWeekStoryBackPlaySideListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadInLatestMonthStoryBackPlaySideListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadContentInfoSBackPlaySideListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadFootsBackPlaySideListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadThingsBackPlaySideListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadFaceBackPlaySideListener) {
                        iterator.remove();
                    }
                    if (backListener instanceof LoadMemoirsBackPlaySideListener) {
                        iterator.remove();
                    }
                }
            }

        }
    }


    /**
     * 加载更多人脸数据
     *
     * @param cloudPhoto
     * @param pageInfo
     */
    public void loadContentInfoFaces(CloudPhoto cloudPhoto, PageInfo pageInfo) {
        aiAlbumDetailModel.loadContentInfo(cloudPhoto, pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> entity) {

            }

            @Override
            protected void _onError(String error) {

            }
        }, new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> contentInfo) {
                //第一页清空缓存
                if (pageInfo.getObjectId() == 0 || pageInfo.getPageNum() == 1) {
                    AIAlbumDetaiCache.getInstance().clear();
                }

                // The cache count records this batch's size, and the page number moves on before
                // listeners run, so a load started from a callback asks for the following page.
                pageInfo.setCache(Iterables.size(contentInfo));
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                AIAlbumDetaiCache.getInstance().setPhotoId(Constant.PHOTO_ID_FACES);
                AIAlbumDetaiCache.getInstance().setContentInfos(contentInfo);
                // Example: 100 items keep needLoadNext true; 37 items end face paging, and the
                // next loadFaces reports success(null).
                if (Iterables.size(contentInfo) >= faceLimit) {
                    needLoadNext = true;
                } else {
                    needLoadNext = false;
                }

                // Lists.newArrayList gives each matching listener its own list, so one listener
                // changing its copy does not affect another.
                for (LoadMoreUtil.BaseLoadMoreBackListener backListener : listeners) {
                    if (backListener != null) {
                        if (backListener instanceof LoadFaceBackPhotoPageListener) {
                            ((LoadFaceBackPhotoPageListener) backListener).success(Lists.newArrayList(contentInfo));
                        }
                        if (backListener instanceof LoadFaceBackPlayPhotoListener) {
                            ((LoadFaceBackPlayPhotoListener) backListener).success(Lists.newArrayList(contentInfo));
                        }

                        if (backListener instanceof LoadFaceBackPlaySideListener) {
                            ((LoadFaceBackPlaySideListener) backListener).success(Lists.newArrayList(contentInfo));
                        }
                    }
                }

            }

            // needLoadNext and pageInfo are left as they were, so the next face load asks for the
            // same page again.
            @Override
            protected void _onError(String error) {
                for (LoadMoreUtil.BaseLoadMoreBackListener backListener : listeners) {
                    if (backListener != null) {
                        if (backListener instanceof LoadFaceBackPhotoPageListener) {
                            ((LoadFaceBackPhotoPageListener) backListener).failed(error);
                        }
                        if (backListener instanceof LoadFaceBackPlayPhotoListener) {
                            ((LoadFaceBackPlayPhotoListener) backListener).failed(error);
                        }

                        if (backListener instanceof LoadFaceBackPlaySideListener) {
                            ((LoadFaceBackPlaySideListener) backListener).failed(error);
                        }
                    }
                }

            }
        });
    }


    /**
     * 设置模板id和分页参数
     *
     * @param templateId 模板 id
     * @param pageInfo   分页参数信息
     */
    public void setMemoirsParameter(String templateId, PageInfo pageInfo) {
        this.templateId = templateId;
        this.pageInfo = pageInfo;
    }

    /**
     * 加载更多精选数据
     *
     * @param pageInfo
     */
    public void queryTemplateContent(String templateId, PageInfo pageInfo) {
        templateModel.queryTemplateContent(templateId, pageInfo, new RxSubscribeWithCommonHandler<QueryTemplateContentRsp>(BootApplication.getAppContext()) {
            @Override
            protected void _onNext(QueryTemplateContentRsp queryTemplateContentRsp) {
                TvLogger.d("queryTemplateContent = " + queryTemplateContentRsp.toString());
                if (queryTemplateContentRsp != null
                        && queryTemplateContentRsp.getResult() != null
                        && "0".equals(queryTemplateContentRsp.getResult().getResultCode())
                        && queryTemplateContentRsp.getTimeContentList() != null) {
                    List<AIContentInfo> contenlist = queryTemplateContentRsp.getTimeContentList();
                    if (contenlist.size() > 0) {
                        List<ContentInfo> memoirsContentInfos = new ArrayList<>();

                        for (AIContentInfo aiContentInfo : contenlist) {
                            // Items without a big thumbnail URL are dropped before conversion, so
                            // the batch can be shorter than what the server sent.
                            if(!TextUtils.isEmpty(aiContentInfo.getBigthumbnailUrl())) {
                                ContentInfo contentInfo = ConvertUtil.convertAIContentToContentInfo(aiContentInfo);
                                memoirsContentInfos.add(contentInfo);
                            }
                        }

                        // Page 1 empties the memoirs cache so a fresh start does not append to an
                        // older list.
                        if (pageInfo.getPageNum() == 1) {
                            MemoirsDetaiCache.getInstance().clear();
                        }

                        // The cache count and the full-page test both use the filtered size. A
                        // 100-item page with 2 items lacking thumbnails leaves 98, below pageLimit
                        // 99, so needLoadNext becomes false; loadMemoirs recomputes the flag from
                        // totalCount before the next request anyway.
                        pageInfo.setCache(memoirsContentInfos.size());
                        Iterator<ContentInfo> iterator = memoirsContentInfos.iterator();
                        MemoirsDetaiCache.getInstance().setContentInfos(iterator);

                        if (memoirsContentInfos.size() >= pageLimit) {
                            needLoadNext = true;
                        } else {
                            needLoadNext = false;
                        }

                        pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                        for (LoadMoreUtil.BaseLoadMoreBackListener loadMoreBackListener : listeners) {
                            if (loadMoreBackListener != null) {
                                if (loadMoreBackListener instanceof LoadMemoirsBackPhotoPageListener) {
                                    ((LoadMemoirsBackPhotoPageListener) loadMoreBackListener).success(Lists.newArrayList(memoirsContentInfos));
                                }
                                // The play-photo memoirs kind is abstract and receives results
                                // through success2, not success, here and in loadMemoirs.
                                if (loadMoreBackListener instanceof LoadMemoirsBackPlayPhotoListener) {
                                    ((LoadMemoirsBackPlayPhotoListener) loadMoreBackListener).success2(Lists.newArrayList(memoirsContentInfos));
                                }
                                if (loadMoreBackListener instanceof LoadMemoirsBackPlaySideListener) {
                                    ((LoadMemoirsBackPlaySideListener) loadMoreBackListener).success(Lists.newArrayList(memoirsContentInfos));
                                }
                            }
                        }
                    } else {
                        _onError("");
                    }
                } else {
                    _onError("");
                }

            }

            // pageInfo is left unchanged on failure, so the next memoirs load repeats the same
            // page.
            @Override
            protected void _onError(String error) {
                TvLogger.d("queryTemplateContent _onError" + error);

                for (LoadMoreUtil.BaseLoadMoreBackListener backListener : listeners) {
                    if (backListener != null) {
                        if (backListener instanceof LoadMemoirsBackPhotoPageListener) {
                            ((LoadMemoirsBackPhotoPageListener) backListener).failed(error);
                        }
                        if (backListener instanceof LoadMemoirsBackPlaySideListener) {
                            ((LoadMemoirsBackPlaySideListener) backListener).failed(error);
                        }
                    }
                }
            }
        });
    }


    /**
     * 设置足迹参数和分页参数
     *
     * @param province
     * @param city
     * @param sortType
     * @param pageInfo
     */
    public void setFootParameter(String province, String city, int sortType, PageInfo pageInfo) {
        this.regionCode = province;
        this.regionName = city;
        this.categoryType = sortType;
        this.pageInfo = pageInfo;
    }

    /**
     * 加载更多足迹数据
     *
     * @param regionCode
     * @param regionName
     * @param categoryType
     * @param pageInfo
     */
    public void queryRegionContent(String regionCode, String regionName, int categoryType, PageInfo pageInfo) {
        footprintModel.queryRegionContent(regionCode, regionName, categoryType, pageInfo, new RxSubscribe<QueryRegionContentRsp>() {
            @Override
            protected void _onNext(QueryRegionContentRsp queryRegionContentRsp) {
                if (queryRegionContentRsp != null) {
                    TvLogger.d("queryRegionContent", "QueryRegionContentRsp =" + queryRegionContentRsp);
                    if ("0".equals(queryRegionContentRsp.getResult().getResultCode())) {
                        if (queryRegionContentRsp.getTotalCount() != 0) {
                            List<AIContentInfo> regionContList = queryRegionContentRsp.getRegionContList();
                            List<ContentInfo> contentInfos = footprintModel.dataConversion(regionContList, pageInfo);

                            pageInfo.setPageNum(pageInfo.getPageNum() + 1);

                            for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                                if (listener != null) {
                                    if (listener instanceof LoadFootsBackPhotoPageListener) {
                                        ((LoadFootsBackPhotoPageListener) listener).success(Lists.newArrayList(contentInfos));
                                    }
                                    if (listener instanceof LoadFootsBackPlayPhotoListener) {
                                        ((LoadFootsBackPlayPhotoListener) listener).success(Lists.newArrayList(contentInfos));
                                    }
                                    if (listener instanceof LoadFootsBackPlaySideListener) {
                                        ((LoadFootsBackPlaySideListener) listener).success(Lists.newArrayList(contentInfos));
                                    }
                                }
                            }

                        } else {
                            _onError("");
                        }
                    } else {
                        _onError("");
                    }
                } else {
                    _onError("");
                }
            }

            @Override
            protected void _onError(String error) {
                for (LoadMoreUtil.BaseLoadMoreBackListener backListener : listeners) {
                    if (backListener != null) {
                        if (backListener instanceof LoadFootsBackPhotoPageListener) {
                            ((LoadFootsBackPhotoPageListener) backListener).failed(error);
                        }
                        if (backListener instanceof LoadFootsBackPlayPhotoListener) {
                            ((LoadFootsBackPlayPhotoListener) backListener).failed(error);
                        }

                        if (backListener instanceof LoadFootsBackPlaySideListener) {
                            ((LoadFootsBackPlaySideListener) backListener).failed(error);
                        }
                    }
                }
            }
        });
    }


    /**
     * 设置物品分类参数和分页参数
     *
     * @param categoryCode
     * @param categoryType
     * @param pageInfo     分页参数信息
     */
    public void setThingSParameter(String categoryCode, int categoryType, PageInfo pageInfo) {
        this.categoryCode = categoryCode;
        this.categoryType = categoryType;
        this.pageInfo = pageInfo;
    }

    /**
     * 加载更多物品数据
     *
     * @param categoryCode
     * @param categoryType
     * @param pageInfo
     */
    public void getCategoryDetail(String categoryCode, int categoryType, PageInfo pageInfo) {

        categoryModel.getCategoryDetail(categoryCode, categoryType, pageInfo, new RxSubscribe<GetCategoryDetailRsp>() {
            @Override
            protected void _onNext(GetCategoryDetailRsp getCategoryDetailRsp) {
                if (getCategoryDetailRsp != null) {
                    TvLogger.d("getCategoryDetail", "GetCategoryDetailRsp = " + getCategoryDetailRsp.toString());
                    if ("0".equals(getCategoryDetailRsp.getResult().getResultCode())) {
                        if (getCategoryDetailRsp.getContentList() != null && getCategoryDetailRsp.getContentList().size() != 0) {
                            List<ContentInfo> contentDetails = categoryModel.dataConversion(getCategoryDetailRsp.getContentList(), pageInfo);
                            if (contentDetails.size() >= pageLimit) {
                                needLoadNext = true;
                            } else {
                                needLoadNext = false;
                            }

                            pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                            for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                                if (listener != null) {
                                    if (listener instanceof LoadThingsBackPhotoPageListener) {
                                        ((LoadThingsBackPhotoPageListener) listener).success(Lists.newArrayList(contentDetails));
                                    }
                                    if (listener instanceof LoadThingsBackPlayPhotoListener) {
                                        ((LoadThingsBackPlayPhotoListener) listener).success(Lists.newArrayList(contentDetails));
                                    }
                                    if (listener instanceof LoadThingsBackPlaySideListener) {
                                        ((LoadThingsBackPlaySideListener) listener).success(Lists.newArrayList(contentDetails));
                                    }

                                }
                            }

                        } else {
                            _onError("");
                        }
                    } else {
                        _onError("");
                    }
                } else {
                    _onError("");
                }
            }

            @Override
            protected void _onError(String error) {
                TvLogger.d("getCategoryDetail", "GetCategoryDetail_onError = " + error);
                for (LoadMoreUtil.BaseLoadMoreBackListener backListener : listeners) {
                    if (backListener != null) {
                        if (backListener instanceof LoadThingsBackPhotoPageListener) {
                            ((LoadThingsBackPhotoPageListener) backListener).failed(error);
                        }
                        if (backListener instanceof LoadThingsBackPlayPhotoListener) {
                            ((LoadThingsBackPlayPhotoListener) backListener).failed(error);
                        }
                        if (backListener instanceof LoadThingsBackPlaySideListener) {
                            ((LoadThingsBackPlaySideListener) backListener).failed(error);
                        }
                    }
                }
            }
        });
    }

    /**
     * Relies only on needLoadNext from the last thing response. There is no total-count check, so
     * paging ends at the first short page; success(null) tells listeners that no more pages
     * remain.
     */
    private void loadThings() {
        if (needLoadNext) {
            getCategoryDetail(categoryCode, categoryType, pageInfo);
        } else {
            for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadThingsBackPhotoPageListener) {
                        ((LoadThingsBackPhotoPageListener) listener).success(null);
                    }
                    if (listener instanceof LoadThingsBackPlayPhotoListener) {
                        ((LoadThingsBackPlayPhotoListener) listener).success(null);
                    }
                    if (listener instanceof LoadThingsBackPlaySideListener) {
                        ((LoadThingsBackPlaySideListener) listener).success(null);
                    }
                }
            }
        }
    }

    /**
     * 设置故事类型和分页参数，起止节点数不使用
     *
     * @param storyType      故事类型（1：最近一月，2：最近一周）
     * @param pageInfo       分页参数信息
     * @param startNodeCount
     * @param endNodeCount
     */
    public void setStoryParameter(int storyType, PageInfo pageInfo, int startNodeCount, int endNodeCount) {
        this.storyType = storyType;
        this.pageInfo = pageInfo;
    }

    /**
     * Loads only while totalCount exceeds the number of items already in the story cache. Example:
     * totalCount 120 with 100 cached requests the next page, with the cache count set to the story
     * cache's item count. With 120 cached, loadCount becomes 120 and the month-story listeners get
     * success(null).
     */
    private void loadMonthStory() {
        boolean isCanLoad = totalCount > StoryAlbumDetaiCache.getInstance().getTotalContent().size();
        TvLogger.d("TAG", "isCanLoad=" + isCanLoad);
        if (isCanLoad) {
            int pageCount = StoryAlbumDetaiCache.getInstance().getItemCount();
            pageInfo.setCache(pageCount);
            queryPhotosInLatestMonthStory(pageInfo);
        } else {
            //已加载的数据与想要加载的数据相同时，返回空数据
            loadCount = totalCount;
            for (BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadInLatestMonthStoryBackPhotoPageListener) {
                        ((LoadInLatestMonthStoryBackPhotoPageListener) listener).success(null);
                    }
                    if (listener instanceof LoadInLatestMonthStoryBackPlayPhotoListener) {
                        ((LoadInLatestMonthStoryBackPlayPhotoListener) listener).success(null);
                    }
                    if (listener instanceof LoadInLatestMonthStoryBackPlaySideListener) {
                        ((LoadInLatestMonthStoryBackPlaySideListener) listener).success(null);
                    }
                }
            }
        }
    }

    /**
     * 查询最近一周照片信息
     */

    public void queryPhotosInLatestWeekStory() {
        boolean isCanLoad = totalCount > StoryAlbumDetaiCache.getInstance().getTotalContent().size();
        TvLogger.d("TAG", "isCanLoad=" + isCanLoad);
        if (isCanLoad) {
            int pageCount = StoryAlbumDetaiCache.getInstance().getItemCount();
            pageInfo.setCache(pageCount);
            queryPhotosInLatestWeekStory(pageInfo);
        } else {
            //已加载的数据与想要加载的数据相同时，返回空数据
            loadCount = totalCount;
            for (BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadInLatestWeekStoryBackPhotoPageListener) {
                        ((LoadInLatestWeekStoryBackPhotoPageListener) listener).success(null);
                    }
                    if (listener instanceof LoadInLatestWeekStoryBackPlayPhotoListener) {
                        ((LoadInLatestWeekStoryBackPlayPhotoListener) listener).success(null);
                    }
                    if (listener instanceof LoadInLatestWeekStoryBackPlaySideListener) {
                        ((LoadInLatestWeekStoryBackPlaySideListener) listener).success(null);
                    }
                }
            }
        }
    }

    /**
     * Recomputes needLoadNext from totalCount and the memoirs cache size before each request,
     * replacing whatever the last page-size check set. Example: totalCount 250 with 198 cached
     * requests another page, while 250 cached ends paging. Unlike the other total-count loaders,
     * loadCount is left unchanged here.
     */
    private void loadMemoirs() {
        needLoadNext = totalCount > MemoirsDetaiCache.getInstance().getTotalContent().size();
        if (needLoadNext) {
            queryTemplateContent(templateId, pageInfo);
        } else {
            //已加载的数据与想要加载的数据相同时，返回空数据
            for (BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadMemoirsBackPhotoPageListener) {
                        ((LoadMemoirsBackPhotoPageListener) listener).success(null);
                    }
                    if (listener instanceof LoadMemoirsBackPlayPhotoListener) {
                        ((LoadMemoirsBackPlayPhotoListener) listener).success2(null);
                    }
                    if (listener instanceof LoadMemoirsBackPlaySideListener) {
                        ((LoadMemoirsBackPlaySideListener) listener).success(null);
                    }
                }
            }
        }
    }

    /**
     * Builds a time section from TimeUtil with a day offset of -30 for the start, and the time
     * getEndTimeOfDay returns for the end, both in yyyyMMddHHmmss. The model is tagged with the
     * month photo id before the query.
     */
    public void queryPhotosInLatestMonthStory(PageInfo pageInfo) {
        TimeSection timeSection = new TimeSection();
        String startTimeOfDay = TimeUtil.getStartTimeOfDay("yyyyMMddHHmmss", -30);
        timeSection.setStartTime(startTimeOfDay);
        timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));
        storyAlbumModel.setPhotoIdWeekOrMonth(Constant.PHOTO_ID_MONTH);
        storyAlbumModel.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> contentInfo) {
                //第一页清空缓存
                if (pageInfo.getPageNum() == 1) {
                    // Only page 1 sets the cache count from this batch's size; later pages keep
                    // the count loadMonthStory wrote from the story cache. An empty batch is not
                    // checked, so it still moves the page number on and reaches listeners as an
                    // empty list.
                    StoryAlbumDetaiCache.getInstance().clear();
                    pageInfo.setCache(Iterables.size(contentInfo));
                }
                //存储显示分页信息
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                //存储照片ID
                StoryAlbumDetaiCache.getInstance().setPhotoId(Constant.PHOTO_ID_MONTH);
                //存储请求第cache个照片之后的内容信息-ContentInfo
                StoryAlbumDetaiCache.getInstance().setContentInfos(contentInfo);

                for (BaseLoadMoreBackListener listener : listeners) {
                    if (listener != null) {
                        if (listener instanceof LoadInLatestMonthStoryBackPhotoPageListener) {
                            ((LoadInLatestMonthStoryBackPhotoPageListener) listener).success(Lists.newArrayList(contentInfo));
                        }
                        if (listener instanceof LoadInLatestMonthStoryBackPlayPhotoListener) {
                            ((LoadInLatestMonthStoryBackPlayPhotoListener) listener).success(Lists.newArrayList(contentInfo));
                        }
                        if (listener instanceof LoadInLatestMonthStoryBackPlaySideListener) {
                            ((LoadInLatestMonthStoryBackPlaySideListener) listener).success(Lists.newArrayList(contentInfo));
                        }
                    }
                }
            }

            // pageInfo is left as it is, so the next month-story load repeats the same page.
            @Override
            protected void _onError(String error) {
                for (BaseLoadMoreBackListener listener : listeners) {
                    if (listener != null) {
                        if (listener instanceof LoadInLatestMonthStoryBackPhotoPageListener) {
                            ((LoadInLatestMonthStoryBackPhotoPageListener) listener).failed(error);
                        }
                        if (listener instanceof LoadInLatestMonthStoryBackPlayPhotoListener) {
                            ((LoadInLatestMonthStoryBackPlayPhotoListener) listener).failed(error);
                        }
                        if (listener instanceof LoadInLatestMonthStoryBackPlaySideListener) {
                            ((LoadInLatestMonthStoryBackPlaySideListener) listener).failed(error);
                        }
                    }
                }
            }
        });

    }

    /**
     * Same flow as the month query, with a -7 day offset and the week photo id. Both queries share
     * the story cache, so the first page of either clears what the other stored.
     */
    public void queryPhotosInLatestWeekStory(PageInfo pageInfo) {
        pageInfo.getPageNum();
        TimeSection timeSection = new TimeSection();
        String weekTime = TimeUtil.getStartTimeOfDay("yyyyMMddHHmmss", -7);
        timeSection.setStartTime(weekTime);
        timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));
        storyAlbumModel.setPhotoIdWeekOrMonth(Constant.PHOTO_ID_WEEK);
        storyAlbumModel.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> contentInfo) {
                if (pageInfo.getPageNum() == 1) {
                    StoryAlbumDetaiCache.getInstance().clear();
                    pageInfo.setCache(Iterables.size(contentInfo));
                }
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);

                StoryAlbumDetaiCache.getInstance().setPhotoId(Constant.PHOTO_ID_WEEK);
                StoryAlbumDetaiCache.getInstance().setContentInfos(contentInfo);
                for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                    if (listener != null) {
                        if (listener instanceof LoadInLatestWeekStoryBackPhotoPageListener) {
                            ((LoadInLatestWeekStoryBackPhotoPageListener) listener).success(Lists.newArrayList(contentInfo));
                        }
                        if (listener instanceof LoadInLatestWeekStoryBackPlayPhotoListener) {
                            ((LoadInLatestWeekStoryBackPlayPhotoListener) listener).success(Lists.newArrayList(contentInfo));
                        }
                        if (listener instanceof LoadInLatestWeekStoryBackPlaySideListener) {
                            ((LoadInLatestWeekStoryBackPlaySideListener) listener).success(Lists.newArrayList(contentInfo));
                        }
                    }
                }
            }

            @Override
            protected void _onError(String error) {
                for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                    if (listener != null) {
                        if (listener instanceof LoadInLatestWeekStoryBackPhotoPageListener) {
                            ((LoadInLatestWeekStoryBackPhotoPageListener) listener).failed(error);
                        }
                        if (listener instanceof LoadInLatestWeekStoryBackPlayPhotoListener) {
                            ((LoadInLatestWeekStoryBackPlayPhotoListener) listener).failed(error);
                        }
                        if (listener instanceof LoadInLatestWeekStoryBackPlaySideListener) {
                            ((LoadInLatestWeekStoryBackPlaySideListener) listener).failed(error);
                        }
                    }
                }

            }
        });
    }

    /**
     * 查询最近照片信息
     */

    public void queryPhotosInLatestMonth() {
        boolean isCanLoad = totalCount > RecentDetaiCache.getInstance().getTotalContent().size();
        TvLogger.d("TAG", "isCanLoad=" + isCanLoad);
        if (isCanLoad) {
            int pageCount = RecentDetaiCache.getInstance().getItemCount();
            mPage = pageInfo.getPageNum();
            pageInfo.setCache(pageCount);
            queryRecentPhotos(pageInfo);
        } else {
            //已加载的数据与想要加载的数据相同时，返回空数据
            loadCount = totalCount;
            for (BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadInLatestMonthBackPlayPhotoListener) {
                        ((LoadInLatestMonthBackPlayPhotoListener) listener).success(null);
                    }
                    if (listener instanceof LoadInLatestMonthBackPlaySideListener) {
                        ((LoadInLatestMonthBackPlaySideListener) listener).success(null);
                    }
                    if (listener instanceof LoadInLatestMonthBackPhotoPageListener) {
                        ((LoadInLatestMonthBackPhotoPageListener) listener).success(null);
                    }
                }
            }
        }
    }

    /**
     * Without a network connection it returns at once and no listener is called, so a waiting
     * screen gets neither success nor failure. The section runs from a fixed earliest start to the
     * time getEndTimeOfDay returns.
     */
    private void queryRecentPhotos(PageInfo pageInfo) {
        BootApplication context = BootApplication.getInstance();
        if (!recentModel.isNetWorkConnected(context.getApplicationContext())) {
            return;
        }
        TimeSection timeSection = new TimeSection();
        timeSection.setStartTime("19700101000000");
        timeSection.setEndTime(TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss"));
        recentModel.queryPhotosInTimeSection(timeSection, pageInfo, new RxSubscribe<List<ContentInfo>>() {
            @Override
            protected void _onNext(List<ContentInfo> contentInfo) {
                // A null or empty result is dropped: the page number stays, nothing is cached and
                // no listener is called.
                if (contentInfo != null && Iterables.size(contentInfo) > 0) {
                    //第一页清空缓存
                    if (pageInfo.getPageNum() == 1) {
                        RecentDetaiCache.getInstance().clear();
                        pageInfo.setCache(Iterables.size(contentInfo));
                    }
                    // mPage follows the page number after the move; page 1 becomes 2 in both mPage
                    // and pageInfo.
                    mPage = pageInfo.getPageNum() + 1;
                    pageInfo.setPageNum(mPage);
                    //存储照片ID
                    RecentDetaiCache.getInstance().setPhotoId(Constant.PHPTO_ID);
                    //存储请求第cache个照片之后的内容信息-ContentInfo
                    RecentDetaiCache.getInstance().setContentInfos(contentInfo);

                    for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                        if (listener != null) {
                            if (listener instanceof LoadInLatestMonthBackPlayPhotoListener) {
                                ((LoadInLatestMonthBackPlayPhotoListener) listener).success(Lists.newArrayList(contentInfo));
                            }
                            if (listener instanceof LoadInLatestMonthBackPlaySideListener) {
                                ((LoadInLatestMonthBackPlaySideListener) listener).success(Lists.newArrayList(contentInfo));
                            }
                            if (listener instanceof LoadInLatestMonthBackPhotoPageListener) {
                                ((LoadInLatestMonthBackPhotoPageListener) listener).success(Lists.newArrayList(contentInfo));
                            }
                        }
                    }
                }
            }

            @Override
            protected void _onError(String error) {
                for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                    if (listener != null) {
                        if (listener instanceof LoadInLatestMonthBackPlayPhotoListener) {
                            ((LoadInLatestMonthBackPlayPhotoListener) listener).failed(error);
                        }
                        if (listener instanceof LoadInLatestMonthBackPlaySideListener) {
                            ((LoadInLatestMonthBackPlaySideListener) listener).failed(error);
                        }
                        if (listener instanceof LoadInLatestMonthBackPhotoPageListener) {
                            ((LoadInLatestMonthBackPhotoPageListener) listener).failed(error);
                        }
                    }
                }

            }
        });
    }

    /**
     * 加载更多照片数据
     */
    private void loadContentInfoPage() {//endNodeCount 表示已加载到多少条数据
        // reqAgain starts true and is set false only by shouldLoadNextNode after a batch shows
        // that the window has reached the node count. From then on this reports success(null)
        // until isReqAgain(true) is called.
        if (reqAgain) {
            loadContentInfo(cloudPhoto, startNodeCount, endNodeCount);
        } else {
            for (BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadContentInfoSBackPhotoPageListener) {
                        ((LoadContentInfoSBackPhotoPageListener) listener).success(null);
                    }
                    if (listener instanceof LoadContentInfoSBackPlayPhotoListener) {
                        ((LoadContentInfoSBackPlayPhotoListener) listener).success(null);
                    }
                    if (listener instanceof LoadContentInfoSBackPlaySideListener) {
                        ((LoadContentInfoSBackPlaySideListener) listener).success(null);
                    }
                }
            }
        }

    }

    /**
     * 加载照片数据
     * param startNodeCount 起始照片数位置
     * param endNodeCount 结束数位置(每次加载数量200)
     *
     * @param cloudPhoto
     */
    private void loadContentInfo(CloudPhoto cloudPhoto, final int startNodeCount, final int endNodeCount) {
        // Requests the nodes between the two counts for cloudPhoto; with no network it logs and
        // returns without any callback.
        final BootApplication context = BootApplication.getInstance();

        if (!mainModel.isNetWorkConnected(context.getApplicationContext())) {
            TvLogger.e("loadContentInfo", " showNotNetView");
            return;
        }
        RxSubscribe<Iterable<ContentInfo>> subscriber = new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> t) {
                // The batch is written to the album cache and copied into cachedContents before
                // onContentInfoLoaded hands it out and moves the window, using the node count the
                // model reports after the response.
                AlbumDetaiCache.getInstance().setContentInfos(t);
                LoadMoreUtil.this.cacheContentInfos(t);
                LoadMoreUtil.this.onContentInfoLoaded(mainModel.getNodeCount());
            }

            @Override
            protected void _onError(String error) {
                TvLogger.e("loadContentInfo", "loadContentInfo" + error);
                for (LoadMoreUtil.BaseLoadMoreBackListener listener : listeners) {
                    if (listener != null) {
                        if (listener instanceof LoadContentInfoSBackPhotoPageListener) {
                            ((LoadContentInfoSBackPhotoPageListener) listener).failed(error);
                        }
                        if (listener instanceof LoadContentInfoSBackPlayPhotoListener) {
                            ((LoadContentInfoSBackPlayPhotoListener) listener).failed(error);
                        }
                        if (listener instanceof LoadContentInfoSBackPlaySideListener) {
                            ((LoadContentInfoSBackPlaySideListener) listener).failed(error);
                        }
                    }
                }
            }
        };
        mainModel.loadContentInfo(cloudPhoto, startNodeCount, endNodeCount, subscriber);
    }

    /**
     * 回调已缓存的数据，并在需要时推进节点范围
     *
     * @param nodeCount
     */
    private void onContentInfoLoaded(int nodeCount) {
        // Listeners get the batch before the window moves. Example with window (1, 200) and node
        // count 450: the window becomes (201, 400), then (401, 600). Since 600 is not below 450,
        // the window then stays and reqAgain turns false, ending type-1 paging.
        for (BaseLoadMoreBackListener listener : listeners) {
            if (listener != null) {
                if (listener instanceof LoadContentInfoSBackPhotoPageListener) {
                    ((LoadContentInfoSBackPhotoPageListener) listener).success(cachedContents);
                }
                if (listener instanceof LoadContentInfoSBackPlayPhotoListener) {
                    ((LoadContentInfoSBackPlayPhotoListener) listener).success(cachedContents);
                }
                if (listener instanceof LoadContentInfoSBackPlaySideListener) {
                    ((LoadContentInfoSBackPlaySideListener) listener).success(cachedContents);
                }
            }
        }
        if (shouldLoadNextNode(nodeCount)) {
            advanceNodeRange(nodeCount);
        }
    }

    /**
     * 缓存加载到的数据
     *
     * @param contentInfos
     */
    private void cacheContentInfos(Iterable<ContentInfo> contentInfos) {
        // Replaces rather than appends; a null batch leaves the previous contents, which
        // onContentInfoLoaded then sends again.
        if (contentInfos != null) {
            cachedContents.clear();
            for (ContentInfo contentInfo : contentInfos) {
                cachedContents.add(contentInfo);
            }
        }
    }

    /**
     * 是否需要加载下一页
     *
     * @param nodeCount
     * @return
     */
    private boolean shouldLoadNextNode(int nodeCount) {
        // Rewrites reqAgain to match its own result as a side effect. The test is strict: a window
        // end of 450 with a node count of 450 already stops paging.
        reqAgain = false;
        if (endNodeCount < nodeCount) {
            reqAgain = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 生成下一个数据数量范围
     *
     * @param nodeCount
     */
    private void advanceNodeRange(int nodeCount) {
        // Repeats the bound check, so it does nothing when the window end has already reached the
        // node count.
        if (endNodeCount < nodeCount) {
            setNodeRange(startNodeCount + nodeStep, endNodeCount + nodeStep);
        }
    }

    /**
     * 加载更多人脸数据
     */
    private void loadFaces() {
        // Uses facePhoto from setFaceParameter, not cloudPhoto from setCloudPhoto.
        if (needLoadNext) {
            loadContentInfoFaces(facePhoto, pageInfo);
        } else {
            //已加载的数据与想要加载的数据相同时，返回空数据
            for (BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadFaceBackPhotoPageListener) {
                        ((LoadFaceBackPhotoPageListener) listener).success(null);
                    }
                    if (listener instanceof LoadFaceBackPlayPhotoListener) {
                        ((LoadFaceBackPlayPhotoListener) listener).success(null);
                    }
                    if (listener instanceof LoadFaceBackPlaySideListener) {
                        ((LoadFaceBackPlaySideListener) listener).success(null);
                    }
                }
            }
        }
    }

    private void loadFoots() {
        // Same total-count rule as the story loaders, applied to the footprint cache. The cache
        // count is set from that cache's item count, and region code, name and category type come
        // from setFootParameter.
        boolean isCanLoad = totalCount > FootsDetalCache.getInstance().getTotalContent().size();
        TvLogger.d("TAG", "isCanLoad=" + isCanLoad);
        if (isCanLoad) {
            int pageCount = FootsDetalCache.getInstance().getItemCount();
            pageInfo.setCache(pageCount);
            queryRegionContent(regionCode, regionName, categoryType, pageInfo);
        } else {
            //已加载的数据与想要加载的数据相同时，返回空数据
            loadCount = totalCount;
            for (BaseLoadMoreBackListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof LoadFootsBackPhotoPageListener) {
                        ((LoadFootsBackPhotoPageListener) listener).success(null);
                    }
                    if (listener instanceof LoadFootsBackPlayPhotoListener) {
                        ((LoadFootsBackPlayPhotoListener) listener).success(null);
                    }
                    if (listener instanceof LoadFootsBackPlaySideListener) {
                        ((LoadFootsBackPlaySideListener) listener).success(null);
                    }
                }
            }
        }
    }

    public void addLoadMoreBackListener(BaseLoadMoreBackListener listener) {
        TvLogger.d("TAG", "addLoadMoreBackListener");
        // There is no duplicate or null check: a listener added twice is called twice for each
        // result, while null entries are skipped by the handlers.
        listeners.add(listener);
    }

    public void setLoadNextPageCount(int loadMoreCount) {
        // Same effect as setLoadCount, plus a log line.
        loadCount = loadMoreCount;
        TvLogger.d("TAG", "setLoadNextPageCount=" + loadCount);
    }

    /**
     * success and failed forward to the wrapped listener and do nothing when none is set. The
     * empty subclasses below add no behaviour; their class alone tells the handlers which kind,
     * and which group (photo page, play photo or play side), a listener belongs to.
     */
    public static class BaseLoadMoreBackListener {
        /**
         * Wrapped listener, package-private and set through setBackListener; loadMoreData sets it
         * to the caller's listener.
         */
        BaseLoadMoreBackListener backListener;

        public void success(ArrayList<ContentInfo> albums) {
            if (backListener != null) {
                backListener.success(albums);
            }
        }

        public void setBackListener(BaseLoadMoreBackListener backListener) {
            this.backListener = backListener;
        }

        public void failed(String error) {
            if (backListener != null) {
                backListener.failed(error);
            }
        }
    }

    /**
     * Photo-page wrapper for the recent kind, created by loadMoreData(2) and removed by
     * clearLoadMoreBackListenerPhotoPage.
     */
    public static class LoadInLatestMonthBackPhotoPageListener extends BaseLoadMoreBackListener {

    }

    public static class LoadInLatestMonthBackPlayPhotoListener extends BaseLoadMoreBackListener {
    }

    public static class LoadInLatestMonthBackPlaySideListener extends BaseLoadMoreBackListener {
    }

    public static class LoadContentInfoSBackPhotoPageListener extends BaseLoadMoreBackListener {
    }

    public static class LoadContentInfoSBackPlayPhotoListener extends BaseLoadMoreBackListener {
    }

    public static class LoadContentInfoSBackPlaySideListener extends BaseLoadMoreBackListener {
    }

    public static class LoadInLatestMonthStoryBackPhotoPageListener extends BaseLoadMoreBackListener {
    }

    public static class LoadInLatestMonthStoryBackPlayPhotoListener extends BaseLoadMoreBackListener {
    }

    public static class LoadInLatestMonthStoryBackPlaySideListener extends BaseLoadMoreBackListener {
    }

    public static class LoadInLatestWeekStoryBackPhotoPageListener extends BaseLoadMoreBackListener {
    }

    public static class LoadInLatestWeekStoryBackPlayPhotoListener extends BaseLoadMoreBackListener {
    }

    public static class LoadInLatestWeekStoryBackPlaySideListener extends BaseLoadMoreBackListener {
    }

    public static class LoadFootsBackPhotoPageListener extends BaseLoadMoreBackListener {
    }

    public static class LoadFootsBackPlayPhotoListener extends BaseLoadMoreBackListener {
    }

    public static class LoadFootsBackPlaySideListener extends BaseLoadMoreBackListener {
    }

    public static class LoadThingsBackPhotoPageListener extends BaseLoadMoreBackListener {
    }

    public static class LoadThingsBackPlayPhotoListener extends BaseLoadMoreBackListener {
    }

    public static class LoadThingsBackPlaySideListener extends BaseLoadMoreBackListener {
    }

    public static class LoadFaceBackPhotoPageListener extends BaseLoadMoreBackListener {
    }

    public static class LoadFaceBackPlayPhotoListener extends BaseLoadMoreBackListener {
    }

    public static class LoadFaceBackPlaySideListener extends BaseLoadMoreBackListener {
    }

    public static class LoadMemoirsBackPhotoPageListener extends BaseLoadMoreBackListener {
    }

    /**
     * Memoirs results reach this kind only through success2. Because success2 is package-private
     * and abstract, a concrete subclass must be declared in this package.
     */
    public abstract static class LoadMemoirsBackPlayPhotoListener extends BaseLoadMoreBackListener {
        abstract void success2(ArrayList<ContentInfo> albums);
    }

    public static class LoadMemoirsBackPlaySideListener extends BaseLoadMoreBackListener {
    }

}
