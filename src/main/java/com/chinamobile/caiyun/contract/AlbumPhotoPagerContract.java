/*
 * Contract for rotating a photo in a pager; the view receives the resulting bitmap for the given
 * position.
 */
package com.chinamobile.caiyun.contract;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface AlbumPhotoPagerContract {

    interface view extends BaseView{

        void setAlbumPhotoRotateView(int position, Bitmap bitmap);

    }

    interface presenter extends BasePresenter{

        /**
         * albumId and photoId are annotated non-null; degrees is passed through as a float.
         */
        void setAlbumPhotoRotate(Bitmap bitmap, int position, @NonNull String albumId, @NonNull String photoId, float degrees);

    }

}
