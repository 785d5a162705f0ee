/*
 * Provides a focus-driven vertical navigation list for TV remotes that tracks the selected index
 * itself instead of relying on RecyclerView selection. dispatchKeyEvent moves currentPosition on
 * D-pad up and down and clamps it to -1 or 0 at the top and to maxPosition at the bottom. It
 * writes the index, or -2 for a move to the right, into the view's tag and then calls the
 * listener. requestChildFocus stores an offset equal to half the free space around the focused
 * child, and requestChildRectangleOnScreen uses it to scroll that child toward the centre unless
 * the list is locked. The setters configure these limits and must be called before key events
 * arrive, and the listener must be set, because the key paths call it without a null check.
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
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.caiyun.activity.AlbumPersonalActivity;
import com.chinamobile.caiyun.adapter.AlbumNavigationItemAdapter;

public class AlbumNavigationItemRecylerView extends RecyclerView {
    private OnItemAlbumNavigationListener itemListener;

    /**
     * Index of the highlighted item. It can reach -1 when moving up past the first item while
     * hasTop is true.
     */
    private int currentPosition = 0;
    //hasTop为false时up最高只到0，canRight为false时不能向右移出
    private boolean hasTop = true;
    private boolean canRight = true;
    //滑倒底部不再滑动
    private int maxPosition = 0;
    /**
     * Time of the last accepted D-pad up or down press, used to throttle movement to one step
     * every 150 ms.
     */
    private long lastKeyTime;
    //锁定时不随焦点滚动
    private boolean locked = false;
    private Context context;

    private boolean centerFocusedChild = true;
    /**
     * Distances kept clear between the focused child and each edge. Both are set to the same value
     * in requestChildFocus.
     */
    private int focusOffset, lastFocusOffset;

    public AlbumNavigationItemRecylerView(Context context) {
        super(context);
        init(context);
    }

    public AlbumNavigationItemRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlbumNavigationItemRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Clip children and padding are disabled so that items near the edges can draw beyond the list
     * bounds.
     */
    private void init(Context context) {
        this.context = context;
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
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

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Requires a LinearLayoutManager, otherwise the cast throws.
     */
    private boolean isVertical() {
        return ((LinearLayoutManager) getLayoutManager()).getOrientation() == VERTICAL;
    }

    /**
     * The listener reads the tag as the position. A press within 150 ms of the last accepted press
     * does not move the index; it only reports a select. Because lastKeyTime is not updated on
     * that path, presses at 0, 100 and 160 ms move, then report a select, then move again, since
     * 160 minus 0 is at least 150.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long currenttime = System.currentTimeMillis();
                    if (currenttime - lastKeyTime < 150) {
                        setTag(currentPosition);
                        itemListener.onItemLeftMenuSelect(this);
                        return true;
                    }
                    lastKeyTime = currenttime;
                    // Can step from 0 to -1, meaning focus leaves above the list. A second step
                    // from -1 is blocked by the >= 0 check.
                    if (currentPosition >= 0) {
                        currentPosition--;
                    }
                    // Without a top target the index is pinned at 0 and the key is consumed, so
                    // focus stays in the list.
                    if (!hasTop && currentPosition < 0) {
                        currentPosition = 0;
                        setTag(currentPosition);
                        return true;
                    } else {
                        setTag(currentPosition);
                        itemListener.onItemLeftMenuChange(this);
                        return super.dispatchKeyEvent(event);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (!hasTop && currentPosition < 0) {
                        setTag(currentPosition);
                        return true;
                    } else {
                        // Releasing the key unlocks scrolling and reports the final index as
                        // selected.
                        locked = false;
                        setTag(currentPosition);
                        itemListener.onItemLeftMenuSelect(this);
                    }
                }
                return super.dispatchKeyEvent(event);
            // Both key down and key up are consumed, but the select callback fires only once per
            // press, on release.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    itemListener.OnItemNavigationSelect(this);
                }
                return true;
            // Left is always consumed, so focus can never leave the list to the left.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long currenttime = System.currentTimeMillis();
                    if (currenttime - lastKeyTime < 150) {
                        setTag(currentPosition);
                        itemListener.onItemLeftMenuSelect(this);
                        return true;
                    }
                    lastKeyTime = currenttime;
                    // With maxPosition 4 and currentPosition 4, the index becomes 5, is clamped
                    // back to 4 and the key is consumed without any callback.
                    currentPosition++;
                    if (currentPosition > maxPosition) {
                        currentPosition = maxPosition;

                        return true;
                    } else {
                        locked = false;
                        setTag(currentPosition);
                        itemListener.onItemLeftMenuChange(this);
                        return super.dispatchKeyEvent(event);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (currentPosition > maxPosition) {
                        currentPosition = maxPosition;
                        return true;
                    }
                    setTag(currentPosition);
                    itemListener.onItemLeftMenuSelect(this);
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!canRight) {
                        return true;
                    }
                    // A tag of -2 tells the listener that focus is leaving to the right and not
                    // moving to a list index.
                    setTag(-2);
                    itemListener.onItemLeftMenuChange(this);
                    return super.dispatchKeyEvent(event);
                } else {
                    return super.dispatchKeyEvent(event);
                }
            default:
                return super.dispatchKeyEvent(event);
        }

    }

    /**
     * On API 19 this reports touch mode whenever the list has no focus, and otherwise defers to
     * the system value.
     */
    @Override
    public boolean isInTouchMode() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return !(hasFocus() && !super.isInTouchMode());//Android 4.4 单独处理
        } else {
            return super.isInTouchMode();
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param mPosition 目标位置
     */
    public void moveFocusToPosition(int mPosition) {
        // Positions outside the adapter range, and any position when the adapter is empty, are
        // ignored.
        if (mPosition < 0 || mPosition >= getAdapter().getItemCount()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // 获取第一个可见view的位置
        int firstItem = manager.findFirstVisibleItemPosition();
        // 获取最后一个可见view的位置
        int lastItem = manager.findLastVisibleItemPosition();

        // Off-screen targets only get scrollToPosition, which brings them into view. Only visible
        // targets are aligned exactly.
        if (mPosition <= firstItem) {
            // 当要置顶的项在当前显示的第一个项的前面时
            this.scrollToPosition(mPosition);
        } else if (mPosition <= lastItem) {
            // 当要置顶的项已经在屏幕上显示时
            int top = this.getChildAt(mPosition - firstItem).getTop();
            this.scrollBy(0, top + 20);
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            this.scrollToPosition(mPosition);
        }
        postInvalidate();
    }

    /**
     * Same as moveFocusToPosition, except that a visible target is scrolled by exactly its top, so
     * its top edge ends at the list's top.
     */
    public void moveToPosition(int mPosition) {
        if (mPosition < 0 || mPosition >= getAdapter().getItemCount()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // 获取第一个可见view的位置
        int firstItem = manager.findFirstVisibleItemPosition();
        // 获取最后一个可见view的位置
        int lastItem = manager.findLastVisibleItemPosition();

        if (mPosition <= firstItem) {
            // 当要置顶的项在当前显示的第一个项的前面时
            this.scrollToPosition(mPosition);
        } else if (mPosition <= lastItem) {
            // 当要置顶的项已经在屏幕上显示时
            int top = this.getChildAt(mPosition - firstItem).getTop();
            this.scrollBy(0, top);
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            this.scrollToPosition(mPosition);
        }
        postInvalidate();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (child == null || !centerFocusedChild) {
            super.requestChildFocus(child, focused);
            return;
        }
        // The offset is half the free space along the scroll axis. For example, a free height of
        // 600 and a child height of 100 give 250, which centres the child.
        int focusedSize = isVertical() ? getFreeHeight() - child.getHeight() : getFreeWidth() - child.getWidth();
        focusOffset = focusedSize / 2;
        lastFocusOffset = focusOffset;
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // While locked, focus changes never scroll the list. An up or down key release, or a down
        // key press that moves, clears the lock.
        if (locked) {
            return false;
        }
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getWidth() - getPaddingRight();
        int parentBottom = getHeight() - getPaddingBottom();

        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();

        // Each side is pushed inward by the focus offset. Negative values mean the child is closer
        // than the offset to the start edge; positive values mean it is closer than the offset to
        // the end edge.
        int offScreenLeft = Math.min(0, childLeft - parentLeft - focusOffset);

        int offScreenTop = Math.min(0, childTop - parentTop - focusOffset);
        int offScreenRight = Math.max(0, (childRight - parentRight) + lastFocusOffset);
        int offScreenBottom = Math.max(0, (childBottom - parentBottom) + lastFocusOffset);

        boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertical = getLayoutManager().canScrollVertically();

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        final int dx;
        if (canScrollHorizontal) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        final int dy;
        if (canScrollVertical) {
            // Worked example with a height of 600, no padding, a 100 px child and an offset of
            // 250. A child at 400 to 500 gives top 0 and bottom 150, so dy is min(400, 150) = 150
            // and the child lands at 250. A child at 100 gives top -150, so dy is -150 and it also
            // lands at 250.
            dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);
        } else {
            dy = 0;
        }
        // Returns true only when a scroll was started. Otherwise it just redraws and reports that
        // nothing moved.
        if (dx != 0 || dy != 0) {
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            return true;
        } else {
            postInvalidate();
        }
        return false;
    }

    /**
     * 设置导航栏默认选中的位置
     */
    public void setDefaultSelect(int position) {
        // The position is always stored. Focus is moved only inside AlbumPersonalActivity, and
        // only when the item's holder is currently laid out; otherwise
        // findViewHolderForAdapterPosition gives null.
        currentPosition = position;

        if (context instanceof AlbumPersonalActivity) {
            AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder) findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        }
    }

    public void setOnItemLeftMenuSelectListener(OnItemAlbumNavigationListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setCanRight(boolean canRight) {
        this.canRight = canRight;
    }

    public void setHasTop(boolean hasTop) {
        this.hasTop = hasTop;
    }

    /**
     * A totalCount of 5 gives maxPosition 4. A count of 0 or less leaves the previous maximum in
     * place.
     */
    public void setTotalCount(int currentPosition, int totalCount) {
        this.currentPosition = currentPosition;
        if (totalCount > 0) {
            maxPosition = totalCount - 1;
        }
    }

    public void setLock(boolean isLock) {
        locked = isLock;
    }

    /**
     * 切换回来选中上次选中的
     */
    public void setDefaultSelect() {
        // Restores focus to the stored currentPosition and scrolls it into view. This happens only
        // when that item is laid out and the context is AlbumPersonalActivity.
        if (context instanceof AlbumPersonalActivity) {
            AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder) findViewHolderForAdapterPosition(currentPosition);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
                scrollToPosition(currentPosition);
            }
        }
    }

    /**
     * Each callback receives this list. The position, or -2, is read from its tag.
     */
    public interface OnItemAlbumNavigationListener {
        void onItemLeftMenuChange(View view);

        void onItemLeftMenuSelect(View view);

        void OnItemNavigationSelect(View view);
    }
}
