/*
 * Turns each scroll change into one of three callbacks, start, middle or end, by comparing the new
 * top offset with the viewport height and the first child's measured height.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports whether its content has been scrolled to the top, to the bottom, or
 * somewhere between.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollChangeListener onScrollChangeListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener nothing is computed; the scroll itself is already handled by the
        // super call.
        if (onScrollChangeListener == null) {
            return;
        }
        View content = getChildAt(0);
        // With no child the height is 0, so any positive offset reports end.
        int contentHeight = content == null ? 0 : content.getMeasuredHeight();
        if (t <= 0) {
            onScrollChangeListener.onScrollToStart();
        } else if (t + getHeight() >= contentHeight) {
            onScrollChangeListener.onScrollToEnd();
        } else {
            onScrollChangeListener.onScrollToMiddle();
        }
    }

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToMiddle();

        void onScrollToEnd();
    }
}
