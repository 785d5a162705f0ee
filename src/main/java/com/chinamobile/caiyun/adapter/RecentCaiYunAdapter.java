/*
 * Lists groups of recent cloud files, one row per RecentInItem, with an optional date header and a
 * CaiYunRecentGroupView that holds the group's files. Focus inside a row is moved by the TV
 * recycler through the holder's focusTo and clearFocusAt. These take a {group, child} pair,
 * restyle the child view directly and, in focusTo, record the pair in focusIndex. Binding reads
 * focusIndex, so a rebuilt row gets its focused child index. The group list is held by reference,
 * so the caller and the adapter share it.
 */
package com.chinamobile.caiyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.RecentInItem;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.caiyun.ui.component.CaiYunRecentGroupView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.caiyun.utils.StringUtil;

import java.util.List;

public class RecentCaiYunAdapter extends RecyclerView.Adapter<RecentCaiYunAdapter.ViewHolder> {
    private List<RecentInItem> groups;
    /**
     * Holds the pair {group index, child index within that group}. When it is null, no row
     * restores focus on bind.
     */
    private int[] focusIndex;
    public RecentCaiYunAdapter(List<RecentInItem> items) {
        this.groups = items;
    }

    @Override

    public int getItemCount() {
        return groups.size();
    }

    /**
     * After the cache is cleared, resets the download state of every file in every group, then
     * rebinds all rows so their status redraws.
     */
    public void onCacheCleanSuccess() {
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).cloudContent.size(); j++) {
                groups.get(i).cloudContent.get(j).downloaded = false;
                groups.get(i).cloudContent.get(j).downloading = false;
                groups.get(i).cloudContent.get(j).markNotStart();
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Clears the remembered pair, so rows bound afterwards get a null focus child until focusTo
     * stores a new one.
     */
    public void setFocusPosition(int[] index){
        focusIndex=null;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.item_group_date.setText(groups.get(i).groupDate);
        // Only a row whose newGroupDate is true shows the date header; the other rows hide it.
        if (groups.get(i).newGroupDate) {
            holder.item_group_date.setVisibility(View.VISIBLE);
        } else {
            holder.item_group_date.setVisibility(View.GONE);
        }
        // Only the row whose index equals focusIndex[0] gets the child index, boxed to Integer.
        // For example, {2, 5} gives row 2 the value 5 and every other row null.
        holder.recentGroupView.initView(groups.get(i).cloudContent,(focusIndex!=null&&focusIndex[0]==i)?focusIndex[1]:null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder view = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_caiyun_recent_group, null));
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same row.
        return position;
    }

    public class ViewHolder extends TVRecyclerView.Holder {
        public CaiYunRecentGroupView recentGroupView;
        public TextView item_group_date;

        public ViewHolder(View itemView) {
            super(itemView);
            this.recentGroupView = (CaiYunRecentGroupView) itemView.findViewById(R.id.fgv);
            this.item_group_date = (TextView) itemView.findViewById(R.id.item_group_date);
        }

        @Override

        public void clearFocusAt(int[] pos) {
            // The child index is used both for the data list and for the child views of
            // recentGroupView, so the two must be in the same order.
            QryRecentContentInfo contentInfo = groups.get(pos[0]).cloudContent.get(pos[1]);

            View itemView = recentGroupView.getChildAt(pos[1]);

            View view = itemView.findViewById(R.id.iv_file_bg);
            view.setBackgroundResource(R.drawable.file_btn_default);
            itemView.findViewById(R.id.iv_file).animate().scaleX(1f).scaleY(1f).setDuration(0).start();
            itemView.findViewById(R.id.iv_file_icon).animate().scaleX(1f).scaleY(1f).setDuration(0).start();
            TextView nameTv = (TextView) itemView.findViewById(R.id.tv_file_name);
            nameTv.setText(StringUtil.getDefaultString(contentInfo.fullName));
            FilesUtil.textItemUnSelected(nameTv.getContext(), nameTv);
        }

        @Override

        public int getChildCount() {
            return recentGroupView.getChildCount();
        }

        @Override

        public void clearFocusWithoutAnim(int pos) {
            View itemView = recentGroupView.getChildAt(pos);
            itemView.findViewById(R.id.iv_file).animate().scaleX(1f).scaleY(1f).setDuration(0).start();
            itemView.findViewById(R.id.iv_file_icon).animate().scaleX(1f).scaleY(1f).setDuration(0).start();
        }

        @Override

        public void focusTo(int[] pos) {
            // Stored before the restyling, so a later bind of this row restores focus to the same
            // child.
            focusIndex=pos;
            QryRecentContentInfo contentInfo = groups.get(pos[0]).cloudContent.get(pos[1]);

            View itemView = recentGroupView.getChildAt(pos[1]);
            View view = itemView.findViewById(R.id.iv_file_bg);
            view.setBackgroundResource(R.drawable.file_btn_focus_);
            itemView.findViewById(R.id.iv_file).animate().scaleX(1.1f).scaleY(1.1f).setDuration(0).start();
            itemView.findViewById(R.id.iv_file_icon).animate().scaleX(1.1f).scaleY(1.1f).setDuration(0).start();
            TextView nameTv = (TextView) itemView.findViewById(R.id.tv_file_name);
            nameTv.setText(contentInfo.fullName);
            FilesUtil.textItemSelected(nameTv.getContext(), nameTv);
            recentGroupView.setFocusPosition(pos[1]);
        }
    }
}
