/*
 * Hosts a TvTabLayout inside either a HorizontalScrollView or a ScrollView, and turns the tab
 * layout's scroll requests into scrollBy calls on that container. The tab layout is only created
 * in setIsHorizontal, so that method must run before addViewToLayout, setLoading, setFocusPosition
 * and the callback setters that use it without a null check. Each added view is wrapped in its own
 * focusable vertical LinearLayout, so each wrapper becomes one position of the tab layout. A
 * canDown flag lets the host swallow Down key events before they reach the tabs.
 */
package com.chinamobile.mcloudtv.ui.component.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.chinamobile.mcloudtv.R;

public class TvNavigationView extends FrameLayout {

    /**
     * Right margin given to each tab wrapper. It is static, so all instances share it, and every
     * constructor rewrites it from the px60 dimension.
     */
    public static int TITLE_MARGIN;

    private TvTabLayout tabLayout;
    //水平滑动View
    private HorizontalScrollView horizontalScrollView;
    //竖直滑动View
    private ScrollView verticalScrollView;

    /**
     * When false, dispatchKeyEvent consumes every DPAD_DOWN event, both press and release, so the
     * tabs never see it.
     */
    private boolean canDown = true;

    public TvNavigationView(Context context) {
        super(context);
        initViews();
    }

    public TvNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TvNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /*----------------------公开方法----------------------*/

    public TvNavigationView addViewToLayout(View view) {
        addViewToLayout(view, false);
        return this;
    }

    /**
     * Wraps view in a vertical LinearLayout with match-parent width, wrap-content height and
     * TITLE_MARGIN on its right, then appends the wrapper to the tab layout. Tab positions
     * therefore count wrappers, not the passed views. Returns this for chaining.
     */
    public TvNavigationView addViewToLayout(View view, boolean focus) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, TITLE_MARGIN, 0);
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setClipChildren(false);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        if(focus){
            linearLayout.requestFocus();
        }
        linearLayout.addView(view);
        tabLayout.addView(linearLayout);
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && !canDown) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public TvTabLayout getTvTabLayout() {
        return tabLayout;
    }

    public boolean isLoading() {
        return tabLayout.isLoading;
    }

    /**
     * Null-checked, so it may be called before setIsHorizontal, but then it has no effect.
     */
    public TvNavigationView setBorderView(View bLeftView, View bTopView, View bRightView,
                                          View bBottomView) {
        if (tabLayout != null) {
            tabLayout.setBorderView(bLeftView, bTopView, bRightView, bBottomView);
        }
        return this;
    }

    public void setCanDown(boolean canDown) {
        this.canDown = canDown;
    }

    public void setFocusPosition(int position, int previousPosition) {
        tabLayout.setFocusPosition(position, previousPosition);
    }

    /**
     * Creates a fresh TvTabLayout and attaches it to this frame through the scroll view that
     * matches the orientation. Module-tab mode makes the tabs ignore keys while neither they nor a
     * child hold focus.
     */
    public TvNavigationView setIsHorizontal(boolean isHorizontal) {
        tabLayout = new TvTabLayout(getContext());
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
        tabLayout.setOnScrollCallBack(new TvTabLayout.IScrollCallBack() {
            @Override
            public void onScroll(int scrollDistance, int coverType) {
                // Width cover types scroll the horizontal container and height types scroll the
                // vertical one. The distance already carries its sign (negative for left and up
                // moves), so it goes straight to scrollBy. NOT_COVER never arrives here, because
                // its distance is 0 and the tabs skip the callback for 0.
                switch (coverType) {
                    case TvTabLayout.CoverType.COVER_WIDTH:
                    case TvTabLayout.CoverType.INVISIBLE_WIDTH:
                        horizontalScrollView.scrollBy(scrollDistance, 0);
                        break;
                    case TvTabLayout.CoverType.COVER_HEIGHT:
                    case TvTabLayout.CoverType.INVISIBLE_HEIGHT:
                        verticalScrollView.scrollBy(0, scrollDistance);
                        break;
                    default:
                        break;
                }
            }
        });
        return this;
    }

    /**
     * While true, the tabs still move within range but skip arrow-key border crossings.
     */
    public void setLoading(boolean loading) {
        tabLayout.isLoading = loading;
    }

    public TvNavigationView setOnAnimCallBack(TvTabLayout.IAnimCallBack iAnimCallBack) {
        tabLayout.setOnAnimCallBack(iAnimCallBack);
        return this;
    }

    public TvNavigationView setOnCrossBorderCallBack(
        TvTabLayout.ICrossBorderCallBack iCrossBorderCallBack) {
        tabLayout.setOnCrossBorderCallBack(iCrossBorderCallBack);
        return this;
    }

    public TvNavigationView setOnPositionCallBack(
        TvTabLayout.IPositionCallBack iPositionCallBack) {
        if (tabLayout != null) {
            tabLayout.setOnPositionCallBack(iPositionCallBack);
        }
        return this;
    }

    /*----------------------内部方法----------------------*/

    private void initViews() {
        // 禁止自身获取焦点
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Both containers are built here but not attached; setIsHorizontal attaches one of them.
        // Keeping them and this frame non-focusable leaves the tab wrappers as the focus targets.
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
        // getDimension returns a float in pixels; the cast truncates it toward zero.
        TITLE_MARGIN = (int) getContext().getResources().getDimension(R.dimen.px60);
    }
}
