/*
 * Whenever the view scrolls to bring a child rectangle on screen, such as on a focus change, it
 * scrolls 1.3 times the distance the stock HorizontalScrollView would, truncated to an int.
 */
package com.chinamobile.caiyun.ui.component;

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
        return (int) (1.3 * super.computeScrollDeltaToGetChildRectOnScreen(rect));
    }

}
