/*
 * Feeds a RecyclerView with one fixed header row followed by one row per AlbumDetailItem. Position
 * 0 is always the header, and every other position p reads items[p-1], so the list index is
 * shifted by one throughout. The list comes either from setEmptyData or from updateData, which
 * reads it from MemoirsDetaiCache. Neither method notifies the RecyclerView, so a refresh must be
 * triggered separately for new data to show.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.db.MemoirsDetaiCache;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;

public class MemoirsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ITvRecyclerVIewClearFocuseAble {

	/**
	 * Header type value kept apart from the base class default of 0, which every body row reports.
	 */
	public static final int HEADER_VIEW_TYPE = 10000;
	private ArrayList<AlbumDetailItem> items;

	@Override
	public int getItemCount() {
		// The count includes the header, so a null list still gives 1 row, and 3 items give 4.
		return items != null ? items.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return HEADER_VIEW_TYPE;
		}

		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header at position 0 needs no binding
		if (position != 0) {
			AlbumDetailItemAdapter.ViewHolder albumDetailItemViewHolder = (AlbumDetailItemAdapter.ViewHolder) holder;
			// Shifted by one for the header: position 1 binds items[0], and position 4 binds
			// items[3].
			AlbumDetailItem item = items.get(position - 1);
			albumDetailItemViewHolder.groupDateView.setText(item.groupDate);
			// Both branches set visibility because holders are recycled and would otherwise keep
			// the previous row's state; the date shows only on rows flagged newGroupDate.
			if (item.newGroupDate) {
				albumDetailItemViewHolder.groupDateView.setVisibility(View.VISIBLE);
			} else {
				albumDetailItemViewHolder.groupDateView.setVisibility(View.GONE);
			}

			albumDetailItemViewHolder.adItemView.initView(item.contents, CommonUtil.convert( R.dimen.px4),
					false);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Only the header type gets its own layout and holder. Every other type gets
		// AlbumDetailItemAdapter's holder, which onBindViewHolder casts to.
		if (viewType == HEADER_VIEW_TYPE) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_memoirs_list_header, parent, false);
			holder = new MemoirsHeaderViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_memoirs_list_item, parent, false);
			holder = new AlbumDetailItemAdapter.ViewHolder(view);
		}
		return holder;
	}

	/**
	 * Stores the given reference as the adapter's list; null or an empty list leaves only the
	 * header row.
	 */
	public void setEmptyData(ArrayList<AlbumDetailItem> items) {
		this.items = items;
	}

	public void updateData() {
		// A null list from the cache leaves only the header row.
		items = MemoirsDetaiCache.getInstance().getAlbumDetailItemArrayList();
	}

	private class MemoirsHeaderViewHolder extends RecyclerView.ViewHolder {
		public MemoirsHeaderViewHolder(View itemView) {
			super(itemView);
			 TextView titleView = ((TextView) itemView.findViewById(R.id.tv_title));

		}
	}

	@Override
	public void clearFocuse() {

	}
}
