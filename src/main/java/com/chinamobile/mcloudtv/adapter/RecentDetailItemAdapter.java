/*
 * Feeds a TV RecyclerView with recent photo groups read from the RecentDetaiCache singleton. A
 * fixed header row sits at position 0, ahead of the groups. The header shows the total content
 * count and a TvTabLayout menu; every later position p binds group p - 1 of the cached list into
 * an AlbumDetailItemAdapter.ViewHolder. The adapter keeps two header references: the last holder
 * created, used by clearFocuse, and the last holder bound, used by updateData and
 * clearSortViewFocus to change the header without a rebind. setOnPositionCallBack must be called
 * before the header holder is created, because the holder hands the callback to its menu only in
 * its constructor.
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
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.RecentDetaiCache;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;

public class RecentDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ITvRecyclerVIewClearFocuseAble {
    /**
     * Holds the reference returned by the cache; getDatas hands out this same reference, and
     * updateData replaces it with whatever the cache returns at that time.
     */
    private ArrayList<AlbumDetailItem> datas;
    /**
     * Only ever keyed by position 0, so it holds at most one header holder, the one last bound.
     */
    private SparseArray<HeaderViewHolder> headerViewHolders = new SparseArray<>();
    private SortClickListener sortClickListener;
    /**
     * 布局类型
     */
    public static final int HEADER_VIEW_TYPE = 10000;
    /**
     * Reassigned each time a header holder is created; clearFocuse works through this one, which
     * can differ from the bound holder kept in headerViewHolders.
     */
    private HeaderViewHolder headerViewHolder;
    /**
     * Read only by the HeaderViewHolder constructor, so changing it after the header exists does
     * not reach that header's menu.
     */
    private TvTabLayout.IPositionCallBack positionCallBack;

    public RecentDetailItemAdapter() {
        datas = RecentDetaiCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Indexes datas directly, without the one-row header offset used in onBindViewHolder, so the
     * argument is a data index: the row at adapter position 5 shows getGroupDate(4).
     */
    public String getGroupDate(int position) {
        return datas.get(position).groupDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only position 0 reports HEADER_VIEW_TYPE, so this layout is used for the header row
        // alone; every other row uses the album detail item layout and holder.
        if (viewType == HEADER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_recent_detail_header, parent, false);
            headerViewHolder = new HeaderViewHolder(view);
            return headerViewHolder;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_album_detail_item, parent, false);
        return new AlbumDetailItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AlbumDetailItem detailItem;
        // Position 0 is always the header; its count text is rewritten on every bind so it tracks
        // the current datas.
        if (position == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mRecentPhotoCountView.setText(getContentCount() + "张");
            // The most recently bound header holder is kept. A header holder created later
            // replaces it.
            if (headerViewHolders.get(position) != headerViewHolder) {
                headerViewHolders.put(position, headerViewHolder);
            }
            return;
        }
        // Rows are shifted by the header: position 1 binds datas[0], and position n binds datas[n
        // - 1].
        detailItem = datas.get(position - 1);
        AlbumDetailItemAdapter.ViewHolder viewHolder = (AlbumDetailItemAdapter.ViewHolder) holder;
        // The text is set even on rows where the label is then hidden, so a recycled holder never
        // keeps another row's date.
        viewHolder.groupDateView.setText(detailItem.groupDate);
        //显示日期时，同时隐藏标签，否则就都隐藏
        if (detailItem.newGroupDate) {
            viewHolder.itemFestival.setVisibility(View.GONE);
            viewHolder.groupDateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemFestival.setVisibility(View.GONE);
            viewHolder.groupDateView.setVisibility(View.GONE);
        }
        //显示内容
        viewHolder.adItemView.initView(detailItem.contents, CommonUtil.convert(R.dimen.px4));
    }

    @Override
    public int getItemCount() {
        // The header is counted even when datas is null, so the list always reports at least one
        // item.
        return datas == null ? 1 : 1 + datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        // RecyclerView's default returns 0 for every position, which never equals
        // HEADER_VIEW_TYPE.
        return super.getItemViewType(position);
    }

    public ArrayList<AlbumDetailItem> getDatas() {
        return datas;
    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack callBack) {
        this.positionCallBack = callBack;
    }

    /**
     * Only the header's count text is refreshed here, and only if a header has been bound; group
     * rows change on screen only after the adapter is notified.
     */
    public void updateData() {
        this.datas = RecentDetaiCache.getInstance().getAlbumDetailItemArrayList();
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mRecentPhotoCountView.setText(getContentCount() + "张");
        }
    }

    /**
     * Sums the contents sizes of all groups and skips groups whose contents are null: groups of 3,
     * null and 2 items give 5. Returns 0 when datas is null.
     */
    public int getContentCount() {
        int count = 0;
        if (datas != null) {
            for (AlbumDetailItem item : datas) {
                if (item.contents != null) {
                    count += item.contents.size();
                }
            }
        }
        return count;
    }

    /**
     * Walks the groups in order and returns true at the first content whose content type is 1.
     * Null or empty datas, and groups with null contents, add nothing, so the result is false
     * unless such a content exists.
     */
    public boolean isHasAlbumPhoto() {
        if (datas != null && !datas.isEmpty()) {
            for (AlbumDetailItem item : datas) {
                if (item.contents == null) {
                    continue;
                }
                for (ContentInfo info : item.contents) {
                    if (info.getContentType().intValue() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setBorderView(View borderMenuView) {

    }

    @Override
    public void clearFocuse() {
        headerViewHolder.clearFocuse();
    }

    /**
     * Header row holder: a count label plus a TvTabLayout that the constructor fills with four
     * menu items in the order play, upload, sort, filter, which places them at child indices 0 to
     * 3.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble {
        public TextView mRecentPhotoCountView;
        public TvTabLayout mAlbumMenuView;
        public View menuPlayMusicSlideView;
        public View menuUploadView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mRecentPhotoCountView = itemView.findViewById(R.id.recent_photo_count);
            mAlbumMenuView = itemView.findViewById(R.id.album_detail_menu);
            //轮播
            menuPlayMusicSlideView = View.inflate(itemView.getContext(),
                    R.layout.adapter_album_detail_header_menu_item3, null);
            bindMenuItem(menuPlayMusicSlideView,
                    R.drawable.ic_album_detail_play_music_slide,
                    R.string.album_detail_menu_play_music_slide);


            View menuUploadPhotoView = View.inflate(itemView.getContext(),
                    R.layout.adapter_album_detail_header_menu_item3, null);
            bindMenuItem(menuUploadPhotoView,
                    R.drawable.ic_album_upload_photo,
                    R.string.album_detail_menu_upload_photo_txt);

            View sortView = View.inflate(itemView.getContext(),
                    R.layout.adapter_album_detail_header_menu_item3, null);
            bindMenuItem(sortView,
                    R.drawable.top_icon_list,
                    R.string.album_detail_menu_sort);
            View filter = View.inflate(itemView.getContext(),
                    R.layout.adapter_album_detail_header_menu_item3, null);
            bindMenuItem(filter,
                    R.drawable.ic_album_time_filter,
                    R.string.album_detail_menu_fliter_txt);

            // One params object with zero margins is shared by all four menu items.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            marginLayoutParams.setMargins(0, 0, 0, 0);
            // The insertion order fixes the child indices; clearSortViewFocus relies on the sort
            // item being child 2.
            mAlbumMenuView.addView(menuPlayMusicSlideView, marginLayoutParams);
            mAlbumMenuView.addView(menuUploadPhotoView, marginLayoutParams);
            mAlbumMenuView.addView(sortView, marginLayoutParams);
            mAlbumMenuView.addView(filter, marginLayoutParams);
            View borderMenuView = new View(mAlbumMenuView.getContext());
            mAlbumMenuView.setBorderView(null, null, null, borderMenuView);
            // The menu passes child indices: the item at lastPos goes back to the default
            // background and the item at focusPos gets the focus background, both kept visible.
            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void resetViewFocusAnim(ViewGroup vp, int focusPos, int lastPos) {
                    View view = vp.getChildAt(lastPos);
                    view.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
                    view.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }

                @Override
                public void setViewFocusAnim(ViewGroup vp, int focusPos, int lastPos) {
                    View view = vp.getChildAt(focusPos);
                    view.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_focus);
                    view.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }
            });
            // Captures the adapter's callback as it is at construction; a null here stays null for
            // this header's menu.
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);
        }

        /**
         * Sets the icon and the label text of one inflated menu item layout.
         */
        private void bindMenuItem(View view, int resId, int strId) {
            ImageView iv = view.findViewById(R.id.menu_item_iv2);
            TextView tv = view.findViewById(R.id.menu_item_tv);
            iv.setImageResource(resId);
            tv.setText(strId);
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }

        /**
         * 重置矿建为暂停播放
         */

        public void resetMenuPalyText() {
            // Acts on the play item kept from the constructor: it makes the item's background view
            // visible and sets the label back to "播放".
            View view = menuPlayMusicSlideView;
            if (view != null) {
                view.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.menu_item_tv)).setText("播放");
            }
        }

    }

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    /**
     * Called by clearSortViewFocus after the sort menu item has been reset.
     */
    public interface SortClickListener {
        public void sortClick();
    }

    /**
     * Does nothing unless a header has been bound. Otherwise it clears focus from menu child 2,
     * which is the sort item, and sets that item's background back to the default. It then calls
     * sortClickListener, if one is set.
     */
    public void clearSortViewFocus() {
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.getChildAt(2).clearFocus();
            headerViewHolder.mAlbumMenuView.getChildAt(2).findViewById(R.id.menu_item_rv2)
                    .setBackgroundResource(R.drawable.top_btn_default);
            if (sortClickListener != null) {
                sortClickListener.sortClick();
            }
        }
    }

}
