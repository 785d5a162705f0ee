/*
 * Horizontal scroll view that scrolls 1.3 times farther than the base class when it brings a
 * focused child on screen.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // For example, a base delta of 100 becomes 130, and -55 becomes -71.5, which the int cast
        // truncates to -71.
        return (int) (super.computeScrollDeltaToGetChildRectOnScreen(rect) * 1.3);
    }
}
