/*
 * Drives a main screen over MainView2: queryPhotoDir pages through the cloud album list via the
 * model's queryCloudPhoto, and loadContentInfo loads one page of an album into the shared
 * AlbumDetaiCache. Album pages that arrive are appended to cloudPhotoList, which callers read
 * through getCloudPhotoList. Content loads stamp the cache with the album ID, the parenting flag
 * and a line number before adding the items, then report the album ID the request was made for.
 * photoId and subscribers track the album whose loads are in flight: finished subscribers are
 * pruned on each call, and switching albums unsubscribes the rest. parenting is static and set
 * through setIsParenting, so every instance reads the same flag.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.contract.MainContract;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.model.MainModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.view.MainView2;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainPresenter2 implements MainContract.presenter {
    /**
     * Static, so one value is shared by every instance; each content load copies it into the
     * cache.
     */
    private static boolean parenting;
    private Context context;
    private MainView2 view;
    private ArrayList<RxSubscribe> subscribers;
    /**
     * Starts empty, so the first call for an album with a non-empty ID takes the switch branch.
     */
    private String photoId = "";
    private MainModel model;
    /**
     * Appended to on each successful album page and never cleared in this class; getCloudPhotoList
     * returns this same list object.
     */
    private List<CloudPhoto> cloudPhotoList = new ArrayList<CloudPhoto>();


    public MainPresenter2(Context context, MainView2 view) {
        this.context = context;
        this.view = view;
        this.model = new MainModel();
        subscribers = new ArrayList<>();
    }

    public List<CloudPhoto> getCloudPhotoList() {
        return cloudPhotoList;
    }

    @Override
    public boolean isCanLoop() {
        return model.isCanLoop();
    }

    public boolean isIsParenting() {
        return parenting;
    }

    @Override
    public void loadContentInfo(CloudPhoto albumInfo, int pageNo, int pageSize) {
        TvLogger.e("loadContentInfo start", "albumInfo name " + albumInfo.getPhotoName());
        // Captured at call time so loadSuccess names the album this request was made for,
        // independent of later changes to the photoId field.
        String photoID = albumInfo.getPhotoID();
        if (!model.isNetWorkConnected(context)) {
            TvLogger.e("loadContentInfo", " showNotNetView");
            view.showNotNetView();
            return;
        }
        // Drops subscribers that are already unsubscribed, so the list only holds loads that may
        // still be running before the album check below.
        for (Iterator<RxSubscribe> it = subscribers.iterator(); it.hasNext(); ) {
            if (it.next().isUnsubscribed()) {
                it.remove();
            }
        }
        // switching to another album cancels the pending loads of the previous one
        if (!photoId.equals(albumInfo.getPhotoID())) {
            for (RxSubscribe subscriber : subscribers) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                }
            }
            subscribers.clear();
            photoId = albumInfo.getPhotoID();
        }
        // The load-start state is shown only for the first page; later pages rely on the loading
        // view shown on the next line.
        if (pageNo == 1) {
            view.startLoad(true);
        }
        view.showLoadingView();
        RxSubscribe loadSubscriber = new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onError(String error) {
                TvLogger.eToFile("MainPresenter2", "  _onError  QueryContentInfo  loadMoreFail  =  " + error);
                TvLogger.e("loadContentInfo", "loadContentInfo" + error);
                view.loadFail(error);
                view.hideLoadingView();
            }

            @Override
            protected void _onNext(Iterable<ContentInfo> contentInfos) {
                if (contentInfos.iterator().hasNext()) {
                    TvLogger.e("load successs", contentInfos.iterator().next().getParentCatalogId());
                }
                TvLogger.d(Thread.currentThread().getName());
                if (pageNo == 1) {
                    AlbumDetaiCache.getInstance().clear();
                }
                // Uses the field, which equals photoID here because loads for any earlier album
                // were unsubscribed when photoId changed.
                AlbumDetaiCache.getInstance().setPhotoId(photoId);
                AlbumDetaiCache.getInstance().setParenting(parenting);
                AlbumDetaiCache.getInstance().setLineNumber(5);
                AlbumDetaiCache.getInstance().setContentInfos(contentInfos);
                // The cache's full item list goes to the view, not only this page, along with the
                // model's node count.
                view.loadSuccess(photoID, AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), model.getNodeCount());
                view.hideLoadingView();
                TvLogger.eToFile("MainPresenter2", "  QueryContentInfo  QueryContentInfo  loadSuccess  ");
            }
        };
        // The subscriber is recorded after the request starts so a later album switch or prune
        // pass can find it.
        model.loadContentInfo(albumInfo, pageNo, pageSize, loadSubscriber);
        subscribers.add(loadSubscriber);
    }

    @Override
    public void queryPhotoDir(PageInfo pageInfo) {
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
            return;
        }
        view.showLoadingView();

        model.queryCloudPhoto(pageInfo, new RxSubscribe<QueryCloudPhotoRsp>() {
            @Override
            protected void _onError(String s) {
                view.getAlbumsFail(s);
                view.hideLoadingView();
            }

            @Override
            protected void _onNext(QueryCloudPhotoRsp rsp) {
                TvLogger.d("MainPresenter2", "queryPhotoDir Rsp: \n" + rsp);
                if (rsp != null) {
                    // getResult() is read without a null check; only the response itself is
                    // checked.
                    String resultCode = rsp.getResult().getResultCode();
                    String resultDes = rsp.getResult().getResultDesc();
                    if ("0".equals(resultCode)) {
                        List<CloudPhoto> albumInfos = rsp.getCloudPhotoList();
                        if (albumInfos != null && albumInfos.size() != 0) {
                            cloudPhotoList.addAll(albumInfos);
                            // The total count is turned into a String to fit the view's signature;
                            // only this page's albums are passed, while cloudPhotoList holds all
                            // pages received so far.
                            view.hasAlbumsView(albumInfos, String.valueOf(rsp.getTotalCount()));
                        } else {
                            view.notAlbumsView();
                        }
                    } else if ("4006".equals(resultCode) || "1809111401".equals(resultCode)
                            || "1809012303".equals(resultCode) || "1809010036".equals(resultCode)
                            || "1809010032".equals(resultCode) || CommonUtil.isUserNotMember(resultCode)) {
                        view.getAlbumsFail(resultCode);
                        view.hideLoadingView();
                    } else {
                        view.getAlbumsFail(resultDes);
                        view.hideLoadingView();
                    }
                } else {
                    view.getAlbumsFail("return QueryPhotoDirRsp is null");
                    view.hideLoadingView();
                }

            }
        });
    }

    /**
     * Writes the static field, so the change is seen by every MainPresenter2 instance and by all
     * later content loads.
     */
    public void setIsParenting(boolean isParenting) {
        MainPresenter2.parenting = isParenting;
    }
}
