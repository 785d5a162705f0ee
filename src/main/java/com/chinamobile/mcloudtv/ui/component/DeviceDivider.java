/*
 * Adds a fixed px40 gap above every RecyclerView item except the first, so items are spaced apart
 * with no space before the list.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;

public class DeviceDivider extends RecyclerView.ItemDecoration {
    private int dividerHeight = (int) BootApplication.getAppContext().getResources().getDimension(R.dimen.px40);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the view's layout position, so the first row laid out gets no gap.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if(position!=0) {
            outRect.top = dividerHeight;
        }
    }
}
