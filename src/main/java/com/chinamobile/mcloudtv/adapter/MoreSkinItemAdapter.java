/*
 * Lists skin content groups in a RecyclerView, with a header row at position 0 and one
 * MoreSkinItem group per later row, each drawn by a MoreSkinItemView. updateData takes the groups
 * from MoreSkinCache and sets the header tip text if a header holder has already been bound. The
 * chosen ContentInfo is held on the adapter and passed into each group bind, so it must be set
 * before a rebind for the choice to show. The header holder is kept in headerHolders under key 0,
 * so focus routing and tip updates can reach it outside binding.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.MoreSkinItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.MoreSkinCache;
import com.chinamobile.mcloudtv.ui.component.MoreSkinItemView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;

public class MoreSkinItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_VIEW_TYPE = 10000;
    public ContentInfo currentContentInfo;
    private ArrayList<MoreSkinItem> items;
    private SparseArray<MoreSkinHeaderViewHolder> headerHolders = new SparseArray<>();

    public MoreSkinItemAdapter() {

    }

    /**
     * Sums the contents across groups and skips null lists: groups holding 3, null and 5 give 8.
     */
    public int getContentCount() {
        int count = 0;
        if (items != null) {
            for (MoreSkinItem moreSkinItem : items) {
                if (moreSkinItem.contents != null) {
                    count += moreSkinItem.contents.size();
                }
            }
        }
        return count;
    }

    public ContentInfo getCurrentContentInfo() {
        return currentContentInfo;
    }

    @Override
    public int getItemCount() {
        // The header is counted, so a null list gives 1 row and 2 groups give 3.
        return items != null ? items.size() + 1 : 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        // All non-header rows share the base class default type and so use ItemViewHolder.
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            final MoreSkinHeaderViewHolder headerViewHolder = (MoreSkinHeaderViewHolder)holder;
            // The holder last bound at position 0 is stored; a later different header holder
            // replaces it.
            if (headerHolders.get(position) != headerViewHolder) {
                headerHolders.put(position, headerViewHolder);
            }
        } else {
            // Shifted by one for the header: position 1 binds items[0].
            MoreSkinItem moreSkinItem = this.items.get(position - 1);
            ItemViewHolder groupItemViewHolder = (ItemViewHolder)holder;
            // The group position passed on is the adapter position including the header, so the
            // first group receives 1.
            groupItemViewHolder.initView(moreSkinItem.contents, CommonUtil.convert(R.dimen.px9), currentContentInfo,
                position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == HEADER_VIEW_TYPE) {
            View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.more_skin_header, parent, false);
            holder = new MoreSkinHeaderViewHolder(view);

        } else {
            View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_skin_item, parent,
                    false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    public void setCurrentContentInfo(ContentInfo currentContentInfo) {
        this.currentContentInfo = currentContentInfo;
    }

    public void setHeaderBroderViewFocus(View newFocus) {
        // Does nothing until the header has been bound at least once. Otherwise newFocus goes in
        // as the last of four border views, with the other three null.
        MoreSkinHeaderViewHolder moreSkinHeaderViewHolder = headerHolders.get(0);
        if (moreSkinHeaderViewHolder != null) {
            moreSkinHeaderViewHolder.menuView.setBorderView(null, null, null, newFocus);
        }
    }

    public void updateData(Context c) {
        // Replaces the groups without notifying the RecyclerView, so the caller must trigger a
        // refresh.
        this.items = MoreSkinCache.getInstance().getMoreSkinItems();
        MoreSkinItemAdapter.MoreSkinHeaderViewHolder moreSkinHeaderViewHolder = headerHolders.get(0);
        // The tip is set only when a header holder exists; before the first header bind, the
        // layout's own text stays.
        if (null != moreSkinHeaderViewHolder) {
            String tip = c.getResources().getString(R.string.tab_more_skin_tip);
            moreSkinHeaderViewHolder.tipView.setText(tip);
        }
    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
    }

    final class MoreSkinHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tipView;
        public TvTabLayout menuView;

        public MoreSkinHeaderViewHolder(View itemView) {
            super(itemView);
            // The tip text goes into the recent_photo_count view of the header layout.
            tipView = ((TextView)itemView.findViewById(R.id.recent_photo_count));
            menuView = ((TvTabLayout)itemView.findViewById(R.id.album_detail_menu));

        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public MoreSkinItemView moreSkinItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.moreSkinItemView = (MoreSkinItemView)itemView.findViewById(R.id.item_images);
        }

        public void initView(ArrayList<ContentInfo> pictures, float pictureWidth,
            ContentInfo currentContentInfo, int groupPosition) {
            // Passes all arguments straight to the item view, which draws the group and its
            // current selection.
            this.moreSkinItemView.initView(pictures, pictureWidth, currentContentInfo, groupPosition);
        }
    }
}
