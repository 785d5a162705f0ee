/*
 * Feeds a RecyclerView with one row per AlbumDetailItem group read from the AIPeopleCache
 * singleton. There is no header row, so adapter position n binds list index n. Each row hides its
 * group date and passes the group's aiContents to an AIAlbumDetailItemView. updateData re-reads
 * the cache and refreshes all rows.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AIPeopleCache;
import com.chinamobile.mcloudtv.ui.component.AIAlbumDetailItemView;

import java.util.ArrayList;
import java.util.Iterator;

public class AIPeopleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Declared here, but getItemViewType returns the default type for every position, so all rows
     * share one holder type.
     */
    public static final int HEADER_VIEW_TYPE = 10000;

    private ArrayList<AlbumDetailItem> albumDetailItems;


    public AIPeopleItemAdapter() {
        this.albumDetailItems = AIPeopleCache.getInstance().getAlbumDetailItemArrayList();
    }

    public void updateData() {
        this.albumDetailItems = AIPeopleCache.getInstance().getAlbumDetailItemArrayList();
        notifyDataSetChanged();
    }

    /**
     * Counts the contents lists rather than aiContents; for example, groups of 2 and 4 give 6. The
     * list must be non-null.
     */
    public int getDataCount() {
        int count = 0;
        if (!this.albumDetailItems.isEmpty()) {
            Iterator iterator = this.albumDetailItems.iterator();
            while (iterator.hasNext()) {
                AlbumDetailItem albumDetailItem = (AlbumDetailItem) iterator.next();
                count += albumDetailItem.contents.size();
            }
        }
        return count;
    }

    /**
     * True once any content of any group has content type 1. False for an empty list or when no
     * content matches.
     */
    public boolean isHasAlbumPhoto() {
        if (!this.albumDetailItems.isEmpty()) {
            Iterator iterator = this.albumDetailItems.iterator();
            while (iterator.hasNext()) {
                Iterator it = ((AlbumDetailItem) iterator.next()).contents.iterator();
                while (it.hasNext()) {
                    if (((ContentInfo) it.next()).getContentType().intValue() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setBorderView(View focuseView) {
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_aialbum_class_item, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no header row, position indexes the list directly.
        AlbumDetailItem albumDetailItem = this.albumDetailItems.get(position);
        ViewHolder itemViewHolder = (ViewHolder) holder;
        itemViewHolder.groupDateView.setText(albumDetailItem.groupDate);
        itemViewHolder.groupDateView.setVisibility(View.GONE);
        // Binds aiContents, whereas AIAlbumDetailItemAdapter binds contents with explicit spacing.
        itemViewHolder.adItemView.initView(albumDetailItem.aiContents);
    }

    public int getItemCount() {
        // Zero rows when the cache returned null.
        return this.albumDetailItems != null ? this.albumDetailItems.size() : 0;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView groupDateView;
        public AIAlbumDetailItemView adItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.groupDateView = (TextView) itemView.findViewById(R.id.item_group_date);
            this.adItemView = (AIAlbumDetailItemView) itemView.findViewById(R.id.item_images);
        }
    }

}
