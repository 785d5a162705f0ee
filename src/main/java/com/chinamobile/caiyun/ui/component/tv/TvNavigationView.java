/*
 * Hosts a TvTabLayout of items inside either a horizontal or a vertical scroll view and forwards
 * setup calls to it. setIsHorizontal creates the tab layout and attaches the matching scroll view.
 * Every other method that touches the tab layout needs that call to have run first. Items are
 * added through addViewToLayout, which wraps each one in a focusable container. When the tab
 * layout moves its selection onto a clipped or hidden child, it reports an offset and a cover
 * type. The scroll callback turns that into a scrollBy on the right scroll view.
 */
package com.chinamobile.caiyun.ui.component.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.chinamobile.caiyun.R;

public class TvNavigationView extends FrameLayout {

    /**
     * This is a static field, so all instances share it. Every construction overwrites it with the
     * px60 dimension, and addViewToLayout reads it as the right margin after each item.
     */
    public static int TITLE_MARGIN = 0;//标题间间距

    private HorizontalScrollView horizontalScrollView;//滚动容器--横向
    private ScrollView verticalScrollView;//滚动容器--纵向
    /**
     * This is null until setIsHorizontal runs. Each method that delegates to it throws
     * NullPointerException if it is called earlier.
     */
    private TvTabLayout tabLayout;

    public TvNavigationView(Context context) {
        super(context);
        initScrollViews();
    }

    public TvNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollViews();
    }

    public TvNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollViews();
    }

    public TvNavigationView addViewToLayout(View view) {
        return addViewToLayout(view, false);
    }

    public TvTabLayout getTvTabLayout() {
        return tabLayout;
    }

    public boolean isLoading() {
        return tabLayout.isLoading;
    }

    public TvNavigationView setBorderView(View lef, View top, View right, View bottom) {
        tabLayout.setBorderView(lef, top, right, bottom);
        return this;
    }

    public void setFocusPosition(int position, int prePosition) {
        tabLayout.setFocusPosition(position, prePosition);
    }

    /**
     * Only the scroll view matching the orientation is added to this frame; the other stays
     * detached. Call this once. A second call would add the same scroll view here again, and
     * Android rejects a view that already has a parent with IllegalStateException.
     */
    public TvNavigationView setIsHorizontal(boolean isHorizontal) {
        tabLayout = new TvTabLayout(getContext());
        // Module mode makes the tab layout return false from key dispatch while it lacks focus, so
        // keys then reach other views.
        tabLayout.setModuleTab(true);
        tabLayout.setClipChildren(false);
        if (isHorizontal) {
            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizontalScrollView.addView(tabLayout);
            horizontalScrollView.setClipChildren(false);
            addView(horizontalScrollView);
        } else {
            tabLayout.setOrientation(LinearLayout.VERTICAL);
            verticalScrollView.addView(tabLayout);
            verticalScrollView.setClipChildren(false);
            addView(verticalScrollView);
        }
        // Width-type cover results scroll the horizontal container and height-type results scroll
        // the vertical one. NOT_COVER matches no case, but its offset is 0 and the tab layout only
        // calls back on a non-zero offset.
        tabLayout.setOnScrollCallBack(new TvTabLayout.IScrollCallBack() {
            @Override
            public void onScroll(int offset, int type) {
                switch (type) {
                    case TvTabLayout.CoverType.COVER_WIDTH:
                    case TvTabLayout.CoverType.INVISIBLE_WIDTH:
                        horizontalScrollView.scrollBy(offset, 0);
                        break;
                    case TvTabLayout.CoverType.COVER_HEIGHT:
                    case TvTabLayout.CoverType.INVISIBLE_HEIGHT:
                        verticalScrollView.scrollBy(0, offset);
                        break;
                }
            }
        });
        return this;
    }

    public void setLoading(boolean loading) {
        tabLayout.isLoading = loading;
    }

    public TvNavigationView setOnAnimCallBack(TvTabLayout.IAnimCallBack callBack) {
        tabLayout.setOnAnimCallBack(callBack);
        return this;
    }

    public TvNavigationView setOnCrossBorderCallBack(TvTabLayout.ICrossBorderCallBack callBack) {
        tabLayout.setOnCrossBorderCallBack(callBack);
        return this;
    }

    public TvNavigationView setOnPositionCallBack(TvTabLayout.IPositionCallBack callBack) {
        tabLayout.setOnPositionCallBack(callBack);
        return this;
    }

    private void initScrollViews() {
        // This frame and both scroll views refuse focus, so D-pad focus lands on the item
        // containers built in addViewToLayout.
        setFocusable(false);
        setFocusableInTouchMode(false);

        horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setVerticalScrollBarEnabled(false);
        horizontalScrollView.setFocusable(false);
        horizontalScrollView.setFocusableInTouchMode(false);

        verticalScrollView = new ScrollView(getContext());
        verticalScrollView.setHorizontalScrollBarEnabled(false);
        verticalScrollView.setVerticalScrollBarEnabled(false);
        verticalScrollView.setFocusable(false);
        verticalScrollView.setFocusableInTouchMode(false);

        TITLE_MARGIN = (int) getContext().getResources().getDimension(R.dimen.px60);
    }

    /**
     * Each call appends one container to the tab layout, so a view's position in the tab layout is
     * the order it was added. For example, the third call yields position 2. Items are stacked
     * vertically inside their container and separated by TITLE_MARGIN on the right.
     */
    public TvNavigationView addViewToLayout(View view, boolean isRequestFocuse) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, TITLE_MARGIN, 0);
        params.gravity = Gravity.CENTER;
        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setClipChildren(false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        if (isRequestFocuse) {
            container.requestFocus();
        }
        container.addView(view);
        tabLayout.addView(container);
        return this;
    }
}
