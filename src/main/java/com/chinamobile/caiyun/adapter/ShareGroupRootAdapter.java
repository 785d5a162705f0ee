/*
 * Shows share-group root entries read from the ShareGroupRootListCache singleton, binding each
 * entry by passing its contentInfos to a ShareGroupRootItemView.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.ShareGroupRootItem;
import com.chinamobile.caiyun.db.ShareGroupRootListCache;
import com.chinamobile.caiyun.ui.component.ShareGroupRootItemView;

import java.util.List;

public class ShareGroupRootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list as returned by the cache. If it is null, getItemCount reports zero rows, so
     * nothing is bound.
     */
    private List<ShareGroupRootItem> items;

    public ShareGroupRootAdapter(Context context) {
        items = ShareGroupRootListCache.getInstance().getAlbumDetailItemArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //找到 view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_share_group_root_item, null);
        ViewHolder memberViewHolder = new ViewHolder(view);
        return memberViewHolder;
    }

    /**
     * Fetches the list from the cache again without notifying the adapter; the caller has to start
     * the refresh for new rows to appear.
     */
    public void updateData() {
        items = ShareGroupRootListCache.getInstance().getAlbumDetailItemArrayList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast is valid because onCreateViewHolder only creates this ViewHolder.
        ShareGroupRootAdapter.ViewHolder cHolder = (ShareGroupRootAdapter.ViewHolder) holder;
        ShareGroupRootItem item = items.get(position);
        cHolder.familyItem.initView(item.contentInfos);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the base class, so every row shares view type 0.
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
        public ShareGroupRootItemView familyItem;

        public ViewHolder(View itemView) {
            super(itemView);
            this.familyItem = (ShareGroupRootItemView) itemView.findViewById(R.id.family_item);
        }
    }

}
