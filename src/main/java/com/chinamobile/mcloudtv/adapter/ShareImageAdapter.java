/*
 * Binds share posters (QueryShareHomePosterRsp) into a TV RecyclerView. When setHead supplies a
 * view, it sits at position 0 ahead of the posters. Data lookups and listener callbacks subtract
 * getHeadCount, so listeners receive data indices, while focusPosition and the size maps use
 * adapter positions. Each poster is loaded with Glide at a fixed width and a clamped height. That
 * size is kept per position and applied on later binds before the image arrives. Focus position
 * and D-pad timing live on the adapter and are shared by every row.
 */
package com.chinamobile.mcloudtv.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryShareHomePosterRsp;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ShareImageAdapter
        extends BaseAdapter<QueryShareHomePosterRsp, ShareImageAdapter.ViewHolder> {

    /**
     * Sizes worked out in onResourceReady, keyed by the holder's adapter position at load time;
     * zero values are never stored.
     */
    final Map<Integer, Integer> widthMap = new HashMap<>();
    final Map<Integer, Integer> heightMap = new HashMap<>();
    /**
     * Shared by every row's key listener, so the 500 ms limit applies across the whole list rather
     * than per row.
     */
    long lastKeyEventTime = 0;
    long lastKeyHandledTime = 0;
    /**
     * Adapter position, header included, of the last row that gained focus; -1 means none. The row
     * bound at this position requests focus.
     */
    int focusPosition = -1;
    private View headView;
    private boolean showHeadImage = true;

    public ShareImageAdapter() {
        super(R.layout.layout_album_share_item);
    }

    public void setHead(View headView) {
        this.headView = headView;
        notifyDataSetChanged();
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    public void setShowHeadImage(boolean showHeadImage){
        this.showHeadImage = showHeadImage;
    }

    /**
     * Removes only posters: the notified range starts after the header, which stays. With a header
     * and 8 posters, positions 1 to 8 are reported removed.
     */
    @Override
    public void clearData() {
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(getHeadCount(), size);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + getHeadCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 can only occur at position 0 and only while headView is set; every poster row is
        // type 1.
        if (position < getHeadCount()) {
            return 0;
        } else {
            return 1;
        }
    }

    private int getHeadCount() {
        return headView != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        // The header view has no poster fields to fill or listeners to attach.
        if (holder.getItemViewType() == 0) {
            return;
        }

        final QueryShareHomePosterRsp queryShareHomePoster = data.get(i - getHeadCount());

        holder.usernameView.setText(queryShareHomePoster.getPosterCreator());
        holder.usernameView.setVisibility(showHeadImage ? View.VISIBLE : View.GONE);
        holder.headIcon.setVisibility(showHeadImage ? View.VISIBLE : View.GONE);

        boolean hasContent = !TextUtils.isEmpty(queryShareHomePoster.getPosterContent());
        holder.contentView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        holder.contentView.setText(queryShareHomePoster.getPosterContent());

        holder.likeCountView.setText(queryShareHomePoster.getLikeTotal() + "");
        // A liked poster gets the first text color and level 1 of the like icon; others get white
        // and level 0.
        holder.likeCountView.setTextColor(queryShareHomePoster.isLikeId() ? 0xFFF34F4F : 0xFFFFFFFF);
        holder.likeIcon.setImageLevel(queryShareHomePoster.isLikeId() ? 1 : 0);

        final String photoBigUrl = queryShareHomePoster.getPhotoBigUrl();

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Down presses of the four D-pad arrows are throttled. A press that passes returns
                // false so normal focus search still moves, and later presses are consumed until
                // more than 500 ms have gone since the last one that passed. With a pass at T, a
                // press at T+300 is swallowed and one at T+600 passes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    lastKeyEventTime = System.currentTimeMillis();
                    if (lastKeyEventTime - lastKeyHandledTime > 500) {
                        lastKeyHandledTime = lastKeyEventTime;
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });

        final ImageView imageView = holder.photoView;
        Integer width = widthMap.get(i);
        Integer height = heightMap.get(i);

        // Reuses a size from an earlier load at this position, so the row has its final height
        // before the new image arrives.
        if (width != null && height != null && width != 0 && height != 0) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }

        TvLogger.d(" position : " + i + " load url : " + photoBigUrl);


        // Showing the default image first keeps a recycled row from displaying the previous poster
        // while loading; the tag ties this row to the poster for the check in onResourceReady.
        imageView.setImageResource(R.drawable.bg_album_detail_default);
        imageView.setTag(R.id.iv_share_item, queryShareHomePoster);
        Glide.with(imageView)
            .load(photoBigUrl)
            .apply(RequestOptions.placeholderOf(R.drawable.bg_album_detail_default).error(R.drawable.bg_album_detail_default))
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource,
                    Transition<? super Drawable> transition) {
                    // Ignore a result for a poster this row no longer shows.
                    if (imageView.getTag(R.id.iv_share_item) != queryShareHomePoster) {
                        return;
                    }
                    // Width is fixed by the px420 dimension, and the height follows the image's
                    // aspect ratio, clamped to between 3/4 and 4/3 of the width. With a 420-pixel
                    // width, a 1000×500 image gives 210, which is raised to 315, and a 500×1000
                    // image gives 840, which is lowered to 560.
                    int width = (int) holder.photoView.getResources()
                        .getDimension(R.dimen.px420);
                    float height = width * ((float) resource.getIntrinsicHeight()
                        / resource.getIntrinsicWidth());
                    if (height < 0.75f * width) {
                        height = 0.75f * width;
                    }
                    if (height > 4f / 3f * width) {
                        height = 4f / 3f * width;
                    }

                    int actualHeight = (int) height;

                    if (actualHeight != 0) {
                        heightMap.put(holder.getAdapterPosition(), actualHeight);
                    }
                    if (width != 0) {
                        widthMap.put(holder.getAdapterPosition(), width);
                    }

                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = width;
                    lp.height = actualHeight ;
                    imageView.setLayoutParams(lp);

                    imageView.setImageDrawable(resource);
                }
            });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A focused row scales up by 3% over 200 ms and gets a focus background on its
                // photo; losing focus undoes both.
                float scaleValue = hasFocus ? 1.03f : 1f;
                view.animate()
                        .scaleX(scaleValue)
                        .scaleY(scaleValue)
                        .setDuration(200)
                        .start();
                holder.photoView.setBackgroundResource(hasFocus ? R.drawable.bg_photo_foc : R.color.transparent);
                if (hasFocus) {
                    // Stored as an adapter position so it compares directly with i when rows are
                    // rebound.
                    focusPosition = holder.getAdapterPosition();
                }

                // Fires on both gaining and losing focus, with the data index.
                if (onItemFocusListener != null) {
                    onItemFocusListener.onItemFocus(holder.getAdapterPosition() - getHeadCount(), queryShareHomePoster);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(holder.getAdapterPosition() - getHeadCount(), queryShareHomePoster);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Restores focus to the remembered row when that position is bound again, for example
        // after setHead calls notifyDataSetChanged.
        if (i == focusPosition) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View layout;
        // Type 0 wraps the single headView instance instead of inflating a layout; every other
        // type inflates layoutId.
        if (i == 0) {
            layout = headView;
        } else {
            layout = LayoutInflater.from(viewGroup.getContext())
                    .inflate(layoutId, viewGroup, false);
        }

        TvLogger.d("onCreateViewHolder : " + i);
        return new ViewHolder(layout);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Under a StaggeredGridLayoutManager the header is made to span all columns; header rows
        // skip the superclass handling.
        if (holder.getItemViewType() == 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            return;
        }

        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Header holders have no photo to clear; for poster rows, clearing the Glide request stops
        // a pending load from landing on the recycled view.
        if (holder.getItemViewType() == 0) {
            return;
        }
        Glide.with(holder.photoView)
            .clear(holder.photoView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView photoView;
        TextView usernameView;
        TextView likeCountView;
        ImageView likeIcon;
        ImageView headIcon;

        public ViewHolder(View view) {
            super(view);
            if (getItemViewType() == 0) {
                return;
            }
            contentView = (TextView) view.findViewById(R.id.text_content);
            photoView = (ImageView) view.findViewById(R.id.iv_share_item);
            usernameView = (TextView) view.findViewById(R.id.tv_username);
            likeCountView = (TextView) view.findViewById(R.id.text_like_count);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
            headIcon = (ImageView) view.findViewById(R.id.iv_head);
        }
    }
}
