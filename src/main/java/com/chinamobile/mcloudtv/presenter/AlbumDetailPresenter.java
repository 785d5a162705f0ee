/*
 * Loads a cloud album's content pages and the user's album list, and turns an upload string into a
 * QR bitmap for the album detail view. The constructor builds its own model and passes the album's
 * photo ID to model.showLoading. loadContentInfo checks connectivity, then hands the model two
 * subscribers, of which only the second reaches the view. That subscriber resets the shared
 * AlbumDetaiCache singleton on page 1 and appends otherwise, so the view receives the accumulated
 * list together with the model's node count. queryPhotoDir reports the album list, or a failure
 * when it is empty.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.contract.AlbumDetailContract;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.model.AlbumDetailModel;
import com.chinamobile.mcloudtv.view.AlbumDetailView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class AlbumDetailPresenter implements AlbumDetailContract.presenter {
    public static final String TAG = "AlbumDetailPresenter";
    private final AlbumDetailView view;
    private final AlbumDetailModel model;
    private Context context;



    public AlbumDetailPresenter(Context context, CloudPhoto cloudPhoto, AlbumDetailView view) {
        this.context = context;
        this.view = view;
        model = new AlbumDetailModel();
        // cloudPhoto must be non-null, since its photo ID is read while constructing.
        model.showLoading(cloudPhoto.getPhotoID());
    }

    @Override
    public void generatorUploadQR(String content) {
        // The view is cast to Context, so the object passed as view must also be a Context or this
        // throws ClassCastException.
        model.getLoginQrCodeBitmap((Context) view, content, new LoginQrCodePresenter.GetQrCodeResultListener() {

            @Override
            public void getQrCodeResult(Bitmap bitmap) {
                view.showUploadQr(bitmap);
            }
        });
    }

    @Override
    public void loadContentInfo(final CloudPhoto cloudPhoto, final int pageNum, final int pageSize) {
        if (!model.isNetWorkConnected(context)) {
            view.showNotNetView();
        } else {
            // Only the first page puts the view into its loading state; later pages load while the
            // current list stays on screen.
            if (pageNum == 1) {
                view.startLoad(true);
            }
            // The first subscriber has empty handlers, so anything delivered to it is ignored
            // here; the second subscriber updates the cache and view.
            model.loadContentInfo(cloudPhoto, pageNum, pageSize, new RxSubscribe<Iterable<ContentInfo>>() {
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
                            TvLogger.eToFile(TAG,"  _onError    QueryContentInfo" +
                                    "  loadContentInfo  = " + message);
                            TvLogger.d("_onError=" + message);
                            view.loadFail(message);

                        }

                        @Override
                        protected void _onNext(Iterable<ContentInfo> contentInfos) {
                            TvLogger.eToFile(TAG,"  _onNext  QueryContentInfo" +
                                    "  loadContentInfo  loadSuccess");
                            TvLogger.d(Thread.currentThread().getName());
                            AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
                            // Page 1 starts a fresh listing and empties the cache; for example
                            // page 3 is appended after pages 1 and 2.
                            if (pageNum == 1) {
                                AlbumDetaiCache.getInstance().clear();
                            }
                            AlbumDetaiCache.getInstance().setContentInfos(contentInfos);
                            // The view gets the full accumulated list and model.getNodeCount(),
                            // which the view can use as the album's total size.
                            view.loadSuccess(AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(),model.getNodeCount() );
                        }
                    }
            );
        }
    }

    @Override
    public void queryPhotoDir() {
        // The loading state starts here, and either the error callback or the response sends the
        // result to the view.
        view.startLoad(true);
        model.queryPhotoDir(new RxSubscribe<QueryPhotoDirRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG,"  _onError  queryPhotoDir" +
                        "  loadFail = " + message);
                view.loadFail(message);
            }

            @Override
            protected void _onNext(QueryPhotoDirRsp rsp) {
                TvLogger.d("queryPhotoDir Rsp: \n" + rsp.toString());
                // rsp and its result are dereferenced, so both must be non-null; the outcome is
                // decided only by the album list, not by the result code.
                Result result = rsp.getResult();
                String resultCode = result.getResultCode();
                String description = result.getResultDesc();

                List<CloudPhoto> cloudAlbums = rsp.getAlbumInfoList();
                // A null or empty album list is reported with an empty message, the same view call
                // that errors use.
                if (cloudAlbums == null || cloudAlbums.size() == 0) {
                    TvLogger.eToFile(TAG,"  _onNext  queryPhotoDir" +
                            "  loadFail");
                    view.loadFail("");
                } else {
                    TvLogger.eToFile(TAG,"  _onNext  queryPhotoDir" +
                            "  loadAlbumSuccess");
                    view.loadAlbumSuccess(cloudAlbums);
                }
            }
        });

    }

    /**
     * Forwards to the model's unsubscribe; it is not part of the overridden contract methods and
     * is called on this class directly.
     */
    public void unsubscribe() {
        model.unsubscribe();
    }
}
