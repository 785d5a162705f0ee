/*
 * Pager adapter that shows one story album per page from a list of CloudPhoto entries. getView
 * builds pages with the holder pattern and picks each cover from the album's operation type. Every
 * getView call rebinds the title, cover, focus styling and click handler, so a reused page view
 * always reflects the album at its new position. Clicks go to an OnItemClickPagerListener, and the
 * clicked view is tagged with its album.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.interfaces.OnItemClickPagerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class StoryItemAdapter extends RecyclingPagerAdapter {
    /**
     * This is the same list object the caller passed in. addAlubms clears and refills it, so the
     * caller's list changes too.
     */
    private ArrayList<CloudPhoto> photos;
    private Context context;

    /**
     * Holds the first view returned for each position; a later view for the same position does not
     * replace it.
     */
    private SparseArray<View> cachedViews2; // 缓存视图
    private OnItemClickPagerListener itemClickListener;

    public StoryItemAdapter(Context context, ArrayList<CloudPhoto> photos) {
        this.context = context;
        this.photos = photos;

        cachedViews2 = new SparseArray<View>();

        context.getResources().getDimension(R.dimen.px99);
        context.getResources().getDimension(R.dimen.px25);
    }

    /**
     * Replaces all albums in place in the shared list and refreshes the pager.
     */
    public void addAlubms(List<CloudPhoto> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * Returns null only when the list is empty; a position outside a non-empty list still throws
     * from ArrayList.get.
     */
    public CloudPhoto getAlbumInfo(int position) {
        if (!photos.isEmpty()) {
            return photos.get(position);
        }
        return null;
    }

    public ArrayList<CloudPhoto> getAlbumInfos() {
        return photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    /**
     * Album count minus two: 5 albums give 3, and fewer than two albums give a negative value.
     */
    public int getLastCount() {
        return photos.size() - 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new view stores its holder as the tag, and a reused view hands that holder back, so
        // the findViewById lookups run once per view.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_story_item_layout, null);
            viewHolder.rootView = convertView.findViewById(R.id.adapter_album_root_layout);
            viewHolder.albumView = convertView.findViewById(R.id.adapter_albumitem_layout);
            viewHolder.subBgImg = (ImageView) convertView.findViewById(R.id.sub_bg_iv);
            viewHolder.albumCoverImg = (SimpleDraweeView) convertView.findViewById(R.id.adapter_albumitem_cover_sdv);
            viewHolder.smallRl = convertView.findViewById(R.id.small_name_ll);
            viewHolder.smallAlbumName = convertView.findViewById(R.id.small_album_name_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (null == cachedViews2.get(position)) {
            cachedViews2.put(position, convertView);
        }

        CloudPhoto album = photos.get(position);

        setCoverImage(album, viewHolder.albumCoverImg, false);
        viewHolder.mCurrentPosition = position;
        viewHolder.smallAlbumName.setText(album.getPhotoName());
        // The album is tagged on the clickable view, so the click handler can get the chosen album
        // from the view it receives.
        viewHolder.albumView.setTag(album);

        final View albumView = viewHolder.albumView;
        final ImageView subBg = viewHolder.subBgImg;
        // On focus, the sub_bg_iv image is hidden and the selected background applied; when focus
        // is lost, both are reversed.
        albumView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    subBg.setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.album_photo_selected);
                } else {
                    subBg.setVisibility(View.VISIBLE);
                    v.setBackgroundResource(R.drawable.album_photo_default);
                }

            }
        });


        viewHolder.albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickPagerListener must
                // be called before any page can be clicked. The click is then reported to the
                // analytics helper.
                itemClickListener.OnItemPagerClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    public void setImageURIAssets(SimpleDraweeView holder, Uri uri) {
        holder.setImageURI(uri);
    }

    public void setOnItemClickPagerListener(OnItemClickPagerListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only type 1 and type 2 set a cover, both from local drawables via a res: URI. Any other type
     * clears the image, so a reused view does not keep its previous cover.
     */
    private void setCoverImage(CloudPhoto album, SimpleDraweeView mCurrentImg, boolean isDefAlbum) {

        if (null != album && null != mCurrentImg) {

            Uri mDrawableImgUri = null;
            if (album.geteTagOprType() == 1) {
                mDrawableImgUri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.bg_story_latest_month)).build();
            } else if (album.geteTagOprType() == 2) {
                mDrawableImgUri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.bg_story_latest_week)).build();
            } else if (album.geteTagOprType() != 5) {
                album.geteTagOprType();
            }

            if (mDrawableImgUri != null) {
                mCurrentImg.setImageURI(mDrawableImgUri);
            } else {
                mCurrentImg.setImageURI((Uri) null);
            }

        }
    }

    /**
     * Always returns 1.
     */
    public int getFristCount() {
        int count = 1;
        return count;
    }

    /**
     * Per-page view references, stored as the tag of the inflated page view.
     */
    public class ViewHolder {
        public View rootView;
        public View albumView;
        public ImageView subBgImg;
        public SimpleDraweeView albumCoverImg;
        public RelativeLayout smallRl;
        public TextView smallAlbumName;
        /**
         * The position this holder was last bound to, set on each getView call.
         */
        public int mCurrentPosition = 0;

    }
}
