/*
 * Shows one city's footprint detail as a list. Position 0 is a header with the city name and a
 * four-entry menu bar, and each later position binds one AlbumDetailItem group from the
 * FootsDetalCache singleton, shifted down by one. The group list is read from the cache in the
 * constructor and again in updateData, and neither calls a notify method. The header holder is
 * kept in two places: headerViewHolder is set when the header is created and is used by
 * clearFocuse, and headerViewHolders key 0 is set when it is bound and is used by
 * clearSortViewFocus.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CityInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.FootsDetalCache;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 足迹详情 列表
 */
public class FootprintDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ITvRecyclerVIewClearFocuseAble {
    /**
     * View type for adapter position 0 only; every other position falls back to the default type 0
     * from RecyclerView.Adapter.
     */
    public static final int HEADER_VIEW_TYPE = 10000;
    /**
     * Holds the list reference the cache returns, so it can be null. getItemCount and
     * getContentCount handle null, but getGroupDate and onBindViewHolder for rows index it
     * directly.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems;
    private CityInfo cityInfo;
    /**
     * Set only in onCreateViewHolder, so clearFocuse needs the header to have been created first.
     */
    private HeaderViewHolder headerViewHolder;
    /**
     * Read only inside the HeaderViewHolder constructor, so it must be set before the header is
     * created to reach the menu bar.
     */
    private TvTabLayout.IPositionCallBack positionCallBack;
    private SortClickListener sortClickListener;
    /**
     * Header holders keyed by adapter position. Only key 0 is ever stored, and the holder last
     * bound there is kept.
     */
    private SparseArray<HeaderViewHolder> headerViewHolders;

    /**
     * Keeps the city for the header title and loads the groups from the cache.
     */
    public FootprintDetailItemAdapter(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
        headerViewHolders = new SparseArray<>();
        albumDetailItems = FootsDetalCache.getInstance().getAlbumDetailItemArrayList();
    }

    @Override
    public void clearFocuse() {
        headerViewHolder.clearFocuse();
    }

    public void clearSortViewFocus() {
        // Index 2 of the menu bar is the sort entry, because the header adds play, upload, sort
        // and filter in that order. This clears that entry's focus, resets its background and then
        // tells the sort listener. It does nothing if no header has been bound yet.
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if (null != headerViewHolder) {
            //清除焦点
            headerViewHolder.mAlbumMenuView.getChildAt(2).clearFocus();
            View view = headerViewHolder.mAlbumMenuView.getChildAt(2).findViewById(R.id.menu_item_rv2);
            view.setBackgroundResource(R.drawable.top_btn_default);

            if (sortClickListener != null) {
                sortClickListener.sortClick();
            }
        }
    }

    /**
     * Adds up the content sizes of all groups and skips groups whose contents are null. For
     * example, groups with 3, null and 5 items give 8. A null list gives 0.
     */
    public int getContentCount() {
        int size = 0;
        if (null != albumDetailItems) {
            for (AlbumDetailItem item : albumDetailItems) {
                if (null != item.contents) {
                    size += item.contents.size();
                }
            }
        }
        return size;
    }

    public ArrayList<AlbumDetailItem> getDatas() {
        return albumDetailItems;
    }

    /**
     * The position here indexes the group list directly, without the one-row header offset used by
     * onBindViewHolder.
     */
    public String getGroupDate(int position) {
        return albumDetailItems.get(position).groupDate;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so the list still has one row when the data is null or
        // empty.
        return albumDetailItems != null ? albumDetailItems.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns true as soon as any content in any group has type 1. Null content lists are skipped,
     * and a null or empty list gives false.
     */
    public boolean isHasAlbumPhoto() {
        if (albumDetailItems == null || albumDetailItems.isEmpty()) {
            return false;
        }
        for (AlbumDetailItem albumDetailItem : albumDetailItems) {
            ArrayList<ContentInfo> data = albumDetailItem.contents;
            if (null == data) {
                continue;
            }
            for (ContentInfo contentInfo : data) {
                if (contentInfo.getContentType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == 0) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.titleTv.setText(cityInfo.getCity());
            // Stores the bound header under key 0 so clearSortViewFocus can reach it later.
            if (holder != headerViewHolders.get(position)) {
                headerViewHolders.put(position, holder);
            }
        } else {
            // Row positions start at 1 because of the header, so position 1 binds group 0.
            AlbumDetailItem item = albumDetailItems.get(position - 1);
            AlbumDetailItemAdapter.ViewHolder holder = (AlbumDetailItemAdapter.ViewHolder) viewHolder;
            holder.groupDateView.setText(item.groupDate);
            // itemFestival is hidden in both branches; only the date label depends on
            // newGroupDate.
            if (item.newGroupDate) {
                holder.itemFestival.setVisibility(View.GONE);
                holder.groupDateView.setVisibility(View.VISIBLE);
            } else {
                holder.itemFestival.setVisibility(View.GONE);
                holder.groupDateView.setVisibility(View.GONE);
            }
            // Passes the group's contents and a spacing converted from the px4 dimension to the
            // nested album view.
            holder.adItemView.initView(item.contents, CommonUtil.convert(R.dimen.px4));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_footprint_detail_header, parent, false);
            // Each new header replaces the holder that clearFocuse uses.
            headerViewHolder = new HeaderViewHolder(view);
            return headerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item, parent, false);
            return new AlbumDetailItemAdapter.ViewHolder(view);
        }
    }

