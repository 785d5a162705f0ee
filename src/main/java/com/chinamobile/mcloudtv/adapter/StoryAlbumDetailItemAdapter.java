/*
 * Adapter for a story album's detail list. Position 0 is a header that shows the album name, the
 * total content count and a horizontal menu of play (optional), upload, sort and filter items.
 * Every later position shows one date group from the list loaded out of StoryAlbumDetaiCache. The
 * bound header holder is kept under key 0 in headerHolders, and clearSortViewFocus,
 * setHeadMenuView, setHeaderBroderViewFocus and updateData act through it, so they do nothing
 * until the header has been bound once. Groups map to adapter positions with a one-slot offset for
 * the header.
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
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.StoryAlbumDetaiCache;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;

public class StoryAlbumDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 头部分组
     */
    public static final int HEADER_VIEW_TYPE = 10000;

    /**
     * Date groups, each holding its own contents list; index i here is shown at adapter position i
     * + 1. A null list leaves only the header.
     */
    private ArrayList<AlbumDetailItem> albumItems;
    private CloudPhoto album;
    /**
     * Header holders keyed by adapter position. Only key 0 is ever written, by onBindViewHolder,
     * and only key 0 is read, by the header menu methods.
     */
    private SparseArray<HeaderViewHolder> headerHolders;
    private SortClickListener sortClickListener;

    /**
     * Set once in the constructor and passed to each HeaderViewHolder. It decides whether the menu
     * gets the extra leading play item, and so it fixes the child indices of the other menu items.
     */
    private boolean showPlayMusic;

    /**
     * album must not be null: its operation type is read here to set showPlayMusic, and its name
     * is shown later in the header.
     */
    public StoryAlbumDetailItemAdapter(CloudPhoto album) {
        this.album = album;
        // 操作类型为6的相册不显示播放按钮
        showPlayMusic = 6 != this.album.geteTagOprType();
        headerHolders = new SparseArray<>();

        // The group list is whatever the cache holds at construction time; later cache changes
        // reach the adapter only through updateData.
        albumItems = StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Sums the contents sizes of all groups, counting a group with null contents as 0. For
     * example, groups of 3, null and 5 items give 8, and a null list gives 0.
     */
    private int getContentCount() {
        int count = 0;
        if (null != albumItems) {
            for (AlbumDetailItem item : albumItems) {
                count += null != item.contents ? item.contents.size() : 0;
            }
        }
        return count;
    }

    /**
     * Takes focus off the sort menu item, restores its unfocused background and then notifies
     * sortClickListener. If no header is bound yet, nothing happens, including the callback.
     */
    public void clearSortViewFocus() {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            // The sort item's menu child index depends on the insertion order in HeaderViewHolder.
            // That order has one more child when the play item is shown.
            headerViewHolder.mAlbumMenuView.getChildAt(showPlayMusic ? 2 : 1).clearFocus();
            // With play shown the children are play, upload, sort, filter, so sort is child 2;
            // without play they are upload, sort, filter, and sort is child 1.
            headerViewHolder.mAlbumMenuView.getChildAt(showPlayMusic ? 2 : 1).findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
            if (sortClickListener != null) {
                sortClickListener.sortClick();
            }
        }
    }

    /**
     * Returns the list reference the adapter itself holds, so changes made through it show up at
     * the next rebind.
     */
    public ArrayList<AlbumDetailItem> getDatas() {
        return albumItems;
    }

    /**
     * position indexes the group list directly, without the header offset, so the group at adapter
     * position p is getGroupDate(p - 1).
     */
    public String getGroupDate(int position) {
        return albumItems.get(position).groupDate;
    }

    @Override
    public int getItemCount() {
        // One header slot plus one per group: 3 groups give 4 items, and a null list still gives
        // 1, so the header is always present.
        return null != albumItems ? albumItems.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return HEADER_VIEW_TYPE;
        }
        // RecyclerView.Adapter's default view type is 0, so all group rows share one type and can
        // recycle each other's holders.
        return super.getItemViewType(position);
    }

    /**
     * 判断是否有图片
     */
    public boolean isHasAlbumPhoto() {
        // Returns true at the first content in any group whose content type is 1. Groups with null
        // contents are skipped, and a null or empty list gives false.
        if (albumItems == null || albumItems.isEmpty()) {
            return false;
        }

        for (AlbumDetailItem item : albumItems) {
            if (null == item.contents) {
                continue;
            }
            for (ContentInfo info : item.contents) {
                if (info.getContentType().intValue() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position 0 always has HEADER_VIEW_TYPE, so its holder was built as a HeaderViewHolder
        // and the cast holds.
        if (0 == position) {

            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            headerViewHolder.mAlbumName.setText(album.getPhotoName());
            // Shows the total over all groups followed by the unit character; 8 contents give
            // "8张".
            headerViewHolder.mAlbumCount.setText(getContentCount() + "张");

            //存放
            if (headerViewHolder != headerHolders.get(position)) {
                headerHolders.put(position, headerViewHolder);
            }

        } else {
            // Shifts by one for the header, so adapter position 1 shows group 0.
            AlbumDetailItem item = albumItems.get(position - 1);
            AlbumDetailItemAdapter.ViewHolder itemViewHolder = (AlbumDetailItemAdapter.ViewHolder) holder;
            itemViewHolder.groupDateView.setText(item.groupDate);

            // Only a group flagged as starting a new date shows its date label; the festival view
            // is hidden in both branches.
            if (item.newGroupDate) {
                itemViewHolder.itemFestival.setVisibility(View.GONE);
                itemViewHolder.groupDateView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.itemFestival.setVisibility(View.GONE);
                itemViewHolder.groupDateView.setVisibility(View.GONE);
            }

            // Hands the group's contents to the row's content view, along with the px4 dimension
            // converted by CommonUtil.
            itemViewHolder.adItemView.initView(item.contents, CommonUtil.convert(R.dimen.px4));

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type gets the header layout and the play-item flag; every other type gets the
        // shared group row holder from AlbumDetailItemAdapter.
        if (HEADER_VIEW_TYPE == viewType) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_story_album_detail_header, parent, false);
            return new HeaderViewHolder(inflatedView, showPlayMusic);
        }
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item, parent, false);
        AlbumDetailItemAdapter.ViewHolder holder = new AlbumDetailItemAdapter.ViewHolder(inflatedView);
        return holder;
    }

    /**
     * Shows or hides the bound header's menu. When hiding, focus is cleared first so it is not
     * left inside a menu that is gone.
     */
    public void setHeadMenuView(int visibility) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            if (visibility == View.GONE) {
                headerViewHolder.mAlbumMenuView.clearFocus();
            }
            headerViewHolder.mAlbumMenuView.setVisibility(visibility);
        }
    }

    /**
     * Replaces the fourth border argument of the header menu, which the header constructor set to
     * a blank View.
     */
    public void setHeaderBroderViewFocus(View view) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.setBorderView(null, null, null,
                    view);
        }
    }

    /**
     * The callback is read only in the HeaderViewHolder constructor, so it must be set before the
     * header holder is created to take effect.
     */
    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }

    private TvTabLayout.IPositionCallBack positionCallBack;

    /**
     * Builds the header menu once, when the holder is created. It fills the TvTabLayout in a fixed
     * order that clearSortViewFocus relies on, and wires the focus callbacks that swap item
     * backgrounds.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView mAlbumName;
        public TextView mAlbumCount;
        public TvTabLayout mAlbumMenuView;
        public View menuPlayMusicSlideView;
        private boolean showPlayMusic;
        private View uploadPhotoItemView;

        public HeaderViewHolder(View headerView, boolean showPlayMusic) {
            super(headerView);

            this.showPlayMusic = showPlayMusic;

            mAlbumName = headerView.findViewById(R.id.album_list_name);
            mAlbumName.setVisibility(View.VISIBLE);
            mAlbumCount = headerView.findViewById(R.id.album_list_count);

            mAlbumMenuView = headerView.findViewById(R.id.album_detail_menu);
            // One layout params object with zero margins is reused for every menu item.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);

            // Children are added in the order play (if shown), upload, sort, filter. Sort and
            // filter are inflated before being added, but their order among the children still
            // follows upload.
            if (showPlayMusic) {
                //播放幻灯片
                menuPlayMusicSlideView = View.inflate(headerView.getContext(), R.layout
                        .adapter_album_detail_header_menu_item3, null);
                setMenuItem(menuPlayMusicSlideView, R.drawable.ic_album_detail_play_music_slide, R.string.album_detail_menu_play_music_slide);
                mAlbumMenuView.addView(menuPlayMusicSlideView, layoutParams);
            }

            //上传照片
            uploadPhotoItemView = View.inflate(headerView.getContext(), R.layout
                    .adapter_album_detail_header_menu_item3, null);
            setMenuItem(uploadPhotoItemView, R.drawable.ic_album_upload_photo, R.string.album_detail_menu_upload_photo_txt);
            mAlbumMenuView.addView(uploadPhotoItemView, layoutParams);

            //排序
            View sortItemView = View.inflate(headerView.getContext(), R.layout
                    .adapter_album_detail_header_menu_item3, null);
            setMenuItem(sortItemView, R.drawable.top_icon_list, R.string.album_detail_menu_sort);

            //筛选
            View filterItemView = View.inflate(headerView.getContext(), R.layout
                    .adapter_album_detail_header_menu_item3, null);
            setMenuItem(filterItemView, R.drawable.ic_album_time_filter, R.string.album_detail_menu_fliter_txt);

            mAlbumMenuView.addView(sortItemView, layoutParams);
            mAlbumMenuView.addView(filterItemView, layoutParams);

            // The menu starts with a blank View as its fourth border argument, which
            // setHeaderBroderViewFocus can later replace.
            View borderView = new View(mAlbumMenuView.getContext());
            mAlbumMenuView.setBorderView(null, null, null,
                    borderView);

            // When focus moves inside the menu, the item at index gets the default background and
            // the item at currentPosition gets the focus background. In both cases the inner
            // menu_item_rv2 view stays visible.
            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void resetViewFocusAnim(ViewGroup parent, int currentPosition, int index) {
                    View view1 = parent.getChildAt(index);
                    View rv = view1.findViewById(R.id
                            .menu_item_rv2);
                    rv.setBackgroundResource(R.drawable.top_btn_default);
                    rv.setVisibility(View.VISIBLE);
                }

                @Override
                public void setViewFocusAnim(ViewGroup parent, int currentPosition, int index) {
                    View view1 = parent.getChildAt(currentPosition);
                    View rv = view1.findViewById(R.id
                            .menu_item_rv2);
                    rv.setBackgroundResource(R.drawable.top_btn_focus);
                    rv.setVisibility(View.VISIBLE);
                }
            });
            // Uses the adapter's positionCallBack as it is when this holder is built; if none was
            // set yet, null is passed on.
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);

        }

        /**
         * Fills a menu item's icon and title from resource ids, looked up in the item layout's
         * menu_item_iv2 and menu_item_tv views.
         */
        private void setMenuItem(View itemView, int icon, int tittle) {
            ImageView iv = (ImageView) itemView.findViewById(R.id.menu_item_iv2);
            TextView tv = (TextView) itemView.findViewById(R.id.menu_item_tv);
            iv.setImageResource(icon);
            tv.setText(tittle);
        }

        /**
         * 重置第一个选项的显示文字
         */
        public void resetFistOptText() {
            // The first menu child is the play item when it is shown and the upload item
            // otherwise, so that item's label is the one restored.
            if (showPlayMusic) {
                setMenuItemText(menuPlayMusicSlideView, "播放");
            } else {
                setMenuItemText(uploadPhotoItemView, "上传照片");
            }
        }


        /**
         * Sets an item's label text and makes its menu_item_rv2 view visible again.
         */
        private void setMenuItemText(View itemView, String txt) {
            View rv = itemView.findViewById(R
                    .id.menu_item_rv2);
            rv.setVisibility(View.VISIBLE);

            TextView tv = (TextView) itemView.findViewById(R.id
                    .menu_item_tv);
            tv.setText(txt);
        }
    }

    /**
     * Called by clearSortViewFocus after the sort item's focus and background have been reset.
     */
    public interface SortClickListener {
        void sortClick();
    }

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    public void setBorderView(View childView) {
    }

    /**
     * Reloads the group list from the cache and updates the header count text directly. It does
     * not notify the adapter, so the caller must do that for the group rows to change.
     */
    public void updateData() {
        albumItems = StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (null != headerViewHolder) {
            headerViewHolder.mAlbumCount.setText(getContentCount() + "张");
        }
    }
}
