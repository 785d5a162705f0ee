/*
 * Backs the detail list for one address. Adapter position 0 is a header showing the city from
 * addressInfo and a three-item menu; each later position p binds albumItems[p-1] as a dated row of
 * contents. albumItems and positionCallBack are static, so every instance and the static
 * getContentCount share one list, taken from IntellectAddressDetaliCache in the constructor and
 * again in updateData. The header holder is kept both in headerHolder and in headerHolders, so
 * clearFocuse and clearSortViewFocus can reach its menu.
 */
package com.chinamobile.caiyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class IntellectAddressDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ITvRecyclerVIewClearFocuseAble {
    /**
     * Static, and read only when a HeaderViewHolder is constructed, so setOnPositionCallBack must
     * run before the header is created; a later call does not reach a header that already exists.
     */
    private static TvTabLayout.IPositionCallBack positionCallBack;
    private AddressInfo addressInfo;
    private SortClickListener sortListener;
    /**
     * Static, so the constructor or updateData of any instance replaces the list that every
     * instance reads.
     */
    private static ArrayList<AlbumDetailItem> albumItems;//相册 时光 数据
    /**
     * Keyed by adapter position; only key 0, the header, is ever stored.
     */
    private SparseArray<HeaderViewHolder> headerHolders;
    /**
     * The header holder most recently created by onCreateViewHolder; it stays null until then, and
     * clearFocuse relies on it.
     */
    private HeaderViewHolder headerHolder;
    public static final int HEADER_VIEW_TYPE = 10000;

    public IntellectAddressDetailItemAdapter(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        headerHolders = new SparseArray<>();
        albumItems = IntellectAddressDetaliCache.getInstance().getAlbumDetailItemArrayList();
    }


    /**
     * Counts all contents across the rows of the shared list, skipping rows whose contents is
     * null; returns 0 when no list is loaded. Example: rows with 3, null and 2 contents give 5.
     */
    public static int getContentCount() {
        int count = 0;
        if (albumItems == null) {
            return count;
        }

        for (AlbumDetailItem item : albumItems) {
            if (item.contents != null) {
                count += item.contents.size();
            }
        }
        return count;
    }

    @Override
    public void clearFocuse() {
        headerHolder.clearFocuse();
    }

    /**
     * Child 1 of the header menu is the sort item, because HeaderViewHolder adds the items as
     * play, sort, filter. Nothing happens until the header has been bound, and sortListener is
     * called only when it is set.
     */
    public void clearSortViewFocus() {
        HeaderViewHolder h = headerHolders.get(0);
        if (h != null) {
            h.mAlbumMenuView.getChildAt(1).clearFocus();
            h.mAlbumMenuView.getChildAt(1).findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
            if (sortListener != null) {
                sortListener.sortClick();
            }
        }
    }

    public interface SortClickListener {
        void sortClick();
    }

    public ArrayList<AlbumDetailItem> getDatas() {
        return IntellectAddressDetailItemAdapter.albumItems;
    }

    /**
     * Indexes albumItems directly, so position is a data index: for adapter position p, pass p-1.
     */
    public String getGroupDate(int position) {
        return albumItems.get(position).groupDate;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, which is counted even when no list is loaded.
        return albumItems == null ? 1 : albumItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }

        // Data rows take the base adapter's default type, so only the header has a type of its
        // own.
        return super.getItemViewType(position);
    }

    public boolean isHasAlbumPhoto() {
        // True once any content has contentType 1. As in getContentCount, rows with null contents
        // are skipped.
        if (albumItems != null && !albumItems.isEmpty()) {
            Iterator<AlbumDetailItem> iterator = IntellectAddressDetailItemAdapter.albumItems.iterator();
            while (iterator.hasNext()) {
                AlbumDetailItem itemTemp = iterator.next();
                ArrayList<ContentInfo> imageList = itemTemp.contents;
                if (imageList == null) {
                    continue;
                }
                Iterator<ContentInfo> contentIterator = imageList.iterator();

                while (contentIterator.hasNext()) {
                    ContentInfo ci = contentIterator.next();
                    if (ci.contentType == 1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header; data rows read albumItems at position - 1, because the header
        // takes the first slot.
        if (position == 0) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            h.titleTv.setText(addressInfo.getCity());

            // The holder last bound at position 0 is kept; a later one replaces it.
            if (headerHolders.get(position) != h) {
                headerHolders.put(position, h);
            }
        } else {
            final AlbumDetailItem item = albumItems.get(position - 1);
            AlbumDetailItemAdapter.ViewHolder h = (AlbumDetailItemAdapter.ViewHolder) holder;
            h.groupDateView.setText(item.groupDate);
            // The date label shows only on rows that start a new group; the festival view is
            // hidden either way.
            if (!item.newGroupDate) {
                h.itemFestival.setVisibility(View.GONE);
                h.groupDateView.setVisibility(View.GONE);
            } else {
                h.itemFestival.setVisibility(View.GONE);
                h.groupDateView.setVisibility(View.VISIBLE);
            }

            h.adItemView.initView(item.contents, CommonUtil.convert(R.dimen.px4));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type gets its own layout; every other type reuses AlbumDetailItemAdapter's
        // row layout and ViewHolder, which onBindViewHolder casts to.
        if (viewType == HEADER_VIEW_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_detail_header, parent,
                    false);
            headerHolder = new HeaderViewHolder(v);
            return headerHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item_caiyun, parent,
                    false);
            return new AlbumDetailItemAdapter.ViewHolder(view);
        }
    }

    public void setBorderView(View borderView) {

    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        IntellectAddressDetailItemAdapter.positionCallBack = positionCallBack;
    }


    public void setSortClickListener(SortClickListener listener) {
        this.sortListener = listener;
    }


    /**
     * Only swaps the shared list; the caller must notify the adapter before the view changes.
     */
    public void updateData(){
        //刷新新集合
        albumItems = IntellectAddressDetaliCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Static, so it reaches the outer class only through the static positionCallBack.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble {
        public TvTabLayout mAlbumMenuView;
        public View menuPlayMusicSlideView;
        public TextView titleTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.footprint_title);

            mAlbumMenuView = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);
            // The three menu items share one layout and are added in a fixed order (play music
            // slideshow, sort, filter), which gives them child indices 0, 1 and 2.
            menuPlayMusicSlideView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(menuPlayMusicSlideView, R.drawable.ic_album_detail_play_music_slide, R.string.album_detail_menu_play_music_slide);
            View menuSort = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(menuSort, R.drawable.top_icon_list, R.string.album_detail_menu_sort);
            View menuFilter = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(menuFilter, R.drawable.ic_album_time_filter, R.string.album_detail_menu_fliter_txt);

            ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 0);
            mAlbumMenuView.addView(menuPlayMusicSlideView, params2);
            mAlbumMenuView.addView(menuSort, params2);
            mAlbumMenuView.addView(menuFilter, params2);

            mAlbumMenuView.setBorderView(null, null, null, new View(mAlbumMenuView.getContext()));
            // Moves the focused background between menu items: the previous index goes back to
            // top_btn_default and the new scroll position gets top_btn_focus, and both are kept
            // visible.
            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void resetViewFocusAnim(ViewGroup parent, int scrollPosition, int preIndex) {
                    View preView = parent.getChildAt(preIndex);
                    preView.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
                    preView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }

                @Override
                public void setViewFocusAnim(ViewGroup parent, int scrollPosition, int preIndex) {
                    View view = parent.getChildAt(scrollPosition);
                    view.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_focus);
                    view.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }
            });
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);
        }


        private void setMenuItem(View view, int iconId, int textId) {
            ImageView iv = (ImageView) view.findViewById(R.id.menu_item_iv2);
            TextView tv = (TextView) view.findViewById(R.id.menu_item_tv);
            iv.setImageResource(iconId);
            tv.setText(textId);
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }

        /**
         * Makes the play item visible again and resets its label to "播放".
         */
        public void resetMenuPalyText() {
            if (menuPlayMusicSlideView != null) {
                menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                TextView tv = ((TextView) menuPlayMusicSlideView.findViewById(R.id.menu_item_tv));
                tv.setText("播放");
            }
        }
    }


}
