/*
 * Lists one category's photos as a header row followed by date-grouped photo rows. Position 0 is
 * always the header, which holds the category name and a TvTabLayout menu. Positions 1 and up map
 * to albumItems at position - 1; that list is read from the ThingsDetalCache singleton and
 * refreshed only by updateData. The header holder is kept in two places: headerHolder is set on
 * creation and used by clearFocuse, and headerHolders is set on binding and used by
 * clearSortViewFocus. setOnPositionCallBack has to run before the header holder is created,
 * because its constructor passes the callback on at that moment.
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
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.db.ThingsDetalCache;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 家庭云系列--分类详情
 */
public class CategoryDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ITvRecyclerVIewClearFocuseAble {

    private GetCategoryListRsp.ThingsClassListDTO thingsClass ;
    /**
     * The cache's own list, not a copy; it may be null, in which case only the header row is
     * counted.
     */
    private ArrayList<AlbumDetailItem> albumItems;
    private TvTabLayout.IPositionCallBack positionCallBack;
    private SortClickListener sortClickListener;
    private HeaderViewHolder headerHolder;
    /**
     * Only key 0 is ever written, holding the header holder last bound there.
     */
    private SparseArray<HeaderViewHolder> headerHolders;
    /**
     * Row type for position 0; every other position uses the base adapter's default type 0.
     */
    public static final int HEADER_VIEW_TYPE = 10000;

