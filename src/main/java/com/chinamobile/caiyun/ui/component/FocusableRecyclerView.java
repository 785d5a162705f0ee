/*
 * A TVRecyclerView that does not take focus itself: requestFocus only tells the parent set through
 * setViewParent that this view wants focus. onDestroy walks the adapter positions and, for each
 * currently bound album item or header holder, recycles the item image and drops the held view
 * references.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.chinamobile.caiyun.adapter.AlbumDetailItemAdapter;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;

public class FocusableRecyclerView extends TVRecyclerView {

	private ViewParent viewParent;
	
	public FocusableRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// With no viewParent set nothing happens, yet true is still returned, so callers always
		// see the request as handled.
		if (viewParent != null)
			viewParent.requestChildFocus(this, this);
		return true;
	}

	/**
	 * 设置parent
	 * @param viewParent
	 */
	public void setViewParent(ViewParent viewParent) {
		this.viewParent = viewParent;
	}

	/**
	 * 释放可见条目持有的视图
	 */
	public void onDestroy() {
		if(getAdapter() != null) {
			int childCount = getAdapter().getItemCount();
			// Positions without a bound holder return null and are skipped, so only holders
			// attached at this moment are released.
			for (int i = 0; i < childCount; i++) {
				RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(i);
				if (viewHolder != null) {
					if (viewHolder instanceof AlbumDetailItemAdapter.ViewHolder) {
						AlbumDetailItemAdapter.ViewHolder holder = (AlbumDetailItemAdapter.ViewHolder) viewHolder;
						holder.adItemView.recycleImage();
						holder.adItemView = null;
						holder.groupDateView = null;
						holder.itemFestival = null;
					} else if (viewHolder instanceof AlbumDetailItemAdapter.HeaderViewHolder) {
						AlbumDetailItemAdapter.HeaderViewHolder holder = (AlbumDetailItemAdapter.HeaderViewHolder) viewHolder;
						holder.mAlbumContentCountView = null;
						holder.mAlbumMemberCountView = null;
						holder.mAlbumMenuView = null;
						holder.menuPlayMusicSlideView = null;
						holder.mAlbumNameView = null;
					}
				}
			}
		}
	}
}
