/*
 * Shows a list of file groups, one RecyclerView row per List<FileItem>, each drawn by a
 * CaiYunFileGroupView. Focus is tracked as a two-int array [group index, index within group].
 * TVRecyclerView drives it through the ViewHolder's focusTo and clearFocusAt, which update
 * FileItem.isFocus and the child view. focusTo also stores the array, so a later bind passes the
 * focused child to initView. onCacheCleanSuccess and onCancleClick reset download state on the
 * shared FileItem objects and then rebind every row.
 */
package com.chinamobile.caiyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.FileItem;
import com.chinamobile.caiyun.ui.component.CaiYunFileGroupView;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.caiyun.utils.StringUtil;

import java.util.List;

public class FileCaiyunAdapter extends RecyclerView.Adapter<FileCaiyunAdapter.ViewHolder> {
    private List<List<FileItem>> groups;
    /**
     * Holds the array passed in, without copying it; pos[0] is the group row and pos[1] the child
     * within it.
     */
    private int[] focusPosition;//track focus position
    public static final int COLUMN_NUM=1;
    public FileCaiyunAdapter(List<List<FileItem>> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void onCacheCleanSuccess() {
        for (List<FileItem> items : this.groups) {
            for (FileItem fileItem : items) {
                fileItem.downloaded = false;
                fileItem.downloading = false;
                fileItem.markNotStart();
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only ever reused for
     * the row it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Matches by fullName: every item with that name gains focus and has its download state reset,
     * and every other item loses focus, so the cancelled file becomes the focused one.
     */
    public void onCancleClick(FileItem fileItem) {
        for (int i = 0; i < groups.size(); i++) {
            List<FileItem> items = groups.get(i);
            if (items == null || items.size() <= 0) {
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                FileItem item = items.get(j);
                if (fileItem.fullName.equals(item.fullName)) {
                    item.isFocus = true;
                    item.downloaded = false;
                    item.downloading = false;
                    item.markNotStart();
                } else {
                    item.isFocus = false;
                }
            }

        }

        this.notifyDataSetChanged();
    }

    public void setFocusPosition(int[] position){
        focusPosition=position;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the row named by focusPosition[0] receives a focused child index; every other row
        // receives null.
        viewHolder.fileGroupView.initView(groups.get(position), focusPosition != null&& focusPosition[0]==position? Integer.valueOf(focusPosition[1]):null);
    }

    @Override
    public FileCaiyunAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_caiyun_file_group,null);
        ViewHolder viewHiolder=new ViewHolder(v);

        return viewHiolder;
    }

    public class ViewHolder extends TVRecyclerView.Holder{
        public CaiYunFileGroupView fileGroupView;
        public ViewHolder(View view){
            super(view);
            fileGroupView=(CaiYunFileGroupView) view.findViewById(R.id.fgv);
        }
        /**
         * pos[1] serves both as the index in the group's list and as the child index in
         * fileGroupView, so the two orders must match.
         */
        @Override
        public void clearFocusAt(int[] pos) {
            FileItem fileItem = groups.get(pos[0]).get(pos[1]);
            fileItem.isFocus = false;

            View itemView = fileGroupView.getChildAt(pos[1]);
            itemView.findViewById(R.id.rl_itemview).setBackgroundResource(R.drawable.file_btn_default);
            TextView name = (TextView)itemView.findViewById(R.id.tv_file_name);
            // An unfocused item shows its name through StringUtil.getDefaultString, while focusTo
            // shows the raw fullName.
            name.setText(StringUtil.getDefaultString(fileItem.fullName));
            FilesUtil.textItemUnSelected(name.getContext(), name);
        }

        @Override
        public void clearFocusWithoutAnim(int pos) {
            View view = fileGroupView.getChildAt(pos);
            // A duration of 0 snaps the child back to normal size at once.
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start();
        }

        @Override
        public void focusTo(int[] pos) {
            // Stored so that onBindViewHolder restores this focus if the row is bound again.
            focusPosition=pos;

            final FileItem fileItem = groups.get(pos[0]).get(pos[1]);
            fileItem.isFocus = true;

            final View itemView = fileGroupView.getChildAt(pos[1]);
            itemView.findViewById(R.id.rl_itemview).setBackgroundResource(R.drawable.file_btn_focus_new);
            TextView name = (TextView)itemView.findViewById(R.id.tv_file_name);
            name.setText(fileItem.fullName);
            FilesUtil.textItemSelected(name.getContext(), name);
            fileGroupView.setFocusPosition(pos[1]);
        }

        @Override
        public int getChildCount() {
            return fileGroupView.getChildCount();
        }
    }

}
