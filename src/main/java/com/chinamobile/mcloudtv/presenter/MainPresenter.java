/*
 * Drives a main screen that lists albums and pages through one album's contents. queryPhotoDir
 * fetches the album directory and routes the response to hasAlbumsView, notAlbumsView or
 * getAlbumsFail, hiding the loading view afterwards. loadContentInfo loads one page of an album
 * into the shared AlbumDetaiCache singleton and hands the cached items to the view. photoId and
 * subscribers together track the album whose loads are in flight, so asking for a different album
 * cancels the pending loads of the previous one. Both requests first check connectivity and show
 * the no-network view instead of calling the model.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.contract.MainContract;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.model.MainModel;
import com.chinamobile.mcloudtv.view.MainView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter implements MainContract.presenter{
    private Context context;
    private MainView view;
    /**
     * Every load subscriber started since the last album switch; the list is emptied only when the
     * album changes.
     */
    private ArrayList<RxSubscribe> subscribers;
    /**
     * Starts empty, so the first call for any album with a non-empty ID goes through the switch
     * branch.
     */
    private String photoId="";
    private MainModel model;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
        this.model =new MainModel();
        subscribers = new ArrayList<>();
    }

    @Override
    public boolean isCanLoop(){
        return model.isCanLoop();
    }

    @Override
    public void loadContentInfo(CloudPhoto albumInfo, int pageNo, int pageSize) {
        TvLogger.e("loadContentInfo start","albumInfo name " +albumInfo.getPhotoName());
        if(!model.isNetWorkConnected(context)){
            TvLogger.e("loadContentInfo"," showNotNetView");
            view.showNotNetView();
            return;
        }
        // switching to another album cancels the pending loads of the previous one
        if(!photoId.equals(albumInfo.getPhotoID())){
            // Cancelled subscribers are removed from the list once they are unsubscribed.
            for(RxSubscribe subscriber : subscribers){
                if(!subscriber.isUnsubscribed()){
                    subscriber.unsubscribe();
                }
            }
            subscribers.clear();
            photoId=albumInfo.getPhotoID();
        }
        // startLoad(true) is called for every page here, not only the first.
        view.startLoad(true);
        RxSubscribe loadSubscriber=new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onError(String error) {
                TvLogger.d("_onError="+error);
                view.loadFail(error);
            }

            @Override
            protected void _onNext(Iterable<ContentInfo> contentInfos) {
                // Only peeks at the first item for the log; the iterable is consumed again later
                // by the cache.
                if(contentInfos.iterator().hasNext()) {
                    TvLogger.e("load successs",contentInfos.iterator().next().getParentCatalogId());
                }
                TvLogger.d(Thread.currentThread().getName());
                AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
                // Page 1 clears the cache so a new album or a reload does not show items from
                // before; later pages leave earlier cache contents in place before setContentInfos
                // runs.
                if(pageNo==1){
                    AlbumDetaiCache.getInstance().clear();
                }
                AlbumDetaiCache.getInstance().setContentInfos(contentInfos);
                // The view receives the cache's whole item list, not just this page, together with
                // the model's node count.
                view.loadSuccess(AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(),model.getNodeCount());
            }
        };
        // The subscriber is recorded after the request starts so the next album switch can
        // unsubscribe it.
        model.loadContentInfo(albumInfo, pageNo, pageSize, loadSubscriber);
        subscribers.add(loadSubscriber);
    }

    @Override
    public void queryPhotoDir(PageInfo pageInfo) {
        if(!model.isNetWorkConnected(context)){
            view.showNotNetView();
            return;
        }
        view.showLoadingView();
        model.queryPhotoDir(new RxSubscribe<QueryPhotoDirRsp>(){
            @Override
            protected void _onError(String s) {
                view.getAlbumsFail(s);
                view.hideLoadingView();
            }

            @Override
            protected void _onNext(QueryPhotoDirRsp queryPhotoDirRsp) {
                TvLogger.d("queryPhotoDir Rsp: \n"+queryPhotoDirRsp);
                if(queryPhotoDirRsp != null){
                    // getResult() is read without a null check; only the response itself is
                    // checked.
                    String resultCode = queryPhotoDirRsp.getResult().getResultCode();
                    String resultDes = queryPhotoDirRsp.getResult().getResultDesc();
                    if ("0".equals(resultCode)) {
                        List<CloudPhoto> albumInfos  = queryPhotoDirRsp.getAlbumInfoList();
                        if (albumInfos!=null && albumInfos.size()!=0){
                            view.hasAlbumsView(albumInfos,queryPhotoDirRsp.getAlbumCount());

                        } else {
                            view.notAlbumsView();
                        }
                    }else if("4006".equals(resultCode) || "1809111401".equals(resultCode) || "1809010036".equals(resultCode)
                        || "1809010032".equals(resultCode)){
                        view.getAlbumsFail(resultCode);
                    } else {
                        view.getAlbumsFail(resultDes);
                    }
                } else {
                    view.getAlbumsFail("return QueryPhotoDirRsp is null");
                }
                // Reached on every branch of _onNext, and _onError also hides the loading view, so
                // each completed request ends with it hidden.
                view.hideLoadingView();
            }
        });
    }
}
