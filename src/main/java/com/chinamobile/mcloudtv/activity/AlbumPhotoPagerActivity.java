/*
 * Pages through the photos of one cloud album, with the album and starting cell passed as the
 * extras "CloudPhoto" and "Position". It gives the shared pager base a presenter backed by an
 * AlbumPhotoPagerModel for that album, and finds the initial photo by row and column in the
 * presenter's grouped album items. It also flattens those items when the base list is empty and
 * picks a theme placeholder bitmap. The play actions forward the current position and album to the
 * photo or slide activities.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.model.AlbumPhotoPagerModel;
import com.chinamobile.mcloudtv.presenter.AlbumPhotoPagerPresenter;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoPagerActivity extends AlbumPhotoPagerBaseActivity {

    private CloudPhoto cloudPhoto;
    /**
     * Row and column of the starting photo; the row is one-based and the column zero-based.
     */
    private int[] position;
    private List<AlbumDetailItem> albumItems = new ArrayList<>();

    @Override
    AlbumPhotoPagerContract.presenter createPresenter(int position) {
        return new AlbumPhotoPagerPresenter(this, this, position, new AlbumPhotoPagerModel(cloudPhoto));
    }

    @Override
    public String getAlbumName() {
        // Falls back to the album's photo name when the current photo carries no album name.
        ContentInfo contentInfo = getCurrentPhoto();
        return contentInfo.getAlbumName() == null ? cloudPhoto.getPhotoName() : contentInfo.getAlbumName();
    }

    @Override
    protected List<ContentInfo> getTotalContentList() {
        // When the base list is empty, it is filled from every album item's contents in order, so
        // indices run across the groups.
        List<ContentInfo> imageList = super.getTotalContentList();
        if (imageList.isEmpty()){
            for (AlbumDetailItem albumItem : albumItems){
                imageList.addAll(albumItem.contents);
            }
        }

        return imageList;
    }

    @Override
    public void gotoAlbumPlayPhoto() {
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", getCurrentPosition());
        bundle.putSerializable("CloudPhoto", cloudPhoto);
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", mCacheType);
        goNext(AlbumPlayPhotoActivity.class, bundle, null);
    }

    @Override
    public void gotoAlbumPlaySlide() {
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", getCurrentPosition());
        bundle.putSerializable("CloudPhoto", cloudPhoto);
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", mCacheType);
        goNext(AlbumPlaySlideActivity.class, bundle, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so cloudPhoto and position are already set
        // when the base creation runs.
        Bundle bundle=getIntent().getExtras();

        cloudPhoto= (CloudPhoto) bundle.getSerializable("CloudPhoto");
        position = bundle.getIntArray("Position");
        super.onCreate(savedInstanceState);
    }

    @Override
    public ContentInfo getInitCurrentPhoto() {
        albumItems = mPresenter.getAlbumDetailItemArrayList();
        // Only the common-album cache type gets a placeholder album from ValueCacheUtil when the
        // presenter has no items.
        if (mCacheType == AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM){
            if (albumItems == null || albumItems.isEmpty()){
                albumItems = ValueCacheUtil.getEmptyAlbum(true, cloudPhoto);
            }
        }
        // With Position {1, 3}, y = 0 and x = 3, so the photo is
        // albumItems.get(0).contents.get(3); a zero row makes y negative and the method returns
        // null.
        int y = position[0]-1;
        int x = position[1];

        if (albumItems != null && !albumItems.isEmpty() && y >= 0 && x >= 0){
            AlbumDetailItem albumDetailItem = albumItems.get(y);
            return albumDetailItem.contents.get(x);
        }
        return null;
    }

    @Override
    public Bitmap getResBitmap() {
        int themeResId;
        // Theme 1 and theme 2 each pick their own empty-album drawable; any other theme value uses
        // the life image.
        if (cloudPhoto.getTheme() == 1) {
            themeResId = R.drawable.album_empty_child_img;
        } else if (cloudPhoto.getTheme() == 2) {
            themeResId = R.drawable.album_empty_travel_img;
        } else {
            themeResId = R.drawable.album_empty_life_img;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), themeResId);
        return bitmap;
    }
}
