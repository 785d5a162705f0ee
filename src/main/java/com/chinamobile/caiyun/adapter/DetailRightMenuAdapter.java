/*
 * Feeds the right-hand date menu of a detail screen driven by a TV remote, in one of two modes. In
 * album mode, refreshData copies the row list from one of four caches chosen by dataSource, totals
 * the photos per groupDate, and keeps only the group-start rows as menu entries. In string mode,
 * it shows a fixed list of labels, each with a chosen or default icon. onBindViewHolder wires each
 * entry's focus and Enter/center keys to OnItemRightMenuControlListener. The index it passes is
 * the row's position in the cache in album mode, or the list position in string mode. In album
 * mode, refreshData must run before anything shows, because no constructor fills albumItems.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.db.RecentDetaiCache;
import com.chinamobile.caiyun.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailRightMenuAdapter extends RecyclerView.Adapter<DetailRightMenuAdapter.RightMenuViewHolder>{
	private Context context;
	private LayoutInflater inflater = null;
	private DetailRightMenuView menuView;
	/**
	 * 选中或点击
	 */
	public interface OnItemRightMenuControlListener {
		public void onItemRightMenuSelect(View view, int position);
		public void onItemRightMenuClick(View view, int position);
	}
	private OnItemRightMenuControlListener itemRightMenuListener;
	private ArrayList<AlbumDetailItem> albumItems;//相册 时光 数据
	/**
	 * Photo total per groupDate, filled by computeGroupCounts and read when titles are bound. It
	 * is never cleared, so a refresh overwrites the keys it sees again but keeps totals for dates
	 * that no longer appear.
	 */
	private ArrayMap<String, Integer> dateCounts = new ArrayMap<String, Integer>();

	/**
	 * Key of the AlbumDetaiCache entry used when dataSource matches none of the three named
	 * sources; in string mode it is also the SharedPrefManager key holding the chosen index.
	 */
	private String contentCacheKey;

	private List<String> stringItems;
	/**
	 * Set only by the List<String> constructor; decides which list getItemCount,
	 * getPositionByString and onBindViewHolder read.
	 */
	private boolean useStringList = false;
    /**
     * "RecentData", "PersonDataIntellect" and "AddressDataIntellect" select their singleton
     * caches; any other value selects AlbumDetaiCache.getContentInfoCache(contentCacheKey).
     */
    private String dataSource = "AlbumData";

	private boolean useLastIndex = false;//分组计数时每项是否减一
	public DetailRightMenuAdapter(Context context, DetailRightMenuView menView, String datasou, boolean use){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.menuView = menView;
        dataSource = datasou;
        useLastIndex = use;
    }

	/**
	 * Album mode for the AlbumDetaiCache fallback, which needs contentCacheKey to find its cache.
	 */
	public DetailRightMenuAdapter(Context ctx, DetailRightMenuView menView, String datasou, boolean use, String cacheKey) {
		this(ctx, menView, datasou, use);
		contentCacheKey = cacheKey;
	}

	/**
	 * String mode sets the same fields as the first constructor without delegating to it, and
	 * refreshData does nothing in this mode, so the given list is shown as passed.
	 */
	public DetailRightMenuAdapter(Context context, DetailRightMenuView menu, List<String> items, String cacheKey, String datasou, boolean use){
		this.inflater = LayoutInflater.from(context);
		this.menuView = menu;
		this.contentCacheKey = cacheKey;
		this.context = context;
		this.stringItems = items;
		this.dataSource = datasou;
		useStringList = true;
		useLastIndex = use;
	}
	
	@Override
	public int getItemCount() {
		if (!useStringList) {
			return (albumItems == null) ? 0 : albumItems.size();
		}else {
			return (stringItems == null) ? 0 : stringItems.size();
		}
	}

	/**
	 * Returns the base adapter's default, so entries carry no stable ids.
	 */
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * 根据分组时间，获取它的展示位置
	 */
	public int getPositionByString(String str) {
		if (!useStringList) {
			if (albumItems != null && albumItems.size() > 0 && !TextUtils.isEmpty(str)) {
				for (int i = 0; i < albumItems.size(); i++) {
					if (str.equals(albumItems.get(i).groupDate)) {
						return i;
					}
				}
			}
		}else {
			if (stringItems != null && !TextUtils.isEmpty(str) && stringItems.size() > 0) {
				for (int i = 0; i < stringItems.size(); i++) {
					if (str.equals(stringItems.get(i))) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * The cache list is cloned before computeGroupCounts and removeNonNewGroupItems run, and that
	 * order matters: the counts need every row of a group, and the removal then leaves only the
	 * group-start rows. The clone is shallow, so only the list is separate, and iterator removal
	 * leaves the cache's own list intact. Callers must notify the adapter themselves.
	 */
	public void refreshData() {
		if (!useStringList) {
            ArrayList<AlbumDetailItem> list;
            if ("RecentData".equals(dataSource)) {
                list = RecentDetaiCache.getInstance().getAlbumDetailItemArrayList();
            }else if ("PersonDataIntellect".equals(dataSource)) {
                list = IntellectPersonDetaliCache.getInstance().getAlbumDetailItemArrayList();
            }else if ("AddressDataIntellect".equals(dataSource)) {
                list = IntellectAddressDetaliCache.getInstance().getAlbumDetailItemArrayList();
			}else {
                list = AlbumDetaiCache.getContentInfoCache(contentCacheKey).getAlbumDetailItemArrayList();
            }
			this.albumItems = (list == null) ? null : (ArrayList<AlbumDetailItem>) list.clone();
			computeGroupCounts();
			removeNonNewGroupItems();
		}

	}
	
	public void setOnItemRightMenuControlListener(OnItemRightMenuControlListener listener) {
      this.itemRightMenuListener = listener;
	}
	
	/**
	 * Drops every row not flagged newGroupDate, so the copied list ends up holding only
	 * group-start rows.
	 */
	private void removeNonNewGroupItems() {
		// 只保留newGroupDate为true的项作为分组
		if (albumItems == null || albumItems.isEmpty()) {
			return;
		}
		
		Iterator<AlbumDetailItem> iterator = albumItems.iterator();
		while (iterator.hasNext()) {
			AlbumDetailItem albumDetailItem = iterator.next();
			if (!albumDetailItem.newGroupDate) {
				iterator.remove();
			}
		}
	}


	/**
	 * Sums contents sizes over consecutive rows that share a groupDate, resetting when the date
	 * changes, and stores the running total after each row, so the last row of a run leaves the
	 * full sum. With useLastIndex each row adds size-1 instead. Example: rows A(3), A(2), B(4)
	 * give A=5 and B=4, or A=3 and B=3 with useLastIndex. A date that comes back after a different
	 * one restarts from its new rows and overwrites the earlier total.
	 */
	private void computeGroupCounts() {
		if (albumItems != null) {
			String curGroup = "";
			int curFiles = 0;
			for (int i = 0; i < albumItems.size(); i++) {
				AlbumDetailItem item = albumItems.get(i);
				String curGroupDate = item.groupDate;

				// 计算当前分组的图片数
				if (useLastIndex) {
	                if (!curGroup.equals(curGroupDate)) {
	                    curFiles = item.contents.size() - 1;
	                    curGroup = curGroupDate;
	                } else {
	                    curFiles += item.contents.size() - 1;
	                }
	            }else {
	                if (!curGroup.equals(curGroupDate)) {
	                    curFiles = item.contents.size();
	                    curGroup = curGroupDate;
	                } else {
	                    curFiles += item.contents.size();
	                }
	            }

				dateCounts.put(curGroup, curFiles);
			}
		}
	}
	
	@Override
	public void onBindViewHolder(final RightMenuViewHolder holder, final int position) {
		// In album mode, index becomes the row's position in the cache; in string mode it stays
		// the list position. The listeners capture this value, not position.
		int index = position;
		if (!useStringList) {
			AlbumDetailItem item =  null;
			if (albumItems != null) {
				item = albumItems.get(position);
			}
			if (item == null) {
				return;
			}
			// The title is the date followed by its total from dateCounts, so a date with 5 photos
			// reads "<date> (5张)".
			holder.titleView.setText(item.groupDate+ " (" + dateCounts.get(item.groupDate) + "张)");
			holder.itemLayout.setTag(position);
			holder.itemLayout.setFocusable(true);
			// 换算为缓存中的位置
			if ("RecentData".equals(dataSource)) {
				index = RecentDetaiCache.getInstance().findAlbumItemPosition(item.groupDate);
			}else if ("PersonDataIntellect".equals(dataSource)) {
				index = IntellectPersonDetaliCache.getInstance().findAlbumItemPosition(item.groupDate);
			}else if ("AddressDataIntellect".equals(dataSource)) {
				index = IntellectAddressDetaliCache.getInstance().findAlbumItemPosition(item.groupDate);
			}else {
				index = AlbumDetaiCache.getContentInfoCache(contentCacheKey).findAlbumItemPosition(item.groupDate);
			}
			// Clamps the index into [0, count-1]: a missing date (-1) becomes 0, and with 5 rows
			// in the cache an index of 7 becomes 4.
			if (index < 0) {
				index = 0;
			}
			if ("RecentData".equals(dataSource)) {
				if (index >= RecentDetaiCache.getInstance().getCount()) {
					index = RecentDetaiCache.getInstance().getCount() - 1;
				}
			}else if ("PersonDataIntellect".equals(dataSource)) {
				if (index >= IntellectPersonDetaliCache.getInstance().getCount()) {
					index = IntellectPersonDetaliCache.getInstance().getCount() - 1;
				}
			}else if ("AddressDataIntellect".equals(dataSource)) {
				if (index >= IntellectAddressDetaliCache.getInstance().getCount()) {
					index = IntellectAddressDetaliCache.getInstance().getCount() - 1;
				}
			}else {
				if (index >= AlbumDetaiCache.getContentInfoCache(contentCacheKey).getCount()) {
					index = AlbumDetaiCache.getContentInfoCache(contentCacheKey).getCount() - 1;
				}
			}
		}else {
			holder.titleView.setText(stringItems.get(position));
			holder.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			holder.titleView.setPadding(40, 0, 0, 0);
			// The entry whose position equals the index saved under contentCacheKey gets the
			// chosen icon; with nothing saved, the default 0 marks the first entry.
			if (SharedPrefManager.getInt(contentCacheKey, 0) == position) {
				setIconDrawable(holder.titleView,R.drawable.family_icon_chossed);
			}else {
				setIconDrawable(holder.titleView,R.drawable.family_icon_default);
			}
			holder.itemLayout.setTag(position);
			holder.itemLayout.setFocusable(true);
		}
		final int itemPosition = index;
		// On focus, reports the captured index to the listener, so the listener must be set before
		// any row can gain focus; it then shows the focused background and scales the title by
		// 1.07 and the row by 1.07 x 1.015 over 200 ms. Losing focus restores the default
		// background and scale 1.0. The tick image is hidden in both cases.
		holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					itemRightMenuListener.onItemRightMenuSelect(v, itemPosition);
					holder.tickView.setVisibility(View.GONE);
					holder.itemLayout.setBackgroundResource(R.drawable.fliter_btn_focus);
					
					holder.titleView.animate().scaleX(1.07f).scaleY(1.07f).setDuration(200).start();
					holder.itemLayout.animate().scaleX(1.07f).scaleY(1.015f).setDuration(200).start();
				}else {
					holder.tickView.setVisibility(View.GONE);
					holder.itemLayout.setBackgroundResource(R.drawable.fliter_btn_default);
					
					holder.titleView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
					holder.itemLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
				}
				
			}
		});
		
		// Enter and D-pad center keep the focused background on both press and release. A release
		// counts as a click only when menuView's key-press flag is already set; otherwise it just
		// sets the flag, so a release seen while the flag is clear is swallowed. Always returns
		// false, so the event still reaches other handlers.
		holder.itemLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						holder.itemLayout.setBackgroundResource(R.drawable.fliter_btn_focus);
						return false;
					}
					if (event.getAction() == KeyEvent.ACTION_UP) {
						holder.itemLayout.setBackgroundResource(R.drawable.fliter_btn_focus);
						if (!menuView.isOnKeyPress()) {
							menuView.setOnKeyPress(true);
						}else {
							itemRightMenuListener.onItemRightMenuClick(v, itemPosition);
						}
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public RightMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.adapter_detail_rightmenu_layout, parent, false);
		RightMenuViewHolder holder = new RightMenuViewHolder(view);
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.adapter_rightmenu_item_layout);
		holder.titleView = (TextView) view.findViewById(R.id.adapter_rightmenu_title_tv);
		holder.tickView = (ImageView) view.findViewById(R.id.adapter_rightmenu_tick_iv);
		return holder;
	}
	
	/**
	 * Places the drawable to the left of the text, sized to its intrinsic bounds.
	 */
	private void setIconDrawable(TextView tv,int resource) {
		Drawable icon = context.getResources().getDrawable(resource);
		tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}
	
	public class RightMenuViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout itemLayout;
		TextView titleView;
		ImageView tickView;
		public RightMenuViewHolder(View itemView) {
			super(itemView);
		}
	}
}
