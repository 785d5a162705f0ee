/*
 * Keeps paged share-home poster data and wraps the ShareHomeService calls in RxJava observables
 * that subscribe on the io scheduler and deliver on the Android main thread. Two lazily created
 * singletons, one from getShareHomeModel and one from getShareHomeSubjectModel, each own a mutable
 * request (pageInfo) and a growing poster list. queryShareHomePosterReq sends the current page,
 * appends successful results to that list and advances the page number. setType, setSubjectId and
 * clearCache change the request state between fetches. Errors from all three service calls are
 * turned into results with code "CONNECT_FAILED" instead of reaching a subscriber's onError.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryListSubjectReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryShareHomePosterReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryListSubjectRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryShareHomePosterRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomePosterLikeRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomeResult;
import com.chinamobile.mcloudtv.service.ShareHomeClient;
import com.chinamobile.mcloudtv.service.ShareHomeService;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShareHomeModel {
    /**
     * Two independent instances, each with its own pageInfo and poster list, so paging through one
     * never moves the other; clearModel drops both.
     */
    private static ShareHomeModel homeModel;
    private static ShareHomeModel subjectModel;
    protected QueryShareHomePosterReq pageInfo;
    protected String account;
    /**
     * Accumulates every successfully fetched page and is emptied only by clearCache. getDatas
     * hands out this same list object, so ShareHomePhotoPagerModel reads the live data.
     */
    private final List<QueryShareHomePosterRsp> posters;
    /**
     * Set when a poster request is subscribed and cleared once a response has passed through the
     * map step.
     */
    private boolean loading;
    ShareHomeService service;

    public ShareHomeModel() {
        // The account is read once here, so a user change takes effect only after clearModel
        // forces the getters to build new instances.
        this.account = CommonUtil.getUserInfo().getCommonAccountInfo().account;
        this.pageInfo = new QueryShareHomePosterReq(account, 1, 100, null, 1);
        this.service = ShareHomeClient.getShareHomeService();
        this.posters = new ArrayList<>();
    }

    public static void clearModel() {
        homeModel = null;
        subjectModel = null;
    }

    public static ShareHomeModel getShareHomeModel() {
        if (null == homeModel) {
            homeModel = new ShareHomeModel();
        }
        return homeModel;
    }

    public static ShareHomeModel getShareHomeSubjectModel() {
        if (null == subjectModel) {
            subjectModel = new ShareHomeModel();
        }
        return subjectModel;
    }

    /**
     * The no-argument form also resets the request type to 1, unlike setType, which keeps the new
     * type.
     */
    public void clearCache() {
        clearCache(true);
    }

    public List<QueryShareHomePosterRsp> getDatas() {
        return posters;
    }

    public QueryShareHomePosterReq getPageInfo() {
        return pageInfo;
    }

    public Observable<ShareHomeResult<QueryListSubjectRsp>> queryListSubject() {
        QueryListSubjectReq req = new QueryListSubjectReq();
        req.setAccount(CommonUtil.getUserInfo().getCommonAccountInfo().account);
        req.setType("banner");
        // doOnError and onErrorReturn both log, and the error becomes a normal "CONNECT_FAILED"
        // result, so subscribers always get onNext.
        return service.queryListSubject(req).subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }).onErrorReturn(new Func1<Throwable, ShareHomeResult<QueryListSubjectRsp>>() {
                    @Override
                    public ShareHomeResult<QueryListSubjectRsp> call(Throwable throwable) {
                        throwable.printStackTrace();
                        return ShareHomeResult.getErrorResult("CONNECT_FAILED", throwable.getMessage());
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passing true restarts at page 1 but does not clear posters, so a caller refreshing from
     * scratch must call clearCache first or pages are appended twice.
     */
    public Observable<ShareHomeResult<QueryShareHomePosterRsp>> queryShareHomePosterReq(boolean first) {
        if (first) {
            pageInfo.setPageNumber(1);
        }
        // The requested page is captured before the call, so the handlers report the page that was
        // asked for even after pageNumber has been advanced.
        int page = pageInfo.getPageNumber();
        // Type 3 is routed to queryMyShareHomePosterReq and every other type to
        // queryShareHomePosterReq, both with the same pageInfo.
        Observable<ShareHomeResult<QueryShareHomePosterRsp>> result = 3 == pageInfo.getType()
                ? service.queryMyShareHomePosterReq(pageInfo) : service.queryShareHomePosterReq(pageInfo);
        return result
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loading = true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ShareHomeResult<QueryShareHomePosterRsp>, ShareHomeResult<QueryShareHomePosterRsp>>() {
                    @Override
                    public ShareHomeResult<QueryShareHomePosterRsp> call(ShareHomeResult<QueryShareHomePosterRsp> result) {
                        // Example: requesting page 2 with a page size of 20 gives currentCount 40,
                        // pageNumber 2 and pageSize 20 on the result.
                        result.setCurrentCount(page * pageInfo.getPageSize());
                        result.setPageNumber(page);
                        result.setPageSize(pageInfo.getPageSize());
                        // Only a "10000" code with a non-null list advances the page and appends,
                        // so any other response makes the next call ask for the same page again.
                        if ("10000".equals(result.getCode()) && result.getResult() != null) {
                            pageInfo.setPageNumber(pageInfo.getPageNumber() + 1);
                            result.setTotalCount(100);
                            posters.addAll(result.getResult());
                        }
                        loading = false;
                        return result;
                    }
                })
                .onErrorReturn(new Func1<Throwable, ShareHomeResult<QueryShareHomePosterRsp>>() {
                    @Override
                    public ShareHomeResult<QueryShareHomePosterRsp> call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The error path keeps pageNumber unchanged, so retrying fetches the same
                        // page.
                        ShareHomeResult<QueryShareHomePosterRsp> result = ShareHomeResult.getErrorResult("CONNECT_FAILED", throwable.getLocalizedMessage());
                        result.setPageNumber(page);
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public void setSubjectId(String id) {
        pageInfo.setSubjectId(id);
    }

    /**
     * Returns false and leaves everything as is when the type is unchanged; otherwise it restarts
     * paging at page 1 and empties posters while keeping the new type.
     */
    public boolean setType(int type) {
        if (pageInfo.getType() == type) {
            return false;
        }
        pageInfo.setType(type);
        clearCache(false);
        return true;
    }

    public Observable<ShareHomeResult<Object>> shareHomePosterLike(String posterId) {
        // The like request is built from the account captured at construction, with type 1 and the
        // poster id.
        ShareHomePosterLikeRsp rsp = new ShareHomePosterLikeRsp();
        rsp.setAccount(account);
        rsp.setType(1);
        rsp.setId(posterId);
        return service.shareHomePosterLike(rsp).subscribeOn(Schedulers.io())
                .onErrorReturn(new Func1<Throwable, ShareHomeResult<Object>>() {
                    @Override
                    public ShareHomeResult<Object> call(Throwable throwable) {
                        throwable.printStackTrace();
                        return ShareHomeResult.getErrorResult("CONNECT_FAILED", throwable.getMessage());
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resets paging to page 1 and empties the accumulated posters; only resetType=true also puts
     * the request type back to 1.
     */
    public void clearCache(boolean resetType) {
        pageInfo.setPageNumber(1);
        posters.clear();
        if (resetType) {
            pageInfo.setType(1);
        }
    }
}
