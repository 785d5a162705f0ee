package com.chinamobile.mcloudtv.ui.component.tv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * Vertical LinearLayoutManager for lists whose data is replaced while a layout pass may still
 * be pending. A layout pass that finds the adapter out of step with the recycled views ends
 * early and is logged, instead of crashing the screen; the next notify lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "MyLinearLayoutManager";

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            TvLogger.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
