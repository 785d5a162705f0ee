/*
 * Shows shared-group files as rows, each row a list of FileItemShareGroup drawn by a
 * CaiYunShareGroupView. Focus is tracked in two places. focusIndex holds a {row, child} pair that
 * binding passes to initView, and each item's isFocus flag is updated by focusTo, clearFocusAt and
 * onCancleClick. The outer list is kept by reference, and the reset methods change items in place
 * before a full refresh.
 */
package com.chinamobile.caiyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.FileItemShareGroup;
import com.chinamobile.caiyun.ui.component.CaiYunShareGroupView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.caiyun.utils.StringUtil;

import java.util.List;

public class ShareGroupFileAdapter extends RecyclerView.Adapter<ShareGroupFileAdapter.ViewHolder> {
    private List<List<FileItemShareGroup>> groups;
    private int[] focusIndex;

    public ShareGroupFileAdapter(List<List<FileItemShareGroup>> items) {
        this.groups = items;
    }

    @Override

    public int getItemCount() {
        return groups.size();
    }

    /**
     * Marks every item in every row as not downloaded and not started, then redraws all rows.
     */
    public void onCacheCleanSuccess() {

        for (List<FileItemShareGroup> l : groups) {
            for (FileItemShareGroup item : l) {
                item.downloaded = false;
                item.downloading = false;
                item.markNotStart();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Each item whose fullName equals tag's gets focus and has its download state reset, and every
     * other item loses focus, so only the matching items stay focused. Null or empty rows are
     * skipped. tag.fullName must be non-null, because equals is called on it.
     */
    public void onCancleClick(FileItemShareGroup tag) {
        for (int i = 0; i < groups.size(); i++) {
            List<FileItemShareGroup> itemList = groups.get(i);
            if (itemList == null || itemList.size() <= 0) {
                continue;
            }
            for (int j = 0; j < itemList.size(); j++) {
                FileItemShareGroup itemCurr = itemList.get(j);
                if (tag.fullName.equals(itemCurr.fullName)) {
                    itemCurr.isFocus = true;
                    itemCurr.downloaded = false;
                    itemCurr.downloading = false;
                    itemCurr.markNotStart();
                } else {
                    itemCurr.isFocus = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the {row, child} pair that later binds use to restore focus. The array itself is
     * kept, not copied.
     */
    public void setFocusPosition(int[] index) {
        focusIndex = index;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Row i gets focusIndex[1] only when focusIndex[0] equals i; every other row gets null.
        holder.fileGroupView.initView(groups.get(i), (focusIndex != null && focusIndex[0] == i) ? focusIndex[1] : null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder view = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_caiyun_share_group, null));
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are only reused for the same row.
        return position;
    }

    public class ViewHolder extends TVRecyclerView.Holder {
        public CaiYunShareGroupView fileGroupView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.fileGroupView = (CaiYunShareGroupView) itemView.findViewById(R.id.fgv);
        }

        @Override

        public void clearFocusAt(int[] pos) {
            // Clears the item's isFocus together with the styling, so the data flag matches what
            // is drawn.
            FileItemShareGroup contentInfo = groups.get(pos[0]).get(pos[1]);
            contentInfo.isFocus = false;
            View itemView = fileGroupView.getChildAt(pos[1]);
            View parent = itemView.findViewById(R.id.rl_itemview);
            parent.setBackgroundResource(R.drawable.file_btn_default);

            TextView nameTv = (TextView) itemView.findViewById(R.id.tv_file_name);
            nameTv.setText(StringUtil.getDefaultString(contentInfo.fullName));
            FilesUtil.textItemUnSelected(nameTv.getContext(), nameTv);
        }

        @Override

        public int getChildCount() {
            return fileGroupView.getChildCount();
        }

        @Override

        public void clearFocusWithoutAnim(int pos) {
            View itemView = fileGroupView.getChildAt(pos);
            // Resets only the child's scale, with zero duration so the change is applied at once.
            itemView.animate().scaleX(1f).scaleY(1f).setDuration(0).start();

        }

        @Override

        public void focusTo(int[] pos) {
            // pos[1] indexes both the row's data list and the child views of fileGroupView, so the
            // two must be in the same order.
            focusIndex = pos;
            FileItemShareGroup contentInfo = groups.get(pos[0]).get(pos[1]);
            contentInfo.isFocus = true;
            View itemView = fileGroupView.getChildAt(pos[1]);
            View parent = itemView.findViewById(R.id.rl_itemview);
            parent.setBackgroundResource(R.drawable.file_btn_focus_new);
            TextView nameTv = (TextView) itemView.findViewById(R.id.tv_file_name);
            nameTv.setText(contentInfo.fullName);
            FilesUtil.textItemSelected(nameTv.getContext(), nameTv);
            fileGroupView.setFocusPosition(pos[1]);
        }
    }
}
