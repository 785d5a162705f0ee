/*
 * Shows TaskZoneItem entries in a RecyclerView. Each entry is drawn by a TaskZoneItemView from the
 * item, a px9 dimension converted by CommonUtil, and its position. onCreateViewHolder creates only
 * ItemHolder views, which is the type onBindViewHolder casts to. HeaderHolder and a stored
 * position callback are declared here for a tab-menu header.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.TaskZoneItem;
import com.chinamobile.mcloudtv.ui.component.TaskZoneItemView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.List;

public class TaskZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<TaskZoneItem> items;
    private TvTabLayout.IPositionCallBack positionCallBack;

    public TaskZoneAdapter(Context context, List<TaskZoneItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_task_zone, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ItemHolder.
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.taskZoneItemView.initView(items.get(position), CommonUtil.convert(R.dimen.px9), position);
    }

    @Override
    public int getItemCount() {
        // items must be non-null; its size is the item count.
        return items.size();
    }


    public static class HeaderHolder extends RecyclerView.ViewHolder {
        TvTabLayout tabLayout;
        View menuView;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.tabLayout = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);
        }

        /**
         * The constructor does not assign menuView, so it must be set before this is called; the
         * method hides menu_item_rv1, shows menu_item_rv2 and sets the menu text.
         */
        public void resetMenuText(){
            menuView.findViewById(R.id.menu_item_rv1).setVisibility(View.GONE);
            menuView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
            ((TextView)menuView.findViewById(R.id.menu_item_tv)).setText("下载APP");
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TaskZoneItemView taskZoneItemView;

        public ItemHolder(View itemView) {
            super(itemView);
            taskZoneItemView = (TaskZoneItemView) itemView.findViewById(R.id.v_item);
        }
    }

    /**
     * Only stores the callback for later use.
     */
    public void setPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }
}
