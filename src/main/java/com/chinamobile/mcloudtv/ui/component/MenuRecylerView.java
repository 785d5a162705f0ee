/*
 * A RecyclerView for the left-hand menu that keeps the focused item near the centre.
 * requestChildFocus computes the offset that would centre the focused child, and
 * requestChildRectangleOnScreen treats that offset as a margin when scrolling a child into view.
 * moveToPosition scrolls an item to the top and then focuses it; moveFocusToPosition only scrolls.
 * Both expect a LinearLayoutManager or a subclass, and setDefaultSelect expects
 * BrowserLeftMenuAdapter holders.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloudtv.adapter.BrowserLeftMenuAdapter;

/**
 * 左侧滑动menu
 */
public class MenuRecylerView extends RecyclerView {

    //居中
    private boolean centerEnabled = true;
    /**
     * Both offsets are set to the same value on every child focus and start at 0, which gives
     * plain edge scrolling until a child is focused.
     */
    private int centerOffset;
    private int lastCenterOffset;

    public MenuRecylerView(Context context) {
        super(context);
        initRecycler(context);
    }

    public MenuRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecycler(context);
    }

    public MenuRecylerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecycler(context);
    }

    private void initRecycler(Context context) {
        // Children take focus before the list itself. setWillNotDraw(true) skips the list's own
        // drawing, but children still draw.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.setHasFixedSize(true);
        this.setWillNotDraw(true);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        this.setChildrenDrawingOrderEnabled(true);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setClickable(false);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setDefaultSelect(int position) {
        // The holder must be a LeftMenuViewHolder or the cast fails. requestFocusFromTouch takes
        // the list out of touch mode before the item view asks for focus.
        RecyclerView.ViewHolder vh = (BrowserLeftMenuAdapter.LeftMenuViewHolder) findViewHolderForAdapterPosition(position);
        if (vh != null) {
            this.requestFocusFromTouch();
            vh.itemView.requestFocus();
        }
    }

    private boolean isVertical() {
        // Throws ClassCastException unless the layout manager is a LinearLayoutManager or a
        // subclass.
        return ((LinearLayoutManager) this.getLayoutManager()).getOrientation() == VERTICAL;
    }

    @Override
    public boolean isInTouchMode() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // On API 19 the list reports touch mode whenever it does not hold focus; when it holds
            // focus, the real touch-mode state is returned.
            return !(hasFocus() && !super.isInTouchMode());
        } else {
            return super.isInTouchMode();
        }
    }

    /**
     * Out-of-range positions are ignored. A visible item is scrolled by its top plus 20, so its
     * top ends 20 px above the list's top edge; other items use scrollToPosition.
     */
    public void moveFocusToPosition(int position) {
        if (position >= 0 && position < getAdapter().getItemCount()) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();
            if (position <= firstItem) {
                scrollToPosition(position);
            } else if (position <= lastItem) {
                // Child index is the adapter position minus the first visible position.
                int top = getChildAt(position - firstItem).getTop();
                scrollBy(0, top + 20);
            } else {
                scrollToPosition(position);
            }
            postInvalidate();
        }
    }

    public void moveToPosition(int position) {
        if (position >= 0 && position < getAdapter().getItemCount()) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            // 可见的第一个
            int firstItem = manager.findFirstVisibleItemPosition();
            // 可见的最后一个
            int lastItem = manager.findLastVisibleItemPosition();
            if (position <= firstItem) {
                // RecyclerView中的item已经超出了屏幕
                scrollToPosition(position);
            } else if (position <= lastItem) {
                int top = getChildAt(position - firstItem).getTop();
                // 如果item在当前屏幕中，那么就滚动相应距离使得item距离顶部的距离为0
                scrollBy(0, top);
            } else {
                // 让item位于屏幕顶端
                scrollToPosition(position);
            }
            // scrollToPosition takes effect on the next layout, so an item that was off screen may
            // still have no holder and then gets no focus in setDefaultSelect.
            postInvalidate();
            // 选中item
            setDefaultSelect(position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (child != null && this.centerEnabled) {
            if (!isVertical()) {
                // Offset that would centre the child along the scroll axis; e.g. free height 600
                // and child height 100 give 250. It is set before super, which brings the child on
                // screen through requestChildRectangleOnScreen.
                centerOffset = (getFreeWidth() - child.getWidth()) / 2;
            } else {
                centerOffset = (getFreeHeight() - child.getHeight()) / 2;
            }
            lastCenterOffset = centerOffset;
        }
        super.requestChildFocus(child, focused);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getWidth() - getPaddingRight();
        int parentBottom = getHeight() - getPaddingBottom();
        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();
        // The start edges are pulled in by centerOffset and the end edges by lastCenterOffset.
        // E.g. height 600, offset 250: a child with top 100 gives offScreenTop -150, so it scrolls
        // back to top 250. A child with top 600 and bottom 700 gives offScreenBottom 350, so dy is
        // 350 and its top also lands at 250.
        int offScreenLeft = Math.min(0, childLeft - parentLeft - centerOffset);
        int offScreenTop = Math.min(0, childTop - parentTop - centerOffset);
        int offScreenRight = Math.max(0, childRight - parentRight + lastCenterOffset);
        int offScreenBottom = Math.max(0, childBottom - parentBottom + lastCenterOffset);
        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view.
        boolean canScrollHorizontal = this.getLayoutManager().canScrollHorizontally();
        boolean canScrollVertical = this.getLayoutManager().canScrollVertically();
        int dx = 0;
        if (canScrollHorizontal) {
            // In right-to-left layouts the right edge is brought in first, otherwise the left.
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
            }
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        int dy = 0;
        if (canScrollVertical) {
            dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);
        }
        // True only when a scroll was started; otherwise the list is just redrawn.
        if (dx != 0 || dy != 0) {
            if (immediate) {
                this.scrollBy(dx, dy);
            } else {
                this.smoothScrollBy(dx, dy);
            }
            return true;
        }
        this.postInvalidate();
        return false;
    }
}
