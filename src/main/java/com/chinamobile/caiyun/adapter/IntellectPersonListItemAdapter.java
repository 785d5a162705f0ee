/*
 * Lists grouped AI-people entries in a RecyclerView, one IntellectDetailItemView row per
 * AlbumDetailItem, with no header row, so adapter positions index the list directly. The
 * constructor loads the list from AIPeopleCache, while updateData replaces it from
 * IntellectPersonListCache. Which cache backs the rows therefore depends on whether updateData has
 * been called since construction.
 */
package com.chinamobile.caiyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.db.AIPeopleCache;
import com.chinamobile.caiyun.db.IntellectPersonListCache;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.ui.component.IntellectDetailItemView;

import java.util.ArrayList;

public class IntellectPersonListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<AlbumDetailItem> albumDetailItems;
    public static final int HEADER_VIEW_TYPE = 10000;

    public IntellectPersonListItemAdapter() {
        albumDetailItems = AIPeopleCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Sums the sizes of each group's contents list; groups of 2 and 7 entries give 9.
     * albumDetailItems must be non-null here.
     */
    public int getDataCount() {
        int count = 0;
        if (! albumDetailItems.isEmpty()) {
            for (AlbumDetailItem item : albumDetailItems) {
                count += item.contents.size();
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows; no header offset is applied.
        return albumDetailItems != null ? albumDetailItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * True on the first entry of contentType 1 in any group's contents; the list must be non-null.
     */
    public boolean isHasAlbumPhoto(){
        if(!albumDetailItems.isEmpty()){
            for(AlbumDetailItem item:albumDetailItems){
                for(ContentInfo detail :item.contents){
                    if(detail.contentType == 1){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumDetailItem item = albumDetailItems.get(position);
        ViewHolder viewHolder=(ViewHolder) holder;
        viewHolder.groupDateView.setText(item.groupDate);
        // The group date text is set but the label is always hidden. The row is filled from
        // aiContents, not from the contents list that getDataCount and isHasAlbumPhoto read.
        viewHolder.groupDateView.setVisibility(View.GONE);
        viewHolder.adItemView.initView(item.aiContents);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_intellect_list_item, parent,
                false);
        return new ViewHolder(view);
    }




    /**
     * Reads a different cache from the constructor and does not notify the adapter, so the caller
     * must refresh.
     */
    public void updateData(){
        albumDetailItems = IntellectPersonListCache.getInstance().getAlbumDetailItemArrayList();
    }

    public void setBorderView(View focusView) {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView groupDateView;
        public IntellectDetailItemView adItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            groupDateView= (TextView) itemView.findViewById(R.id.item_group_date);
            adItemView= (IntellectDetailItemView) itemView.findViewById(R.id.item_images);
        }

    }
}
