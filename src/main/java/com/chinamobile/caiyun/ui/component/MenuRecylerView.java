/*
 * RecyclerView for menu lists that keeps the focused item centred. When a child takes focus,
 * requestChildFocus stores half of the free space left around that child, and
 * requestChildRectangleOnScreen treats that margin as part of the child's rectangle, so the scroll
 * stops with the child in the middle. moveToPosition and moveFocusToPosition jump to an adapter
 * position by vertical scrolling. Both those methods and isVertical cast the layout manager to
 * LinearLayoutManager, and the move methods also need an adapter to be set.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MenuRecylerView extends RecyclerView {
    /**
     * 是否聚焦居中
     */
    private boolean centerOnFocus = true;

    public MenuRecylerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Taken from the start side of the child's rectangle in requestChildRectangleOnScreen.
     */
    private int centerOffset;//焦点居中偏移量
    /**
     * Copy of centerOffset used on the end side of the rectangle.
     */
    private int savedCenterOffset;

    public MenuRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * FOCUS_AFTER_DESCENDANTS lets a child take focus before the list itself. Padding is not
     * clipped, so items can scroll into the padded area.
     */
    private void init(Context context) {
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
    private void setDefaultSelect(int position){

    }

    /**
     * 获取水平或者垂直可用区域宽高
     *
     * @return
     */
    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean isVertical() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        return layoutManager.getOrientation() == LinearLayoutManager.VERTICAL ? true : false;
    }


    /**
     * On API 19 the list reports touch mode whenever it does not hold focus. On every other
     * version the default answer is used.
     */
    @Override
    public boolean isInTouchMode() {
        if (Build.VERSION.SDK_INT == 19) {
            return !hasFocus() || super.isInTouchMode();
        }
        return super.isInTouchMode();
    }

    /**
     * Positions outside the adapter range are ignored. A visible target is scrolled to the top
     * with 20 extra pixels, and any other target is handed to scrollToPosition.
     */
    public void moveFocusToPosition(int position) {
        if (position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Equal to the first visible position also goes through scrollToPosition, so a partly
        // visible first item is aligned rather than offset.
        if (position <= firstVisibleItemPosition) {
            scrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            // The child index is position minus the first visible position, since children are
            // laid out in adapter order. With first visible 3, position 5 and that child's top at
            // 300, the list scrolls by 320.
            int topOffset = getChildAt(position - firstVisibleItemPosition).getTop();
            scrollBy(0, (topOffset + 20));
        } else {
            scrollToPosition(position);
        }
        postInvalidate();
    }

    /**
     * Same as moveFocusToPosition but with no extra offset, so a visible target lands exactly at
     * the top.
     */
    public void moveToPosition(int position) {
        if (position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisibleItemPosition) {
            scrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            int topOffset = getChildAt(position - firstVisibleItemPosition).getTop();
            scrollBy(0, topOffset);
        } else {
            scrollToPosition(position);
        }
        postInvalidate();
        setDefaultSelect(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Runs before the default handling so the offsets are ready when focus triggers
     * requestChildRectangleOnScreen. On a vertical list 1080 high with no padding and a 200-pixel
     * child, offset is 880 and centerOffset is 440.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        if (child != null && centerOnFocus) {
            // The orientation picks which free size is used, but the resulting offset is later
            // applied on both axes.
            int offset = isVertical() ? (getFreeHeight() - child.getHeight()) : (getFreeWidth() - child.getWidth());
            centerOffset = offset / 2;
            savedCenterOffset = centerOffset;
        }

        super.requestChildFocus(child, focused);
    }

    /**
     * Works like the default rectangle logic, but the start side must keep centerOffset pixels of
     * space and the end side savedCenterOffset pixels.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();
        final int childLeft = child.getLeft() + rect.left;
        final int childTop = child.getTop() + rect.top;
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        // Negative when the child's start is nearer the edge than centerOffset allows. With
        // centerOffset 440 and a child top of 300, offScreenTop is -140, and scrolling by -140
        // brings the top to 440.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft - centerOffset);
        final int offScreenTop = Math.min(0, childTop - parentTop - centerOffset);
        // With a 1080-high list, a child from 600 to 800 and savedCenterOffset 440,
        // offScreenBottom is 800 - 1080 + 440 = 160. dy becomes min(600, 160) = 160, which moves
        // the top to 440.
        final int offScreenRight = Math.max(0, childRight - parentRight + savedCenterOffset);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom + savedCenterOffset);

        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        final int dx;
        if (canScrollHorizontal) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                dx = offScreenRight != 0 ? offScreenRight
                        : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft
                        : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        final int dy;
        if (canScrollVertical) {
            dy = offScreenTop != 0 ? offScreenTop
                    : Math.min(childTop - parentTop, offScreenBottom);
        } else {
            dy = 0;
        }

        // immediate chooses between a jump and an animated scroll, and true tells the caller that
        // a scroll happened.
        if (dx != 0 || dy != 0) {
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            return true;
        }
        // Nothing needed to move, so the list only redraws.
        postInvalidate();
        return false;
    }
}