    public CategoryDetailItemAdapter(GetCategoryListRsp.ThingsClassListDTO things) {
        thingsClass = things;
        headerHolders = new SparseArray<CategoryDetailItemAdapter.HeaderViewHolder>();
        albumItems = ThingsDetalCache.getInstance().getAlbumDetailItemArrayList();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder holder1 = (HeaderViewHolder) holder;
            holder1.titleTv.setText(thingsClass.getThingsName());
            // The header holder last bound at position 0 is recorded; clearSortViewFocus reads
            // it.
            if(headerHolders.get(position) != holder1) {
                headerHolders.put(position,holder1);
            }
        }
        else {
            // Shifted by one for the header: adapter position 3 shows albumItems index 2.
            AlbumDetailItem item = albumItems.get(position - 1);
    
            AlbumDetailItemAdapter.ViewHolder holder1 = (AlbumDetailItemAdapter.ViewHolder) holder;
            holder1.groupDateView.setText(item.groupDate);
            boolean showGroupDataView = item.newGroupDate;
            // The date label shows only on the first row of a new date group; the festival view
            // stays hidden either way.
            if (showGroupDataView) {
            	holder1.itemFestival.setVisibility(View.GONE);
            	holder1.groupDateView.setVisibility(View.VISIBLE);
            } else {
            	holder1.itemFestival.setVisibility(View.GONE);
            	holder1.groupDateView.setVisibility(View.GONE);
            }
            // The photo grid gets the row's contents plus the px4 dimension converted by
            // CommonUtil.
            holder1.adItemView.initView(item.contents, CommonUtil.convert(R.dimen.px4));
        }
    }

    public void clearSortViewFocus() {
    	// Does nothing until a header has been bound at position 0.
    	HeaderViewHolder firstHolder = headerHolders.get(0);
    	if(firstHolder != null) {
    		// Takes focus off the header menu's third child and gives its menu_item_rv2 view the
    		// default background, then notifies sortClickListener.
    		firstHolder.mAlbumMenuView.getChildAt(2).clearFocus();
    		firstHolder.mAlbumMenuView.getChildAt(2).findViewById(R.id.menu_item_rv2)
            .setBackgroundResource(R.drawable.top_btn_default);
    		if (sortClickListener != null) {
    			sortClickListener.sortClick();
    		}    
    	}
       
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_detail_header,
                parent, false);
            // Overwritten each time a header holder is created; clearFocuse uses whichever one was
            // made last.
            headerHolder = new HeaderViewHolder(view);
            return headerHolder;
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item, parent,
                false);
            return new AlbumDetailItemAdapter.ViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 album items give 5 rows, and a null list still gives the header row.
        return albumItems != null ? 1 + albumItems.size() : 1;
    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }

    /**
     * Header row: the title text plus a TvTabLayout menu, to which the constructor appends two
     * extra entries.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble {
        public TvTabLayout mAlbumMenuView;
        public TextView titleTv;
        public View menuPlayMusicSlideView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.footprint_title);
            mAlbumMenuView = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);
            // Both extra entries are inflated from the same item layout and differ only in the
            // icon and string bound to them.
            menuPlayMusicSlideView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            bindMenuItem(menuPlayMusicSlideView,R.drawable.ic_album_detail_play_music_slide,
                    R.string.album_detail_menu_play_music_slide);
            View timeFliter = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            bindMenuItem(timeFliter,R.drawable.ic_album_time_filter,
                    R.string.album_detail_menu_fliter_txt);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            layoutParams.setMargins(0, 0, 0, 0);
            mAlbumMenuView.addView(menuPlayMusicSlideView, layoutParams);
            mAlbumMenuView.addView(timeFliter, layoutParams);
            // A new, empty View is passed as the last border argument; the other three are null.
            mAlbumMenuView.setBorderView(null, null, null, new View(mAlbumMenuView.getContext()));

            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {

                @Override
                public void setViewFocusAnim(ViewGroup viewGroup, int position, int idx) {
                    viewGroup.getChildAt(position).findViewById(R.id.menu_item_rv2).setBackgroundResource(R
                        .drawable.top_btn_focus);
                    viewGroup.getChildAt(position).findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }

                @Override
                public void resetViewFocusAnim(ViewGroup viewGroup, int position, int idx) {
                    View view = viewGroup.getChildAt(idx);
                    view.findViewById(R.id.menu_item_rv2).setBackgroundResource(R
                        .drawable.top_btn_default);
                    view.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }
            });
            // Reads positionCallBack as it is right now; a callback set later does not reach a
            // header that already exists.
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);
        }

        private void bindMenuItem(View view,int iconResId,int txtResId) {
            ImageView iconView = (ImageView) view.findViewById(R.id.menu_item_iv2);
            TextView textView = (TextView)view.findViewById(R.id.menu_item_tv);
            iconView.setImageResource(iconResId);
            textView.setText(txtResId);
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }

        /**
         * Restores the play entry's label to the literal text 播放 and keeps its menu_item_rv2
         * visible.
         */
        public void resetMenuPalyText() {
        	if(menuPlayMusicSlideView != null) {
        		menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
        		((TextView)menuPlayMusicSlideView.findViewById(R.id.menu_item_tv)).setText("播放");
        	}
        }
    }

    public interface SortClickListener {
        void sortClick();
    }

    public void setSortClickListener(SortClickListener sortListener) {
        sortClickListener = sortListener;
    }

	public void setBorderView(View view) {
	}

	

	public @Override void clearFocuse() {
		headerHolder.clearFocuse();
	}

	public ArrayList<AlbumDetailItem> getDatas() {
        return albumItems;
    }

    public void updateData() {
    	// Re-reads the cache's list but sends no change notification.
    	albumItems = ThingsDetalCache.getInstance().getAlbumDetailItemArrayList();
    }
    
    public String getGroupDate(int position) {
    	// Indexes albumItems directly, so it takes a list index, which is one less than the
    	// adapter position.
    	return albumItems.get(position).groupDate;
    }
    
    /**
     * True as soon as any group holds content of type 1; groups with null contents are skipped,
     * and a null or empty list gives false.
     */
    public boolean isHasAlbumPhoto() {
    	if (albumItems == null || albumItems.isEmpty()) {
    		return false;
    	}
    	
    	Iterator<AlbumDetailItem> iterator = albumItems.iterator();
    	while (iterator.hasNext()) {
			AlbumDetailItem albumDetailItem = iterator.next();
			if (albumDetailItem.contents == null) {
				continue;
			}
			for (ContentInfo content : albumDetailItem.contents) {
				if(content.getContentType() == 1) {
					return true;
				}
			}
		}

		return false;
    }
    
    public int getContentCount() {
    	// Totals the content entries over all groups, counting null contents as none.
    	int count = 0;
    	if (albumItems != null) {
			for (AlbumDetailItem item : albumItems) {
				if (item.contents != null) {
					count += item.contents.size();
				}
			}
		}
    	return count;
    }
}
