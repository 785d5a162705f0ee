/*
 * Drives an album navigation menu in a RecyclerView, with one row per CloudPhoto showing its name.
 * onBindViewHolder tags each row's views with their position and stores the title, secondary text
 * and row views in three SparseArrays keyed by that position. resetMenuItem later walks those
 * caches: it gives the row whose title tag matches the chosen position the bold white marquee
 * style and gives every other cached row the normal style. Focus only swaps a row's background,
 * and clearViewSparseArray and onDestroy empty the caches.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

/**
 * 相册导航菜单适配器
 */
public class AlbumNavigationItemAdapter extends RecyclerView.Adapter<
        AlbumNavigationItemAdapter.MenuViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps a position to the title TextView last bound there; a recycled view can also stay under
     * an old key, which is why resetMenuItem matches on the title tag rather than the key.
     */
    private SparseArray<View> titleViews;
    private SparseArray<View> ageViews;
    private SparseArray<View> itemViews;
    /**
     * Kept by reference from the constructor; setDatas clears and refills this same list.
     */
    private List<CloudPhoto> photos;

    private int getDataSize() {
        // A null list counts as zero rows.
        return photos == null ? 0 : photos.size();
    }

    /**
     * 清空左侧菜单缓存的View
     */
    public void clearViewSparseArray() {
        // Each cache is null-checked; after clearing, resetMenuItem finds no rows to restyle until
        // rows are bound again.
        if (titleViews != null) {
            titleViews.clear();
        }
        if (ageViews != null) {
            ageViews.clear();
        }
        if (itemViews != null) {
            itemViews.clear();
        }
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    public void onDestroy() {
        for (int i = 0; i < getItemCount(); i++) {
            TextView title = (TextView) titleViews.get(i);
            TextView age = (TextView) ageViews.get(i);
            View item = itemViews.get(i);
        }
        titleViews.clear();
        ageViews.clear();
        itemViews.clear();
    }

    public void resetMenuItem(int fixPosition) {
        // Views are cached by position; both loops look them up by the i-th stored key, so gaps
        // are allowed.
        int itemCount = titleViews.size();
        // -1 means no selection, and every item gets the normal style.
        if (fixPosition != -1) {
            for (int i = 0; i < itemCount; i++) {
                final int position = fixPosition;
                TvLogger.d("position=" + position);
                int key = titleViews.keyAt(i);
                TextView title = (TextView) titleViews.get(key);
                TextView age = (TextView) ageViews.get(key);
                View item = itemViews.get(key);
                if (title == null) {
                    continue;
                }
                // The tag is the Integer set in onBindViewHolder and is unboxed here; a recycled
                // title carries its newest position, so a stale key cannot mark a row selected for
                // an old position.
                if ((int) title.getTag() == position) {
                    resetMenuItemSelected(title, age, item);
                } else {
                    resetMenuItemStyle(title, age, item);
                }
            }
        } else {
            for (int i = 0; i < itemCount; i++) {
                int key = titleViews.keyAt(i);
                TextView title = (TextView) titleViews.get(key);
                TextView age = (TextView) ageViews.get(key);
                View item = itemViews.get(key);
                resetMenuItemStyle(title, age, item);
            }
        }
    }

    /**
     * 设置选中项样式：加粗并跑马灯滚动
     *
     * @param title 标题
     * @param age   副标题
     */
    public void resetMenuItemSelected(TextView title, TextView age, View item) {
        // Uses the same px40 size as the normal style, so selection changes weight, colour and
        // scrolling but not size.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension
                (R.dimen.px40));
        title.setTextColor(context.getResources().getColor(R.color.white));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setHorizontallyScrolling(true);
        // -1 repeats the marquee without limit; the marquee scrolls only while the TextView is
        // selected.
        title.setMarqueeRepeatLimit(-1);
        title.setSelected(true);
        title.setSelected(true);
    }

    public void setDatas(List<CloudPhoto> photos) {
        // The constructor's list is modified in place, so it must be non-null and mutable.
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * 设置TextView 的drawableLeft
     */
    public void setDrawableLeft(int drawableId, TextView title) {
        // Valid resource IDs are positive, so 0 or below clears the left drawable.
        if (drawableId > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void resetMenuItemStyle(TextView title, TextView ageText, View item) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension
                (R.dimen.px40));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        title.setTextColor(context.getResources().getColor(R.color.half_white));
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSelected(false);
        // Hides the secondary text and clears the left icon and row background, undoing any
        // selection styling.
        ageText.setSelected(false);
        ageText.setVisibility(View.GONE);
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        item.setBackgroundResource(R.color.transparent);
    }


    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        CloudPhoto cloudPhoto = photos.get(position);
        holder.mItemTv.setText(cloudPhoto.getPhotoName());
        holder.mItemTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px40));
        // This position tag is what resetMenuItem compares against.
        holder.mItemTv.setTag(position);

        // A new listener on every bind captures this holder, so a recycled row always updates its
        // own background.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.itemView.setBackgroundResource(R.drawable.left_btn_focus);
                } else {
                    holder.itemView.setBackgroundResource(R.color.transparent);
                }
            }
        });
        // The secondary text always starts hidden on bind.
        holder.mAgeView.setVisibility(View.GONE);
        holder.mAgeView.setTag(position);
        holder.itemView.setTag(position);
        holder.mItemTv.setTag(position);
        // Overwrites the entry for this position; the old position of a recycled view keeps its
        // earlier entry.
        titleViews.put(position, holder.mItemTv);
        ageViews.put(position, holder.mAgeView);
        itemViews.put(position, holder.itemView);
        TvLogger.e("AlbumNavdapter", "   " + position);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches it.
        View v = inflater.inflate(R.layout.adapter_album_naviagion_item, parent, false);
        MenuViewHolder holder = new MenuViewHolder(v);
        holder.mItemTv = (TextView) v.findViewById(R.id.album_naviagion_item_tv);
        holder.mAgeView = (TextView) v.findViewById(R.id.age_naviagion_item_tv);
        return holder;
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list changes.
        return position;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView mItemTv;
        public TextView mAgeView;

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    public AlbumNavigationItemAdapter(Context context, List<CloudPhoto> photoList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        titleViews = new SparseArray<>();
        ageViews = new SparseArray<>();
        itemViews = new SparseArray<>();
        this.photos = photoList;
    }

}
