/*
 * Backs a photo pager screen with vote queries, voting, download-URL lookup with local storage of
 * that URL, and access to cached content lists. Each network method builds a request from the
 * current account info and hands the subscriber to FamilyAlbumNetService through handleJSONResult.
 * The album given to the constructor supplies the path for download requests. getTotalContentList
 * and getAlbumDetailItemArrayList choose one of seven cache singletons by the same cacheListType
 * codes 1 to 7, and loadMoreData hands paging to LoadMoreUtil.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileDownLoadURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.request.VotePhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;
import com.chinamobile.mcloudtv.db.AIAlbumDetaiCache;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.FootsDetalCache;
import com.chinamobile.mcloudtv.db.MemoirsDetaiCache;
import com.chinamobile.mcloudtv.db.RecentDetaiCache;
import com.chinamobile.mcloudtv.db.StoryAlbumDetaiCache;
import com.chinamobile.mcloudtv.db.ThingsDetalCache;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumPhotoPagerModel extends CoreNetModel implements AlbumPhotoPagerContract.Model {
    private FamilyAlbumNetService netService;
    /**
     * Album whose photo ID forms the path in getDownloadFileURL; it must be non-null before that
     * method runs.
     */
    private CloudPhoto photo;

    public AlbumPhotoPagerModel(CloudPhoto photo) {
        this.photo = photo;
        netService = getService(FamilyAlbumNetService.class);
    }

    @Override
    public void queryVoteCount(ContentInfo currentData, RxSubscribe<QueryVoteSummaryRsp> subscriber) {
        // The summary request takes a list, and here it carries the single current content ID.
        List<String> contentIds = Collections.singletonList(currentData.getContentID());
        QueryVoteSummaryReq queryVoteSummaryReq = new QueryVoteSummaryReq();
        queryVoteSummaryReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryVoteSummaryReq.setContentIDs(contentIds);
        netService.queryVoteSummary(queryVoteSummaryReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    @Override
    public void queryVoteDetail(ContentInfo currentData, Subscriber<QueryVoteDetailRsp> subscriber) {
        QueryVoteDetailReq queryVoteDetailReq = new QueryVoteDetailReq();
        queryVoteDetailReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryVoteDetailReq.setContentID(currentData.getContentID());
        queryVoteDetailReq.setIsBasedOnAccount("1");
        // Unlike queryVoteCount, this result is switched to the main thread before reaching the
        // subscriber.
        netService.queryVoteDetail(queryVoteDetailReq)
                .compose(RxHelper.handleJSONResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void getDownloadFileURL(ContentInfo currentData, RxSubscribe subscriber) {
        GetFileDownLoadURLReq getFileDownLoadURLReq = new GetFileDownLoadURLReq();
        getFileDownLoadURLReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        getFileDownLoadURLReq.contentID = currentData.getContentID();
        // Path is Constant.ALBUM_PATH followed by the album's photo ID; cloudID comes from the
        // current family cloud, which must be available.
        getFileDownLoadURLReq.path = Constant.ALBUM_PATH + photo.getPhotoID();
        getFileDownLoadURLReq.cloudType = getFileDownLoadURLReq.catalogType = 1;
        getFileDownLoadURLReq.cloudID = CommonUtil.getFamilyCloud().getCloudID();
        TvLogger.d("GetFileDownLoadURLReq \n" + getFileDownLoadURLReq.toString());
        netService.getFileDownloadUrl(getFileDownLoadURLReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .compose(RxHelper.handleJSONResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void saveDownloadFileURL(ContentInfo currentData, String contentUrl) {
        // Upsert keyed by content ID: an existing row has its URL replaced and is saved, otherwise
        // a new row is inserted.
        DownloadFileUrl downloadFileUrl = DbManager.getInstance().getDownloadFileUrl(currentData.getContentID());
        if (downloadFileUrl != null) {
            downloadFileUrl.setContentUrl(contentUrl);
            DbManager.getInstance().getDownloadFileUrlDao().save(downloadFileUrl);
        } else {
            downloadFileUrl = new DownloadFileUrl(currentData.getContentID(), contentUrl);
            DbManager.getInstance().getDownloadFileUrlDao().insert(downloadFileUrl);
        }
    }

    @Override
    public void vote(ContentInfo currentData, RxSubscribe<VotePhotoRsp> subscriber) {
        String parentCatalogId = currentData.getParentCatalogId();
        // The photo ID is the last segment of the parent catalog path: "a/b/123" gives "123"; a
        // path with no '/' is used whole, since lastIndexOf returns -1 and substring starts at 0.
        String photoId = parentCatalogId.substring(parentCatalogId.lastIndexOf('/') + 1);
        VotePhotoReq votePhotoreq = new VotePhotoReq();
        votePhotoreq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        votePhotoreq.setPhotoID(photoId);
        votePhotoreq.setActionID("1");
        String contentId = currentData.getContentID();
        votePhotoreq.setContentID(contentId);
        netService.votePhoto(votePhotoreq)
                .compose(RxHelper.handleJSONResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public boolean isVote(List<VoteDetail> voteDetailList) {
        // Returns true as soon as any vote's user ID equals the current user's; an empty list
        // gives false, and a non-empty list needs a current user.
        boolean isMyVote = false;
        for (VoteDetail voteDetail : voteDetailList) {
            String userId = voteDetail.getUserID();
            String currentUserId = CommonUtil.getUserInfo().getUserID();
            if (userId.equals(currentUserId)) {
                isMyVote = true;
                break;
            }
        }
        return isMyVote;
    }

    @Override
    public List<ContentInfo> getTotalContentList(int cacheListType) {
        // Codes 1 to 7 pick a cache; any other code gets a new empty list, while
        // getAlbumDetailItemArrayList returns null for the same codes.
        if (1 == cacheListType) {
            return AlbumDetaiCache.getInstance().getTotalContent();
        } else if (2 == cacheListType) {
            return RecentDetaiCache.getInstance().getTotalContent();
        } else if (3 == cacheListType) {
            return StoryAlbumDetaiCache.getInstance().getTotalContent();
        } else if (4 == cacheListType) {
            return AIAlbumDetaiCache.getInstance().getTotalContent();
        } else if (5 == cacheListType) {
            return MemoirsDetaiCache.getInstance().getTotalContent();
        } else if (6 == cacheListType) {
            return FootsDetalCache.getInstance().getTotalContent();
        } else if (7 == cacheListType) {
            return ThingsDetalCache.getInstance().getTotalContent();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public List<AlbumDetailItem> getAlbumDetailItemArrayList(int cacheListType) {
        if (1 == cacheListType) {
            // Type 1 reads getAlbumDetailItemArrayListRealy, whereas types 2 to 7 read
            // getAlbumDetailItemArrayList.
            return AlbumDetaiCache.getInstance().getAlbumDetailItemArrayListRealy();
        } else if (2 == cacheListType) {
            return RecentDetaiCache.getInstance().getAlbumDetailItemArrayList();
        } else if (3 == cacheListType) {
            return StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        } else if (4 == cacheListType) {
            return AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        } else if (5 == cacheListType) {
            return MemoirsDetaiCache.getInstance().getAlbumDetailItemArrayList();
        } else if (6 == cacheListType) {
            return FootsDetalCache.getInstance().getAlbumDetailItemArrayList();
        } else if (7 == cacheListType) {
            return ThingsDetalCache.getInstance().getAlbumDetailItemArrayList();
        } else {
            // Unknown types return null, so callers must check before iterating.
            return null;
        }
    }

    @Override
    public void loadMoreData(int type, LoadMoreUtil.BaseLoadMoreBackListener loadMoreBackListener) {
        // The type is passed unchanged to the LoadMoreUtil singleton, which reports through the
        // listener.
        LoadMoreUtil.getInstance().loadMoreData(type, loadMoreBackListener);
    }
}
