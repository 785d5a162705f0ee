/*
 * Loads the pages of an AI album for a cloud photo and turns an upload string into a QR bitmap for
 * the view. The constructor builds its own model and passes the album's photo ID to
 * model.showLoading. loadContentInfo first checks connectivity and shows the no-network view when
 * offline. Otherwise it enters the loading state and hands the model two subscribers, of which
 * only the second reaches the view. That subscriber resets the shared AIAlbumDetaiCache singleton
 * on a first page, stores the new items and passes the cache's whole list with the page info to
 * the view.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.AIAlbumDetailContract;
import com.chinamobile.mcloudtv.db.AIAlbumDetaiCache;
import com.chinamobile.mcloudtv.model.AIAlbumDetailModel;
import com.chinamobile.mcloudtv.view.AIAlbumDetailView;
import com.google.common.collect.Iterables;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AIAlbumDetailPresenter implements AIAlbumDetailContract.presenter {
    public static final String TAG = "AIAlbumDetailPresenter";
    private final AIAlbumDetailView view;
    private final AIAlbumDetailModel model;
    private Context context;

    public AIAlbumDetailPresenter(Context context, CloudPhoto cloudPhoto, AIAlbumDetailView view) {
        this.context = context;
        this.view = view;
        model = new AIAlbumDetailModel();
        // cloudPhoto must be non-null, since its photo ID is read while constructing.
        model.showLoading(cloudPhoto.getPhotoID());
    }

    @Override
    public void generatorUploadQR(String content) {
        // The view is cast to Context, so the object passed as view must also be a Context or this
        // throws ClassCastException; the bitmap comes back through the listener callback.
        model.getLoginQrCodeBitmap((Context) view, content, new LoginQrCodePresenter.GetQrCodeResultListener() {

            @Override
            public void getQrCodeResult(Bitmap bitmap) {
                view.showUploadQr(bitmap);
            }
        });
    }

    @Override
    public void loadContentInfo(final CloudPhoto cloudPhoto, final PageInfo pageInfo) {
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
        } else {
            view.startLoad(true);
            // The first subscriber has empty handlers, so anything delivered to it is ignored
            // here; the second subscriber is the one that updates the cache and view.
            model.loadContentInfo(cloudPhoto, pageInfo, new RxSubscribe<Iterable<ContentInfo>>() {
                        @Override
                        protected void _onError(String message) {
                            
                        }

                        @Override
                        protected void _onNext(Iterable<ContentInfo> contentInfos) {

                            
                        }
                    },
                    new RxSubscribe<Iterable<ContentInfo>>() {
                        @Override
                        protected void _onError(String message) {
                            TvLogger.eToFile(TAG,"  _onError  _onNext  QueryAiAlbum" +
                                    "  loadContentInfo  loadFail = " + message);
                            TvLogger.d("_onError=" + message);
                            view.loadFail(message);

                        }

                        @Override
                        protected void _onNext(Iterable<ContentInfo> contentInfos) {
                            TvLogger.eToFile(TAG,"_onNext  QueryAiAlbum" +
                                    "  loadContentInfo  loadSuccess");

                            // Either an objectId of 0 or page number 1 marks a fresh listing and
                            // empties the cache; for example page 2 with a nonzero objectId keeps
                            // page 1's items, and this page is added to them.
                            if (pageInfo.getObjectId() == 0 || pageInfo.getPageNum() == 1) {

                                AIAlbumDetaiCache.getInstance().clear();
                            }
                            // Iterables.size walks the iterable to count this page's items, and
                            // the count is recorded on pageInfo.
                            pageInfo.setCache(Iterables.size(contentInfos));
                            // The cache's photo ID is always set to Constant.PHOTO_ID_FACES,
                            // whatever cloudPhoto was passed in.
                            AIAlbumDetaiCache.getInstance().setPhotoId(Constant.PHOTO_ID_FACES);
                            AIAlbumDetaiCache.getInstance().setContentInfos(contentInfos);
                            // The view gets the cache's full accumulated list, not just this
                            // page's items.
                            view.loadSuccess(AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(),pageInfo);

                        }
                    }
            );
        }
    }

    public void unsubscribe() {
        model.unsubscribe();
    }
}
