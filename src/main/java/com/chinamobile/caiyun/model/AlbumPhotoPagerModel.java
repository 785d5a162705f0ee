/*
 * Backs a photo pager: the constructor flattens the contents of every given album item into one
 * list that callers index by pager position. Around that list it offers three operations. One
 * rotates a bitmap taken from the caller or from the image pipeline's disk caches. One fetches a
 * photo's download URL over the network, with a local database cache keyed by content ID. One
 * makes the photo at a position the album cover. Network calls go through the service from
 * getServiceOSE and deliver results to the caller's subscriber.
 */
package com.chinamobile.caiyun.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.DownloadFileUrl;
import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.bean.net.json.request.ModifyPhotoDirReq;
import com.chinamobile.caiyun.db.DbManager;
import com.chinamobile.caiyun.db.DownloadFileUrlDao;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.req.GetFileDownLoadRequest;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlbumPhotoPagerModel extends CaiYunCoreNetModel {

    /**
     * Flat list of all album contents in pager order; the getter returns this same list, not a
     * copy.
     */
    private ArrayList<ContentInfo> albumPhotos = new ArrayList<>();

    /**
     * Photo chosen by the latest setAlbumPhotoToCover call that passed the position check.
     */
    private ContentInfo coverPhoto;
    private CaiYunNetService netService;

    public AlbumPhotoPagerModel(ArrayList<AlbumDetailItem> items) {
        netService = getServiceOSE();
        addAlbumContents(items);
    }

    public ArrayList<ContentInfo> getAlbumPhotos() {
        return albumPhotos;
    }

    /**
     * Source order is the passed bitmap, then the cache entry for uri, then the one for cacheUri;
     * if all are null the observer gets an error. Loading and rotation run on the io scheduler,
     * and the result reaches the observer on the main thread.
     */
    public void getAndRotateBitmap(Bitmap bitmap, @NonNull String uri, @NonNull String cacheUri, float degrees, Observer<Bitmap> observer) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Uri imageUri = Uri.parse(uri);
                Bitmap result = bitmap;
                if (result == null) {
                    result = loadBitmapFromUri(imageUri);
                }
                if (result == null) {
                    Uri cacheImageUri = Uri.parse(cacheUri);
                    result = loadBitmapFromUri(cacheImageUri);
                }
                if (result != null) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Exception("bitmap is null"));
                }
            }
        }).map(new Func1<Bitmap, Bitmap>() {
            @Override
            public Bitmap call(Bitmap bmp) {
                // A bitmap recycled between loading and mapping is passed on as null rather than
                // as an error.
                if (bmp == null || bmp.isRecycled()) {
                    return null;
                }
                int bw = bmp.getWidth();
                int bh = bmp.getHeight();
                Matrix m = new Matrix();
                m.setRotate(degrees);
                // createBitmap sizes the output to the rotated bounds, so a 400x300 bitmap rotated
                // by 90 degrees comes out 300x400; filtering is off.
                return Bitmap.createBitmap(bmp, 0, 0, bw, bh, m, false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public ContentInfo getCurrentPhoto(int position) {
        if (albumPhotos == null || albumPhotos.isEmpty()) {
            return null;
        }
        // Only emptiness is checked, so position must lie in 0..size-1.
        return albumPhotos.get(position);
    }

    public void getDownloadFileURL(ContentInfo contentInfo, RxSubscribe rxSubscribe) {
        GetFileDownLoadRequest downLoadRequest = new GetFileDownLoadRequest();
        // The same account is sent as both caller and owner, and operation, fileVersion and the
        // share catalog ID are fixed values.
        downLoadRequest.MSISDN = CommonUtil.getCommonAccountInfo().account;
        downLoadRequest.OwnerMSISDN = CommonUtil.getCommonAccountInfo().account;
        downLoadRequest.contentID = contentInfo.contentID;
        downLoadRequest.operation = 0;
        downLoadRequest.fileVersion = -1L;
        downLoadRequest.entryShareCatalogID = "";
        TvLogger.d("GetFileDownLoadRequest \n" + downLoadRequest.toXML());
        // With two subscribeOn calls, the one nearest the source, io, decides where the request
        // runs; results arrive on the main thread after XML result handling.
        netService.getFileDownloadUrl(downLoadRequest)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .compose(RxHelper.handleXMLResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxSubscribe);
    }

    /**
     * Returns an empty string when info or its contentID is null, when no row matches, or when the
     * query throws (the error is logged); if several rows match, the last one listed wins.
     */
    public String getDownloadFileURLByDao(ContentInfo info) {
        String url = "";
        try {
            if (info != null && info.contentID != null) {
                QueryBuilder<DownloadFileUrl> downloadFileUrlQueryBuilder = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder().where(DownloadFileUrlDao.Properties.ContentID.eq(info.contentID));
                if (downloadFileUrlQueryBuilder != null) {
                    List<DownloadFileUrl> downloadFileUrls = downloadFileUrlQueryBuilder.list();
                    for (DownloadFileUrl downloadFileUrl : downloadFileUrls) {
                        url = downloadFileUrl.getContentUrl();
                    }
                }
            }
        } catch (Exception e) {
            TvLogger.e("", e.getMessage());
        }
        return url;
    }

    public void saveDownloadFileURL(ContentInfo info, String url) {
        // Upsert keyed by contentID: an existing row gets its URL replaced, otherwise a new row is
        // inserted.
        DownloadFileUrl downloadfileUrl = DbManager.getInstance().getDownloadFileUrl(info.contentID);
        if (downloadfileUrl != null) {
            downloadfileUrl.setContentUrl(url);
            DbManager.getInstance().getDownloadFileUrlDao().save(downloadfileUrl);
        } else {
            DownloadFileUrl newDownLoadFileUrl = new DownloadFileUrl(info.contentID, url);
            DbManager.getInstance().getDownloadFileUrlDao().insert(newDownLoadFileUrl);
        }
    }
    public void setAlbumPhotoToCover(CloudPhoto cloudPhoto, int position, RxSubscribe rxSubscribe) {
        // A position at or past the end is ignored, and the subscriber then receives nothing.
        if (albumPhotos == null || position >= albumPhotos.size()) {
            return;
        }
        coverPhoto = albumPhotos.get(position);
        ModifyPhotoDirReq request = new ModifyPhotoDirReq();
        request.setCommonAccountInfo(cloudPhoto.getCommonAccountInfo());
        // The album is identified by the cloudPhoto's photo ID and name, while the cover ID comes
        // from the chosen content.
        request.setCatalogID(cloudPhoto.getPhotoID());
        request.setCatalogName(cloudPhoto.getPhotoName());
        request.setCatalogType(0);
        request.setManualRename(0);
        request.setPhotoCoverURL("");
        request.setPhotoCoverID(coverPhoto.contentID);
        request.setDefaultPhotoCover(false);
        TvLogger.d("ModifyPhotoDirReq \n" + request.toString());
        // No schedulers are set here, unlike getDownloadFileURL, so threading is left to the
        // observable the service returns.
        netService.modifyPhotoDir(request)
                .compose(RxHelper.handleJSONResult())
                .subscribe(rxSubscribe);
    }

    private void addAlbumContents(ArrayList<AlbumDetailItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The loop walks a copy of the caller's list and appends each item's contents in order, so
        // pager position follows item order, then content order.
        ArrayList<AlbumDetailItem> temp = new ArrayList<>(items);
        for (AlbumDetailItem albumItem : temp) {
            albumPhotos.addAll(albumItem.contents);
        }
        temp.clear();
    }

    /**
     * Looks up the encoded cache key for uri in the main disk cache first, then in the small-image
     * cache. It reads only files already cached and returns null when neither cache has the key or
     * decoding fails.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
            ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
            if (factory.getMainFileCache().hasKey(cacheKey)) {
                FileBinaryResource fileBinaryResource =
                        (FileBinaryResource) factory.getMainFileCache().getResource(cacheKey);
                Bitmap bm = BitmapFactory.decodeFile(fileBinaryResource.getFile().getAbsolutePath());
                // Images wider than 5000 pixels are shrunk to a tenth on each side before use.
                if (bm != null && bm.getWidth() > 5000) {
                    bitmap = this.downscaleBitmap(bm);
                } else {
                    bitmap = bm;
                }
            } else if (factory.getSmallImageFileCache().hasKey(cacheKey)) {
                FileBinaryResource fileBinaryResource =
                        (FileBinaryResource) factory.getSmallImageFileCache().getResource(cacheKey);
                bitmap = BitmapFactory.decodeFile(fileBinaryResource.getFile().getAbsolutePath());
                if (bitmap != null && bitmap.getWidth() > 5000) {
                    bitmap = this.downscaleBitmap(bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Example: a 6000x4000 bitmap becomes 600x400 with filtering on; widths of 5000 or less are
     * returned unchanged.
     */
    private Bitmap downscaleBitmap(Bitmap bm) {
        float widthRatio = 0.1f;
        float heightRatio = 0.1f;
        Matrix matrix = new Matrix();
        matrix.setScale(widthRatio, heightRatio);
        if (bm.getWidth() > 5000) {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bm;
    }
}
