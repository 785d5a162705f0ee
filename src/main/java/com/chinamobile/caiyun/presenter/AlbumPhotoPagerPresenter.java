/*
 * Connects the photo pager view to an AlbumPhotoPagerModel built from the album items passed in.
 * setAlbumPhotoRotate asks the model to rotate the current bitmap by the given degree, using the
 * access token and name. The model's Observer reports back to the view at the same pager position,
 * with the rotated bitmap on success or null on error.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.contract.AlbumPhotoPagerContract;
import com.chinamobile.caiyun.model.AlbumPhotoPagerModel;
import com.chinamobile.caiyun.view.AlbumPhotoPagerView;

import java.util.ArrayList;

import rx.Observer;

public class AlbumPhotoPagerPresenter implements AlbumPhotoPagerContract.presenter {
    private AlbumPhotoPagerModel model;
    private AlbumPhotoPagerView view;

    public interface MenuSelectCallBack {
        void callBack(Object obj);
    }

    public AlbumPhotoPagerPresenter(Context context, AlbumPhotoPagerView albumPhotoPagerView, ArrayList<AlbumDetailItem> albumDetailItems) {
        this.view = albumPhotoPagerView;
        model = new AlbumPhotoPagerModel(albumDetailItems);
    }

    @Override
    public void setAlbumPhotoRotate(final Bitmap currentBitmap, final int position, @NonNull String accessToken, @NonNull String name, float degree) {
        model.getAndRotateBitmap(currentBitmap, accessToken,name,degree, new Observer<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // null tells the view that the rotation failed. onCompleted does nothing, so the
                // view hears only from onNext or onError.
                view.setAlbumPhotoRotateView(position, null);
            }

            @Override
            public void onNext(Bitmap bmp) {
                view.setAlbumPhotoRotateView(position, bmp);
            }
        });
    }
}
