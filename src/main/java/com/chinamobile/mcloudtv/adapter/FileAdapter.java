/*
 * Backs a TV file list in which each adapter row is a group of FileItems drawn by one
 * FileGroupView. The focused cell is tracked as a two-element array of row and column. The
 * holder's focusTo and clearFocusAt update both the FileItem's isFocus flag and the child view's
 * background and name text, and focusTo keeps the array so that later binds restore the focused
 * column. The bulk methods reset download state in the data and then redraw every row.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.FileItem;
import com.chinamobile.mcloudtv.ui.component.FileGroupView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    public static final int COLUMN_NUM = 1;
    private List<List<FileItem>> groups;
    /**
     * Index 0 is the row, and index 1 is the column inside that row's FileGroupView; null means no
     * cell is focused.
     */
    private int [] focusPosition;

    public FileAdapter(List<List<FileItem>> groups){
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * On every item in every group, sets downloaded and downloading to false and calls
     * markNotStart, then rebinds all rows.
     */
    public void onCacheCleanSuccess(){
        for (List<FileItem> group : groups) {
            for (FileItem fileItem : group) {
                fileItem.downloaded = false;
                fileItem.downloading = false;
                fileItem.markNotStart();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches items by fullName. Each item with the same name gets focus and has its download
     * state reset, and every other item loses focus, so after the redraw focus sits on that file.
     * Null or empty groups are skipped, and fileItem.fullName must be non-null for the equals
     * call.
     */
    public void onCancleClick(FileItem fileItem){
        for (int i = 0; i < groups.size(); i++) {
            List<FileItem> list = groups.get(i);
            if(list != null && list.size() > 0){
                for (int j = 0; j < list.size(); j++) {
                    FileItem item = list.get(j);
                    if(fileItem.fullName.equals(item.fullName)){
                        item.isFocus = true;
                        item.downloaded = false;
                        item.downloading = false;
                        item.markNotStart();
                    }else{
                        item.isFocus = false;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setFocusPosition(int [] focusPosition){
        this.focusPosition = focusPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileGroupView fileGroupView = holder.fileGroupView;
        List<FileItem> dataList = groups.get(position);
        Integer focusColPos = null;
        // Only the row matching focusPosition[0] is given a column. For example, with {2, 1}, row
        // 2 is drawn with column 1 focused and every other row gets null.
        if(focusPosition != null && focusPosition[0] == position){
            focusColPos = Integer.valueOf(focusPosition[1]);
        }
        fileGroupView.initView(dataList,focusColPos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_group, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only ever rebound to
     * the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends TVRecyclerView.Holder {
        public FileGroupView fileGroupView;
        public ViewHolder(View itemView) {
            super(itemView);
            fileGroupView = (FileGroupView) itemView.findViewById(R.id.fgv);
        }

        @Override
        public void clearFocusAt(int[] index) {
            List<FileItem> dataList = groups.get(index[0]);
            FileItem fileItem = dataList.get(index[1]);
            fileItem.isFocus = false;

            View childAt = fileGroupView.getChildAt(index[1]);
            childAt.findViewById(R.id.rl_itemview).setBackgroundResource(R.drawable.file_btn_default);
            // 设置文件名字
            TextView tvFileName = (TextView) childAt.findViewById(R.id.tv_file_name);
            tvFileName.setText(StringUtil.getDefaultString(fileItem.fullName));
            FilesUtil.textItemUnSelected(tvFileName.getContext(), tvFileName);
        }

        @Override
        public void clearFocusWithoutAnim(int colPosition) {
            View childAt = fileGroupView.getChildAt(colPosition);
            // A zero duration returns the child to normal scale at once, without a visible
            // animation.
            childAt.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start();
        }

        @Override
        public void focusTo(int[] position) {
            // Keeps this array itself, so onBindViewHolder restores this column when the row is
            // rebound.
            focusPosition = position;
            List<FileItem> dataList = groups.get(position[0]);
            FileItem fileItem = dataList.get(position[1]);
            fileItem.isFocus = true;
            View childAt = fileGroupView.getChildAt(position[1]);
            childAt.findViewById(R.id.rl_itemview).setBackgroundResource(R.drawable.file_btn_focus_new);
            // 设置文件名字
            TextView tvFileName = (TextView) childAt.findViewById(R.id.tv_file_name);
            tvFileName.setText(fileItem.fullName);
            FilesUtil.textItemSelected(tvFileName.getContext(), tvFileName);
            // Also tells the FileGroupView which column now holds focus.
            fileGroupView.setFocusPosition(position[1]);
        }

        @Override
        public int getChildCount() {
            return fileGroupView.getChildCount();
        }
    }
}
