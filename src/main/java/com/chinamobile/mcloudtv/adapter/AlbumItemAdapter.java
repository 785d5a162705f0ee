package com.chinamobile.mcloudtv.adapter;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.interfaces.OnItemClickPagerListener;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AlbumItemAdapter extends RecyclingPagerAdapter {
    private Context context;
    /**
     * Shared by every page: each focus change overwrites these with its target position just
     * before animating, so they only ever hold the latest target.
     */
    private float focusTranslationX;
    private float focusTranslationY;
    /**
     * When false, gaining focus does nothing at all: no background change, no name block and no
     * label move.
     */
    public boolean isNeedFocusAnim;
    /**
     * When false, losing focus leaves the page exactly as it is.
     */
    public boolean isNeedNotFocusAnim;
    /**
     * Set to false when a focus animation starts and to true when it ends, but only while
     * isNeedFocusAnim is true; it starts false because no focus animation has run yet.
     */
    public boolean isFocusAnimFinish;
    /**
     * Counterpart for the unfocus animation; it starts true, so the resting state counts as
     * finished.
     */
    public boolean isNotFocusAnimFinish;
    /**
     * Held by reference, not copied: addAlbums clears and refills this same list, so the caller's
     * list changes with it.
     */
    private ArrayList<CloudPhoto> albumInfos;
    private OnItemClickPagerListener itemClickListener;
    /**
     * Maps a position to the view last bound there; a recycled view can also stay under an old
     * position, so postRefresh checks the holder before refreshing.
     */
    private SparseArray<View> viewCache;

    /**
     * Replaces the contents in place and redraws all pages; an empty input leaves the pager with
     * no pages.
     */
    public void addAlbums(List<CloudPhoto> photos) {
        albumInfos.clear();
        albumInfos.addAll(photos);
        notifyDataSetChanged();
    }

    public CloudPhoto getAlbumInfo(int position) {
        // Returns null only when the list is empty; otherwise position must lie within 0..size-1.
        if (!albumInfos.isEmpty()) {
            return albumInfos.get(position);
        }
        return null;
    }

    public ArrayList<CloudPhoto> getAlbumInfos() {
        return albumInfos;
    }

    public AlbumItemAdapter(Context context, ArrayList<CloudPhoto> cloudPhotos) {
        this.context = context;
        this.albumInfos = cloudPhotos;
        viewCache = new SparseArray<>();
        isNeedFocusAnim=true;
        isNeedNotFocusAnim=true;
        isFocusAnimFinish=false;
        isNotFocusAnimFinish=true;
    }

    public class ViewHolder {
        public View rootView;
        public View albumView;
        public ImageView subBgImg;
        public SimpleDraweeView albumCoverImg;
        public RelativeLayout largeRl;
        public SimpleDraweeView largeUserSdv;
        public TextView largeAlbumName;
        public TextView largeUserName;
        public RelativeLayout smallLl;
        public TextView smallAlbumName;
        public TextView largePhotoCount;
        public TextView largeUserCount;
        public TextView smallPhotoCount;
        public TextView smallUserCount;
        public int mCurrentPosition = 0;
    }


    @Override
    public int getCount() {
        return albumInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Index of the first real album; refreshNeighbors treats index 0 as a mirror of index size-2.
     */
    public int getFirstCount() {
        return 1;
    }

    /**
     * Index of the last real album; with five entries this is 3, and index 4 mirrors index 1.
     */
    public int getLastCount() {
        return albumInfos.size() - 2;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup container) {
        ViewHolder holder = null;
        View currentView = null;
        // No recycled page, so inflate one and look up every child once; the ViewHolder stored as
        // the tag lets reuse skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            currentView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_albumitem_layout, null);
            holder.rootView = currentView.findViewById(R.id.adapter_album_root_layout);
            holder.albumView = currentView.findViewById(R.id.adapter_albumitem_layout);
            holder.subBgImg = (ImageView) currentView.findViewById(R.id.sub_bg_iv);
            holder.albumCoverImg = (SimpleDraweeView) currentView.findViewById(R.id.adapter_albumitem_cover_sdv);
            holder.largeRl = (RelativeLayout) currentView.findViewById(R.id.large_name_rl);
            holder.largeUserSdv = (SimpleDraweeView) currentView.findViewById(R.id.large_user_sdv);
            holder.largeAlbumName = (TextView) currentView.findViewById(R.id.large_album_name_tv);
            holder.largeUserName = (TextView) currentView.findViewById(R.id.large_user_name_tv);
            holder.smallLl = (RelativeLayout) currentView.findViewById(R.id.small_name_ll);
            holder.smallAlbumName = (TextView) currentView.findViewById(R.id.small_album_name_tv);
            holder.largePhotoCount = (TextView) currentView.findViewById(R.id.large_album_photo_count);
            holder.largeUserCount = (TextView) currentView.findViewById(R.id.large_album_user_count);
            holder.smallPhotoCount = (TextView) currentView.findViewById(R.id.small_album_photo_count);
            holder.smallUserCount = (TextView) currentView.findViewById(R.id.small_album_user_count);
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (ViewHolder) currentView.getTag();
        }
        // The latest view bound to a position is kept, and postRefresh looks views up here.
        if(viewCache.get(position) != currentView) {
            viewCache.put(position, currentView);
        }
        CloudPhoto cloudPhoto = albumInfos.get(position);

        loadCover(cloudPhoto, holder.albumCoverImg,false);

        // Recorded so that delayed refreshes can tell whether this view still shows this position.
        holder.mCurrentPosition = position;
        holder.largeUserSdv.setImageURI(cloudPhoto.getUserImageURL());
        holder.largeAlbumName.setText(cloudPhoto.getPhotoName());
        holder.largeUserName.setText(cloudPhoto.getSign());
        holder.smallAlbumName.setText(cloudPhoto.getPhotoName());
        holder.largeUserCount.setText(String.valueOf(cloudPhoto.getPhotoNumberCount()));
        holder.largePhotoCount.setText(String.valueOf(cloudPhoto.getNodeCount()));
        holder.smallUserCount.setText(String.valueOf(cloudPhoto.getPhotoNumberCount()));
        holder.smallPhotoCount.setText(String.valueOf(cloudPhoto.getNodeCount()));
        // The album rides on the clickable view, so the click listener can read it back from the
        // tag.
        holder.albumView.setTag(cloudPhoto);

        // Final copies for the anonymous listeners below, which run long after this call returns.
        final View rootView=holder.rootView;
        final ImageView subBg=holder.subBgImg;
        final View largeNameLayout = holder.largeRl;
        final RelativeLayout non_large_layout=holder.smallLl;
        final View largeUserAvatar=holder.largeUserSdv;
        final View largeUserNameView=holder.largeUserName;
        final View smallAlbumNameView=holder.smallAlbumName;
        final TextView album_name_view=holder.largeAlbumName;
        final int currentPosition=holder.mCurrentPosition;

        holder.albumView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    if(!isNeedFocusAnim)
                        return;

                    // Focused target for the name label: x = px35 + px20 + px100, y = 0, with the
                    // large name block shown and the sub background hidden.
                    v.setBackgroundResource(R.drawable.album_photo_selected);
                    focusTranslationX = context.getResources().getDimension(R.dimen.px35) + context.getResources().getDimension(R.dimen.px20) +
                            context.getResources().getDimension(R.dimen.px100);
                    focusTranslationY = 0;
                    subBg.setVisibility(View.GONE);
                    largeNameLayout.setVisibility(View.VISIBLE);

                    smallAlbumNameView.clearAnimation();
                    // setListener replaces the listener on the view's animator, so only the most
                    // recent focus direction updates the finish flags.
                    smallAlbumNameView.animate().setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if(isNeedFocusAnim)
                            isFocusAnimFinish=false;
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The avatar and sign appear only once the label has reached its
                            // focused place.
                            largeUserAvatar.setVisibility(View.VISIBLE);
                            largeUserNameView.setVisibility(View.VISIBLE);
                            if(isNeedFocusAnim)
                            isFocusAnimFinish=true;
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                            .x(focusTranslationX).y(focusTranslationY)
                            .setDuration(200).start();
                } else {
                    if(!isNeedNotFocusAnim)
                        return;

                    v.setBackgroundResource(R.drawable.album_photo_default);
                    // Unfocused target: x = px45, y = px125 - px24 - label height; if each pxN
                    // resolved to N pixels, a 30-pixel label gives y = 125 - 24 - 30 = 71.
                    focusTranslationX = context.getResources().getDimension(R.dimen.px45);
                    focusTranslationY = context.getResources().getDimension(R.dimen.px125) -
                            context.getResources().getDimension(R.dimen.px24) - smallAlbumNameView.getHeight();
                    subBg.setVisibility(View.VISIBLE);
                    // The large block, avatar and sign hide at once, before the label slides back.
                    largeUserAvatar.setVisibility(View.INVISIBLE);
                    largeUserNameView.setVisibility(View.INVISIBLE);
                    largeNameLayout.setVisibility(View.INVISIBLE);

                    smallAlbumNameView.clearAnimation();
                    smallAlbumNameView.animate().setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if(isNeedNotFocusAnim)
                            isNotFocusAnimFinish=false;
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(isNeedNotFocusAnim)
                            isNotFocusAnimFinish=true;
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                            .x(focusTranslationX).y(focusTranslationY)
                            .setDuration(200).start();
                }
            }
        });

        holder.albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // itemClickListener is read without a check, so it must be set before the first
                // click.
                itemClickListener.OnItemPagerClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return currentView;
    }

    /**
     * Refreshes one page and its mirror copy, each after a delay, rather than re-binding the page
     * right away.
     */
    public void notifyDataSetChanged(int position) {
        postRefresh(position);
        refreshNeighbors(position);
    }

    public void setOnItemClickPagerListener(OnItemClickPagerListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void postRefresh(final int position) {
        // Only positions that have been bound have a cached view; the others are skipped.
        View itemView = viewCache.get(position);
        final CloudPhoto cloudPhoto = getAlbumInfo(position);
        if((itemView != null) && (cloudPhoto != null)) {
            final View currentView = itemView;
            // The 300 ms delay runs on the view's handler; when it fires, the position check drops
            // the refresh if the view has since been rebound to another album.
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewHolder holder = (ViewHolder) currentView.getTag();
                    if (holder != null && holder.mCurrentPosition == position) {
                        refreshItem(currentView, cloudPhoto);
                    }
                }
            }, 300);
        }
    }

    // 循环列表首尾对应的副本项同步刷新
    private void refreshNeighbors(int position) {
        if (albumInfos == null) {
            return;
        }
        // Example with five entries: albumSize = 3, so position 1 maps to 4, position 3 maps to 0,
        // positions 0 and 2 are posted unchanged, and positions above 3 stop here.
        int albumSize = albumInfos.size() - 2;
        if (albumSize < position) {
            return;
        }
        if (position == 1) {
            position = albumSize + 1;
        } else if (position == albumSize) {
            position = 0;
        }
        postRefresh(position);
    }

    private void refreshItem(View itemView, CloudPhoto cloudPhoto) {
        ViewHolder holder = (ViewHolder) itemView.getTag();
        // Reloading the cover picks up any URL saved in preferences since the last bind; after the
        // counts are updated, the whole adapter is notified.
        loadCover(cloudPhoto, holder.albumCoverImg, true);
        updateCounts(cloudPhoto, holder);
        notifyDataSetChanged();
    }

    private void loadCover(CloudPhoto cloudPhoto, SimpleDraweeView albumCoverImg, boolean freshCache) {
        // A null album or image view leaves the cover untouched.
        if ((cloudPhoto != null) && (albumCoverImg != null)) {
            // The key is "album_cover_url|" followed by the photo ID, so photo 42 gives
            // "album_cover_url|42"; a stored non-empty URL wins over the CloudPhoto's own cover
            // URL.
            String key = String.format("%s|%s", "album_cover_url", cloudPhoto.getPhotoID());
            String coverUrl = SharedPrefManager.getString(key, "");
            if (!StringUtil.isEmpty(coverUrl)) {
                loadImage(albumCoverImg, coverUrl);
            } else {
                loadImage(albumCoverImg, cloudPhoto.getPhotoCoverURL());
            }
        }
    }

    private void loadImage(SimpleDraweeView view, String url) {
        // Null, empty and absolute http(s) URLs pass through unchanged; anything else is a
        // relative path appended to Constant.DEFAULT_COVER_URL, so "a/b.jpg" becomes that prefix
        // followed by "a/b.jpg".
        url = TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://") ? url : Constant.DEFAULT_COVER_URL + url;
        view.setImageURI(url);
    }

    /**
     * Fills the same four count labels as getView, with getPhotoNumberCount in the user counts and
     * getNodeCount in the photo counts.
     */
    private void updateCounts(CloudPhoto cloudPhoto, ViewHolder holder) {
        if ((cloudPhoto != null) && (holder != null)) {
            holder.largeUserCount.setText(String.valueOf(cloudPhoto.getPhotoNumberCount()));
            holder.largePhotoCount.setText(String.valueOf(cloudPhoto.getNodeCount()));
            holder.smallUserCount.setText(String.valueOf(cloudPhoto.getPhotoNumberCount()));
            holder.smallPhotoCount.setText(String.valueOf(cloudPhoto.getNodeCount()));
        }
    }
}
