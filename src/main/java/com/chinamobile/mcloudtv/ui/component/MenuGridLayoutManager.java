/*
 * GridLayoutManager subclass for the left menu whose constructors pass straight through to
 * GridLayoutManager.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * 左侧menu布局模式
 */
public class MenuGridLayoutManager extends GridLayoutManager {
    public MenuGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only context and spanCount reach the superclass, giving a vertical grid; the view argument
     * is not stored.
     */
    public MenuGridLayoutManager(Context context, MenuRecylerView recyclerView, int spanCount) {
        super(context, spanCount);
    }

    public MenuGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
