/*
 * Spaces list items apart by adding a px40 gap above each item except the one at layout position
 * 0, so nothing appears before the first row.
 */
package com.chinamobile.caiyun.ui.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;

/**
 * 操作列表间隔
 */
public class DeviceDivider extends RecyclerView.ItemDecoration {

    /**
     * Read once per instance from the application context, not from the RecyclerView's context.
     */
    private int dividerHeight = (int) CaiyunBootApplication.getAppContext().
            getResources().getDimension(R.dimen.px40);;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        if(pos != 0) outRect.top = dividerHeight;
    }
}
