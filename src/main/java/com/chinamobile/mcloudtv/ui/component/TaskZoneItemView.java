/*
 * Builds a LinearLayout of task cards from a TaskZoneItem and keeps the focused card drawn above
 * its neighbours. initView rebuilds every child from the task list. setFocusPosition stores an
 * index that getChildDrawingOrder swaps with the last drawing slot. Child clipping is off, so a
 * raised card may draw past the row's bounds.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.TaskZoneItem;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp;

import java.util.List;

public class TaskZoneItemView extends LinearLayout {
    /**
     * Index of the child to paint last; -1 means no child is raised. getChildDrawingOrder resets
     * it to -1 once it is not below the current child count.
     */
    private int focusPosition = -1;

    public TaskZoneItemView(Context context) {
        super(context);
        init();
    }

    public TaskZoneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TaskZoneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Android only consults getChildDrawingOrder when this flag is set, and the unclipped
        // children let a raised card overlap the cards beside it.
        this.setChildrenDrawingOrderEnabled(true);
        this.setClipChildren(false);
    }

    public void initView(TaskZoneItem item, float radius, int type) {
        // A null or empty task list returns early and leaves any cards from an earlier call in
        // place.
        if (item.tasks == null || item.tasks.size() == 0) {
            return;
        }
        addTaskViews(item, radius, type);
    }

    private void addTaskViews(TaskZoneItem item, float radius, int type) {


        int taskSize = item.tasks.size();

        int width = (int) getResources().getDimension(R.dimen.px500);
        int height = (int) getResources().getDimension(R.dimen.px285);
        // Each call rebuilds from scratch, so old cards are removed before the new ones are added.
        if (this.getChildCount() != 0) {
            this.removeAllViews();
        }
        List<QueryMarketInfoRsp.Task> taskList = item.tasks;
        for (int i = 0; i < taskSize; i++) {
            QueryMarketInfoRsp.Task task = taskList.get(i);
            // Inflated without a parent, so the layout's root params are dropped and replaced by
            // lp below.
            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.child_item_task_zone, null);
            ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
            TextView tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
            TextView tv_task_des = (TextView) view.findViewById(R.id.tv_task_des);
            tv_task_name.setText(task.getTaskName());
            tv_task_des.setText(task.getTaskDesc());
            // A missing status counts as 0. Image level 0 is used only for status 0; any other
            // parsed value, such as "2", selects level 1.
            int status = task.getStatus() != null ? Integer.valueOf(task.getStatus()) : 0;
            int source = status == 0 ? 0 : 1;
            iv_status.setImageLevel(source);
            LayoutParams lp = new LayoutParams(width, height);
            lp.topMargin = 10;
            lp.bottomMargin = 10;
            // The first card gets a 30 px left margin and every later card 80 px; these are raw
            // pixels, not dimension resources.
            if (i > 0) {
                lp.leftMargin = 80;
            } else {
                lp.leftMargin = 30;
            }

            this.addView(view, lp);
        }
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        this.postInvalidate();
    }

    /**
     * Swaps the focused child with the last slot. With 4 children and focus 1, slots 0..3 draw
     * children 0, 3, 2, 1, so child 1 is painted last and on top.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        //focusPosition 不小于 childCount 时视为无效
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition != -1) {
            if (i == childCount - 1) {
                return focusPosition;
            } else if (i == focusPosition) {
                return childCount - 1;
            }
        }
        return i;
    }

}
