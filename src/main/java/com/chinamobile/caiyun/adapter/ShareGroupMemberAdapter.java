/*
 * Shows share-group members, reading its list from the ShareGroupMemberListCache singleton and
 * passing each item's contentInfos to a ShareGroupMemberItemView.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.ShareGroupMemberItem;
import com.chinamobile.caiyun.db.ShareGroupMemberListCache;
import com.chinamobile.caiyun.ui.component.ShareGroupMemberItemView;

import java.util.List;

public class ShareGroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds whatever list the cache returns. If it is null, getItemCount reports zero rows.
     */
    private List<ShareGroupMemberItem> items;

    public ShareGroupMemberAdapter(Context context) {
        items = ShareGroupMemberListCache.getInstance().getAlbumDetailItemArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //找到 view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_share_group_member_item, null);
        ViewHolder memberViewHolder = new ViewHolder(view);
        return memberViewHolder;
    }

    /**
     * Reads the list from the cache again but sends no change notification, so callers must notify
     * the adapter for the rows to redraw.
     */
    public void updateData() {
        items = ShareGroupMemberListCache.getInstance().getAlbumDetailItemArrayList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only this ViewHolder type.
        ShareGroupMemberAdapter.ViewHolder cHolder = (ShareGroupMemberAdapter.ViewHolder) holder;
        ShareGroupMemberItem item = items.get(position);
        cHolder.familyItem.initView(item.contentInfos);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the base class, which gives every row type 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int len = 0;
        if (items != null) {
            len = items.size();
        }
        return len;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ShareGroupMemberItemView familyItem;

        public ViewHolder(View itemView) {
            super(itemView);
            this.familyItem = (ShareGroupMemberItemView) itemView.findViewById(R.id.family_item);
        }
    }
}
