/*
 * A RecyclerView for a TV navigation menu that drives its own selection from remote-control keys
 * and keeps the focused item centred. dispatchKeyEvent tracks selectedPosition itself and
 * throttles up and down presses to one step per 150 ms. It stores the position in the view tag and
 * reports changes and selections to the OnItemAlbumNavigationListener, which must be set before
 * any key arrives. requestChildFocus computes a centring offset, which
 * requestChildRectangleOnScreen then uses to scroll unless setLock has locked it. setTotalCount,
 * setHasTop and setCanRight set the limits the key handling respects, while the moveTo and
 * setDefaultSelect methods scroll to a position or focus it.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.activity.AlbumActivity;
import com.chinamobile.mcloudtv.activity.AlbumMusicSelectActivity;
import com.chinamobile.mcloudtv.activity.CloudIndexActivity;
import com.chinamobile.mcloudtv.activity.MyCloudActivity;
import com.chinamobile.mcloudtv.adapter.AlbumNavigationItemAdapter;
import com.chinamobile.mcloudtv.adapter.FamilyCloudTitleAdapter;
import com.chinamobile.mcloudtv.interfaces.OnItemAlbumNavigationListener;

/**
 * 导航菜单RecyclerView，处理遥控器按键并将获得焦点的Item居中显示
 */

public class AlbumNavigationItemRecylerView extends RecyclerView {

    /**
     * Enables recomputing the centring offsets each time a child takes focus.
     */
    private boolean alignOnFocus = true;

    private Context context;

    /**
     * Half of the spare space around the focused child. centerOffset is the margin kept at the
     * start side and focusOffset the margin kept at the end side.
     */
    private int centerOffset, focusOffset;

    private OnItemAlbumNavigationListener leftMenuListener;

    /**
     * Index tracked by key handling, independent of real focus; it can become -1 (above the first
     * item) while hasTopItem is true.
     */
    private int selectedPosition = 0;

    /**
     * Time of the last accepted up or down press, used for the 150 ms throttle.
     */
    private long lastKeyTime;
    //判断是否有滚动条上滚动，
    private boolean hasTopItem = true;

    /**
     * When false, the right key is consumed without notifying the listener.
     */
    boolean canRight = true;

    /**
     * Last valid index, set by setTotalCount; down presses never move past it.
     */
    private int maxPosition = 0;

    /**
     * While true, requestChildRectangleOnScreen does no scrolling; an accepted down step clears
     * it.
     */
    private boolean locked = false;

    public AlbumNavigationItemRecylerView(Context context) {
        super(context);
        initView(context);
    }

