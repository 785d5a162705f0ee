/*
 * Lists memoir groups, one row per AlbumDetailItem, by passing each item's templateInfos to a
 * MemoirsItemView. Data is loaded from the MemoirsItemCache singleton only when updateData is
 * called, so the count is 0 until then. updateData does not notify, so a refresh has to follow it.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.db.MemoirsItemCache;
import com.chinamobile.mcloudtv.ui.component.MemoirsItemView;

import java.util.ArrayList;

/**
 * 回忆项目
 */
public class MemoirsAdapter extends RecyclerView.Adapter<MemoirsAdapter.ViewHolder> {
    private ArrayList<AlbumDetailItem> albumDetailItems;

    public ArrayList<AlbumDetailItem> getContents() {
        return albumDetailItems;
    }

    @Override
    public int getItemCount() {
        return albumDetailItems != null ? albumDetailItems.size() : 0;
    }

    public void updateData() {
        albumDetailItems = MemoirsItemCache.getInstance().getAlbumDetailItemArrayList();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumDetailItem item = albumDetailItems.get(position);
        holder.memoirsItemView.initView(item.templateInfos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the parent's layout params are not applied to the row's
        // root view.
        final View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memoirs_group, null);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public MemoirsItemView memoirsItemView;

        public ViewHolder(View view) {
            super(view);
            memoirsItemView = (MemoirsItemView) view.findViewById(R.id.group_memoirs);
        }
    }
}