    public void setBorderView(View v) {

    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    /**
     * Reloads the cache list but does not notify the adapter, so the view stays stale until a
     * notify call.
     */
    public void updateData() {
        albumDetailItems = FootsDetalCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Header row holding the city title and a TvTabLayout menu bar that it builds in code.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble {
        public TvTabLayout mAlbumMenuView;
        public View menuPlayMusicSlideView;
        public View menuUploadView;
        public TextView titleTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.footprint_title);
            mAlbumMenuView = itemView.findViewById(R.id.album_detail_menu);

            // All four entries come from the same layout and differ only in icon and text. They
            // are added in the order play, upload, sort, filter, which fixes the child indexes
            // other code uses.
            menuPlayMusicSlideView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(menuPlayMusicSlideView, R.drawable.ic_album_detail_play_music_slide, R.string.album_detail_menu_play_music_slide);
            View uploadView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(uploadView, R.drawable.ic_album_upload_photo, R.string.album_detail_menu_upload_photo_txt);
            View menuSortView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(menuSortView, R.drawable.top_icon_list, R.string.album_detail_menu_sort);
            View menuTimeFilterView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(menuTimeFilterView, R.drawable.ic_album_time_filter, R.string.album_detail_menu_fliter_txt);

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mAlbumMenuView.addView(menuPlayMusicSlideView, layoutParams);
            mAlbumMenuView.addView(uploadView, layoutParams);
            mAlbumMenuView.addView(menuSortView, layoutParams);
            mAlbumMenuView.addView(menuTimeFilterView, layoutParams);

            mAlbumMenuView.setBorderView(null, null, null, new View(mAlbumMenuView.getContext()));
            // resetViewFocusAnim puts the default background on the child at newFocusPosition.
            // setViewFocusAnim puts the focus background on the child at oldFocusPosition. Both
            // keep menu_item_rv2 visible.
            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void resetViewFocusAnim(ViewGroup parent, int oldFocusPosition, int newFocusPosition) {
                    View view = parent.getChildAt(newFocusPosition);
                    View view1 = view.findViewById(R.id.menu_item_rv2);
                    view1.setBackgroundResource(R.drawable.top_btn_default);
                    view.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);

                }

                @Override
                public void setViewFocusAnim(ViewGroup parent, int oldFocusPosition, int newFocusPosition) {
                    View view = parent.getChildAt(oldFocusPosition);
                    View view1 = view.findViewById(R.id.menu_item_rv2);
                    view1.setBackgroundResource(R.drawable.top_btn_focus);
                    view.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }
            });

            // Copies whatever callback the adapter holds at this moment; changing it later does
            // not reach an existing header.
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }

        private void setMenuItem(View itemView, int icon, int title) {
            ImageView icon_iv = itemView.findViewById(R.id.menu_item_iv2);
            TextView iv_tv = itemView.findViewById(R.id.menu_item_tv);
            icon_iv.setImageResource(icon);
            iv_tv.setText(title);
        }

        /**
         * Restores the play entry's label to the literal text "播放" and keeps its background view
         * visible. It does nothing if the entry was never inflated.
         */
        public void resetMenuPalyText() {
            if (null != menuPlayMusicSlideView) {
                menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                TextView iv_tv = menuPlayMusicSlideView.findViewById(R.id.menu_item_tv);
                iv_tv.setText("播放");
            }
        }
    }

    public interface SortClickListener {
        void sortClick();
    }
}
