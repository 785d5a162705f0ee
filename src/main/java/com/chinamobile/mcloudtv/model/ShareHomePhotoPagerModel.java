/*
 * Adapts share-home posters to the AlbumPhotoPagerContract.Model interface so the album photo
 * pager can show them. It reuses the poster list and request state of one ShareHomeModel singleton
 * and converts each poster to a ContentInfo. A map from poster id to poster lets vote-related
 * calls be answered locally from the poster's like count and like flag. Download URLs, vote counts
 * and vote details are built in memory and passed straight to the subscriber. Only loadMoreData
 * and vote reach the network, through ShareHomeModel.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.bean.net.common.VoteSummary;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryShareHomePosterRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomeResult;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import rx.Subscriber;

public class ShareHomePhotoPagerModel implements AlbumPhotoPagerContract.Model {
    private String account;
    private final List<ContentInfo> contentList;
    /**
     * Keyed by poster id and filled as a side effect of the conversion functions. Lookups use
     * ContentInfo.getContentID(), so they find a poster only when toContentInfo carries the poster
     * id over as the content id.
     */
    private final Map<String, QueryShareHomePosterRsp>  posterMap;
    private ShareHomeModel shareHomeModel;

    public ShareHomePhotoPagerModel(int type) {
        this.account = CommonUtil.getUserInfo().getCommonAccountInfo().account;
        // The type must be 8 (home model) or 9 (subject model), because shareHomeModel is
        // dereferenced right after this choice.
        if (type == 8) {
            shareHomeModel = ShareHomeModel.getShareHomeModel();
        } else if (type == 9) {
            shareHomeModel = ShareHomeModel.getShareHomeSubjectModel();
        }
        this.contentList = new ArrayList<>();
        this.posterMap = new HashMap<>();
        // Collections2.transform is a lazy view, so apply runs while addAll iterates, and that is
        // when posterMap gets filled from the posters already loaded.
        contentList.addAll(Collections2.transform(shareHomeModel.getDatas(), new Function<QueryShareHomePosterRsp, ContentInfo>() {
            @Nullable
            @Override
            public ContentInfo apply(@Nullable QueryShareHomePosterRsp input) {
                posterMap.put(input.getPosterId(), input);
                return input.toContentInfo();
            }
        }));
    }

    @Override
    public void getDownloadFileURL(ContentInfo contentInfo, RxSubscribe<GetFileDownLoadURLRsp> rxSubscribe) {
        GetFileDownLoadURLRsp rsp = new GetFileDownLoadURLRsp();
        // No request is made: the big thumbnail URL is reported as the download URL with result
        // code "0", delivered synchronously through onNext.
        rsp.setDownloadURL(contentInfo.getBigthumbnailURL());
        Result result = new Result();
        result.setResultCode("0");
        rsp.setResult(result);
        rxSubscribe.onNext(rsp);
    }

    @Override
    public List<ContentInfo> getTotalContentList(int contentType) {
        // contentType is ignored. The same live list is returned, which loadMoreData later appends
        // to.
        return contentList;
    }

    @Override
    public boolean isVote(List<VoteDetail> voteDetails) {
        // True when any detail's user id equals the current account, false for an empty list.
        // Together with queryVoteDetail, which sets the user id only for liked posters, this
        // reports the poster's like flag.
        for (VoteDetail detail : voteDetails) {
            if (account.equals(detail.getUserID())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadMoreData(int contentType, final LoadMoreUtil.BaseLoadMoreBackListener backListener) {
        // false keeps the shared model's page number, so this fetches its next page. The shared
        // model also appends the page to its own poster list, so both lists grow.
        shareHomeModel.queryShareHomePosterReq(false).subscribe(new Subscriber<ShareHomeResult<QueryShareHomePosterRsp>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Upstream onErrorReturn turns failures into "CONNECT_FAILED" results, so they
                // normally arrive in onNext and reach backListener.failed; this branch only logs.
                e.printStackTrace();
            }

            @Override
            public void onNext(ShareHomeResult<QueryShareHomePosterRsp> result) {
                if (!"10000".equals(result.getCode())) {
                    backListener.failed(result.getMsg());
                } else {
                    // The transform view is iterated twice, once by addAll and once by the
                    // ArrayList copy, so apply runs twice per poster. The listener therefore
                    // receives its own converted items, and the posterMap put repeats with the
                    // same key.
                    Collection<ContentInfo> infos = Collections2.transform(result.getResult(), new Function<QueryShareHomePosterRsp, ContentInfo>() {
                        @Nullable
                        @Override
                        public ContentInfo apply(@Nullable QueryShareHomePosterRsp input) {
                            posterMap.put(input.getPosterId(), input);
                            return input.toContentInfo();
                        }
                    });
                    contentList.addAll(infos);
                    backListener.success(new ArrayList<>(infos));
                }
            }
        });
    }

    @Override
    public void queryVoteCount(ContentInfo contentInfo, RxSubscribe<QueryVoteSummaryRsp> rxSubscribe) {
        QueryShareHomePosterRsp poster = posterMap.get(contentInfo.getContentID());
        QueryVoteSummaryRsp rsp = new QueryVoteSummaryRsp();
        Result result = new Result();
        result.setResultCode("0");
        rsp.setResult(result);
        VoteSummary summary = new VoteSummary();
        // An id with no poster in the map reports 0 votes; otherwise the poster's like total goes
        // into a single summary.
        summary.setVoteCount(null == poster ? 0 : poster.getLikeTotal());
        rsp.setVoteSummaries(Lists.newArrayList(summary));
        rxSubscribe.onNext(rsp);
    }

    @Override
    public void queryVoteDetail(ContentInfo contentInfo, Subscriber<QueryVoteDetailRsp> subscriber) {
        // Unlike queryVoteCount there is no null check, so the content id must already be in
        // posterMap.
        boolean isVoted = posterMap.get(contentInfo.getContentID()).isLikeId();
        QueryVoteDetailRsp rsp = new QueryVoteDetailRsp();
        VoteDetail detail = new VoteDetail();
        if (isVoted) {
            detail.setUserID(account);
        }
        // The sign is always the account; the user id is set only when liked, which is what isVote
        // checks.
        detail.setSign(account);
        rsp.setVoteDetails(Collections.singletonList(detail));
        Result result = new Result();
        result.setResultCode("0");
        rsp.setResult(result);
        subscriber.onNext(rsp);
    }

    @Override
    public void vote(final ContentInfo contentInfo, final RxSubscribe<VotePhotoRsp> rxSubscribe) {
        shareHomeModel.shareHomePosterLike(contentInfo.getContentID()).subscribe(new Subscriber<ShareHomeResult<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                rxSubscribe.onError(e);
            }

            @Override
            public void onNext(ShareHomeResult<Object> result) {
                if (!"10000".equals(result.getCode())) {
                    rxSubscribe.onError(new Exception(result.getMsg()));
                } else {
                    // On success the cached poster is updated locally, adding 1 to its like total
                    // and setting its like flag. Later queryVoteCount and queryVoteDetail calls
                    // reflect the vote without a refetch; the id must be in posterMap.
                    QueryShareHomePosterRsp poster = posterMap.get(contentInfo.getContentID());
                    poster.setLikeTotal(poster.getLikeTotal() + 1);
                    poster.setLikeId(true);
                    VotePhotoRsp rsp = new VotePhotoRsp();
                    Result voteResult = new Result();
                    voteResult.setResultCode("0");
                    rsp.setResult(voteResult);
                    rxSubscribe.onNext(rsp);
                }
            }
        });
    }

    @Override
    public List<AlbumDetailItem> getAlbumDetailItemArrayList(int tagID) {
        return null;
    }

}
