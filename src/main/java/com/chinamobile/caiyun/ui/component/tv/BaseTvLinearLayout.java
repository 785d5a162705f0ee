/*
 * Abstract LinearLayout base for TV screens that keeps up to four neighbouring border views, one
 * per side, and a flag per side telling whether that view was supplied. setBorderView fills these
 * fields, and subclasses can then hand focus to one of the views with setViewFocus. The class
 * implements IBaseTvLayout but leaves onCrossBorder and the isCrossBorder checks to its
 * subclasses.
 */
package com.chinamobile.caiyun.ui.component.tv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.familyalbum.core.logger.TvLogger;

public abstract class BaseTvLinearLayout extends LinearLayout implements IBaseTvLayout {
    // 边框View
    protected View mLeftView;
    protected View mTopView;
    protected View mRightView;
    protected View mBottomView;

    // 是否拥有边框view
    protected boolean isHasBorderLeftView;
    protected boolean isHasBorderTopView;
    protected boolean isHasBorderRightView;
    protected boolean isHasBorderBottomView;

    /**
     * Every call replaces all four views, so a null argument clears that side and turns its flag
     * false; for example, setBorderView(a, null, b, null) leaves only the left and right flags
     * true.
     */
    @Override
    public void setBorderView(View leftView, View topView, View rightView, View bottomView) {
        // 初始化边框view.
        mLeftView = leftView;
        mTopView = topView;
        mRightView = rightView;
        mBottomView = bottomView;
        isHasBorderLeftView = leftView != null;
        isHasBorderTopView = topView != null;
        isHasBorderRightView = rightView != null;
        isHasBorderBottomView = bottomView != null;
    }

    /**
     * The view is made focusable, including in touch mode, before focus is requested, because
     * requestFocus has no effect on a view that cannot take focus. A null view is only logged.
     */
    protected void setViewFocus(View cyView, boolean b) {
        TvLogger.e("setViewFocus", (cyView == null) + "   ");
        if (cyView != null) {
            cyView.setFocusable(true);
            cyView.setFocusableInTouchMode(true);
            cyView.requestFocus();
            TvLogger.e("setViewFocus", cyView.getId() + "  " + cyView.getTag());
            TvLogger.e("setViewFocus",
                    "view.hasFocus()" + cyView.hasFocus() + "  view.hasFocusable() " + cyView.hasFocusable());
        }

    }

    public BaseTvLinearLayout(Context context) {
        super(context);
    }

    public BaseTvLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTvLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
