/*
 * Backs a music selection list in which each row is one MusicSelectItem group rendered by a
 * MusicSelectItemView2. Each row is given the currently selected ContentInfo and its own row
 * index. The list stays null and the adapter empty until updateData reads it from
 * MusicSelectCache, and the constructor does not keep its Context argument.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.db.MusicSelectCache;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.ui.component.MusicSelectItemView2;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;

import java.util.ArrayList;

public class MusicSelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to every row on bind, so a change made through setCurrentContentInfo reaches only
     * rows bound afterwards unless the caller notifies the adapter.
     */
    public ContentInfo currentContentInfo;
    public ContentInfo getCurrentContentInfo() {
        return currentContentInfo;
    }


    public void setCurrentContentInfo(ContentInfo currentContentInfo) {
        this.currentContentInfo = currentContentInfo;
    }

    private ArrayList<MusicSelectItem> musicSelectItems;
    public static final int HEADER_VIEW_TYPE = 10000;
    public MusicSelectItemAdapter(Context context) {
    }

    /**
     * Sums entries across groups and skips groups whose contents are null; groups of 4, null and 6
     * give 10, and a null list gives 0.
     */
    public   int getContentCount() {
        int count = 0;
        if (musicSelectItems != null) {
            for (MusicSelectItem item : musicSelectItems) {
                if (item.contents != null)  {
                    count += item.contents.size();
                }
            }
        }
        return count >= 0 ? count : 0;
    }

    @Override
    public int getItemCount() {
        return musicSelectItems != null ? musicSelectItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicSelectItem item = musicSelectItems.get(position);
        ItemViewHolder itemViewHolder=(ItemViewHolder) holder;
        // Row spacing is the px9 dimension converted by CommonUtil; the selection and the row
        // index are forwarded unchanged.
        itemViewHolder.initView(item.contents, CommonUtil.convert(R.dimen.px9),currentContentInfo,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_select_item_caiyun, parent,
                false);
        return new ItemViewHolder(view);
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public MusicSelectItemView2 musicSelectItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            musicSelectItemView= (MusicSelectItemView2) itemView.findViewById(R.id.item_images);
        }

        public void initView(ArrayList<ContentInfo> contentInfos, float px9, ContentInfo currentContentInfo , int pos){
            musicSelectItemView.initView(contentInfos,px9,currentContentInfo,pos);
        }
    }

    /**
     * Replaces the list from MusicSelectCache without notifying the adapter, so the caller must
     * refresh the bound rows.
     */
    public void updateData(){

        musicSelectItems = MusicSelectCache.getInstance().getMusicSelectItemArrayList();
    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
    }
}