    public AlbumNavigationItemRecylerView(Context context,
                                          @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumNavigationItemRecylerView(Context context,
                                          @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Items get focus before the list itself, and the list takes focus only when no item does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With clipping off for both children and padding, items may draw outside the list's
        // bounds and padding area.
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

    private boolean isVertical() {
        // Assumes a LinearLayoutManager; any other manager fails this cast.
        return (((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL);
    }

    /**
     * 处理方向键与确认键，并通知导航菜单监听器
     **/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Throttle example: a press at 1000 ms is accepted. One at 1100 ms only
                    // reports select on the current position, without moving and without updating
                    // lastKeyTime. One at 1160 ms is accepted again.
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastKeyTime < 150) {
                        setTag(selectedPosition);
                        leftMenuListener.onItemLeftMenuSelect(AlbumNavigationItemRecylerView.this);
                        return true;
                    }
                    lastKeyTime = nowTime;
                    // Decrements no further than -1; from 0 it becomes -1, the position above the
                    // list.
                    if (selectedPosition >= 0) {
                        selectedPosition--;
                    }

                    // Without a top item, -1 is clamped back to 0, and the key is consumed so
                    // focus does not move.
                    if (!hasTopItem && selectedPosition < 0) {
                        selectedPosition = 0;
                        setTag(selectedPosition);
                        return true;
                    }

                    setTag(selectedPosition);
                    leftMenuListener.onItemLeftMenuChange(AlbumNavigationItemRecylerView.this);
                    // The listener sees the new tag first, then super moves focus to the
                    // neighbouring view.
                    return super.dispatchKeyEvent(event);
                }

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // On release, select is reported for the current position unless it is below 0
                    // with no top item.
                    if (!hasTopItem && selectedPosition < 0) {
                        setTag(selectedPosition);
                        return true;
                    }

                    setTag(selectedPosition);
                    leftMenuListener.onItemLeftMenuSelect(AlbumNavigationItemRecylerView.this);
                }

            }
            break;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastKeyTime < 150) {
                        setTag(selectedPosition);
                        leftMenuListener
                                .onItemLeftMenuSelect(AlbumNavigationItemRecylerView.this);
                        return true;
                    }
                    lastKeyTime = nowTime;

                    // Example: with maxPosition 4 at position 4, the step gives 5, which is
                    // clamped back to 4 and consumed, so no change is reported.
                    selectedPosition++;
                    if (selectedPosition > maxPosition) {
                        selectedPosition = maxPosition;
                        return true;
                    }

                    // An accepted step down unlocks scrolling, so the new item can be centred.
                    locked = false;
                    setTag(selectedPosition);
                    leftMenuListener
                            .onItemLeftMenuChange(AlbumNavigationItemRecylerView.this);
                    return super.dispatchKeyEvent(event);
                }

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Release confirms the position with select; an out-of-range value is clamped
                    // and consumed instead.
                    if (selectedPosition > maxPosition) {
                        selectedPosition = maxPosition;
                        return true;
                    }
                    setTag(selectedPosition);
                    leftMenuListener
                            .onItemLeftMenuSelect(AlbumNavigationItemRecylerView.this);
                }

            }
            break;
            // Left is always consumed, so focus cannot leave the menu leftward.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!canRight) {
                        return true;
                    }

                    // A tag of -2 tells the change callback that the move is to the right; the
                    // event then still goes through super.
                    setTag(-2);
                    leftMenuListener.onItemLeftMenuChange(AlbumNavigationItemRecylerView.this);

                }
               break;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Select is reported on release only, and both press and release are consumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    leftMenuListener.OnItemNavigationSelect(AlbumNavigationItemRecylerView.this);
                }
                return true;

            default: {
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean isInTouchMode() {
        // On KitKat, the list reports touch mode whenever it has no focus.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return !hasFocus() || super.isInTouchMode();
        } else {
            return super.isInTouchMode();
        }

    }

    /**
     * 移动焦点到指定位置的Item上,不设置其Selected属性为true，与ListViewd的功能不同
     */
    public void moveFocusToPosition(int position) {
        // Positions outside the adapter's range are ignored; an adapter must be set.
        if (position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }

        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            scrollToPosition(position);
        } else if (position <= lastItem) {
            // The child index is position minus the first visible position. The scroll puts the
            // item's top 20 px above the list's top edge; for example, a top of 100 scrolls by
            // 120.
            int top = getChildAt(position - firstItem).getTop();
            scrollBy(0, top + 20);
        } else {
            scrollToPosition(position);
        }
        this.postInvalidate();

    }

    /**
     * 设置定位点放置移动功能与滚动
     * <p/>
     * 移动焦点到指定位置的Item上
     */
    public void moveToPosition(int position) {
        if (position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }

        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        // Same scrolling as moveFocusToPosition, but without the 20 px, so the item's top lines up
        // with the list's top. It then hands the position to setDefaultSelect to focus it.
        if (position <= firstItem) {
            scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = getChildAt(position - firstItem).getTop();
            scrollBy(0, top);
        } else {
            scrollToPosition(position);
        }
        this.postInvalidate();
        setDefaultSelect(position);

    }
    
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (child != null && alignOnFocus) {
            int freeSize, viewSize;
            if (!isVertical()) {
                freeSize = getFreeWidth();
                viewSize = child.getWidth();
            } else {
                freeSize = getFreeHeight();
                viewSize = child.getHeight();
            }

            // Example: a free height of 600 and a child of 100 give 250, so a child whose top sits
            // 250 px below the top padding is centred.
            centerOffset = (freeSize - viewSize);
            centerOffset /= 2;
            focusOffset = centerOffset;
        }

        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View view, Rect rect,
                                                 boolean immediate) {
        // Computes the scroll that keeps the child centerOffset from the start edge and
        // focusOffset from the end edge.
        if (!locked) {

            int parentLeft = getPaddingLeft();
            int parentTop = getPaddingTop();
            int parentRight = getWidth() - getPaddingRight();
            int parentBottom = getHeight() - getPaddingBottom();

            int childLeft = view.getLeft() + rect.left;
            int childTop = view.getTop() + rect.top;
            int childRight = childLeft + rect.width();
            int childBottom = childTop + rect.height();

            // Example: parentTop 0, childTop 100 and centerOffset 250 give offScreenTop -150, so
            // dy is -150 and the child's top moves to 250.
            int offScreenLeft = Math.min(0, childLeft - parentLeft
                    - centerOffset);
            int offScreenTop = Math
                    .min(0, childTop - parentTop - centerOffset);
            int offScreenRight = Math.max(0, childRight - parentRight
                    + focusOffset);
            // Example: childTop 400, childBottom 500, parentBottom 600 and focusOffset 250 give
            // offScreenBottom 150 and offScreenTop 0. dy is then min(400, 150) = 150, so the
            // child's top moves to 250.
            int offScreenBottom = Math.max(0, childBottom - parentBottom
                    + focusOffset);

            boolean canScrollHorizontal = getLayoutManager()
                    .canScrollHorizontally();
            boolean canScrollVertical = getLayoutManager().canScrollVertically();
            // Favor the "start" layout direction over the end when bringing
            // one side or the other
            // of a large rect into view. If we decide to bring in end because
            // start is already
            // visible, limit the scroll such that start won't go out of bounds.
            int dx = 0;
            if (canScrollHorizontal) {
                if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    dx = offScreenRight != 0 ? offScreenRight
                            : Math.max(offScreenLeft, childRight - parentRight);
                } else {
                    dx = offScreenLeft != 0 ? offScreenLeft : Math.min(
                            childLeft - parentLeft, offScreenRight);
                }
            }

            // Favor bringing the top into view over the bottom. If top is
            // already visible and
            // we should scroll to make bottom visible, make sure top does not
            // go out of bounds.
            int dy = 0;
            if (canScrollVertical) {
                dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop
                        - parentTop, offScreenBottom);
            }

            // An immediate request jumps at once and any other is animated; returning true tells
            // the caller that scrolling happened.
            if (dx != 0 || dy != 0) {
                if (immediate) {
                    scrollBy(dx, dy);
                } else {
                    smoothScrollBy(dx, dy);
                }
                return true;
            } else {
                // 相等的时候,也重新绘制,使得变更的时候,Selected的位置也更新.
                postInvalidate();
            }
            return false;
        }

        // While locked, no scroll happens and false is returned.
        return false;
    }

    public void resetFocusSelect() {
        // The cast requires an AlbumNavigationItemAdapter holder. If the selected item is not
        // bound, the holder is null and nothing changes. Otherwise the list requests focus for
        // itself and then clears the item's focus.
        AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder) findViewHolderForAdapterPosition(selectedPosition);
        if (viewHolder != null) {
            requestFocusFromTouch();
            viewHolder.itemView.clearFocus();
        }
    }

    public void setCanRight(boolean canRight) {
        this.canRight = canRight;
    }

    /**
     * Always stores the position. For the four listed activity types it also focuses the bound
     * item, using the holder type of that activity's adapter; any other context only updates the
     * position.
     */
    public void setDefaultSelect(int position) {
        selectedPosition = position;
        if (context instanceof AlbumActivity) {
            AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder) findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        } else if (context instanceof MyCloudActivity) {
            FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        }else if (context instanceof CloudIndexActivity) {
            FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        }else if (context instanceof AlbumMusicSelectActivity) {
            FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        }
    }

    /**
     * With false, pressing up from position 0 stays on 0 and is consumed.
     */
    public void setHasTop(boolean hasTop) {
        hasTopItem = hasTop;
    }


    public void setLock(boolean lock) {
        locked = lock;
    }


    public void setOnItemLeftMenuSelectListener(OnItemAlbumNavigationListener leftMenuListener) {
        this.leftMenuListener = leftMenuListener;
    }

    /**
     * Sets the current position. A count of 0 or less leaves maxPosition unchanged; a count of 5
     * gives 4.
     */
    public void setTotalCount(int position, int count) {
        selectedPosition = position;
        if (count > 0) {
            maxPosition = count - 1;
        }
    }

    /**
     * Does the same as setDefaultSelect(int), using the stored selectedPosition.
     */
    public void setDefaultSelect() {
        if (context instanceof AlbumActivity) {
            AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder) findViewHolderForAdapterPosition(selectedPosition);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        } else if (context instanceof MyCloudActivity) {
            FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) findViewHolderForAdapterPosition(selectedPosition);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        }else if (context instanceof CloudIndexActivity) {
            FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) findViewHolderForAdapterPosition(selectedPosition);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        }else if (context instanceof AlbumMusicSelectActivity) {
            FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) findViewHolderForAdapterPosition(selectedPosition);
            if (viewHolder != null) {
                requestFocusFromTouch();
                viewHolder.itemView.requestFocus();
            }
        }
    }
}
